/*
 * Edits an existing supplier: onCreate reads the "SupplierCode" extra, loads that row through
 * getAllSuppliers and fills the form with it. Saving trims the fields, requires a non-empty name
 * and writes them with updateSupplier. On success it finishes and opens SupplierActivity for the
 * same id, which reloads the row so the new values show. When updateSupplier returns false, the
 * form stays open with its entries.
 */
package com.norvenex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvenex.R;
import com.norvenex.adapter.GetSupplierData;
import com.norvenex.util.DataBase;

import java.util.ArrayList;

public class SupplierEditActivity extends Activity {
	
	EditText  SID, Name, Phone, Email, Address, Note; 
	TextView SupID;
	Button Add;
	Context context = this;
	DataBase database = new DataBase(context);
	String selectQuery = "SELECT COUNT(*) FROM Supplier";
	private SQLiteDatabase searchDB;
	String sID, name, address, email, note, phone;
	ArrayList<GetSupplierData> getsupplierData;
	ImageView BackButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(R.layout.actionbar_layout);
	    BackButton = (ImageView) actionBar.getCustomView().findViewById(
			R.id.backButton);
	
	    BackButton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	});	
	actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
	setContentView(R.layout.supplier_edit_layout);
	
		sID = getIntent().getStringExtra("SupplierCode");
		// The row must be loaded before setDataToText, which reads index 0 of getsupplierData, so
		// the id has to match a Supplier row.
		getAllSuppliers(sID);
		Initialitaion();
		setDataToText();
		Add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				getDataFromText();
				// Because getDataFromText trims, a name of only spaces counts as empty.
				if (!name.equals("")) {
					if (!updateSupplier(sID, name, phone, email, address, note)) {
						// Supplier names are unique, so a name already in use is not saved.
						Toast toast = Toast.makeText(context, "Name already existing", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
					// The detail screen gets the same id back so it can reload the updated row.
					Intent in = new Intent(context,SupplierActivity.class);
					in.putExtra("SupplierCode", sID);
					finish();
					Toast toast = Toast.makeText(context, "Information saved successfully", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					startActivity(in);
				} else {
					Toast toast = Toast.makeText(context, "Fill required fields", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});

	}

	private void getDataFromText() {
		name = Name.getText().toString().trim();
		phone = Phone.getText().toString().trim();
		email = Email.getText().toString().trim();
		address = Address.getText().toString().trim();
		note = Note.getText().toString().trim();	
	}

	private void Initialitaion() {
		SupID = (TextView) findViewById(R.id.tvSid);
		Name = (EditText) findViewById(R.id.etSName);
		Address = (EditText) findViewById(R.id.etSAddress);
		Phone = (EditText) findViewById(R.id.etSphone);
		Email = (EditText) findViewById(R.id.etSemail);
		Note = (EditText) findViewById(R.id.etSNote);		
		Add = (Button) findViewById(R.id.buttonADDSupplierdata);
	}
	
	private void setDataToText() {
		// "" + shows a missing extra as the text "null" instead of throwing.
		SupID.setText("" + sID);
		Name.setText(getsupplierData.get(0).getsupplierName());
		Address.setText(getsupplierData.get(0).getsupplierAddress());
		Phone.setText(getsupplierData.get(0).getsupplierPhone());
		Email.setText(getsupplierData.get(0).getsupplierEmail());
		Note.setText(getsupplierData.get(0).getsupplierNote());
	}
	
	/**
	 * The row is matched by sID, and sID is also written back, so the id never changes. SQLite
	 * column names are case-insensitive, so "SUPPLIER_ID" refers to the same column as
	 * "Supplier_id". Returns false when nothing is saved, e.g. when the name is another supplier's.
	 */
	public boolean updateSupplier(String sID,String name, String phone, String email,
			String address, String note) {

		// Each call opens the database and closes it after the update, so no handle is kept
		// between saves.
		searchDB = database.getReadableDatabase();
		ContentValues newValues = new ContentValues();
		newValues.put("SUPPLIER_ID", sID);
		newValues.put("SUPPLIER_NAME", name);
		newValues.put("SUPPLIER_ADDRESS", address);
		newValues.put("SUPPLIER_PHONE", phone);
		newValues.put("SUPPLIER_EMAIL", email);
		newValues.put("SUPPLIER_NOTES", note);
		// If no row has this id, or the name is taken (the column is UNIQUE), nothing is updated
		// and no error is raised.
		int rows = searchDB.updateWithOnConflict("Supplier", newValues, "Supplier_id = ?",
				new String[] { String.valueOf(sID) }, SQLiteDatabase.CONFLICT_IGNORE);
		searchDB.close();
		// rows counts the changed rows. One match with a free name gives 1 and true; an unknown id
		// or a name that is already taken gives 0 and false.
		return rows > 0;
	}
	
	/**
	 * Same lookup as in SupplierActivity: rows with this Supplier_id are read by column positions
	 * 1 to 6 into the list that setDataToText uses.
	 */
	public ArrayList<GetSupplierData> getAllSuppliers(String id) {

		getsupplierData = new ArrayList<GetSupplierData>();

		String selectQuery = "SELECT * FROM Supplier WHERE Supplier_id = ?";

		searchDB = database.getReadableDatabase();
		Cursor cursor = searchDB.rawQuery(selectQuery, new String[] { String.valueOf(id) });
		// With no match moveToFirst fails, the count check skips the loop and the list stays
		// empty.
		cursor.moveToFirst();

		if (cursor.getCount() > 0) {
			do {
				
				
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
	
	

}
