/*
 * Decides, from a locally stored login row, how the login button checks a typed password before
 * opening MainInterfaceActivity. onCreate loads the row from DataBase and picks a click handler by
 * licence, status and expiry. Unexpired "TRIAL" rows and other rows with status "1" compare the
 * password locally, clear the status flag and move on. An expired trial shows an info dialog; a
 * matching password then starts salesInfoActivate, which replaces the stored message texts, and
 * TrialActivate, which posts credentials and device id and on a "PREMIUM" reply rewrites the
 * licence. The two tasks share the static json and jObj buffers and the instance fields appKey,
 * password and LoginData.
 */
package com.norvenex.activity;

import android.annotation.SuppressLint;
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
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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
import java.text.ParseException;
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
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	
    private static final String APP_VERSION = "appVersion";
 
    public static final String REG_ID = "regId";
    
    static final String TAG = "Register Activity";
    
    /**
     * Set from APP_ID by either background task; TrialActivate.onPostExecute passes it to the
     * database updates, so it must be filled by doInBackground first.
     */
    public String appKey;
    
    String regId;
    
	 UserFunction userFunction;
	 ConnectionDetector cd;
	 Dialog dia;
	 Boolean isInternetPresent = false;
	 /**
	  * Initialised to the activity itself so that field initialisers such as the DataBase below
	  * can use it before onCreate.
	  */
	 Context context = this;
	 AlertDialogManager alert = new AlertDialogManager();
	 private ProgressDialog pDialog;

    String  ExpireDate,Licence,CurrentDate,LoginStatus;
    String logoutResponce="out";

	 public String password,u_name,imei,ip,mobile ;		
	 DataBase database = new DataBase(context); 
	 private SQLiteDatabase searchDB;
	 /**
	  * Static, so both tasks and any later instance share them: a read or parse failure leaves the
	  * previous contents in place, and the returned jObj may be an earlier result, or null if
	  * nothing has parsed yet in this process.
	  */
	 static String json = "";
	 static JSONObject jObj=null;
	 
	 private static String KEY_SUCCESS = "status";
	 /**
	  * Only this key is read from replies; its absence makes getString throw and aborts the whole
	  * reply handling.
	  */
	 private static String KEY_ERROR = "error";
	 /**
	  * Filled by getLoginDetails; the code reads LOGIN_STATUS, LOGIN_LICENCE, LOGIN_EXP_DATE,
	  * LOGIN_PASSWORD, APP_ID and LOGIN_NAME with toString(), so each must be present.
	  */
	 HashMap<String, String> LoginData ;
	 	
	 EditText AppKey,UserPassword;
	 ImageView BackButton;
	 TextView loginErrorMsg,loginResponce,termsCondition;
	 String MSG_TRIAL,MSG_LAND,MSG_PHONE,MSG_EMAIL ,MSG_WEB,error_res;
	 Button btnLogin;
	 LinearLayout  keyLayout;
	 AlertDialog.Builder alert2;
	 HashMap<String, String> MSGdata;
	
	 /**
	  * The OK button calls finish(), so it closes the whole activity, not only the dialog; the
	  * status flag picks the success or fail icon.
	  */
	 public void showAlertDialog(Context context, String title, String message, Boolean status) {
	        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
	        alertDialog.setTitle(title);
	        alertDialog.setMessage(message);
	        
	        alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
	        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	finish();	            	
	            }
	        });
	        alertDialog.show();
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);	    		   
		    setContentView(R.layout.login_layout);
		    
		    // Relaxes the thread policy for API levels above 9 so disk and network work on the
		    // main thread is not flagged.
		    if (android.os.Build.VERSION.SDK_INT > 9) {
			      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			      StrictMode.setThreadPolicy(policy);
		    }
		    
		    	LoginData  = database.getLoginDetails();
		    	// Today's date is formatted and later parsed back with the same pattern, so both
		    	// compared dates sit at the start of the day and the comparison is by calendar day
		    	// only.
		    	DateFormat dateFormatDate = new SimpleDateFormat("yyyy-MM-dd");
			    Date  date=new Date();
			    CurrentDate =dateFormatDate.format(date);
			    
			    UserPassword  = (EditText) findViewById(R.id.etPW);	
			    btnLogin = (Button) findViewById(R.id.bLogin);
			    loginErrorMsg = (TextView) findViewById(R.id.tvError);	
			    
			    // Connectivity is sampled once here; later button clicks use this stored value,
			    // not a fresh check.
			    cd = new ConnectionDetector(getApplicationContext());
		        isInternetPresent = cd.isConnectingToInternet();

			    LoginStatus = LoginData.get("LOGIN_STATUS").toString().trim();		
			    Licence = LoginData.get("LOGIN_LICENCE").toString().trim();
			    ExpireDate = LoginData.get("LOGIN_EXP_DATE").toString().trim();	
			    
			    
			    // Licence is tested first, so LoginStatus only matters for non-trial licences.
			    if (Licence.equals("TRIAL")){	
			    	
			    	// These texts are the ones salesInfoActivate last stored; they are read once
			    	// and also reused by TrialActivate's dialog.
			    	MSGdata = database.getMSGDetails();
					
					 String key_exp  = MSGdata.get("MSG_EXPIERD").toString().trim();
					 MSG_TRIAL   = MSGdata.get("MSG_TRIAL").toString().trim();	
				     MSG_EMAIL   = MSGdata.get("MSG_EMAIL").toString().trim();
				     MSG_LAND    = MSGdata.get("MSG_LAND").toString().trim();
				     MSG_PHONE   = MSGdata.get("MSG_PHONE").toString().trim();
					 MSG_WEB     = MSGdata.get("MSG_WEB").toString().trim();
			    	
			    	// A parse failure leaves these null and is only printed.
			    	Date date1 = null, date2 = null;

	    			try {		
	    				date1 = dateFormatDate.parse(ExpireDate);
	    				date2 = dateFormatDate.parse(CurrentDate);
	    				
	    			} catch (ParseException e) {
	    				e.printStackTrace();
	    			}
	    			
	    			 if( key_exp.equals("1") || (date1.compareTo(date2)<0) ){ // trial marked expired in database, or expiry date has passed
			    		
						    userFunction = new UserFunction();
							    // A final local is needed so the Cancel listener can dismiss it;
							    // it is separate from the dia field.
							    final Dialog dia=new Dialog(context);
						        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
						        dia.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
							    dia.setContentView(R.layout.info_layout);
							    // Not cancelable, so only the Cancel button closes it.
							    dia.setCancelable(false);
						        
						        TextView infomsg    = (TextView)dia.findViewById(R.id.tvInfoMSG);
						        TextView info_email = (TextView)dia.findViewById(R.id.tvInfoEmail);
						        TextView info_land  = (TextView)dia.findViewById(R.id.tvInfoPh1);
						        TextView info_phone = (TextView)dia.findViewById(R.id.tvInfoPh2);
						        TextView info_web   = (TextView)dia.findViewById(R.id.tvInfoURL);
		    		 
								infomsg.setText(""+MSG_TRIAL);
						        info_email.setText(""+MSG_EMAIL);
						        info_land.setText(""+MSG_LAND);
						        info_phone.setText(""+MSG_PHONE);
						        info_web.setText(""+MSG_WEB);
						        
								final Button Cancel  = (Button)dia.findViewById(R.id.btnCancel);
								
								Cancel.setOnClickListener(new View.OnClickListener(){					
							        public void onClick(View v) {
	   							        dia.dismiss();	
								        }
								});
								
								dia.show();
								
								// Trims both the typed and the stored password before comparing,
								// then starts the sales task before the trial task; without a
								// connection the alert's OK closes the activity.
								btnLogin.setOnClickListener(new View.OnClickListener() {  
						            public void onClick(View v) {
						            	    password = UserPassword.getText().toString().trim();
							 		        String PASSWORD  = LoginData.get("LOGIN_PASSWORD").toString().trim();
							 		        if (PASSWORD.equals(password)){
							 		        	 if(isInternetPresent){
				   							 	new salesInfoActivate().execute();	
				   							 	new TrialActivate().execute();
				   							 
				   							}else{ showAlertDialog(LoginActivity.this,"No Internet Connection", "You don't have internet connection.", false); }
					            		    }else loginErrorMsg.setText("Incorrect Password");		
						            }
								});
	    		 
					}else{			
							
						   	// In this branch the stored password is used untrimmed while the input
						   	// is trimmed, so it matches only if stored without surrounding spaces.
						   	final String getPassword   = LoginData.get("LOGIN_PASSWORD").toString();						    
						   	final String getAppID = LoginData.get("APP_ID").toString();
		
							btnLogin.setOnClickListener(new View.OnClickListener() {  
					            public void onClick(View v) {
					            	password= UserPassword.getText().toString().trim();					            		 
							 		// Empty input gets a prompt instead of the mismatch message.
							 		if (password.isEmpty()){	
							 				         Toast toast = Toast.makeText(context, "Enter your password ", Toast.LENGTH_SHORT);		
										             toast.setGravity(Gravity.CENTER,0,0);
							                         toast.show();
							 		}
							 
							 		else if(getPassword.equals(password)){
							             // The status column is reset before leaving, and finish()
							             // keeps this screen off the back stack.
							             updateLoginFlag(getAppID);
							             Intent i = new Intent(LoginActivity.this,MainInterfaceActivity.class );
			 						     startActivity(i);
			 						     finish();
							 		}
							 		else{
			   							 Toast toast = Toast.makeText(context, "Password is incorrect ", Toast.LENGTH_SHORT);		
							             toast.setGravity(Gravity.CENTER,0,0);
							             toast.show();	
							 		}
					           }
							});
					  }
				    
				    
			  }else if(LoginStatus.equals("1")){ // non-trial licence with login status 1
				    
				    // Same check as the unexpired trial branch; for any other LoginStatus no
				    // listener is attached and the button does nothing.
				    final String getPassword   = LoginData.get("LOGIN_PASSWORD").toString();						    
				   	final String getAppID = LoginData.get("APP_ID").toString();

					btnLogin.setOnClickListener(new View.OnClickListener() {  
			            public void onClick(View v) {
			            	password= UserPassword.getText().toString().trim();
					 		if (password.isEmpty()){
					 			
					 			 Toast toast = Toast.makeText(context, "Enter your password ", Toast.LENGTH_SHORT);		
					             toast.setGravity(Gravity.CENTER,0,0);
	                             toast.show();	
					 		}
					 		else if(getPassword.equals(password)){
					             updateLoginFlag(getAppID);
					             Intent i = new Intent(LoginActivity.this,MainInterfaceActivity.class );
	 						     startActivity(i);
	 						     finish();
					 		}
					 		else{
					 			Toast toast = Toast.makeText(context, "Password is incorrect ", Toast.LENGTH_SHORT);		
					             toast.setGravity(Gravity.CENTER,0,0);
					             toast.show();	
					 		}
			           }
					});
				    
			    }

		  }		

	/**
	 * Sets status to 0 on every login row whose app_id equals the argument, then closes the handle
	 * it opened.
	 */
	public void updateLoginFlag(String IDs){
		       
		searchDB = database.getReadableDatabase();   		
 		ContentValues newValues = new ContentValues();
		newValues.put("status",0);	
		searchDB.update("login" , newValues  ,"app_id = ?"   ,new String[]{IDs});
		searchDB.close();

    }
	
	/**
	 * Sets the licence column to "PREMIUM" for matching app_id rows; TrialActivate calls it before
	 * updateLoginFlag.
	 */
	public void updateLoginActivate(String IDs){
			       
			searchDB = database.getReadableDatabase();   		
	 		ContentValues newValues = new ContentValues();
			newValues.put("licence","PREMIUM");	
			searchDB.update("login" , newValues  ,"app_id = ?"   ,new String[]{IDs});
			searchDB.close();

	}
	
	
    /**
     * Posts the stored user name, the typed password, the device id and the app key, then reacts
     * to the reply's status and licence.
     */
    class TrialActivate extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			    super.onPreExecute();
			    
				// Blocks interaction until onPostExecute dismisses it; the field is shared, so a
				// second run replaces the reference.
				pDialog = new ProgressDialog(LoginActivity.this);
				pDialog.setMessage("Activating...");
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(false);
				pDialog.show();
		}
        
		@Override
		protected JSONObject doInBackground(String... args) {
				
	 			// Gathers the request values on the worker thread, rereading LoginData and the
	 			// password field; appKey set here is what onPostExecute later updates.
	 			TelephonyManager tm = (TelephonyManager) LoginActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
	 			imei = tm.getDeviceId();
	 			LoginData  = database.getLoginDetails();
	 			u_name = LoginData.get("LOGIN_NAME").toString().trim();
	 			password = UserPassword.getText().toString().trim();
	 			appKey = LoginData.get("APP_ID").toString().trim();
				
				String method = "POST";
				
				String merchantURL = "http://api.vendor.example/modules/authentication.php";				
				InputStream is = null;

				// Seven form fields; email is sent empty and date is the day computed in onCreate.
				List<NameValuePair> params = new ArrayList<NameValuePair>();

				params.add(new BasicNameValuePair("action","authentication"));
				params.add(new BasicNameValuePair("name",u_name));
				params.add(new BasicNameValuePair("password",password));
				params.add(new BasicNameValuePair("imei",imei));
				params.add(new BasicNameValuePair("key",appKey));
				params.add(new BasicNameValuePair("email",""));
				params.add(new BasicNameValuePair("date",CurrentDate));
			

				try {
					// method is fixed to "POST", so this branch always runs; on any request
					// exception the stream stays null.
					if (method.equals("POST")) {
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
				// Reads the body as ISO-8859-1 line by line, adding a newline after each; a null
				// stream makes the reader throw, which the catch below logs, leaving json
				// unchanged.
				try {
					BufferedReader reader = new BufferedReader(new InputStreamReader(is,
							"iso-8859-1"), 8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}

					is.close();
					json = sb.toString();

				} catch (Exception e) {
					Log.e("Buffer Error", "Error converting result " + e.toString());
				}

				// try parse the string to a JSON object
				try {
					// On a parse failure jObj keeps its previous value rather than becoming null.
					jObj = new JSONObject(json);
					Log.e("JSON Parser", "parsing data " + jObj.toString());

				} catch (JSONException e) {
					Log.e("JSON Parser", "Error parsing data " + e.toString());
				}

				return jObj;
			}

	        @Override
			protected void onPostExecute(JSONObject json_object) {	
				pDialog.dismiss();
				  if (json_object != null) {

					try {
						
						    // Read before "result", so a reply without "error" stops here and the
						    // user sees nothing beyond the printed stack trace.
						    String error_res = json_object.getString(KEY_ERROR);				
							JSONObject json_user = json_object.getJSONObject("result");
							String success =json_user.getString("Status");	
							
							if (Integer.parseInt(success) == 1) {							
								
								String licence = json_user.getString("licence");	
							    if(licence.equals("PREMIUM")){	
							    	
							    	// Licence is upgraded and the status flag cleared before the
							    	// main screen starts.
							    	updateLoginActivate(appKey);
							    	updateLoginFlag(appKey);
 						            Intent i = new Intent(LoginActivity.this,MainInterfaceActivity.class );
 						            startActivity(i);
 						            finish();	
 						            
						        }else{		   
							    
									    // Built like the dialog in onCreate but keeps the default
									    // window background; it shows the message texts loaded in
									    // onCreate.
									    final Dialog dia=new Dialog(context);
									    dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
									    dia.setContentView(R.layout.info_layout);
									    dia.setCancelable(false);
								        
								        TextView infomsg    = (TextView)dia.findViewById(R.id.tvInfoMSG);
								        TextView info_email = (TextView)dia.findViewById(R.id.tvInfoEmail);
								        TextView info_land  = (TextView)dia.findViewById(R.id.tvInfoPh1);
								        TextView info_phone = (TextView)dia.findViewById(R.id.tvInfoPh2);
								        TextView info_web   = (TextView)dia.findViewById(R.id.tvInfoURL);
								        
										infomsg.setText(""+MSG_TRIAL);
								        info_email.setText(""+MSG_EMAIL);
								        info_land.setText(""+MSG_LAND);
								        info_phone.setText(""+MSG_PHONE);
								        info_web.setText(""+MSG_WEB);
										
										Button Cancel  = (Button)dia.findViewById(R.id.btnCancel);								
										Cancel.setOnClickListener(new View.OnClickListener(){					
									        public void onClick(View v) {
			   							        dia.dismiss();	
									     }});
										
										dia.show();	  
								}		
							    
							}else{
								    // error_res is the local read above, not the field.
								    loginErrorMsg.setText(error_res);	
							}
							
							
				    }catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}

		         }else{
		        	     // Reached only when no JSON has parsed since the static jObj was last
		        	     // null.
		        	     Toast toast = Toast.makeText(context, "Problem with Activation", Toast.LENGTH_SHORT);		
		        	     toast.setGravity(Gravity.CENTER,0,0);
		        	     toast.show();
		         }
		    }
	}
    
    
 /**
  * Fetches the message and contact texts for the app key and replaces the stored message row with
  * them; nothing is shown on screen.
  */
 class salesInfoActivate extends AsyncTask<String, Void, JSONObject> {
	    
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
				
		}
		
		@Override
		protected JSONObject doInBackground(String... args) {
				
	 			// Reads the APP_ID loaded in onCreate and sets the shared appKey field.
	 			appKey = LoginData.get("APP_ID").toString().trim();
				String method = "POST";
				
				String merchantURL = "http://api.vendor.example/modules/sales_info.php";				
				InputStream is = null;

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// Only the action and the app key are sent.
				params.add(new BasicNameValuePair("action","sales"));
				params.add(new BasicNameValuePair("key",appKey));
				try {
					if (method.equals("POST")) {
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
				try {
					BufferedReader reader = new BufferedReader(new InputStreamReader(is,
							"iso-8859-1"), 8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}

					is.close();
					// Writes the same static json buffer that TrialActivate uses.
					json = sb.toString();

				} catch (Exception e) {
					Log.e("Buffer Error", "Error converting result " + e.toString());
				}

				// try parse the string to a JSON object
				try {
					jObj = new JSONObject(json);
					Log.e("JSON Parser", "parsing data " + jObj.toString());

				} catch (JSONException e) {
					Log.e("JSON Parser", "Error parsing data " + e.toString());
				}

				return jObj;
			}

	        /**
	         * Requires a numeric "Status" of 1 and a "parameter" object holding all fourteen keys
	         * read below; any missing key throws before resetMSG, so the previously stored texts
	         * stay intact.
	         */
	        @Override
			protected void onPostExecute(JSONObject json_object) {	
				
				  if (json_object != null) {
					try {
						    // The value is discarded; the call only makes a reply without "error"
						    // fail early.
						    json_object.getString(KEY_ERROR);
							JSONObject json_user = json_object.getJSONObject("result");
							String success =json_user.getString("Status");	
							
							if (Integer.parseInt(success) == 1) {							
								
								JSONObject json_parameter = json_user.getJSONObject("parameter");
								String trial_msg = json_parameter.getString("trial_msg");
								String  limited_msg  = json_parameter.getString("limited_msg");
								String activation_msg = json_parameter.getString("activation_msg");
								String sales_email = json_parameter.getString("sales_email");
								String sales_land = json_parameter.getString("sales_land");
								String sales_phone = json_parameter.getString("sales_phone");
								String sales_web = json_parameter.getString("sales_web");
								String  trial_expired = json_parameter.getString("trial_expired");
								// The reply key is read exactly as spelled here, so the server
								// must use the same spelling.
								String active_msg = json_parameter.getString("acive_msg");
								String premium_msg = json_parameter.getString("premium_msg");
								String footer_line1 = json_parameter.getString("footer_line1");
								String footer_line2 = json_parameter.getString("footer_line2");
								String footer_mobile = json_parameter.getString("footer_mobile");
								// Stored as the last addMSG argument under the name app_lock.
								String app_lock = json_parameter.getString("is_active");								
								
							   	System.out.println("trial_msg "+trial_msg+" limited_msg "+limited_msg+" activation_msg "+activation_msg+
							   			           " sales_email "+sales_email+" sales_land "+sales_land+" sales_phone "+sales_phone+
							   			           " sales_web "+sales_web+" app_lock"+app_lock); 
							   	
							    // Uses the application context, and resetMSG runs before addMSG so
							    // the table is replaced rather than appended to.
							    DataBase db = new DataBase(getApplicationContext());
							    db.resetMSG();
			                    db.addMSG( trial_msg,  limited_msg, activation_msg, sales_email, sales_land, sales_phone, sales_web,  trial_expired, 
	                                    active_msg, premium_msg, footer_line1,  footer_line2,  footer_mobile,app_lock);			    		
					    		
							}
				    }catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
		           
		    }
	  }

  	

  }
 
 
 
 
}
