/*
 * Shows each row of the Activation table as a named checkbox and writes every toggle straight back
 * to that table. onCreate loads the rows once through DataBase.getActivationData into
 * activationArrayList, which the anonymous adapter reads for its row count and labels. Each
 * checkbox change calls AccessChange to update the Status column and mirrors the new value into
 * the in-memory item, so a redrawn row shows the current state. The Save button only shows a toast
 * and closes the screen, because every change is already stored when it is made.
 */
package com.norvenex.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvenex.R;
import com.norvenex.adapter.GetActivationData;
import com.norvenex.util.DataBase;

import java.util.ArrayList;

public class AccessControlActivity extends Activity {
	Context context = this;
	DataBase database;

	ArrayList<GetActivationData> activationArrayList = new ArrayList<GetActivationData>();
	/**
	 * Opened anew in each AccessChange call and closed at the end of it, so no handle stays open
	 * between toggles.
	 */
	private SQLiteDatabase searchDB = null;
	ListView FunctionList;
	Button Save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.access_list_layout);
		// Touching outside the window does not close this screen, so it closes only through the
		// Save button.
		this.setFinishOnTouchOutside(false);
		FunctionList = (ListView) findViewById(R.id.access_list);

		Save = (Button) findViewById(R.id.btnSave);
		database = new DataBase(context);
		activationArrayList = database.getActivationData();
		Save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast toast = Toast.makeText(context, " Access settings saved successfully ", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				finish();
			}
		});

		// The adapter field was created with the activity but reads activationArrayList lazily, so
		// it sees the list loaded just above.
		FunctionList.setAdapter(accessAdapter);
	}

	private BaseAdapter accessAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return activationArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the data item; this list never calls getItem, so
			// nothing depends on it.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.access_layout, null);
			TextView FunctionName = (TextView) view.findViewById(R.id.tvFunctionName);
			CheckBox checkAccess = (CheckBox) view.findViewById(R.id.access_check);

			FunctionName.setText("" + activationArrayList.get(position).getFunctionName());

			// status 0 means the function is enabled
			int status = activationArrayList.get(position).getStatus();
			if (status == 0) {
				checkAccess.setChecked(true);
			} else {
				checkAccess.setChecked(false);
			}

			// The listener is attached after setChecked, so setting the initial state from the
			// stored status does not trigger a database write.
			checkAccess.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Row ids are taken as position plus one, so position 0 updates id 1; this
					// holds only while the list order matches ids counted from 1.
					int id = position + 1;
					if (buttonView.isChecked()) {
						AccessChange(id, 0);
						activationArrayList.get(position).setStatus(0);
					} else {
						AccessChange(id, 1);
						activationArrayList.get(position).setStatus(1);
					}
				}
			});

			return view;
		}
	};

	/**
	 * Runs a single UPDATE on the Activation row with the given id, setting Status to the value;
	 * it always returns null, and callers ignore the result.
	 */
	public Boolean AccessChange(int id, int value) {
		searchDB = database.getReadableDatabase();
		ContentValues newValues = new ContentValues();
		newValues.put("Status", value);
		searchDB.update("Activation", newValues, "id =" + id + ";", null);
		searchDB.close();
		return null;
	}

}
