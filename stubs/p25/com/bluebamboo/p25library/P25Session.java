/*
 * Stand-in for the Blue Bamboo P25 printer SDK (com.bluebamboo.p25library), which is a device
 * vendor's jar that no registry serves. It has only the members the app calls.
 *
 * There is no printer and no radio link here. ConnectToPrinter "connects" when it is given an
 * address and the device has a Bluetooth adapter that is switched on (on Robolectric: the
 * ShadowBluetoothAdapter, turned on with shadowOf(adapter).setEnabled(true)); otherwise the
 * connection fails. DisconnectFromPrinter ends a connection. ControlPrint.printData writes what
 * would go on paper to standard output (see ControlPrint).
 *
 * Like the real SDK, results arrive later through the listeners, always on the main thread: they
 * are posted to a Handler on the main Looper (on Robolectric, idle the main looper to get them).
 * The listeners belong to the one shared session, so the last one set receives the callbacks.
 */
package com.bluebamboo.p25library;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

public class P25Session {

	public interface SessionListener {
		void onConnected();

		void onConnectFailed();

		void onDisconnected();
	}

	public interface PrintingResponseListener {
		void onFinishedResponse();

		void onFailedResponse();
	}

	public interface FeedLineResponseListener {
		void onFinishedResponse();

		void onFailedResponse();
	}

	private static P25Session instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean connected;
	private SessionListener sessionListener;
	private PrintingResponseListener printingResponseListener;
	private FeedLineResponseListener feedLineResponseListener;

	private P25Session() {
	}

	public static synchronized P25Session getInstance() {
		if (instance == null) {
			instance = new P25Session();
		}
		return instance;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setSessionListener(SessionListener listener) {
		sessionListener = listener;
	}

	public void setPrintingResponseListener(PrintingResponseListener listener) {
		printingResponseListener = listener;
	}

	public void setFeedLineResponseListener(FeedLineResponseListener listener) {
		feedLineResponseListener = listener;
	}

	/** Connects in the background; onConnected or onConnectFailed tells the result. */
	public void ConnectToPrinter(String address) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		final boolean ok = address != null && adapter != null && adapter.isEnabled();
		handler.post(new Runnable() {
			public void run() {
				connected = ok;
				if (sessionListener == null) {
					return;
				}
				if (ok) {
					sessionListener.onConnected();
				} else {
					sessionListener.onConnectFailed();
				}
			}
		});
	}

	/** Ends the connection at once; onDisconnected follows if there was one. */
	public void DisconnectFromPrinter() {
		if (!connected) {
			return;
		}
		connected = false;
		handler.post(new Runnable() {
			public void run() {
				if (sessionListener != null) {
					sessionListener.onDisconnected();
				}
			}
		});
	}

	/**
	 * Sends one print job: the whole text goes out before this returns. Without a connection
	 * nothing is printed and onFailedResponse follows, otherwise onFinishedResponse.
	 */
	void send(String text) {
		final boolean ok = connected;
		if (ok) {
			System.out.print("=== P25 PRINT ===\n" + text + "\n=== END P25 PRINT ===\n");
			System.out.flush();
		}
		handler.post(new Runnable() {
			public void run() {
				if (printingResponseListener == null) {
					return;
				}
				if (ok) {
					printingResponseListener.onFinishedResponse();
				} else {
					printingResponseListener.onFailedResponse();
				}
			}
		});
	}
}
