/*
 * Shows the stored business profile and manages the single login password for the app key.
 * onCreate opens a connection in searchDB, binds the views and calls setDataFormDB, which counts
 * Profile rows and either fills the views from the user details or shows "Empty". The login
 * details supply CompanyKey, which updateLoginPassword uses to pick the login row to change. The
 * set and change dialogs check their input in the Ok handler and, on success, go to
 * ProfileMainActivity, as the back arrow and back key also do.
 */
package com.norvenex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvenex.R;
import com.norvenex.util.DataBase;

import java.util.HashMap;

public class ProfileActivity extends Activity {
	
	String cname;
	String name;
	String job_title;
	String address ;
	String city;
	String country;
	String phone;
	String email;
	/**
	 * Starts as a single space; setDataFormDB replaces it only when a profile exists.
	 */
	String note= " ";
	String currency;
	String discountType;
	/**
	 * Stored password from the login details; the change dialog reloads it at click time before
	 * comparing.
	 */
	String getOldPassword;
	/**
	 * App id from the login details, set in setDataFormDB; updateLoginPassword matches rows on it,
	 * so it must be loaded before any password is written.
	 */
	String CompanyKey;
	String getAppID;
	
	ImageView BackButton;
	Button SetPassword;
	Button Edit;
	Button ChangePassword;
	
