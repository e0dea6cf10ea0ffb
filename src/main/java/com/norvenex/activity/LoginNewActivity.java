/*
 * Collects or reuses a licence key, registers this device with a remote authentication service,
 * and opens MainInterfaceActivity on success. onCreate reads the AppKey and msg extras and picks
 * one of four start-button behaviours. Each behaviour checks the connectivity recorded at creation
 * and then starts salesInfoActivate together with either LoadAJson or TrialActivate. Those
 * AsyncTasks POST form data, parse the reply into the shared static json and jObj fields, and in
 * onPostExecute write to DataBase or show the server's error text. AppKey must be assigned before
 * a task is executed, because doInBackground reads it off the UI thread.
 */
package com.norvenex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvenex.R;
import com.norvenex.util.AlertDialogManager;
import com.norvenex.util.ConnectionDetector;
import com.norvenex.util.DataBase;
import com.norvenex.util.UserFunction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginNewActivity extends Activity {
	
		/**
		 * Last response text read by any of the three tasks. When a read fails it keeps its old
		 * value, so a later parse sees the previous reply, or the empty string if no reply has
		 * been read yet.
		 */
		static String json = "";
		/**
		 * Parsed reply shared by all tasks and returned from doInBackground. It stays null until
		 * the first successful parse and is not cleared when a later parse fails.
		 */
		static JSONObject jObj = null;
		/**
		 * Key that every reply must contain; getString throws JSONException when it is missing,
		 * which ends the onPostExecute handler early.
		 */
		private static String KEY_ERROR = "error";
		/**
		 * Progress dialog shared by LoadAJson and TrialActivate: each onPreExecute replaces it,
		 * and each onPostExecute dismisses whichever one is current.
		 */
		private ProgressDialog pDialog;
		
		/**
		 * Field initialisers run inside the constructor, so this refers to the activity itself;
		 * database and the dialogs below use it.
		 */
		Context context 				= this;
		UserFunction userFunction;
		Dialog dia;
		ConnectionDetector cd;			
		/**
		 * Second intent extra; it is shown as error text when AppKey is "0" and compared with "2"
		 * to select the key-or-link layout.
		 */
		public String msg;
		EditText TypeKey;
		LinearLayout agrementLayout,ETWrapper;
		Boolean isInternetPresent 		= false;
		CheckBox checkAgree;
		TextView termsCondition,loginErrorMsg,HaveKeyLink,BackLink;
		ImageView startButton;
		/**
		 * appKey is the raw intent extra; CurrentDate is filled in onCreate and sent as the date
		 * parameter.
		 */
		public String ip, appKey,CurrentDate,mobile;
		/**
		 * AppKey is the key actually sent to the server, chosen by each start-button handler
		 * before the tasks run; imei is filled in the tasks' doInBackground from TelephonyManager.
		 */
		public String imei, AppKey;
		
		/**
		 * Contact and trial texts read from the database in the TRIAL branch of onCreate. They are
		 * not updated when salesInfoActivate stores new messages, so TrialActivate's dialog shows
		 * the values read at creation.
		 */
		String MSG_TRIAL,MSG_EMAIL,MSG_LAND,MSG_PHONE,MSG_WEB;
		/**
		 * Created during field initialisation with the activity as context, before onCreate runs.
		 */
		DataBase database 				= new DataBase(context);
		AlertDialogManager alert 		= new AlertDialogManager();
		HashMap<String, String> MSGdata,LoginData;
		
		/**
		 * Shows an alert whose OK button finishes this activity, so a missing connection closes
		 * the screen. status picks the success or fail icon; every call in this class passes
		 * false.
		 */
		public void showAlertDialog(Context context, String title, String message, Boolean status) {
	        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
	        alertDialog.setTitle(title);
	        alertDialog.setMessage(message);
	         
	        alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
	        
	        // Setting OK Button
	        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
					finish();
	            }
	        });

	        alertDialog.show();
	    }
		
		/**
		 * Opened and closed within updateLoginActivate.
		 */
		private SQLiteDatabase searchDB;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.login_new_layout);
			
			checkAgree = (CheckBox) findViewById(R.id.checkBox);
			termsCondition = (TextView) findViewById(R.id.tvCheck);	
			loginErrorMsg = (TextView) findViewById(R.id.tvError);
			startButton = (ImageView) findViewById(R.id.StartBtn);
			ETWrapper = (LinearLayout) findViewById(R.id.textWrapper);
			TypeKey = (EditText) findViewById(R.id.etKey);
			agrementLayout = (LinearLayout) findViewById(R.id.agrementLayout);
			HaveKeyLink = (TextView) findViewById(R.id.tvHaveKey);	
			BackLink = (TextView) findViewById(R.id.tvHaveKeyBack);	

			
			
			 // Lifts all StrictMode thread-policy restrictions on API levels above 9, so disk or
			 // network work on the UI thread raises no policy violation.
			 if (Build.VERSION.SDK_INT > 9) {
			      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			      StrictMode.setThreadPolicy(policy);
			 }
			 cd = new ConnectionDetector(getApplicationContext());
	 		 // Connectivity is sampled once here. The click handlers test this stored value, so a
	 		 // connection gained or lost later is not noticed until the activity is created again.
	 		 isInternetPresent = cd.isConnectingToInternet();
	 		 
	 		// Produces a four-digit year, two-digit month and two-digit day joined by hyphens, in
	 		// the device's default time zone.
	 		DateFormat dateFormatDate= new SimpleDateFormat("yyyy-MM-dd");
	 		Date d = new Date();
	 		CurrentDate =dateFormatDate.format(d);
	 		 
			Intent getData = getIntent();
			// Both extras are expected. A missing AppKey leaves appKey null, and the equals call
			// below then throws NullPointerException; msg is only dereferenced when AppKey is
			// neither "0" nor "TRIAL".
			appKey = getData.getStringExtra("AppKey");
			msg = getData.getStringExtra("msg");
			
			
			// "0" means no key is known: the key field is shown and the start button sends the
			// typed key. Its checks run in order: empty key, then stored connectivity, then the
			// terms checkbox.
			if (appKey.equals("0")){
				ETWrapper.setVisibility(View.VISIBLE);
				loginErrorMsg.setText(msg);

		 		startButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Because of trimming, input made only of spaces counts as empty and shows
						// the toast instead of sending a request.
						String key = TypeKey.getText().toString().trim();
						userFunction = new UserFunction();
						if (key.equals("")){
							Toast namepassword = Toast.makeText(context, "Fill required fields", Toast.LENGTH_SHORT);
   							namepassword.setGravity(Gravity.CENTER, 0, 0);
   							namepassword.show();
						} else if (isInternetPresent){
							if (checkAgree.isChecked()){
								AppKey = key;
								// Sales messages and authentication are requested back to back.
								// Both tasks read AppKey, so it is assigned first.
								new salesInfoActivate().execute();
								new LoadAJson().execute();
							} else {
								Toast namepassword = Toast.makeText(context, "Please tick terms and conditions tick box", Toast.LENGTH_SHORT);
								namepassword.setGravity(Gravity.CENTER, 0, 0);
								namepassword.show();
							}
						} else {
				        		showAlertDialog(LoginNewActivity.this, "No Internet Connection", "You don't have internet connection.", false);
						}
					}
				});
		 	
		 	} else if (appKey.equals("TRIAL")){
		 		
		 		// TRIAL branch: the agreement checkbox is hidden and never checked by the start
		 		// button, and an info dialog with the stored contact texts is shown at once.
		 		agrementLayout.setVisibility(View.GONE);
		 		MSGdata = database.getMSGDetails();
				// Each key must exist in the map; a missing one makes get return null and toString
				// throw, ending onCreate with an exception.
				MSG_TRIAL = MSGdata.get("MSG_TRIAL").toString().trim();
				MSG_EMAIL = MSGdata.get("MSG_EMAIL").toString().trim();
				MSG_LAND = MSGdata.get("MSG_LAND").toString().trim();
				MSG_PHONE = MSGdata.get("MSG_PHONE").toString().trim();
				MSG_WEB = MSGdata.get("MSG_WEB").toString().trim();
				
				// This local dialog is separate from the dia field used for the terms screen; the
				// final local is captured by the cancel listener.
				final Dialog dia = new Dialog(context);
				dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dia.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dia.setContentView(R.layout.info_layout);
				// Not cancelable, so the back key does not close it; only the cancel button does.
				dia.setCancelable(false);
				TextView infomsg = (TextView) dia.findViewById(R.id.tvInfoMSG); 
				TextView info_email = (TextView) dia.findViewById(R.id.tvInfoEmail); 
				TextView info_land = (TextView) dia.findViewById(R.id.tvInfoPh1);
				TextView info_phone = (TextView) dia.findViewById(R.id.tvInfoPh2);
				TextView info_web = (TextView) dia.findViewById(R.id.tvInfoURL);
					
				infomsg.setText(""+MSG_TRIAL);
				info_email.setText(""+MSG_EMAIL);
				info_land.setText(""+MSG_LAND);
				info_phone.setText(""+MSG_PHONE);
				info_web.setText(""+MSG_WEB);
	 		
				Button Cancel = (Button) dia.findViewById(R.id.btnCancel);
				
				Cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dia.dismiss();
					}
				});
				
				dia.show();
		 		
		 		startButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						userFunction = new UserFunction();
						// The key is read from the stored login details at click time, not from
						// the intent, so APP_ID must already exist in the login table.
						LoginData = database.getLoginDetails();
			 			AppKey = LoginData.get("APP_ID").toString().trim();
	 					
						if (isInternetPresent){
							new salesInfoActivate().execute();
							// In this branch TrialActivate handles the reply instead of LoadAJson:
							// on a PREMIUM reply it updates the existing login row rather than
							// adding a user.
							new TrialActivate().execute();
						} else {
				        		showAlertDialog(LoginNewActivity.this, "No Internet Connection", "You don't have internet connection.", false);
						}
						
					}
				});
		 		
		 	} else if (msg.equals("2")){
		 		
		 		// msg "2": the key field starts hidden, the link and back link toggle it, and the
		 		// start button's behaviour depends on its visibility at click time.
		 		HaveKeyLink.setVisibility(View.VISIBLE);
		 		HaveKeyLink.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ETWrapper.setVisibility(View.VISIBLE);
						HaveKeyLink.setVisibility(View.GONE);
						BackLink.setVisibility(View.VISIBLE);
					}
				});
		 		
		 		BackLink.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ETWrapper.setVisibility(View.GONE);
						BackLink.setVisibility(View.GONE);
						HaveKeyLink.setVisibility(View.VISIBLE);
					}
				});
		 		
		 		startButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
		 				 			
						// A visible field means the user chose to type a key, which replaces the
						// intent key; a hidden field means the intent's appKey is sent unchanged.
						if (ETWrapper.getVisibility()== View.VISIBLE){
							String key = TypeKey.getText().toString().trim();
							userFunction = new UserFunction();
							if (key.equals("")){
								Toast namepassword = Toast.makeText(context, "Fill required fields", Toast.LENGTH_SHORT);
								namepassword.setGravity(Gravity.CENTER, 0, 0);
								namepassword.show();
							} else if (isInternetPresent){
								if (checkAgree.isChecked()){
									AppKey = key;
									new salesInfoActivate().execute();
									new LoadAJson().execute();
								} else {
									Toast namepassword = Toast.makeText(context, "Please tick terms and conditions tick box", Toast.LENGTH_SHORT);
									namepassword.setGravity(Gravity.CENTER, 0, 0);
									namepassword.show();
								}
							} else {
									showAlertDialog(LoginNewActivity.this, "No Internet Connection", "You don't have internet connection.", false);
							}
						} else {
							userFunction = new UserFunction();
				 			AppKey = appKey;
							if (isInternetPresent){
								if (checkAgree.isChecked()){
									new salesInfoActivate().execute();
									new LoadAJson().execute();
								} else {
									Toast namepassword = Toast.makeText(context, "Please tick terms and conditions tick box", Toast.LENGTH_SHORT);
									namepassword.setGravity(Gravity.CENTER, 0, 0);
									namepassword.show();
								}
							} else {
				        			showAlertDialog(LoginNewActivity.this, "No Internet Connection", "You don't have internet connection.", false);
							}
						}
					}
				});
		 		
		 	} else {
		 		// Any other AppKey is treated as a known key and sent as is after the connectivity
		 		// and terms checks, with no key field shown.
		 		startButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
		 			
		 			userFunction = new UserFunction();
		 			AppKey = appKey;
					if (isInternetPresent){
						if (checkAgree.isChecked()){
							new salesInfoActivate().execute();
							new LoadAJson().execute();
						} else {
							Toast namepassword = Toast.makeText(context, "Please tick terms and conditions tick box", Toast.LENGTH_SHORT);
							namepassword.setGravity(Gravity.CENTER, 0, 0);
							namepassword.show();
						}
					} else {
		        		showAlertDialog(LoginNewActivity.this, "No Internet Connection", "You don't have internet connection.", false);
					}
					}
				});
		 	}
		 	 		
	 	 	// Each tap builds a new cancelable terms dialog and stores it in the dia field so the
	 	 	// close listener can dismiss it.
	 	 	termsCondition.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					dia = new Dialog(context);
					dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dia.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					dia.setContentView(R.layout.terms_condition_layout);
					dia.setCancelable(true);
					ImageView CancelButton = (ImageView)dia.findViewById(R.id.closeView);
					CancelButton.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dia.dismiss();
						}
					});
					dia.show();
				}
			});	
	 	    		 	
		}
		
		/**
		 * Sets the licence column to PREMIUM on every login row whose app_id equals IDs. When no
		 * row matches, update changes nothing and raises no error.
		 */
		public void updateLoginActivate (String IDs) {
			searchDB = database.getReadableDatabase();
			ContentValues newValues = new ContentValues();
			newValues.put("licence", "PREMIUM");
			searchDB.update("login", newValues, "app_id = ?", new String[] { IDs });
			searchDB.close();
		}
		
		/**
		 * Authenticates the key in AppKey and, on success, creates the local user and profile
		 * records and opens the main screen.
		 */
		class LoadAJson extends AsyncTask<String, Void, JSONObject> {
			@Override
		    protected void onPreExecute() {
		        super.onPreExecute();
		        // The dialog is not cancelable, so the user waits until onPostExecute dismisses
		        // it.
		        pDialog = new ProgressDialog(LoginNewActivity.this);
				pDialog.setMessage("Starting...");
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(false);
				pDialog.show();
			}
		    @Override
		    protected JSONObject doInBackground(String... args) {
		    	// Runs on the background thread. imei is kept in a field because onPostExecute
		    	// passes it to addUser.
		    	TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				imei = tm.getDeviceId();

			InputStream is = null;
			
			try {
				String method = "POST";
				String merchantURL = "http://api.vendor.example/modules/authentication.php";
				// Form fields for the request: name and password are sent empty, and email carries
				// the literal text "email".
				List<NameValuePair> params = new ArrayList<NameValuePair>();
			        params.add(new BasicNameValuePair("action", "authentication"));
			        params.add(new BasicNameValuePair("name", ""));
					params.add(new BasicNameValuePair("password", ""));
					params.add(new BasicNameValuePair("imei", imei));
					params.add(new BasicNameValuePair("key", AppKey));
					params.add(new BasicNameValuePair("email", "email"));
					params.add(new BasicNameValuePair("date", CurrentDate));
					System.out.println("CurrentDate "+CurrentDate);
			      if(method.equals("POST")) {
			           	DefaultHttpClient httpClient = new DefaultHttpClient();
			    		HttpPost httpPost = new HttpPost(merchantURL);
			    		// UrlEncodedFormEntity encodes the pairs as an
			    		// application/x-www-form-urlencoded request body.
			    		httpPost.setEntity(new UrlEncodedFormEntity(params));
			    		HttpResponse httpResponse = httpClient.execute(httpPost);
			    		HttpEntity httpEntity = httpResponse.getEntity();
			    		is = httpEntity.getContent();			   
			        } else if (method == "GET") {
			        	DefaultHttpClient httpClient = new DefaultHttpClient();
				    	String paramString = URLEncodedUtils.format(params, "utf-8");
				    	merchantURL += "?" + paramString;
				    	HttpGet httpGet = new HttpGet(merchantURL);
				    	HttpResponse httpResponse = httpClient.execute(httpGet);
				    	HttpEntity httpEntity = httpResponse.getEntity();
				    	is = httpEntity.getContent();
			        }
			    
			} catch (UnsupportedEncodingException e) {
			    e.printStackTrace();
			} catch (ClientProtocolException e) {
			    e.printStackTrace();
			} catch (IllegalStateException e) {
			    e.printStackTrace();
			} catch (IOException e) {
			    e.printStackTrace();
			}
			
			try{
				// When the request failed, is is still null and building the reader throws; the
				// catch below absorbs this and json keeps its previous value. The reader decodes
				// ISO-8859-1 with an 8-character buffer and adds a newline after each line.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null)
				{
				  sb.append(line + "\n");
				}
				is.close();
				json = sb.toString();
			   } catch (Exception e){
				  Log.e("Buffer Error", "Error converting result "+e.toString());
			   }
			
			try {
			  // Worked case: on the first call with no connection, json is still the empty string,
			  // so parsing throws JSONException, jObj stays null, and onPostExecute shows the
			  // connection toast. If an earlier task had already parsed a reply, that older object
			  // is returned instead.
			  jObj = new JSONObject(json);
			  Log.e("JSON Parser", "parsing data "+ jObj.toString());
			} catch (JSONException e) {
			  Log.e("JSON Parser", "Error parsing data "+ e.toString());
			}
			
			return jObj;
		}
		    @Override
			protected void onPostExecute(JSONObject json_object) {
				// Dismissed before any parsing, so the dialog closes on every outcome, including
				// the exceptions caught below.
				pDialog.dismiss();
				
				
				if (json_object != null) {
					
					try{
						String expireDate="",Licen_qty = "";
						
						// A missing error, result or Status key throws JSONException, which is
						// only printed, so the screen stays as it is and shows no message.
						String error_res = json_object.getString(KEY_ERROR);
						JSONObject json_user = json_object.getJSONObject("result");
						String success = json_user.getString("Status");
                                                
						// Status must be an integer string. "1" means success, any other number
						// shows the server's error text, and a non-numeric value throws
						// NumberFormatException, which is only printed.
						if(Integer.parseInt(success) == 1){
							
							String Licence = json_user.getString("licence"); 
							// Only TRIAL replies supply exp_date and only LIMITED replies supply
							// licence_qty; for any other licence both stay empty. For example, a
							// LIMITED reply with licence_qty "5" stores "5" and an empty expiry
							// date.
							if (Licence.equals("TRIAL")){
								expireDate = json_user.getString("exp_date");
							} else if(Licence.equals("LIMITED")){
								Licen_qty = json_user.getString("licence_qty");
							}
							DataBase db = new DataBase(getApplicationContext());
							// Writes the user with this device's imei and the key that was sent,
							// then default profile values and a pop-up flag, before leaving the
							// screen.
							db.addUser("Test", "",imei, AppKey,"",Licence,Licen_qty,expireDate);
							db.addProfileData("My Business", "My Name","My Job Title","My Address","My City", "My Country","xxxx-xxxxxxx", "myemail@email.com", "My Other Info", "$", "Percentage");
                                                        db.addPopUp("1", "MainPopUp");
                                                   
							Intent dashboard = new Intent(getApplicationContext(), MainInterfaceActivity.class);
		                    // finish removes this screen, and FLAG_ACTIVITY_CLEAR_TOP also closes
		                    // any activities above an existing MainInterfaceActivity in the task.
		                    dashboard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                    startActivity(dashboard);
		                    finish();
						} else {
							loginErrorMsg.setText(error_res);
						}
					}catch (NumberFormatException e){
						e.printStackTrace();
	            	}catch (JSONException e){
						e.printStackTrace();
					}
				}else {
					// Reached only when jObj is null, which means no reply has ever parsed
					// successfully.
					Toast namepassword = Toast.makeText(context, "Problem with internet connection..", Toast.LENGTH_SHORT);
						namepassword.setGravity(Gravity.CENTER, 0, 0);
	 					namepassword.show();
				}
		    }
		}
		
		/**
		 * Confirms the stored key in the TRIAL flow and upgrades the local login row to PREMIUM
		 * when the server reports that licence.
		 */
		class TrialActivate extends AsyncTask<String, Void, JSONObject> {
			@Override
		    protected void onPreExecute() {
		        super.onPreExecute();
		        pDialog = new ProgressDialog(LoginNewActivity.this);
				pDialog.setMessage("Activating...");
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(false);
				pDialog.show();
			}
		    @Override
			protected JSONObject doInBackground(String... args) {
		    	
		    	TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				imei = tm.getDeviceId();

			InputStream is = null;
			
			try {
				String method = "POST";
				String merchantURL = "http://api.vendor.example/modules/authentication.php";
				// Same request as LoadAJson, except that email is sent empty.
				List<NameValuePair> params = new ArrayList<NameValuePair>();
		         	params.add(new BasicNameValuePair("action", "authentication"));
					params.add(new BasicNameValuePair("name", ""));
					params.add(new BasicNameValuePair("password", ""));
					params.add(new BasicNameValuePair("imei", imei));
					params.add(new BasicNameValuePair("key", AppKey));
					params.add(new BasicNameValuePair("email", ""));
					params.add(new BasicNameValuePair("date", CurrentDate));
				
					if(method.equals("POST")) {
					    	DefaultHttpClient httpClient = new DefaultHttpClient();
					    	HttpPost httpPost = new HttpPost(merchantURL);
					    	httpPost.setEntity(new UrlEncodedFormEntity(params));
					    	HttpResponse httpResponse = httpClient.execute(httpPost);
					    	HttpEntity httpEntity = httpResponse.getEntity();
					    	is = httpEntity.getContent();			   
					} 
				    
			} catch (UnsupportedEncodingException e) {
			    e.printStackTrace();
			} catch (ClientProtocolException e) {
			    e.printStackTrace();
			} catch (IllegalStateException e) {
			    e.printStackTrace();
			} catch (IOException e) {
			    e.printStackTrace();
			}
			
			try{
				BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null)
				{
				  sb.append(line + "\n");
				}
				is.close();
				json = sb.toString();
			   } catch (Exception e){
				  Log.e("Buffer Error", "Error converting result "+e.toString());
			   }
			
			try {
			  jObj = new JSONObject(json);
			  Log.e("JSON Parser", "parsing data "+ jObj.toString());
			} catch (JSONException e) {
			  Log.e("JSON Parser", "Error parsing data "+ e.toString());
			}
			
			return jObj;
		}
		    @Override
			protected void onPostExecute(JSONObject json_object) {
				pDialog.dismiss();
				if (json_object != null) {
					try{
						String error_res = json_object.getString(KEY_ERROR);
						JSONObject json_user = json_object.getJSONObject("result");
						String success = json_user.getString("Status");
					    
						// On Status 1, only a PREMIUM licence opens the main screen; any other
						// licence shows the info dialog again with the contact texts read in
						// onCreate.
						if(Integer.parseInt(success) == 1){
							String status = json_user.getString("licence");
							if (status.equals("PREMIUM")){
								//update loginTable
								updateLoginActivate(AppKey);
								Intent i = new Intent(LoginNewActivity.this, MainInterfaceActivity.class);
		                        startActivity(i);
		                        finish();
							} else {
								final Dialog dia = new Dialog(context);
								dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dia.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
								dia.setContentView(R.layout.info_layout);
								// The user stays on this screen after the dialog closes, and can
								// press start again.
								dia.setCancelable(false);
								TextView infomsg = (TextView) dia.findViewById(R.id.tvInfoMSG); 
								TextView info_email = (TextView) dia.findViewById(R.id.tvInfoEmail); 
								TextView info_land = (TextView) dia.findViewById(R.id.tvInfoPh1);
								TextView info_phone = (TextView) dia.findViewById(R.id.tvInfoPh2);
								TextView info_web = (TextView) dia.findViewById(R.id.tvInfoURL); 
					
								infomsg.setText(""+MSG_TRIAL);
								info_email.setText(""+MSG_EMAIL);
								info_land.setText(""+MSG_LAND);
								info_phone.setText(""+MSG_PHONE);
								info_web.setText(""+MSG_WEB);
	   		
								Button Cancel = (Button) dia.findViewById(R.id.btnCancel);
				
								Cancel.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										dia.dismiss();
									}
								});
												
								dia.show();
							}
						}else {
							loginErrorMsg.setText(error_res);
						}
					}catch (NumberFormatException e){
						e.printStackTrace();
	            	}catch (JSONException e){
						e.printStackTrace();
					}
				}else {
					Toast namepassword = Toast.makeText(context, "Problem with Activation", Toast.LENGTH_SHORT);
						namepassword.setGravity(Gravity.CENTER, 0, 0);
	 					namepassword.show();
					}
		    }
		}
		
		/**
		 * Fetches server-side message texts and contact details for the current key and replaces
		 * the stored messages. It shows no progress dialog, and its failures show nothing to the
		 * user.
		 */
		class salesInfoActivate extends AsyncTask<String, Void, JSONObject> {
			@Override
		    protected void onPreExecute() {
		        super.onPreExecute();
			}
		    @Override
			protected JSONObject doInBackground(String... args) {
		    	
			InputStream is = null;
			
			try {
				String method = "POST";
				String merchantURL = "http://api.vendor.example/modules/sales_info.php";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
		         	params.add(new BasicNameValuePair("action", "sales"));
		         	params.add(new BasicNameValuePair("key", AppKey));
				
					if(method.equals("POST")) {
					    	DefaultHttpClient httpClient = new DefaultHttpClient();
					    	HttpPost httpPost = new HttpPost(merchantURL);
					    	httpPost.setEntity(new UrlEncodedFormEntity(params));
					    	HttpResponse httpResponse = httpClient.execute(httpPost);
					    	HttpEntity httpEntity = httpResponse.getEntity();
					    	is = httpEntity.getContent();			   
					} 
				    
			} catch (UnsupportedEncodingException e) {
			    e.printStackTrace();
			} catch (ClientProtocolException e) {
			    e.printStackTrace();
			} catch (IllegalStateException e) {
			    e.printStackTrace();
			} catch (IOException e) {
			    e.printStackTrace();
			}
			
			try{
				BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null)
				{
				  sb.append(line + "\n");
				}
				is.close();
				json = sb.toString();
			   } catch (Exception e){
				  Log.e("Buffer Error", "Error converting result "+e.toString());
			   }
			
			try {
			  jObj = new JSONObject(json);
			  Log.e("JSON Parser", "parsing data "+ jObj.toString());
			} catch (JSONException e) {
			  Log.e("JSON Parser", "Error parsing data "+ e.toString());
			}
			
			return jObj;
		}
		    @Override
			protected void onPostExecute(JSONObject json_object) {
				
				if (json_object != null) {
					try{
						
						// The value is discarded; the call only requires an error key to be
						// present, and without one JSONException skips the update.
						json_object.getString(KEY_ERROR);
						JSONObject json_user = json_object.getJSONObject("result");
						String success = json_user.getString("Status");
					    
						// Any Status other than 1 leaves the stored messages unchanged and shows
						// nothing.
						if(Integer.parseInt(success) == 1){
							
							// All fourteen parameter keys are read before resetMSG, so one missing
							// key throws JSONException and the stored messages are left as they
							// were.
							JSONObject json_parameter = json_user.getJSONObject("parameter");
							String trial_msg = json_parameter.getString("trial_msg");
							String limited_msg = json_parameter.getString("limited_msg");
							String activation_msg = json_parameter.getString("activation_msg");
							String sales_email = json_parameter.getString("sales_email");
							String sales_land = json_parameter.getString("sales_land");
							String sales_phone = json_parameter.getString("sales_phone");
							String sales_web = json_parameter.getString("sales_web");
							String trial_expired = json_parameter.getString("trial_expired");
							String active_msg = json_parameter.getString("acive_msg");
							String premium_msg = json_parameter.getString("premium_msg");
							String footer_line1 = json_parameter.getString("footer_line1");
							String footer_line2 = json_parameter.getString("footer_line2");
							String footer_mobile = json_parameter.getString("footer_mobile");
							// is_active is passed as the last addMSG argument, under the local
							// name app_lock.
							String app_lock = json_parameter.getString("is_active");
							
						    // On Android, standard output is routed to logcat.
						    System.out.println("trial_msg "+trial_msg+" limited_msg "+limited_msg+" activation_msg "+activation_msg
						    +" sales_email "+sales_email+" sales_land "+sales_land+" sales_phone "+sales_phone+" sales_web "+sales_web+" app_lock"+app_lock);
										
							DataBase db = new DataBase(getApplicationContext());
							// resetMSG is called first; addMSG then receives the fourteen values
							// in the order they were read above.
							db.resetMSG();
							db.addMSG(trial_msg, limited_msg, activation_msg, sales_email, sales_land, sales_phone, sales_web, trial_expired, active_msg, premium_msg, footer_line1, footer_line2, footer_mobile, app_lock);
									
						}
					}catch (NumberFormatException e){
						e.printStackTrace();
	            	}catch (JSONException e){
						e.printStackTrace();
					}
				}
		    }
		}

}
