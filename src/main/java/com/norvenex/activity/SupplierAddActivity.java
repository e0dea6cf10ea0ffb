/*
 * Collects a new supplier's details for the id passed in as "SupplierCode" and saves them through
 * DataBase.addSupplierData. The fields start as a single space, and the save button reads and
 * trims them. A blank name stops the save, and a successful save finishes the screen.
 */
package com.norvenex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvenex.R;
import com.norvenex.adapter.GetCustomers;
import com.norvenex.util.DataBase;

import java.util.ArrayList;

public class SupplierAddActivity extends Activity {

	EditText SID, Name, Phone, Email, Address, Note;
	TextView SupID;
	Button Add;
	Context context = this;
	DataBase database = new DataBase(context);
	String selectQuery = "SELECT COUNT(*) FROM Supplier";
	String name, address, email, note, phone, sID;
	ArrayList<GetCustomers> supplierList;
	ImageView BackButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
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
		System.out.println("id " + sID);
		
		Initialitaion();
		// setDataToText runs after Initialitaion because it writes into the views that
		// Initialitaion looks up.
		setDataToText();
		Add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getDataFromText();
				// A new helper is created on each click before the insert.
				database = new DataBase(context);
				// Because getDataFromText trims, a name left as the placeholder " " or typed as
				// only spaces becomes "" and takes the "Fill required fields" branch. Only the
				// name is required.
				if (!name.equals("")) {
					if (!database.addSupplierData(sID, name, phone, email, address, note)) {
						// Supplier names are unique, so a name already in use is not saved.
						Toast toast = Toast.makeText(context, "Name already existing", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
					Toast toast = Toast.makeText(context,
							"Information saved successfully ", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					finish();

				} else {
					Toast toast = Toast.makeText(context,
							"Fill required fields", Toast.LENGTH_SHORT);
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
		// The id is shown but not edited here; "" + turns a missing extra into the text "null".
		SupID.setText("" + sID);
		// Each field is prefilled with one space, which the trim removes when the form is read.
		Name.setText(" ");
		Address.setText(" ");
		Phone.setText(" ");
		Email.setText(" ");
		Note.setText(" ");
	}

	@Override
	public void onBackPressed() {
		// Back reopens the supplier list, while the action-bar back icon only finishes this
		// screen.
		finish();
		Intent in = new Intent(context, SupplierListActivity.class);
		startActivity(in);
	}
}
