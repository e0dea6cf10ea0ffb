/*
 * Loads one customer by the code passed in the launching intent, shows its fields in editable text
 * boxes, and writes the edited values back to the Customer table. onCreate fixes the order of
 * steps: getAllCustomers fills getcustomerData, Initialitaion binds the views, and setDataToText
 * copies row 0 into them. The save button reads the boxes through getDataFromText into the string
 * fields and checks the required ones. It then calls updateCustomer and reopens
 * CustomerViewActivity for the same code. Each database method opens its own connection into
 * searchDB and closes it before returning.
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
import com.norvenex.adapter.GetCustomers;
import com.norvenex.util.DataBase;

import java.util.ArrayList;

public class CustomerEditActivity extends Activity
{
	Context						context		= this;
	/**
	 * The helper is created while fields are initialized, before onCreate runs; getAllCustomers
	 * and updateCustomer each open a connection from it and close it themselves.
	 */
	DataBase					database	= new DataBase(context);
	EditText					CID, Cname, Name, JobTitle, Phone, Address, City, Region, Country, PostalCode, Email, Note;
	Button						Add;
	private SQLiteDatabase		searchDB;
	String						selectQuery	= "SELECT COUNT(*) FROM Customer";
	/**
	 * Trimmed copies of the text boxes, refreshed by getDataFromText on each save click; cID
	 * instead holds the intent extra and stays fixed for the activity's life.
	 */
	String						cname, name, phone, email, address, city, region, postalCode, country, jobTitle, note, cID;
	/**
	 * Matching rows for cID; only element 0 is shown or edited.
	 */
	ArrayList<GetCustomers>		getcustomerData;
	ImageView					BackButton;
	TextView					CusID;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		final ActionBar actionBar = getActionBar();
		actionBar.setCustomView(R.layout.actionbar_layout);
		BackButton = (ImageView) actionBar.getCustomView().findViewById(R.id.backButton);
		BackButton.setOnClickListener(new View.OnClickListener()
		                              {
			                              public void onClick(View v)
			                              {
				                              finish();
			                              }
		                              });
		// The mask covers custom, title and home, and only custom is set, so the title and home
		// icon are hidden and just the custom bar with its back button appears.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
		setContentView(R.layout.customer_edit_layout);
		// Same extra key that the list and view screens use; a missing extra gives null, and the
		// query then binds the text "null" through String.valueOf.
		this.cID = getIntent().getStringExtra("CustomerCode");
		// Must run before setDataToText, which reads getcustomerData; the views must be bound
		// before they are filled.
		getAllCustomers(cID);
		Initialitaion();
		setDataToText();
		Add.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				getDataFromText();
				// Customer name, address, company name and city are required; because
				// getDataFromText trims, input made only of spaces counts as empty.
				if ( name.equals("") || address.equals("") || cname.equals("") || city.equals("") )
				{
					Toast toast = Toast.makeText(context, "Fill required fields", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				else
				{
					// cID comes from the intent, not from a text box, so the customer code itself
					// can never be changed here.
					updateCustomer(cID, name, jobTitle, phone, email, cname, address, city, region, postalCode, country, note);
					Intent in = new Intent(context, CustomerViewActivity.class);
					in.putExtra("CustomerCode", cID);
					// finish only marks this screen to close, so the toast and startActivity below
					// still run and the view screen replaces the editor.
					finish();
					Toast toast = Toast.makeText(context, "Information saved successfully", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					startActivity(in);
				}
			}
		});
	}

	private void getDataFromText()
	{
		cname = Cname.getText().toString().trim();
		name = Name.getText().toString().trim();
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

	private void Initialitaion()
	{
		CusID = (TextView) findViewById(R.id.tvCid);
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

	private void setDataToText()
	{
		// Concatenating with an empty string turns a null code into the text "null" rather than
		// failing.
		CusID.setText("" + cID);
		// get(0) throws IndexOutOfBoundsException when no row matched cID, so the code must exist
		// in the table.
		Cname.setText(getcustomerData.get(0).getcompanyname());
		Name.setText(getcustomerData.get(0).getCname());
		JobTitle.setText(getcustomerData.get(0).getjobTitle());
		Address.setText(getcustomerData.get(0).getaddress());
		City.setText(getcustomerData.get(0).getcity());
		Country.setText(getcustomerData.get(0).getcountry());
		Phone.setText(getcustomerData.get(0).getphone());
		Email.setText(getcustomerData.get(0).getemail());
		Note.setText(getcustomerData.get(0).getnote());
		Region.setText(getcustomerData.get(0).getregion());
		PostalCode.setText(getcustomerData.get(0).getpostalCode());
	}

	public void updateCustomer(String cID, String name, String jobTitle, String phone, String email, String cname, String address, String city, String region, String postalCode, String country, String note)
	{
		searchDB = database.getReadableDatabase();
		ContentValues newValues = new ContentValues();
		newValues.put("customer_name", name);
		newValues.put("jobTitle", jobTitle);
		newValues.put("phone", phone);
		newValues.put("email", email);
		newValues.put("company_name", cname);
		newValues.put("address", address);
		newValues.put("city", city);
		newValues.put("region", region);
		newValues.put("postalcode", postalCode);
		newValues.put("country", country);
		newValues.put("notes", note);
		// customer_id is matched through a bound ? parameter, so the code is never spliced into
		// the SQL text.
		String where = "customer_id" + " = ?";
		// All eleven editable columns are overwritten, including optional ones left blank, which
		// are stored as empty strings.
		searchDB.update("Customer", newValues, where, new String[ ] { String.valueOf(cID) });
		searchDB.close();
	}

	public ArrayList<GetCustomers> getAllCustomers(String id)
	{
		getcustomerData = new ArrayList<GetCustomers>();
		String selectQuery = "SELECT * FROM Customer WHERE customer_id" + " = ?";
		searchDB = database.getReadableDatabase();
		Cursor cursor = searchDB.rawQuery(selectQuery, new String[ ] { String.valueOf(id) });
		// moveToFirst is called before the count check; on an empty result the do-while is skipped
		// and an empty list is returned.
		cursor.moveToFirst();
		if ( cursor.getCount() > 0 )
		{
			do
			{
				// Columns are read by position 1 to 12, so this depends on the Customer table's
				// column order; position 0 is never read.
				String Cid = cursor.getString(1);
				String Cname = cursor.getString(2);
				String jobTitle = cursor.getString(3);
				String phone = cursor.getString(4);
				String email = cursor.getString(5);
				String companyname = cursor.getString(6);
				String address = cursor.getString(7);
				String city = cursor.getString(8);
				String region = cursor.getString(9);
				String postalCode = cursor.getString(10);
				String country = cursor.getString(11);
				String note = cursor.getString(12);
				GetCustomers customerData = new GetCustomers(Cid, Cname, jobTitle, phone, email, companyname, address, city, region, postalCode, country, note);
				getcustomerData.add(customerData);
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		searchDB.close();
		return getcustomerData;
	}
}
