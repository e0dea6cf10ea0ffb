/*
 * Lets the user pick a Bluetooth device and hands its name and address back through the activity
 * result. Two list adapters hold rows of the form name, line break, address. The paired list is
 * filled once in onCreate, and the new list is filled by a broadcast receiver while a scan runs.
 * One click listener serves both lists: it splits the tapped row at its last line break to build
 * the result. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.norvenex.print;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norvenex.R;

import java.util.Set;

/**
 * Printer picker. It lists the paired Bluetooth devices, and the scan button looks for others
 * nearby. Tapping a device returns its name and MAC address with RESULT_OK; Back returns
 * RESULT_CANCELED.
 */
public class DeviceListActivity extends Activity {

	/**
	 * Keys under which the result Intent carries the chosen name and MAC address.
	 */
	public static final String EXTRA_DEVICE_NAME = "device_name";
	public static final String EXTRA_DEVICE_ADDRESS = "device_address";

	BluetoothAdapter mBtAdapter;
	ArrayAdapter<String> mPairedDevicesArrayAdapter;
	ArrayAdapter<String> mNewDevicesArrayAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);
		setTitle(R.string.select_device);
		// Set first so that leaving the screen any way other than tapping a device reports
		// RESULT_CANCELED.
		setResult(Activity.RESULT_CANCELED);

		// Each row is "name\naddress"; the "none" rows have no line break.
		mPairedDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.device_name);
		mNewDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.device_name);

		ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
		pairedListView.setAdapter(mPairedDevicesArrayAdapter);
		pairedListView.setOnItemClickListener(mDeviceClickListener);

		ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
		newDevicesListView.setAdapter(mNewDevicesArrayAdapter);
		newDevicesListView.setOnItemClickListener(mDeviceClickListener);

		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		// Registered before any scan can start, so no ACTION_FOUND or ACTION_DISCOVERY_FINISHED
		// broadcast is missed.
		registerReceiver(mReceiver, filter);

		mBtAdapter = BluetoothAdapter.getDefaultAdapter();

		Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
		if (pairedDevices.size() > 0) {
			findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
			for (BluetoothDevice device : pairedDevices) {
				mPairedDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
			}
		} else {
			// This row has no line break, so the click listener ignores a tap on it.
			mPairedDevicesArrayAdapter.add(getString(R.string.none_paired));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Discovery runs on the shared adapter rather than on this screen, so it is cancelled here
		// instead of being left running.
		mBtAdapter.cancelDiscovery();
		unregisterReceiver(mReceiver);
	}

	/** The scan button (android:onClick in device_list). It goes away while the scan runs. */
	public void scanDevices(View v) {
		v.setVisibility(View.GONE);
		setTitle(R.string.scanning);
		findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);
		mBtAdapter.startDiscovery();
	}

	private OnItemClickListener mDeviceClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> av, View v, int position, long id) {
			String info = (String) av.getItemAtPosition(position);
			// The split uses the last line break. For "P25\n00:11:22:33:44:55", split is 3, which
			// gives name "P25" and address "00:11:22:33:44:55"; a name with its own line break
			// stays whole.
			int split = info.lastIndexOf('\n');
			if (split < 0) {
				// a "none" row
				return;
			}
			// Any running scan is stopped before the screen closes with its result.
			mBtAdapter.cancelDiscovery();

			Intent intent = new Intent();
			intent.putExtra(EXTRA_DEVICE_NAME, info.substring(0, split));
			intent.putExtra(EXTRA_DEVICE_ADDRESS, info.substring(split + 1));
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Paired devices are already in the first list.
				if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
					mNewDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				setTitle(R.string.select_device);
				if (mNewDevicesArrayAdapter.getCount() == 0) {
					// A scan that found nothing new leaves this single row, which has no line
					// break and so is ignored on tap.
					mNewDevicesArrayAdapter.add(getString(R.string.none_found));
				}
			}
		}
	};
}