	Context context=this;
	DataBase database=new DataBase(context);
	private SQLiteDatabase searchDB;
	/**
	 * Counts Profile rows; a count above zero selects the branch that fills the views from the
	 * stored profile.
	 */
	String selectQuery="SELECT COUNT(*) FROM Profile";
	HashMap<String, String> profileRetrieve;
	HashMap<String, String> LoginData;
	TextView  Cname;
	TextView  Name;
	TextView  JobTitle;
	TextView  Address;
	TextView  City;
	TextView  Country;
	TextView  Phone;
	TextView  Email;
	TextView  DiscountType;
	TextView  Note;
	TextView  Currency;
	TextView  AppKey;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar=getActionBar();
		actionBar.setCustomView(R.layout.actionbar_layout);
		BackButton=(ImageView)actionBar.getCustomView().findViewById(R.id.backButton); 
		BackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  // Starts ProfileMainActivity explicitly instead of only finishing, so the back
				  // arrow always lands on that screen.
				  Intent i= new Intent(getApplicationContext(),ProfileMainActivity.class);
				  startActivity(i);
				  finish();
			}
		});
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_CUSTOM|ActionBar.DISPLAY_SHOW_TITLE|ActionBar.DISPLAY_SHOW_HOME);
    	
		setContentView(R.layout.profile_layout);
		
		
		database = new DataBase(context);
		// Must be open before setDataFormDB, which runs its count query on this connection.
		searchDB = database.getWritableDatabase();
		
		
		Cname=(TextView)findViewById(R.id.tvCompanyName);
		Name=(TextView)findViewById(R.id.tvName);
		JobTitle=(TextView)findViewById(R.id.tvJob);
		Address=(TextView)findViewById(R.id.tvAddress);
		City=(TextView)findViewById(R.id.tvCity);
		Country=(TextView)findViewById(R.id.tvCountry);
		Phone=(TextView)findViewById(R.id.tvPhone);
		Email=(TextView)findViewById(R.id.tvEmail);
		Note=(TextView)findViewById(R.id.tvNotes);
		Edit=(Button)findViewById(R.id.buttonEdit);
		Currency=(TextView)findViewById(R.id.tvCurrency);
		DiscountType=(TextView)findViewById(R.id.tvDiscount);
		AppKey=(TextView)findViewById(R.id.tvAppKey);
		SetPassword=(Button)findViewById(R.id.setPassword);
		ChangePassword=(Button)findViewById(R.id.changePassword);
		
		// Runs after all views are bound, because it writes their text and hides one of the
		// password buttons.
		setDataFormDB();
		
		SetPassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 AlertDialog.Builder alert = new AlertDialog.Builder(context);
					alert.setTitle("Set a Password");
					alert.setMessage("After setting the password, it will automatically enable the login interface");
		            final EditText password = new EditText(context);
		            // The input type and transformation together mask the typed characters.
		            password.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
		             password.setTransformationMethod(new PasswordTransformationMethod());
		             
		             final EditText repassword = new EditText(context);
		             repassword.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
				     repassword.setTransformationMethod(new PasswordTransformationMethod());
				     repassword.setHint("Confirm the Password");
				     password.setHint("Provide a password");
				     
		             LinearLayout layout = new LinearLayout(getApplicationContext());
		             layout.setOrientation(LinearLayout.VERTICAL);
		             layout. addView(password);
		             layout. addView(repassword);
		             
		             alert.setView(layout);
		             
		             // Not cancelable, so only Ok or Cancel closes the dialog.
		             alert.setCancelable(false);
					alert.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									 // Input is trimmed, so a whitespace-only entry counts as
									 // empty and leading or trailing spaces are not stored.
									 String Password=password.getText().toString().trim();
							         String RePassword=repassword.getText().toString().trim();
									 
									// isEmpty and equals("") test the same thing; both fields are
									// required.
									if(Password.isEmpty() || RePassword.isEmpty()|| RePassword.equals("") || Password.equals("")){
										Toast toast = Toast.makeText(context, "Fill required fields", Toast.LENGTH_SHORT);
								        toast.setGravity(Gravity.CENTER, 0, 0);				        
								        toast.show();
									 }
							    		else if(Password.equals(RePassword)){
							    			// Stored only when both entries match, for example
							    			// "abc1" and "abc1"; "abc1" against "abc2" shows the
							    			// mismatch toast, and the dialog still closes so the
							    			// user has to reopen it.
							    			updateLoginPassword(Password);
							    			
							    			Toast toast = Toast.makeText(context, "Passwords creation success", Toast.LENGTH_SHORT);
									        toast.setGravity(Gravity.CENTER, 0, 0);				        
									        toast.show();
									        Intent i= new Intent(getApplicationContext(),ProfileMainActivity.class);
									        startActivity(i);
									        finish();
											
										}else{
							    			Toast toast = Toast.makeText(context, "Passwords are not matching try again", Toast.LENGTH_SHORT);
									        toast.setGravity(Gravity.CENTER, 0, 0);				        
									        toast.show();
							    		}

								}
							});
					alert.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							});
					alert.show();

			}
		});
		
		Edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent in = new Intent(context, ProfileAddActivity.class);
				// Finishing first means the add screen does not return here on back.
				finish();
				startActivity(in);
			}
		});
		
		ChangePassword.setOnClickListener(new View.OnClickListener() {

	 
			@Override
			public void onClick(View v) {
				
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("Change Password");
		         final EditText oldpassword = new EditText(context);
		        oldpassword.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
		         oldpassword.setTransformationMethod(new PasswordTransformationMethod());
		         final EditText password = new EditText(context);
			     password.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
			     password.setTransformationMethod(new PasswordTransformationMethod());
			    
			     final EditText repassword = new EditText(context);
			     repassword.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
			     repassword.setTransformationMethod(new PasswordTransformationMethod());
				     
				     oldpassword.setHint("Old Password");
				     repassword.setHint("Confirm Password");
				     password.setHint("New password");
				     LinearLayout layout = new LinearLayout(getApplicationContext());
				     
		             layout.setOrientation(LinearLayout.VERTICAL);
		             layout. addView(oldpassword);
		             layout. addView(password);
		             layout. addView(repassword);
		             
		             alert.setView(layout);
		             
		             alert.setCancelable(false);
					alert.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Reloaded at click time so the comparison uses the password
									// currently stored.
									LoginData=database.getLoginDetails();
									getOldPassword=LoginData.get("LOGIN_PASSWORD").toString();
							    	
									
									 String Password=password.getText().toString().trim();
							         String RePassword=repassword.getText().toString().trim();
							         String OldPassword=oldpassword.getText().toString().trim();
									 
									// Only the old and new fields are required; an empty
									// confirmation with a non-empty new password falls through to
									// the mismatch message.
									if(OldPassword.isEmpty() || OldPassword.equals("") || Password.isEmpty()){
							    			Toast toast = Toast.makeText(context, "Fill required fields", Toast.LENGTH_SHORT);
									        toast.setGravity(Gravity.CENTER, 0, 0);				        
									        toast.show();
										}
							    		else if(OldPassword.equals(getOldPassword)){
							    			
							    			if(Password.equals(RePassword)){
							    				
												updateLoginPassword(Password);
												Toast toast = Toast.makeText(context, "Passwords change success", Toast.LENGTH_SHORT);
										        toast.setGravity(Gravity.CENTER, 0, 0);				        
										        toast.show();
										        Intent i= new Intent(getApplicationContext(),ProfileMainActivity.class);
										        startActivity(i);
										        finish();
												
												
											}else{
							    				Toast toast = Toast.makeText(context, "Passwords are not matching", Toast.LENGTH_SHORT);
										        toast.setGravity(Gravity.CENTER, 0, 0);				        
										        toast.show();
							    				
							    			}
											
										}else{
							    			Toast toast = Toast.makeText(context, "Incorrect Old Password", Toast.LENGTH_SHORT);
									        toast.setGravity(Gravity.CENTER, 0, 0);				        
									        toast.show();
							    		}

								}
							});
					alert.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							});
					alert.show();
						
							
			}
		});
	}
	/**
	 * Writes the password column of the login rows whose app_id equals CompanyKey, then closes
	 * searchDB, so any later use of searchDB must reopen it.
	 */
	public  void updateLoginPassword(String Password) {
		searchDB = database.getReadableDatabase();
		ContentValues newValues = new ContentValues();
		
		newValues.put("password", Password);
		searchDB.update("login", newValues, "app_id = ?", new String[] { String.valueOf(CompanyKey) });
		searchDB.close();
	}
	private void setDataFormDB() {
		// Uses the connection opened in onCreate.
		Cursor cur = searchDB.rawQuery(selectQuery, null);
		// The key is needed to set a password, with or without a profile
		LoginData=database.getLoginDetails();
		CompanyKey=LoginData.get("APP_ID").toString();
		
		// Takes the profile branch only when the cursor exists, has a row, and the count in it is
		// above zero.
		if (cur != null && cur.moveToFirst() && cur.getInt (0) > 0) {

		        		// Replaces database and searchDB with fresh instances; the rest of this
		        		// branch reads through DataBase helper methods rather than the cursor.
		        		database = new DataBase(context);
		        		searchDB = database.getWritableDatabase();
		        		
		        		getOldPassword=LoginData.get("LOGIN_PASSWORD").toString();
		        		profileRetrieve=database.getUserDetails();
		        	
		        		// Offer "change" once a password exists, otherwise only "set"
		        		if(getOldPassword.isEmpty() || getOldPassword.equals("")){
		        			// With no stored password only Set Password stays visible; once one
		        			// exists only Change Password is shown.
		        			ChangePassword.setVisibility(View.GONE);
		        			
		        		}else{
		        			ChangePassword.setVisibility(View.VISIBLE);
		        			SetPassword.setVisibility(View.GONE);
		        		}
		        		// Each profile value is read by key and shown unchanged in its matching
		        		// view.
		        		cname = profileRetrieve.get("PROFILE_COMPANY_NAME").toString();
		        		name = profileRetrieve.get("PROFILE_NAME").toString();
		        		job_title = profileRetrieve.get("PROFILE_JOB").toString();
		        		address = profileRetrieve.get("PROFILE_ADDRESS").toString();
		        		city = profileRetrieve.get("PROFILE_CITY").toString();
		        		country = profileRetrieve.get("PROFILE_COUNTRY").toString();
		        		phone = profileRetrieve.get("PROFILE_PHONE").toString();
		        		email = profileRetrieve.get("PROFILE_EMAIL").toString();
		        		note = profileRetrieve.get("PROFILE_NOTES").toString();
		        		currency = profileRetrieve.get("PROFILE_CURRENCY").toString();
		        		discountType  = profileRetrieve.get("PROFILE_DISCOUNT_TYPE").toString();
		        		

		        		Cname.setText(cname);
		        		Name.setText(name);
		        		JobTitle.setText( job_title);
		        		Address.setText(address);
		        		City.setText(city);
		        		Country.setText(country);
		        		Phone.setText(phone);
		        		Email.setText(email);
		        		Note.setText(note);
		        		Currency.setText(currency);
		        		DiscountType.setText(discountType);
		        		// The app key is shown only in this branch; the no-profile branch leaves
		        		// its view as laid out.
		        		AppKey.setText(CompanyKey);
		        	
		}

		else{
		        	
		        	// Without a profile every detail view shows the word "Empty", and both
		        	// password buttons keep their layout visibility.
		        	Cname.setText("Empty");
		    		Name.setText("Empty");
		    		JobTitle.setText( "Empty");
		    		Address.setText("Empty");
		    		City.setText("Empty");
		    		Country.setText("Empty");
		    		Phone.setText("Empty");
		    		Email.setText("Empty");
		    		Note.setText("Empty");
		    		Currency.setText("Empty");
		    		DiscountType.setText("Empty");
		        	
		}
	}
	@Override
	public void onBackPressed() {
	  // The back key behaves like the action bar arrow, opening ProfileMainActivity and finishing
	  // this screen.
	  Intent i= new Intent(getApplicationContext(),ProfileMainActivity.class);
	  startActivity(i);
	  finish();
	}
	  
}
