package com.norvenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** What a person does on a screen: opens the one an action started, types into a field, reads what it shows. */
public final class Screens {

    private Screens() {}

    /** Runs what the screens have posted to the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens type with intent, as Android would, and lets it settle. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen that from started, which must be type, opened. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    public static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The texts of the views ids in view, joined by "|". */
    public static String texts(View view, int... ids) {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            joined.append(i == 0 ? "" : "|").append(text(view, ids[i]));
        }
        return joined.toString();
    }

    public static String texts(Activity screen, int... ids) {
        return texts(screen.getWindow().getDecorView(), ids);
    }

    /** The texts of the views ids in each row of list, as the list's own adapter draws them. */
    public static List<String> rows(ListView list, int... ids) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(texts(adapter.getView(i, null, list), ids));
        }
        return rows;
    }
}
