/*
 * Collects a new customer's details in a form and saves them under the customer code passed in the
 * launching intent. onCreate installs a custom action bar with a back button, reads the
 * CustomerCode extra, finds the fields through Initialitaion and seeds them through setDataToText;
 * that order is needed because setDataToText writes to the views Initialitaion finds. The Add
 * button copies trimmed values through getDataFromText, refuses to save when name, address, cname
 * or city is empty, and otherwise writes one customer record and closes.
 */
package com.norvenex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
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

public class CustomerAddActivity extends Activity {
	
	ImageView BackButton;
	Context context = this;
	ArrayList<GetCustomers> simList;
	DataBase database = new DataBase(context);
	
	TextView CusID;
	//Edit text
	EditText Cname,Name,JobTitle,Address,City,Country,Phone,Email,Note,PostalCode,Region;
	
	Button Add;
	
	String selectQuery = "SELECT COUNT(*) FROM Customer";
	/**
	 * Hold the trimmed text copied from the fields by getDataFromText; cID instead comes from the
	 * intent and is never edited in this form.
	 */
	String cID,cname,name,jobTitle,phone,email,address,city,region,postalCode,country,note;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// supply your own view to replace the ActionBar standard view
		ActionBar actionBar = getActionBar();

		// The custom view must be set before its back button is looked up, because getCustomView
		// returns that inflated layout.
		actionBar.setCustomView(R.layout.actionbar_layout);
		BackButton = (ImageView) actionBar.getCustomView().findViewById(
				R.id.backButton);
		BackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				finish();
			}
		});

		// to provide your own view in place of the Home/Title views
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME
						| ActionBar.DISPLAY_SHOW_TITLE
						| ActionBar.DISPLAY_SHOW_CUSTOM);
		
		// Must come before Initialitaion, whose view lookups search this layout.
		setContentView(R.layout.customer_edit_layout);
		//bundle get intent
		cID = getIntent().getStringExtra("CustomerCode");

		System.out.println("id " + cID);
		
		Initialitaion();
		setDataToText();
		
		
		Add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			getDataFromText();
			database = new DataBase(context);
			
			// Fields start as a single space, which trim turns into the empty string, so an
			// untouched required field fails this check. Example: leaving City as given yields
			// city equal to the empty string and shows the toast instead of saving.
			if (name.equals("")|| address.equals("")|| cname.equals("")|| city.equals("")) {
				Toast toast = Toast.makeText(context, "Fill required fields", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				 toast.show();				
			
			} else {
				// cID is passed first and cname sits between email and address here; any change to
				// the argument order must match addCustomerData's parameters.
				database.addCustomerData(cID, name, jobTitle, phone, email,cname, address, city, region, postalCode, country, note);
				Toast toast = Toast.makeText(context, "Information saved successfully", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				 toast.show();
				// The form closes only after a save; a failed check leaves every entry in place
				// for correction.
				finish();
			}
			
			
			}
		});
	}
	
	private void getDataFromText() {

		// Trimming here is what makes the single-space placeholders count as empty in the
		// required-field check.
		cname = Cname.getText().toString().trim();
		name =  Name.getText().toString().trim();
		jobTitle = JobTitle.getText().toString().trim();
		phone = Phone.getText().toString().trim();
		email = Email.getText().toString().trim();
		address = Address.getText().toString().trim();
		city = City.getText().toString().trim();
		region = Region.getText().toString().trim();
		postalCode = PostalCode.getText().toString().trim();
		country = Country.getText().toString().trim();
		note = Note.getText().toString().trim();
	}

	private void Initialitaion() {
		// Text View
		CusID = (TextView) findViewById(R.id.tvCid);

		//EditText
		Cname = (EditText) findViewById(R.id.etCCname);
		Name = (EditText) findViewById(R.id.etCName);
		JobTitle = (EditText) findViewById(R.id.etCjob);
		Address = (EditText) findViewById(R.id.etCaddress);
		City = (EditText) findViewById(R.id.etCcity);
		Country = (EditText) findViewById(R.id.etCcountry);
		Phone = (EditText) findViewById(R.id.etCphone);
		Email = (EditText) findViewById(R.id.etCemail);
		Note = (EditText) findViewById(R.id.etCNote);
		PostalCode = (EditText) findViewById(R.id.etCpcode);
		Region = (EditText) findViewById(R.id.etCregion);
		
		Add = (Button) findViewById(R.id.buttonADDCustomerdata);
	}
	private void setDataToText() {
		// The code is only displayed; no field lets the user change it.
		CusID.setText("" + cID);

		// Each field is seeded with one space rather than left empty; getDataFromText trims it
		// away again.
		Cname.setText(" ");
		Name.setText(" ");
		JobTitle.setText(" ");
		Address.setText(" ");
		City.setText(" ");
		Country.setText(" ");
		Phone.setText(" ");
		Email.setText(" ");
		PostalCode.setText(" ");
		Region.setText(" ");
		Note.setText(" ");

	}
	@Override
	public void onBackPressed() {
		// Closes the form without saving anything typed.
		finish();
	}

}
