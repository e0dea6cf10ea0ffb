package com.norvenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ListView;

import com.bluebamboo.p25library.P25Session;
import com.norvenex.print.DeviceListActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;

/** What a person does with the printer: pair it with the phone, pick it in the app's picker, read what it printed. */
public final class Printers {

    public static final String ADDRESS = "00:11:22:33:44:55";

    private Printers() {}

    /** Bluetooth on, with a P25 printer paired, as Android would report it. */
    public static void pair() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance(ADDRESS);
        shadowOf(printer).setName("P25");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
    }

    /** Answers the picker that caller started: opens DeviceListActivity, taps the paired printer, hands its result back. */
    public static void pick(Activity caller) {
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        DeviceListActivity picker = Robolectric.buildActivity(DeviceListActivity.class, started).setup().get();
        ListView paired = picker.findViewById(R.id.paired_devices);
        paired.performItemClick(paired.getChildAt(0), 0, 0);
        shadowOf(caller).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Screens.idle();
    }

    /** The printer session is one shared singleton: leaves it disconnected for the next test. */
    public static void unplug() {
        if (P25Session.getInstance().isConnected()) {
            P25Session.getInstance().DisconnectFromPrinter();
        }
        Screens.idle();
    }

    /** Runs the action and returns what the P25 stand-in printed meanwhile. */
    public static String printed(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            action.run();
            Screens.idle();
        } finally {
            System.setOut(out);
        }
        String text = captured.toString();
        StringBuilder paper = new StringBuilder();
        int at = 0;
        while ((at = text.indexOf("=== P25 PRINT ===", at)) >= 0) {
            int end = text.indexOf("=== END P25 PRINT ===", at);
            paper.append(text, at + "=== P25 PRINT ===".length(), end);
            at = end;
        }
        return paper.toString();
    }
}
