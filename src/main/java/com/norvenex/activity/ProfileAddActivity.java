/*
 * Lets the user enter or edit the stored profile in a form and save it to the local database. On
 * create it counts the rows in the Profile table and, when there is at least one, fills the form
 * from getUserDetails. The "load_page" extra sets the mode that decides what Save, the action bar
 * back button and the device back key do. In "load" mode Save replaces the profile and returns to
 * the profile screen, and going back is allowed. In "LoadThis" mode Save goes to the main screen,
 * and going back is refused until the profile is saved.
 */
package com.norvenex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.norvenex.R;
import com.norvenex.util.DataBase;

import java.util.HashMap;

public class ProfileAddActivity extends Activity {
	/**
	 * These strings hold the form values: the database values after loading, then the trimmed
	 * inputs at Save; discountType is changed by the spinner listener.
	 */
	String cname, name, job_title, address, city, country, phone, email, note = " ", currency, discountType;
	ImageView BackButton;
	EditText Cname, Name, JobTitle, Address, City, Country, Phone, Email, Note, Currency;
	Button Save;
	Context context = this;
	DataBase database = new DataBase(context);
	String selectQuery = "SELECT COUNT(*) FROM Profile";
	private SQLiteDatabase searchDB;
	HashMap<String, String> profileRetrieve;
	String StatusToInterface = "load";//by default set to "load"; replaced by the "load_page" extra when present
	Spinner DiscountType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ActionBar actionBar = getActionBar();
		actionBar.setCustomView(R.layout.actionbar_layout);//inflate the layout into the action bar
		
		BackButton = (ImageView)actionBar.getCustomView().findViewById(R.id.backButton);

		// The listener reads StatusToInterface when it is clicked, not when it is registered, so
		// it sees the value set from the intent extra below.
		BackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (StatusToInterface.equals("load")) {// goes to the Profile page
					Intent in = new Intent( context ,ProfileActivity.class);
					finish();
					startActivity(in);
				} else {// otherwise the user has to save the required fields first
					Toast toast = Toast.makeText(context, "Fill required fields", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});

		// getStringExtra returns null when the extra is absent, so a null or empty value falls
		// back to "load"; any value other than "load" blocks going back.
		StatusToInterface = getIntent().getStringExtra("load_page");
		if (StatusToInterface == null || StatusToInterface.isEmpty()) {
			StatusToInterface = "load";
		}

