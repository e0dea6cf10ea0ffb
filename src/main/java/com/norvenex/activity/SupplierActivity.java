/*
 * Shows one supplier's details and lets the user delete or edit that supplier. onCreate reads the
 * "SupplierCode" extra, loads the matching Supplier row through getAllSuppliers and copies the
 * first result into the text views. Delete asks for confirmation, then refuses while any Stock row
 * still names the supplier; otherwise it removes the row and opens SupplierListActivity. Edit and
 * the back key replace this screen with the edit screen or the supplier list.
 */
package com.norvenex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvenex.R;
import com.norvenex.adapter.GetSupplierData;
import com.norvenex.util.DataBase;

import java.util.ArrayList;

public class SupplierActivity extends Activity {
	TextView  SID, Name, Phone, Email, Address, Note; 
	Context context = this;
	DataBase database = new DataBase(context);
	String selectQuery = "SELECT COUNT(*) FROM Supplier";
	private SQLiteDatabase searchDB;
	String sID, name, address, email, note, phone;
	Button EditSupplier, DeleteSupplier;
	ArrayList<GetSupplierData> getsupplierData;
	ImageView BackButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(R.layout.actionbar_layout);
	    // The back icon sits in the custom action bar layout and only finishes this activity,
	    // unlike the back key, which also reopens the list.
	    BackButton = (ImageView) actionBar.getCustomView().findViewById(
			R.id.backButton);
	
	    BackButton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	});	
	// The mask limits the change to the custom, title and home flags: the custom view is turned on
	// and the title and home icon are turned off.
	actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
	setContentView(R.layout.supplier_layout);
	// The views must be looked up before setDataToView writes into them.
	Initialitaion();
		sID = getIntent().getStringExtra("SupplierCode");
		System.out.println("id " + sID);
		getAllSuppliers(sID);
		// getAllSuppliers must have found at least one row, because setDataToView reads index 0.
		setDataToView();
		
		DeleteSupplier.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("Delete Supplier");
				alert.setMessage("Are you sure you want to delete the supplier?");
				alert.setPositiveButton("Confirm",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// The stock check runs only after the user confirms, so Cancel
								// leaves both tables untouched.
								Boolean codeCkeck = CheckSupplierCode(sID);
								if (codeCkeck) {
									Toast toast = Toast.makeText(context,
											"This Supplier is already with Stock", Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								} else {									
									deleteSupplier(sID);
									Intent in = new Intent(context,
											SupplierListActivity.class);
									// The list screen is started fresh and this screen is
									// finished, so the deleted supplier's details are not left on
									// the back stack.
									startActivity(in);
									finish();
									Toast toast = Toast.makeText(context,
											"Record Deleted", Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
							}
						});
				alert.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						});
				alert.show();
			}
		});
		
		EditSupplier.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent inEdit = new Intent(context,SupplierEditActivity.class);
				inEdit.putExtra("SupplierCode", sID);
				// This screen is finished before the edit screen starts, and on save the edit
				// screen opens a new detail screen for the same id.
				finish();
				startActivity(inEdit);
			}
		});
	}

	private void setDataToView() {
		SID.setText(sID);
		Name.setText(getsupplierData.get(0).getsupplierName());
		Address.setText(getsupplierData.get(0).getsupplierAddress());
		Phone.setText(getsupplierData.get(0).getsupplierPhone());
		Email.setText(getsupplierData.get(0).getsupplierEmail());
		Note.setText(getsupplierData.get(0).getsupplierNote());
	}
	
	private void Initialitaion() {
		SID = (TextView) findViewById(R.id.eSupID);
		Name = (TextView) findViewById(R.id.eSupName);
		Address = (TextView) findViewById(R.id.eSupAddress);
		Phone = (TextView) findViewById(R.id.eSupPhone);
		Email = (TextView) findViewById(R.id.eSupEmail);
		Note = (TextView) findViewById(R.id.eSupNote);
		EditSupplier = (Button) findViewById(R.id.buttonEditSupplier);
		DeleteSupplier = (Button)findViewById(R.id.buttonDeleteSupplier);
	}
	
	public ArrayList<GetSupplierData> getAllSuppliers(String id) {
		getsupplierData = new ArrayList<GetSupplierData>();
		String selectQuery = "SELECT * FROM Supplier WHERE Supplier_id = ?";
		searchDB = database.getReadableDatabase();
		Cursor cursor = searchDB.rawQuery(selectQuery, new String[] { String.valueOf(id) });
		// moveToFirst moves to the first row before the count check; with no match the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			do {			
				// Column 0 is not read and columns 1 to 6 are taken by position, so changing the
				// order of the Supplier table's columns would shift these fields.
				String supplierID = cursor.getString(1);
				String supplierName = cursor.getString(2);
				String supplierPhone = cursor.getString(3);
				String supplierAddress = cursor.getString(4);
				String supplierEmail = cursor.getString(5);
				String supplierNote = cursor.getString(6);
				
				GetSupplierData supplierData = new GetSupplierData(
						supplierID, supplierName, supplierPhone,
						supplierAddress, supplierEmail, supplierNote);
				getsupplierData.add(supplierData);

			} while (cursor.moveToNext());
		}
		cursor.close();
		searchDB.close();
		return getsupplierData;
	}
	
	public void deleteSupplier(String ID) {
		searchDB = database.getReadableDatabase();
		// Deletes every row with this id; an id with no match deletes nothing and raises no error.
		searchDB.delete("Supplier", "Supplier_id = ?", new String[] { String.valueOf(ID) });
		searchDB.close();
	}
	
	/**
	 * Checks whether any stock record references the supplier
	 * 
	 * @param code
	 * supplier id
	 * @return true if the supplier is used in stock
	 */

	private Boolean CheckSupplierCode(String code) {
		searchDB = database.getWritableDatabase();
		boolean codePresent = false;
		Cursor cursor = searchDB.rawQuery(
				"SELECT supplierID FROM Stock", null);
		// Scans every Stock row and stops at the first whose supplierID equals code; an empty
		// Stock table gives false.
		while (cursor.moveToNext()) {
			String recorded_code = cursor.getString(cursor
					.getColumnIndex("supplierID"));
			if (recorded_code.equals(code)) {
				codePresent = true;
				break;
			}
		}
		cursor.close();
		searchDB.close();
		return codePresent;
	}
	
	@Override
	public void onBackPressed() {
		// The back key always leads to a fresh supplier list.
		Intent in = new Intent(context, SupplierListActivity.class);
		finish();
		startActivity(in);
	}
}