		// The mask covers home, title and custom, but only custom is set, so the home icon and the
		// title are hidden.
		actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM,
				actionBar.DISPLAY_SHOW_HOME | actionBar.DISPLAY_SHOW_TITLE | actionBar.DISPLAY_SHOW_CUSTOM);
		
		setContentView(R.layout.profile_edit_layout);

		// searchDB has to be open and the views have to be found before setDataFormDB runs,
		// because it queries searchDB and writes into these views.
		database = new DataBase(context);
		searchDB = database.getWritableDatabase();
		Cname = (EditText) findViewById(R.id.etCompanyName);
		Name = (EditText) findViewById(R.id.etName);
		JobTitle = (EditText) findViewById(R.id.etJob);
		Address = (EditText) findViewById(R.id.etAddress);
		City = (EditText) findViewById(R.id.etCity);
		Country = (EditText) findViewById(R.id.etCountry);
		Phone = (EditText) findViewById(R.id.etPhone);
		Email = (EditText) findViewById(R.id.etEmail);
		Note = (EditText) findViewById(R.id.etNote);
		Currency = (EditText) findViewById(R.id.etCurrency);
		Save = (Button) findViewById(R.id.buttonSave);
		DiscountType = (Spinner) findViewById(R.id.spinnerDiscount);
		
		Currency.setHint("e.g Rs., $ ");
		// The currency symbol is capped at 4 characters.
		Currency.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		
		setDataFormDB();// Load data from the database
		
		DiscountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				discountType = DiscountType.getItemAtPosition(pos).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		Save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cname = Cname.getText().toString().trim();
				name = Name.getText().toString().trim();
				job_title = JobTitle.getText().toString().trim();
				address = Address.getText().toString().trim();
				city = City.getText().toString().trim();
				country = Country.getText().toString().trim();
				phone = Phone.getText().toString().trim();
				email = Email.getText().toString().trim();
				note = Note.getText().toString().trim();
				currency = Currency.getText().toString().trim();

				System.out.println("name " + name);

				database = new DataBase(context);

				// Only company, name, address, city, phone and currency are required. A field
				// blanked to " " on load trims to "", so it still counts as empty.
				if (name.equals("") || address.equals("") || cname.equals("") || phone.equals("") || city.equals("") || currency.equals("")) {
					Toast toast = Toast.makeText(context, "Fill required fields", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					// Both branches call resetProfile before addProfileData. For any mode other
					// than these two, valid input is read but nothing is saved and the screen
					// stays open.
					if (StatusToInterface.equals("LoadThis")) {
						clearUser(context);
						System.out.println("innername " + name);
						database.addProfileData(cname, name, job_title, address, city, country, phone, email, note,
								currency, discountType);
						Toast toast = Toast.makeText(context, "Information saved successfully", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						Intent in = new Intent(context, MainInterfaceActivity.class);
						// Calling finish before startActivity takes this screen off the back
						// stack, so pressing back on the next screen does not return here.
						finish();
						startActivity(in);
					} else if (StatusToInterface.equals("load")) {
						database.resetProfile();
						database.addProfileData(cname, name, job_title, address, city, country, phone, email, note, currency, discountType);
						Toast toast = Toast.makeText(context, "Information saved successfully", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						Intent in = new Intent(context, ProfileActivity.class);
						finish();
						startActivity(in);
					}
				}
			}
		});
	}

	private void setDataFormDB() {
		// The COUNT query returns one row, so the branch below depends only on whether that count
		// is above zero.
		Cursor cur = searchDB.rawQuery(selectQuery, null);
		if (cur != null && cur.moveToFirst() && cur.getInt(0) > 0) {
			database = new DataBase(context);
			searchDB = database.getWritableDatabase();
			profileRetrieve = database.getUserDetails();
			// Each key must be present in the map from getUserDetails, because toString is called
			// on every value.
			cname = profileRetrieve.get("PROFILE_COMPANY_NAME").toString();
			name = profileRetrieve.get("PROFILE_NAME").toString();
			job_title = profileRetrieve.get("PROFILE_JOB").toString();
			address = profileRetrieve.get("PROFILE_ADDRESS").toString();
			city = profileRetrieve.get("PROFILE_CITY").toString();
			country = profileRetrieve.get("PROFILE_COUNTRY").toString();
			phone = profileRetrieve.get("PROFILE_PHONE").toString();
			email = profileRetrieve.get("PROFILE_EMAIL").toString();
			note = profileRetrieve.get("PROFILE_NOTES").toString();
			currency = profileRetrieve.get("PROFILE_CURRENCY").toString();//Fill strings with data from the database
			discountType = profileRetrieve.get("PROFILE_DISCOUNT_TYPE").toString();

			Cname.setText(cname);// Assign fetched data to edit Texts
			Name.setText(name);
			JobTitle.setText(job_title);
			Address.setText(address);
			City.setText(city);
			Country.setText(country);
			Phone.setText(phone);
			Email.setText(email);
			Note.setText(note);
			Currency.setText(currency);
			// The spinner is set to the position of the stored text in its adapter, which has to
			// be an ArrayAdapter for this cast to hold.
			DiscountType.setSelection(((ArrayAdapter<CharSequence>) DiscountType.getAdapter()).getPosition(discountType));
		} else {
			// Phone and Currency are not set here, so they keep what the layout gives them.
			Cname.setText(" ");// No saved profile, blank the edit Texts
			Name.setText(" ");
			JobTitle.setText(" ");
			Address.setText(" ");
			City.setText(" ");
			Country.setText(" ");
			Email.setText(" ");
			Note.setText(" ");
		}
		cur.close();
	}

	/**
	 * Opens its own DataBase to call resetProfile and returns true in every case; the Save handler
	 * ignores the result.
	 */
	public boolean clearUser(Context context) {
		DataBase db = new DataBase(context);
		db.resetProfile();
		return true;
	}

	@Override
	public void onBackPressed() {
		// Applies the same rule as the action bar back button, so in any mode other than "load"
		// the device back key only shows the toast.
		if (StatusToInterface.equals("load")) {// goes to the Profile page
			Intent in = new Intent(context, ProfileActivity.class);
			finish();
			startActivity(in);
		} else {// otherwise the user has to save the required fields first
			Toast toast = Toast.makeText(context, "Fill required fields", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}
