/*
 * Drives a settings menu that opens the profile editor, wipes local records or opens access
 * control after a password check, activates the licence with a remote server, and uploads a backup
 * of the local database. onCreate reads the stored login row and licence to decide which menu
 * entries are visible, and each entry's click listener does its own work. The activation tasks
 * post the stored credentials, then write the returned licence and app key back into the login
 * table. The backup entry loads every table into list fields and turns each into URL-encoded JSON
 * held in fields. It then runs a chain of six AsyncTasks, each starting the next from
 * onPostExecute only when the server answers Status 1, all sharing pDialog, backup_id, LoginData
 * and the static json and jObj.
 */
package com.norvenex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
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
import com.norvenex.adapter.GetActivationData;
import com.norvenex.adapter.GetAppMSG;
import com.norvenex.adapter.GetCategoryData;
import com.norvenex.adapter.GetCustomers;
import com.norvenex.adapter.GetInvoiceDataAdapter;
import com.norvenex.adapter.GetProductAdapter;
import com.norvenex.adapter.GetReturnStock;
import com.norvenex.adapter.GetStockForBackup;
import com.norvenex.adapter.GetSupplierData;
import com.norvenex.adapter.GetTaxData;
import com.norvenex.util.AlertDialogManager;
import com.norvenex.util.ConnectionDetector;
import com.norvenex.util.DataBase;
import com.norvenex.util.UserFunction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileMainActivity extends Activity {

	/**
	 * The activity itself. Field initializers run in textual order, so this is set before the
	 * database field below is built from it, before onCreate runs; it is also the context for
	 * every dialog and toast.
	 */
	Context context = this;
	LinearLayout GeneralInformation;
	LinearLayout ClearRecords;
	LinearLayout AccessControl;
	LinearLayout ActivatetheProduct;
	LinearLayout ActivatePremiumServices;
	LinearLayout DataBackup;
	Button Cancel;

	/**
	 * Static, so shared by every task instance and every instance of this activity; each
	 * doInBackground writes the response text to json, parses it into jObj and returns jObj.
	 */
	static JSONObject jObj = null;
	static String json = "";
	/**
	 * URL-encoded forms of the JSON object strings below; the backup click fills them and the
	 * BackUp0ne to BackUpFour stages post them as form fields.
	 */
	String encodeProduct;
	String encodeCategory;
	String encodeActivation;
	String encodeProfile;
	String encodeLogin;
	String encodeTax;
	String encodeAppMSG;
	
	String encodeSupplier;
	String encodeReturnStock;
	String encodeInvoice;
	String encodeStock;
	String encodeCustomer;
	/**
	 * Created by the onPreExecute of BackUpStart and of the two activation tasks; the later backup
	 * stages only reshow and dismiss the instance BackUpStart made, so they depend on it having
	 * run first.
	 */
	private ProgressDialog pDialog;

	String CurrentDate;

	/**
	 * Copied from the login row in the activation tasks' doInBackground and posted to the
	 * authentication endpoint; appKey also selects the login row that updateLoginActivate and
	 * updateAppKey change, and the backup stages refresh it before each post.
	 */
	public String u_name;
	public String password;
	public String imei;
	public String appKey;
	public String email;
	ConnectionDetector cd;
	
	
	/**
	 * Raw JSON text of each table before URL encoding, built by the backup click and also written
	 * to the debug log.
	 */
	String stockobject;
	String invoiceobject;
	String customerobject;
	String returnobject;
	String supplierobject;

	String productobject;
	String categoryobject;
	String activationobject;
	String profileobject;
	String loginobject;
	String taxobject;
	String appmsgobject;

	/**
	 * Profile values that makeProfileJsonObject copies out of the user details map; note starts as
	 * a single space and is overwritten on each call.
	 */
	String profile_email;
	String note = " ";
	String discount_type;
	String currency;
	/**
	 * Session id returned to BackUpStart; every later stage and the closing request post it with
	 * their data.
	 */
	String backup_id;

	/**
	 * Handle reassigned from the helper by each call of CheckProductCode, updateLoginActivate and
	 * updateAppKey.
	 */
	private SQLiteDatabase searchDB;
	String ProductCode = "";
	/**
	 * Helper built from the context field at construction; every local read and write in this
	 * class goes through it.
	 */
	DataBase database = new DataBase(context);
	/**
	 * Login row as a key to value map, loaded in onCreate and reloaded by the activation tasks,
	 * BackUpStart and BackUp0ne; BackUpTwo to BackUpFinish read APP_ID from whatever map is held
	 * here at that moment.
	 */
	HashMap<String, String> LoginData;
	HashMap<String, String> Profiledata;
	HashMap<String, String> MSGdata;

	String cname;
	String name;
	String job_title;
	String address;
	String city;
	String country;
	String phone;

	/**
	 * Licence name read in onCreate; the values PREMIUM and PREMIUM_SERVICES change which menu
	 * entries are visible.
	 */
	String Licence = "";
	String A_State = "";
	/**
	 * Copies of the login fields taken when backup is tapped; makeLoginJsonObject serialises these
	 * fields rather than the map, so it depends on that step having run.
	 */
	String LOGIN_PASSWORD;

	String LOGIN_NAME;
	String LOGIN_IMEI;
	String APP_ID;
	String LOGIN_EMAIL;
	String LOGIN_STATUS;
	String LOGIN_LICENCE;
	String LOGIN_LICENCE_QTY;
	String LOGIN_EXP_DATE;

	/**
	 * Table contents for the backup; the backup click replaces each list with a fresh one from the
	 * database, and the JSON builder methods iterate them in list order.
	 */
	ArrayList<GetProductAdapter> productArrayList = new ArrayList<GetProductAdapter>();
	ArrayList<GetCategoryData> categoryArrayList = new ArrayList<GetCategoryData>();
	ArrayList<GetActivationData> activationArrayList = new ArrayList<GetActivationData>();
	ArrayList<GetCustomers> customerArrayList = new ArrayList<GetCustomers>();
	ArrayList<GetReturnStock> returnList = new ArrayList<GetReturnStock>();
	ArrayList<GetSupplierData> supplierArrayList = new ArrayList<GetSupplierData>();
	ArrayList<GetInvoiceDataAdapter> invoiceArrayList = new ArrayList<GetInvoiceDataAdapter>();
	ArrayList<GetStockForBackup> stockArrayList = new ArrayList<GetStockForBackup>();
	ArrayList<GetTaxData> taxArrayList = new ArrayList<GetTaxData>();
	ArrayList<GetAppMSG> appmsgArrayList = new ArrayList<GetAppMSG>();

	UserFunction userFunction;
	
	/**
	 * Texts from the message table, loaded once by LoadMSGData in onCreate and shown by the
	 * activation result dialogs.
	 */
	String MSG_EMAIL;
	String MSG_LAND;
	String MSG_PHONE;
	String MSG_WEB;
	String MSG_ACTIVATION;
	String MSG_ACTIVATED;
	String MSG_PREMIUM;

	/**
	 * Value sent as key by TrialActivate. Empty means no purchased key yet: the task then sends
	 * the stored app key with replace_status 0. The purchased key prompt sets it with
	 * replace_status 1, and a rejected request clears both back to empty.
	 */
	String PurchedKey ="";
	String replace_status ="1";
	
	AlertDialogManager alert = new AlertDialogManager();
	/**
	 * Set once in onCreate; the activation clicks test this saved value, so a connection gained or
	 * lost after the screen opened is not seen until the activity is recreated.
	 */
	Boolean isInternetPresent = false;
	/**
	 * Message dialog whose icon is the success drawable when status is true and the fail drawable
	 * otherwise; its OK button only dismisses it. The activation entries call it with false when
	 * no connection was found.
	 */
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		final AlertDialog alertDialog = new AlertDialog.Builder(context)
				.create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}
	ImageView BackButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces this thread's StrictMode policy with one that permits everything, so disk and
		// network work on the main thread raises no StrictMode penalty; the backup click reads the
		// database on the main thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		cd = new ConnectionDetector(getApplicationContext());
		// Connectivity is sampled once here and kept in isInternetPresent for the click handlers.
		isInternetPresent = cd.isConnectingToInternet();
		userFunction=new UserFunction();

        // The custom action bar view supplies the back button, whose handler only finishes this
        // activity.
        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(R.layout.actionbar_layout);
        // The login map must be loaded before the licence check below; onCreate requires it to
        // hold LOGIN_LICENCE, since calling toString on a missing key throws NullPointerException.
        LoginData = database.getLoginDetails();		

        BackButton=(ImageView)actionBar.getCustomView().findViewById(R.id.backButton);
        BackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
            	finish();
            }
        });
        // The second argument is the mask; within it only DISPLAY_SHOW_CUSTOM is set, so the title
        // and home icon are turned off and only the custom view is shown.
        actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM, actionBar.DISPLAY_SHOW_CUSTOM | actionBar.DISPLAY_SHOW_TITLE | actionBar.DISPLAY_SHOW_HOME);
        setContentView(R.layout.profile_main_layout);

		Licence = LoginData.get("LOGIN_LICENCE").toString();
		GeneralInformation = (LinearLayout) findViewById(R.id.wrapper1);
		ClearRecords = (LinearLayout) findViewById(R.id.wrapper2);
		AccessControl = (LinearLayout) findViewById(R.id.wrapper3);
		ActivatetheProduct = (LinearLayout) findViewById(R.id.wrapper4);
		DataBackup = (LinearLayout) findViewById(R.id.wrapper5);
		ActivatePremiumServices = (LinearLayout) findViewById(R.id.wrapper6);
		// Loads the message texts now so the activation dialogs opened later have their contents;
		// LoadMSGData needs all seven MSG keys in the stored row.
		LoadMSGData();
		// Visibility by licence: PREMIUM hides product activation and shows the premium services
		// entry; PREMIUM_SERVICES hides both and shows data backup. Any other value leaves the
		// visibility set in the layout.
		if (Licence.equals("PREMIUM")) {
			ActivatetheProduct.setVisibility(View.GONE);
			ActivatePremiumServices.setVisibility(View.VISIBLE);
		}
		if (Licence.equals("PREMIUM_SERVICES")) {
			ActivatetheProduct.setVisibility(View.GONE);
			ActivatePremiumServices.setVisibility(View.GONE);
			DataBackup.setVisibility(View.VISIBLE);
		}

		GeneralInformation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the profile editor and finishes this menu, so it is no longer on the back
				// stack.
				Intent i = new Intent(getApplicationContext(),
						ProfileActivity.class);
				startActivity(i);
				finish();
		
			}
		});
		// Clears all local records only after the user re-enters the stored login password in a
		// dialog that cannot be cancelled by touching outside.
		ClearRecords.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Stored password captured when the dialog opens; the typed text is trimmed and
				// then compared with it exactly and case-sensitively.
				final String getPassword = LoginData.get("LOGIN_PASSWORD")
						.toString();
				LoginData.get("LOGIN_NAME").toString();



				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("Clear Application Data");
				alert.setMessage("This function will clear all the application data. Are you sure you want to clear the data?");

				final EditText password = new EditText(context);
				password.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
				password.setTransformationMethod(new PasswordTransformationMethod());
				password.setHint("Provide Password");

				LinearLayout layout = new LinearLayout(
						getApplicationContext());
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.addView(password);
				alert.setView(layout);

				// Not cancelable, so the dialog closes only through Ok or Cancel.
				alert.setCancelable(false);
				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {

								String Password = password.getText()
										.toString().trim();

								// After trim both tests are the same: empty or whitespace-only
								// input, for example three spaces, becomes an empty string and
								// shows Fill required field.
								if (!Password.isEmpty() && !Password.equals("")) {

									if (Password.equals(getPassword)) {

										// Clears the tables through the helper; LoginData still
										// holds the map read before the reset.
										database.resetTables();

										Toast toast = Toast
												.makeText(
														context,
														"Records cleared successfully ",
														Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER,
												0, 0);
										toast.show();

									} else {
										Toast toast = Toast.makeText(context,
												"Incorrect password",
												Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER,
												0, 0);
										toast.show();
									}

								} else {
									Toast toast = Toast.makeText(context,
											"Fill required field",
											Toast.LENGTH_SHORT);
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

		// Same password gate as the clear records entry, but a match opens the access control
		// screen instead of wiping data.
		AccessControl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final String getPassword = LoginData.get("LOGIN_PASSWORD")
						.toString();

				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("Access control area");
				alert.setMessage("You need to provide the password to change access");

				final EditText password = new EditText(context);
				password.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
				password.setTransformationMethod(new PasswordTransformationMethod());
				password.setHint("Provide the password");

				LinearLayout layout = new LinearLayout(
						getApplicationContext());
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.addView(password);
				alert.setView(layout);

				alert.setCancelable(false);
				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {

								String Password = password.getText()
										.toString().trim();

								if (!Password.isEmpty() && !Password.equals("")) {

									if (Password.equals(getPassword)) {

										// Started without finish, so Back from access control
										// returns to this menu.
										Intent in4 = new Intent(
												context,
												AccessControlActivity.class);
										startActivity(in4);
									} else {
										Toast toast = Toast.makeText(context,
												"Incorrect password",
												Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER,
												0, 0);
										toast.show();
									}

								} else {
									Toast toast = Toast.makeText(context,
											"Fill required field",
											Toast.LENGTH_SHORT);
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
		ActivatetheProduct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the connectivity saved in onCreate; TrialActivate drives the whole
				// activation dialog flow from its onPostExecute.
				if (isInternetPresent) {
					new TrialActivate().execute();
				} else {
					showAlertDialog(
							ProfileMainActivity.this,
							"No Internet Connection",
							"Connect device with internet",
							false);
				}
			}
		});
		// Backup runs in three steps on the main thread: load every table and the login fields,
		// build and encode the JSON, then start the upload chain. A failure in the first step
		// shows the toast, but the later steps still run with whatever the fields hold, for
		// example the empty lists from construction or values from an earlier backup.
		DataBackup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					productArrayList = database.getProductData();
					categoryArrayList = database.getCategoryList();
					activationArrayList = database.getActivationData();
					customerArrayList = database.getCustomerData();
					returnList = database.getReturnList();
					supplierArrayList = database.getAllSuppliers();
					invoiceArrayList = database.getAllInvoices();
					stockArrayList = database.getStockData();
					taxArrayList = database.getTaxData();
					appmsgArrayList = database.getMSGData();
					
					// A missing login key throws NullPointerException here and lands in the catch
					// below, leaving this and the later login fields as they were.
					LOGIN_PASSWORD = LoginData.get("LOGIN_PASSWORD").toString();
					LOGIN_NAME = LoginData.get("LOGIN_NAME").toString();
					
					
					LOGIN_IMEI = LoginData.get("LOGIN_IMEI").toString();
					APP_ID = LoginData.get("APP_ID").toString();
					LOGIN_EMAIL = LoginData.get("LOGIN_EMAIL").toString();
					LOGIN_STATUS = LoginData.get("LOGIN_STATUS").toString();
					LOGIN_LICENCE = LoginData.get("LOGIN_LICENCE").toString();
					LOGIN_LICENCE_QTY = LoginData.get("LOGIN_LICENCE_QTY").toString();
					LOGIN_EXP_DATE = LoginData.get("LOGIN_EXP_DATE").toString();
					
					Log.d("LOGIN_NAME", LOGIN_NAME);
				} catch (Exception e) {
					e.printStackTrace();
					Toast toast = Toast.makeText(context,
							"No records found, Create new",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

				try {
					// Order matters: the list based builders read the lists loaded just above,
					// while makeProfileJsonObject reads the user details from the database itself.
					productobject = makeProductJsonObject().toString();
					categoryobject = makeCategoryJsonObject().toString();
					activationobject = makeActivationJsonObject().toString();
					profileobject = makeProfileJsonObject().toString();
					loginobject = makeLoginJsonObject().toString();
					supplierobject = makeSupplierJsonObject().toString();
					returnobject = makeStockReturnJsonObject().toString();
					customerobject = makeCustomerJsonObject().toString();
					invoiceobject = makeInvoiceJsonObject().toString();
					stockobject = makeStockJsonObject().toString();
					taxobject = makeTaxJsonObject().toString();
					appmsgobject = makeAppMsgJsonObject().toString();
					
					
					// Each JSON string is percent-encoded here and the form entity in the upload
					// stages encodes it again, so after normal form decoding the server receives
					// percent-encoded text; for example {"a":1} becomes %7B%22a%22%3A1%7D at this
					// step.
					encodeProduct = URLEncoder.encode(productobject);
					encodeCategory = URLEncoder.encode(categoryobject);
					encodeActivation = URLEncoder.encode(activationobject);
					encodeProfile = URLEncoder.encode(profileobject);
					encodeLogin = URLEncoder.encode(loginobject);
					encodeSupplier = URLEncoder.encode(supplierobject);
					encodeCustomer = URLEncoder.encode(customerobject);
					encodeReturnStock = URLEncoder.encode(returnobject);
					encodeReturnStock = URLEncoder.encode(returnobject);
					encodeInvoice = URLEncoder.encode(invoiceobject);
					encodeStock = URLEncoder.encode(stockobject);
					encodeTax = URLEncoder.encode(taxobject);
					encodeAppMSG = URLEncoder.encode(appmsgobject);

					Log.d("supplierobject", supplierobject);
					Log.d("returnobject", returnobject);
					Log.d("customerobject", customerobject);
					Log.d("invoiceobject", invoiceobject);
					Log.d("stockobject", stockobject);
					
					Log.d("productobject", productobject);
					Log.d("categoryobject", categoryobject);
					Log.d("activationobject", activationobject);
					Log.d("profileobject", profileobject);
					Log.d("taxobject", taxobject);
					Log.d("appmsgobject", appmsgobject);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
	// BackUpStart opens the server session; each stage then starts the next one from its
	// onPostExecute on success.
	new BackUpStart().execute();				
			}
		});
		// Shown only for the PREMIUM licence; asks the server whether premium services are enabled
		// for the stored app key.
		ActivatePremiumServices.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isInternetPresent) {
					new ActivateThePremiumServices().execute();
				} else {
					showAlertDialog(
							ProfileMainActivity.this,
							"No Internet Connection",
							"Connect device with internet",
							false);
				}
			}
		});
	}

	
	/**
	 * Reads the message row once and trims each value; a missing key throws NullPointerException
	 * from toString, which escapes onCreate.
	 */
	private void LoadMSGData() {
		MSGdata = database.getMSGDetails();
		
		MSG_EMAIL = MSGdata.get("MSG_EMAIL").toString()
				.trim();
		MSG_LAND = MSGdata.get("MSG_LAND").toString().trim();
		MSG_PHONE = MSGdata.get("MSG_PHONE").toString()
				.trim();
		MSG_WEB = MSGdata.get("MSG_WEB").toString().trim();
		MSG_ACTIVATION = MSGdata.get("MSG_ACTIVATION").toString()
				.trim();
		MSG_ACTIVATED = MSGdata.get("MSG_ACTIVATED").toString()
				.trim();
		MSG_PREMIUM = MSGdata.get("MSG_PREMIUM").toString()
				.trim();
		System.out.println("MSG_PREMIUM "+MSG_PREMIUM);
		
	}
	
	/*******************************************************************
	 * 
	 * JSONObject
	 * 
	 *******************************************************************/
	

	public JSONObject makeStockJsonObject() throws JSONException {

		JSONArray jsonArray = new JSONArray();

		for (int i = 0; i < stockArrayList.size(); i++) {

			JSONObject obj = new JSONObject();

			try {
				
				obj.put("stock_item_code", stockArrayList.get(i).getST_Code());
				obj.put("stock_in_qty", stockArrayList.get(i)
						.getST_InHand_QTY());
				obj.put("stock_sold_qty", stockArrayList.get(i).getST_Sold_QTY());
				obj.put("stock_cost", stockArrayList.get(i).getST_Cost());
				obj.put("stock_finish", stockArrayList.get(i).getST_STATE());
				obj.put("stock_supplier_id", stockArrayList.get(i).getST_SUPPLIER_ID());
				obj.put("stock_return_qty", stockArrayList.get(i).getST_Return_QTY());
				obj.put("stock_datetime", stockArrayList.get(i).getST_TimeDate());
				obj.put("stock_invoice_flag", 0);
				jsonArray.put(obj);
			
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		JSONObject stockobject = new JSONObject();
		stockobject.put("Stock", jsonArray);

		return stockobject;
	}
	/**
	 * Serialises invoiceArrayList under the key Invoice, one object per entry with its payment,
	 * discount, tax and stock fields; as in the stock builder, an entry whose put throws is
	 * skipped.
	 */
	public JSONObject makeInvoiceJsonObject() throws JSONException {

		JSONArray jsonArray = new JSONArray();

		for (int i = 0; i < invoiceArrayList.size(); i++) {

			JSONObject obj = new JSONObject();

			try {

				obj.put("invoice_number", invoiceArrayList.get(i)
						.getINVOICE_NUMBER());
				obj.put("invoice_itemcode", invoiceArrayList.get(i)
						.getINVOICE_ITEMCODE());
				obj.put("invoice_qty", invoiceArrayList.get(i)
						.getINVOICE_QTY());
				obj.put("invoice_price", invoiceArrayList.get(i)
						.getINVOICE_PRICE());
				obj.put("invoice_item_cost", invoiceArrayList.get(i)
						.getINVOICE_ITEM_COST());
				obj.put("invoice_total", invoiceArrayList.get(i)
						.getINVOICE_TOTAL());
				obj.put("invoice_discount", invoiceArrayList.get(i)
						.getINVOICE_DISCOUNT());
				obj.put("invoice_customer_id", invoiceArrayList.get(i)
						.getINVOICE_CUSTOMER_ID());
				obj.put("invoice_payment_method", invoiceArrayList.get(i)
						.getINVOICE_PAYMENT_METHOD());
				obj.put("invoice_total_discount", invoiceArrayList.get(i)
						.getINVOICE_TOTAL_DISCOUNT());
				obj.put("invoice_payment_cheque_no", invoiceArrayList.get(i)
						.getINVOICE_PAYMENT_CHEQUE_NO());
				obj.put("invoice_payment_card_no", invoiceArrayList.get(i)
						.getINVOICE_PAYMENT_CARD_NO());
				obj.put("invoice_payment_credit_days", invoiceArrayList.get(i)
						.getINVOICE_PAYMENT_CREDIT_DAYS());
				obj.put("invoice_supplier_id", invoiceArrayList.get(i)
						.getINVOICE_SUPPLIER_ID());
				obj.put("invoice_main_number", invoiceArrayList.get(i)
						.getINVOICE_MAIN_NUMBER());
				obj.put("invoice_delete_flag", invoiceArrayList.get(i)
						.getINVOICE_DELETE_FLAG());
				obj.put("invoice_date", invoiceArrayList.get(i)
						.getINVOICE_DATE());
				obj.put("invoice_time", invoiceArrayList.get(i)
						.getINVOICE_TIME());
				obj.put("invoice_tax_value", invoiceArrayList.get(i)
						.getINVOICE_TAX_VALUE());
				obj.put("invoice_stock_id", invoiceArrayList.get(i)
						.getINVOICE_STOCK_ID());
				jsonArray.put(obj);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		JSONObject invoiceobject = new JSONObject();
		invoiceobject.put("Invoice", jsonArray);

		return invoiceobject;
	}


	/**
	 * Serialises supplierArrayList under the key Supplier; an empty list yields {"Supplier":[]}.
	 */
	public JSONObject makeSupplierJsonObject() throws JSONException {

		JSONArray jsonArray = new JSONArray();

		for (int i = 0; i < supplierArrayList.size(); i++) {

			JSONObject obj = new JSONObject();

			try {
				obj.put("supplier_id", supplierArrayList.get(i).getsupplierID());
				obj.put("supplier_name", supplierArrayList.get(i)
						.getsupplierName());
				obj.put("supplier_phone", supplierArrayList.get(i)
						.getsupplierPhone());
				obj.put("supplier_address", supplierArrayList.get(i)
						.getsupplierAddress());
				obj.put("supplier_email", supplierArrayList.get(i)
						.getsupplierEmail());
				obj.put("supplier_notes", supplierArrayList.get(i)
						.getsupplierNote());
				jsonArray.put(obj);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		JSONObject supplierobject = new JSONObject();
		supplierobject.put("Supplier", jsonArray);

		return supplierobject;
	}
	/**
	 * Serialises returnList under the key Return; return_cost comes from getcost and the other
	 * fields from the getreturn getters.
	 */
	public JSONObject makeStockReturnJsonObject() throws JSONException {

		JSONArray jsonArray = new JSONArray();

		for (int i = 0; i < returnList.size(); i++) {

			JSONObject obj = new JSONObject();

			try {

				obj.put("return_code", returnList.get(i).getreturnCode());
				obj.put("return_unit_value", returnList.get(i)
						.getreturnUnitValue());
				obj.put("return_qty", returnList.get(i).getreturnQTY());
				obj.put("return_supplier_id", returnList.get(i)
						.getreturnSupplierID());
				obj.put("return_cost", returnList.get(i)
						.getcost());
				obj.put("return_product_name", returnList.get(i)
						.getreturnProductName());
				jsonArray.put(obj);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		JSONObject returnobject = new JSONObject();
		returnobject.put("Return", jsonArray);

		return returnobject;
	}

	/**
	 * Serialises customerArrayList under the key Customer, twelve fields per entry; an entry whose
	 * put throws is skipped.
	 */
	public JSONObject makeCustomerJsonObject() throws JSONException {

		JSONArray jsonArray = new JSONArray();

		for (int i = 0; i < customerArrayList.size(); i++) {

			JSONObject obj = new JSONObject();

			try {
				obj.put("customer_id", customerArrayList.get(i).getCid());
				obj.put("customer_name", customerArrayList.get(i).getCname());
				obj.put("customer_job", customerArrayList.get(i).getjobTitle());
				obj.put("customer_phone", customerArrayList.get(i).getphone());
				obj.put("customer_email", customerArrayList.get(i).getemail());
				obj.put("customer_org_name", customerArrayList.get(i)
						.getcompanyname());
				obj.put("customer_address", customerArrayList.get(i)
						.getaddress());
				obj.put("customer_city", customerArrayList.get(i).getcity());
				obj.put("customer_region", customerArrayList.get(i)
						.getregion());
				obj.put("customer_postal_code", customerArrayList.get(i)
						.getpostalCode());
				obj.put("customer_country", customerArrayList.get(i)
						.getcountry());
				obj.put("customer_notes", customerArrayList.get(i).getnote());
				jsonArray.put(obj);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		JSONObject customerobject = new JSONObject();
		customerobject.put("Customer", jsonArray);

		return customerobject;
	}

	/**
	 * Serialises productArrayList under the key Product; product_end takes the value of getpState.
	 */
	public JSONObject makeProductJsonObject() throws JSONException {

		JSONArray jsonArray = new JSONArray();

		for (int i = 0; i < productArrayList.size(); i++) {

			JSONObject obj = new JSONObject();

			try {
				obj.put("product_code", productArrayList.get(i).getpCode());
				obj.put("product_name", productArrayList.get(i).getpName());
				obj.put("product_category",
						productArrayList.get(i).getpCategory());
				obj.put("product_price", productArrayList.get(i).getpPrice());
				obj.put("product_end", productArrayList.get(i).getpState());
				obj.put("product_notes", productArrayList.get(i).getpNote());
				obj.put("product_tax_code",
						productArrayList.get(i).getpTaxCode());
				obj.put("product_tax_value",
						productArrayList.get(i).getpTaxValue());
				obj.put("product_barcode",
						productArrayList.get(i).getpBarcode());
				jsonArray.put(obj);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		JSONObject productobject = new JSONObject();
		productobject.put("Product", jsonArray);

		return productobject;
	}

	/**
	 * Serialises categoryArrayList under the key Category. jsonArray.put runs after the try, so an
	 * entry is appended even when one of its puts throws, carrying only the fields put before the
	 * failure.
	 */
	public JSONObject makeCategoryJsonObject() throws JSONException {

		JSONArray jsonArray = new JSONArray();

		for (int i = 0; i < categoryArrayList.size(); i++) {

			JSONObject obj = new JSONObject();

			try {

				obj.put("category_id", categoryArrayList.get(i)
						.getcategoryID());
				obj.put("category_name", categoryArrayList.get(i)
						.getcategoryName());
				obj.put("category_status", categoryArrayList.get(i)
						.getCategoryStatus());

			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonArray.put(obj);
		}
		JSONObject categoryobject = new JSONObject();
		categoryobject.put("Category", jsonArray);

		return categoryobject;
	}

	/**
	 * Serialises activationArrayList under the key Activation, one object per entry with its name,
	 * state and key_id; like the category builder it appends entries even after a failed put.
	 */
	public JSONObject makeActivationJsonObject() throws JSONException {

		JSONArray jsonArray = new JSONArray();

		for (int i = 0; i < activationArrayList.size(); i++) {

			JSONObject obj = new JSONObject();

			try {
				obj.put("activation_name", activationArrayList.get(i)
						.getFunctionName());
				obj.put("activation_state", activationArrayList.get(i)
						.getStatus());				
				obj.put("key_id", activationArrayList.get(i).getID());

			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonArray.put(obj);
		}
		JSONObject activationobject = new JSONObject();
		activationobject.put("Activation", jsonArray);

		return activationobject;
	}
	/**
	 * Serialises taxArrayList under the lowercase key tax; entries with a failed put are still
	 * appended.
	 */
	public JSONObject makeTaxJsonObject() throws JSONException {

		JSONArray jsonArray = new JSONArray();

		for (int i = 0; i < taxArrayList.size(); i++) {

			JSONObject obj = new JSONObject();

			try {
				obj.put("tax_code", taxArrayList.get(i).gettaxCode());
				obj.put("tax_value", taxArrayList.get(i).gettaxValue());
				obj.put("tax_status", taxArrayList.get(i).gettaxStatus());

			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonArray.put(obj);
		}
		JSONObject taxobject = new JSONObject();
		taxobject.put("tax", jsonArray);

		return taxobject;
	}

	/**
	 * Serialises appmsgArrayList under the key msg, including the read and delete flags; entries
	 * with a failed put are still appended.
	 */
	public JSONObject makeAppMsgJsonObject() throws JSONException {

		JSONArray jsonArray = new JSONArray();

		for (int i = 0; i < appmsgArrayList.size(); i++) {

			JSONObject obj = new JSONObject();

			try {
				obj.put("app_msg_code", appmsgArrayList.get(i).getCODE());
				obj.put("app_msg_title", appmsgArrayList.get(i).getmsgTitle());
				obj.put("app_msg_body", appmsgArrayList.get(i).getmsg());				
				obj.put("app_msg_readflag", appmsgArrayList.get(i).getreadFlag());
				obj.put("app_msg_deleteflag", appmsgArrayList.get(i).getdeleteFlag());

			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonArray.put(obj);
		}
		JSONObject appmsgobject = new JSONObject();
		appmsgobject.put("msg", jsonArray);

		return appmsgobject;
	}
	/**
	 * Reads the user details from the database on each call, copies eleven values into fields and
	 * wraps them as a one-element array under Profile. The map must hold every PROFILE key read
	 * below; a missing one throws NullPointerException, which the backup click does not catch
	 * because it catches only JSONException.
	 */
	public JSONObject makeProfileJsonObject() throws JSONException {

		Profiledata = database.getUserDetails();

		cname = Profiledata.get("PROFILE_COMPANY_NAME").toString();
		name = Profiledata.get("PROFILE_NAME").toString();
		job_title = Profiledata.get("PROFILE_JOB").toString();
		address = Profiledata.get("PROFILE_ADDRESS").toString();
		city = Profiledata.get("PROFILE_CITY").toString();
		country = Profiledata.get("PROFILE_COUNTRY").toString();
		phone = Profiledata.get("PROFILE_PHONE").toString();
		profile_email = Profiledata.get("PROFILE_EMAIL").toString();
		note = Profiledata.get("PROFILE_NOTES").toString();
		discount_type = Profiledata.get("PROFILE_DISCOUNT_TYPE").toString();
		currency = Profiledata.get("PROFILE_CURRENCY").toString();

		JSONArray jsonArray = new JSONArray();

		JSONObject obj = new JSONObject();
		try {
			
			obj.put("profile_company_name", cname);
			obj.put("profile_name", name);
			obj.put("profile_job", job_title);
			obj.put("profile_address", address);
			obj.put("profile_city", city);
			obj.put("profile_country", country);
			obj.put("profile_phone", phone);
			obj.put("profile_email", profile_email);
			obj.put("profile_notes", note);
			obj.put("profile_currency", currency);
			obj.put("profile_discount_type", discount_type);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		jsonArray.put(obj);
		JSONObject profileobject = new JSONObject();
		profileobject.put("Profile", jsonArray);

		return profileobject;
	}

	/**
	 * Wraps the LOGIN fields set by the backup click as a one-element array under login.
	 * org.json's put removes the key when the value is null, so a field left null, for example
	 * when the backup click failed before reading it, is absent from the object.
	 */
	public JSONObject makeLoginJsonObject() throws JSONException {

		JSONArray jsonArray = new JSONArray();

		JSONObject obj = new JSONObject();
		try {						
			obj.put("login_password", LOGIN_PASSWORD);
			obj.put("login_name", LOGIN_NAME);
			obj.put("login_imei", LOGIN_IMEI);
			obj.put("app_id", APP_ID);
			obj.put("login_email", LOGIN_EMAIL);
			obj.put("login_status", LOGIN_STATUS);
			obj.put("login_licence", LOGIN_LICENCE);
			obj.put("login_licence_qty", LOGIN_LICENCE_QTY);
			obj.put("login_exp_date", LOGIN_EXP_DATE);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		jsonArray.put(obj);
		JSONObject loginobject = new JSONObject();
		loginobject.put("login", jsonArray);

		return loginobject;
	}

	/**
	 * Scans every product_code in Product and returns true on the first exact, case-sensitive
	 * match; an empty table or no match returns false.
	 */
	private Boolean CheckProductCode(String code) {
		boolean ext_active = false;
		searchDB = database.getWritableDatabase();
		String recorded_code = "";

		String pQuery = "SELECT product_code FROM Product ;";

		Cursor cursor = searchDB.rawQuery(pQuery, null);

		while (cursor.moveToNext()) {

			recorded_code = cursor.getString(cursor
					.getColumnIndex("product_code"));

			if (recorded_code.equals(code)) {

				ext_active = true;
				break;

			} else {

				ext_active = false;

			}

		}

		return ext_active;

	}

	/**
	 * Sets the licence column on every login row whose app_id equals IDs, then closes the handle;
	 * if no row has that app_id nothing changes. TrialActivate calls this with the old app key
	 * before updateAppKey renames it, because after the rename the old key would match no row.
	 */
	public void updateLoginActivate(String IDs , String licence) {
		searchDB = database.getReadableDatabase();

		ContentValues newValues = new ContentValues();
		newValues.put("licence", licence);

		searchDB.update("login", newValues, "app_id = ?", new String[] { String.valueOf(IDs) });
		searchDB.close();
	}
	/**
	 * Renames app_id from OldKey to NewKey in the login table; with equal keys the row is left as
	 * it was.
	 */
	public void updateAppKey(String OldKey, String NewKey) {
		searchDB = database.getReadableDatabase();

		ContentValues newValues = new ContentValues();
		newValues.put("app_id", NewKey);

		searchDB.update("login", newValues, "app_id = ?", new String[] { String.valueOf(OldKey) });
		searchDB.close();
	}


	/**
	 * Posts the stored credentials, device id, date and a key to the authentication endpoint and
	 * returns the parsed reply. onPostExecute then records the licence, asks for a purchased key
	 * and reruns the task, or shows contact details.
	 */
	class TrialActivate extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Non-cancelable progress dialog; onPostExecute dismisses it before handling the
			// reply.
			pDialog = new ProgressDialog(ProfileMainActivity.this);
			pDialog.setMessage("Checking for Activation...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {

			TelephonyManager tm = (TelephonyManager) getSystemService(ProfileMainActivity.this.TELEPHONY_SERVICE);
			// getDeviceId needs the READ_PHONE_STATE permission and can return null on devices
			// without telephony.
			imei = tm.getDeviceId();

			// Reloaded so appKey reflects any key rename made by an earlier run.
			LoginData = database.getLoginDetails();

			// Each login value is trimmed before posting; a missing key throws
			// NullPointerException on the background thread.
			u_name = LoginData.get("LOGIN_NAME").toString().trim();
			password = LoginData.get("LOGIN_PASSWORD").toString().trim();
			appKey = LoginData.get("APP_ID").toString().trim();
			email = LoginData.get("LOGIN_EMAIL").toString().trim();

			// Example: on the first tap PurchedKey is empty, so it becomes the stored key K0 with
			// replace_status 0, and key and old_key are both K0. If the reply asks for a purchased
			// key and the user types K1, the rerun sends key K1, old_key K0 and replace_status 1.
			if(PurchedKey.equals("")){
				PurchedKey = appKey ;
				replace_status ="0";
			}
			
			// Date as four-digit year, two-digit month and two-digit day joined by hyphens, in the
			// device's default time zone.
			DateFormat dateFormatDate = new SimpleDateFormat("yyyy-MM-dd");
			Date date = new Date();
			CurrentDate = dateFormatDate.format(date);
			
			InputStream is = null;
			try {
				String method = "POST";
				String merchantURL = "https://api.shopsync.example/modules/authentication.php";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("action", "authentication"));
				params.add(new BasicNameValuePair("name", u_name));
				params.add(new BasicNameValuePair("password", password));
				params.add(new BasicNameValuePair("imei", imei));
				params.add(new BasicNameValuePair("key", PurchedKey));
				params.add(new BasicNameValuePair("email", email));
				params.add(new BasicNameValuePair("date", CurrentDate));
				params.add(new BasicNameValuePair("old_key", appKey));
				params.add(new BasicNameValuePair("replace_status", replace_status));
				System.out.println("PurchedKey "+PurchedKey);
				System.out.println("replace_status "+replace_status);
				// Both sides are the same string constant, which Java interns, so this reference
				// comparison holds and the request is sent.
				if (method == "POST") {

					DefaultHttpClient httpClient = new DefaultHttpClient();

					HttpPost httpPost = new HttpPost(merchantURL);

					httpPost.setEntity(new UrlEncodedFormEntity(params));

					// A network or protocol failure is printed by the catches below and leaves is
					// null.
					HttpResponse httpResponse = httpClient.execute(httpPost);

					HttpEntity httpEntity = httpResponse.getEntity();
					is = httpEntity.getContent();

				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			try {
				// Decodes as ISO-8859-1 with an 8 character buffer and re-terminates each line
				// with a newline. With is null the reader constructor throws and json keeps its
				// previous contents; on the first request that is the empty string, which fails to
				// parse, so jObj stays null.
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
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

			try {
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

			// jObj is null only when no reply has yet been parsed in this process, which leads to
			// the problem toast at the end.
			if (json_object != null) {

				try {

					// The reply must look like {"result":{"Status":"1","licence":...}}. A missing
					// key raises JSONException and a non-numeric Status raises
					// NumberFormatException; both are only printed, so the user sees no message.
					JSONObject json_user = json_object.getJSONObject("result");
					String success = json_user.getString("Status");

					if (Integer.parseInt(success) == 1) {
				
						
						// This local shadows the Licence field, so the field and the visible menu
						// entries stay as they were until the activity is recreated.
						String Licence = json_user.getString("licence");

						// PREMIUM and PREMIUM_SERVICES take the same path: store the licence
						// against the current key, then on Ok rename the key to PurchedKey and
						// close the screen.
						if (Licence.equals("PREMIUM")) {

							
							updateLoginActivate(appKey, Licence);
							
							AlertDialog.Builder alert = new AlertDialog.Builder(
									context);
							alert.setTitle("NorveNex App Activation");
							alert.setMessage((""+MSG_ACTIVATED));
							alert.setCancelable(false);
							alert.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int whichButton) {

											
											// When PurchedKey still equals appKey, after a run
											// with replace_status 0, this rename leaves the row as
											// it was.
											updateAppKey(appKey, PurchedKey);
											
											finish();
										}

									});
							alert.show();
						} else if (Licence.equals("PREMIUM_SERVICES")) {
							updateLoginActivate(appKey, Licence);
							
							AlertDialog.Builder alert = new AlertDialog.Builder(
									context);
							alert.setTitle("NorveNex App Activation");
							alert.setMessage((""+MSG_ACTIVATED));
							alert.setCancelable(false);
							alert.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int whichButton) {

											
											updateAppKey(appKey, PurchedKey);
											
											finish();
										}

									});
							alert.show();
						} else {

							AlertDialog.Builder alert = new AlertDialog.Builder(
									context);
							alert.setTitle("NorveNex App Activation");
							alert.setMessage("You need to provide the purchased Key below");

							final EditText purchedKey = new EditText(context);
							purchedKey.setInputType(InputType.TYPE_CLASS_TEXT);
							purchedKey.setHint("Provide the purchased Key");

							LinearLayout layout = new LinearLayout(
									getApplicationContext());
							// 1 is the value of LinearLayout.VERTICAL.
							layout.setOrientation(1);
							layout.addView(purchedKey);
							alert.setView(layout);
							alert.setCancelable(false);
							alert.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int whichButton) {

											String PKey = purchedKey.getText()
													.toString().trim();

											// Whitespace-only input is rejected, because the text
											// was trimmed above.
											if (!PKey.isEmpty()
													&& !PKey.equals("")) {

												System.out.println("PurchedKeyeeee "+PurchedKey);
												
												PurchedKey = PKey;
												replace_status = "1";
												
												System.out.println("PurchedKeynnnn "+PurchedKey);
												
												// A new task object is needed because an AsyncTask
												// instance can be executed only once; the rerun
												// reads the PurchedKey and replace_status just set.
												new TrialActivate().execute();
											
												
											} else {
												Toast toast = Toast.makeText(
														context,
														"Fill required field",
														Toast.LENGTH_SHORT);
												toast.setGravity(Gravity.CENTER,
														0, 0);
												toast.show();
											}

										}
									});

							alert.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int whichButton) {

											// Borderless, untitled dialog from info_layout with a
											// transparent window background, filled with the
											// activation message and contact details; only its
											// Cancel button closes it.
											final Dialog dia = new Dialog(context);
											dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
											dia.getWindow().setBackgroundDrawable(
													new ColorDrawable(
															android.graphics.Color.TRANSPARENT));
											dia.setContentView(R.layout.info_layout);
											dia.setCancelable(false);

											TextView infomsg = (TextView) dia
													.findViewById(R.id.tvInfoMSG);
											TextView info_email = (TextView) dia
													.findViewById(R.id.tvInfoEmail);
											TextView info_land = (TextView) dia
													.findViewById(R.id.tvInfoPh1);
											TextView info_phone = (TextView) dia
													.findViewById(R.id.tvInfoPh2);
											TextView info_web = (TextView) dia
													.findViewById(R.id.tvInfoURL);

											infomsg.setText(""+MSG_ACTIVATION);
											info_email.setText(""+MSG_EMAIL);
											info_land.setText(""+MSG_LAND);
											info_phone.setText(""+MSG_PHONE);
											info_web.setText(""+MSG_WEB);

											Button Cancel = (Button) dia
													.findViewById(R.id.btnCancel);
											Cancel.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													dia.dismiss();
												}
											});

											dia.show();

										}
									});
							alert.show();

						}

					} else {
						
						// Status other than 1: clearing PurchedKey makes the next attempt fall
						// back to the stored key with replace_status 0, then the contact details
						// are shown.
						PurchedKey = "";
						replace_status = "";
						
						final Dialog dia = new Dialog(context);
						dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dia.getWindow().setBackgroundDrawable(
								new ColorDrawable(
										android.graphics.Color.TRANSPARENT));
						dia.setContentView(R.layout.info_layout);
						dia.setCancelable(false);

						TextView infomsg = (TextView) dia
								.findViewById(R.id.tvInfoMSG);
						TextView info_email = (TextView) dia
								.findViewById(R.id.tvInfoEmail);
						TextView info_land = (TextView) dia
								.findViewById(R.id.tvInfoPh1);
						TextView info_phone = (TextView) dia
								.findViewById(R.id.tvInfoPh2);
						TextView info_web = (TextView) dia
								.findViewById(R.id.tvInfoURL);

						infomsg.setText(""+MSG_ACTIVATION);
						info_email.setText(""+MSG_EMAIL);
						info_land.setText(""+MSG_LAND);
						info_phone.setText(""+MSG_PHONE);
						info_web.setText(""+MSG_WEB);

						Button Cancel = (Button) dia
								.findViewById(R.id.btnCancel);
						Cancel.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dia.dismiss();
							}
						});

						dia.show();
					}

				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast toast = Toast.makeText(context,
						"Problem with Activation", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}

	}

	/**
	 * Same authentication request as TrialActivate but always sends the stored app key, with no
	 * old_key or replace_status. Status 1 with licence PREMIUM_SERVICES stores that licence and
	 * closes the screen on Ok; Status 1 with any other licence shows the premium message and
	 * contact details.
	 */
	class ActivateThePremiumServices extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Replaces pDialog with a new non-cancelable progress dialog for this request.
			pDialog = new ProgressDialog(ProfileMainActivity.this);
			pDialog.setMessage("Checking for Premium Services...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			
			TelephonyManager tm = (TelephonyManager) getSystemService(ProfileMainActivity.this.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();

			LoginData = database.getLoginDetails();

			u_name = LoginData.get("LOGIN_NAME").toString().trim();
			password = LoginData.get("LOGIN_PASSWORD").toString().trim();
			appKey = LoginData.get("APP_ID").toString().trim();
			email = LoginData.get("LOGIN_EMAIL").toString().trim();

			DateFormat dateFormatDate = new SimpleDateFormat("yyyy-MM-dd");
			Date date = new Date();
			CurrentDate = dateFormatDate.format(date);
			
			InputStream is = null;
			try {
				String method = "POST";
				String merchantURL = "https://api.shopsync.example/modules/authentication.php";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("action", "authentication"));
				params.add(new BasicNameValuePair("name", u_name));
				params.add(new BasicNameValuePair("password", password));
				params.add(new BasicNameValuePair("imei", imei));
				params.add(new BasicNameValuePair("key", appKey));
				params.add(new BasicNameValuePair("email", email));
				params.add(new BasicNameValuePair("date", CurrentDate));

				// Same constant comparison as in TrialActivate; the read and parse steps below
				// also follow it, including the fallback to earlier json contents.
				if (method == "POST") {

					DefaultHttpClient httpClient = new DefaultHttpClient();

					HttpPost httpPost = new HttpPost(merchantURL);

					httpPost.setEntity(new UrlEncodedFormEntity(params));

					HttpResponse httpResponse = httpClient.execute(httpPost);

					HttpEntity httpEntity = httpResponse.getEntity();
					is = httpEntity.getContent();

				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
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

			try {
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

					JSONObject json_user = json_object.getJSONObject("result");
					String success = json_user.getString("Status");

					if (Integer.parseInt(success) == 1) {
				
						
						
						// Only the exact string PREMIUM_SERVICES upgrades the licence; the stored
						// app key is not renamed here.
						if (json_user.getString("licence").equals(
								"PREMIUM_SERVICES")) {

							updateLoginActivate(appKey, "PREMIUM_SERVICES");
							AlertDialog.Builder alert = new AlertDialog.Builder(
									context);
							alert.setTitle("NorveNex App Activation");
							alert.setMessage((""+MSG_ACTIVATED));
							alert.setCancelable(false);
							alert.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int whichButton) {

										
											
											finish();
										}

									});
							alert.show();
						} else {

							// Unlike the TrialActivate info dialog this one keeps the default
							// window background, and it shows MSG_PREMIUM instead of
							// MSG_ACTIVATION.
							final Dialog dia = new Dialog(context);
							dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dia.setContentView(R.layout.info_layout);
							dia.setCancelable(false);

							TextView infomsg = (TextView) dia
									.findViewById(R.id.tvInfoMSG);
							TextView info_email = (TextView) dia
									.findViewById(R.id.tvInfoEmail);
							TextView info_land = (TextView) dia
									.findViewById(R.id.tvInfoPh1);
							TextView info_phone = (TextView) dia
									.findViewById(R.id.tvInfoPh2);
							TextView info_web = (TextView) dia
									.findViewById(R.id.tvInfoURL);

							infomsg.setText(""+MSG_PREMIUM);
							info_email.setText(""+MSG_EMAIL);
							info_land.setText(""+MSG_LAND);
							info_phone.setText(""+MSG_PHONE);
							info_web.setText(""+MSG_WEB);

							Button Cancel = (Button) dia
									.findViewById(R.id.btnCancel);
							Cancel.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dia.dismiss();
								}
							});

							dia.show();

						}

					} 

				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast toast = Toast.makeText(context,
						"Problem with Activation", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}

	}
	
	/**
	 * First stage: asks the server to open a backup session for the stored app key. A reply with
	 * Status 1 supplies backup_id and starts BackUp0ne; any other status ends the chain with no
	 * message.
	 */
	class BackUpStart extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// This is the progress dialog that every later stage reshows and dismisses.
			pDialog = new ProgressDialog(ProfileMainActivity.this);
			pDialog.setMessage("Data Backup is running...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {

			LoginData = database.getLoginDetails();
			
			appKey = LoginData.get("APP_ID").toString().trim();
			
			InputStream is = null;
			try {
				String method = "POST";
				String merchantURL = "https://api.shopsync.example/modules/backup_info.php";
				// Opening parameters: the stored app key and start_finish set to start, with no
				// backup_id yet.
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("action", "backup_start"));
				params.add(new BasicNameValuePair("key", appKey));
				params.add(new BasicNameValuePair("start_finish", "start"));
				if (method == "POST") {

					DefaultHttpClient httpClient = new DefaultHttpClient();

					HttpPost httpPost = new HttpPost(merchantURL);

					httpPost.setEntity(new UrlEncodedFormEntity(params));

					HttpResponse httpResponse = httpClient.execute(httpPost);

					HttpEntity httpEntity = httpResponse.getEntity();
					is = httpEntity.getContent();

				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// Same read and parse steps as TrialActivate: without a response stream json keeps its
			// earlier contents, and when parsing fails the static jObj keeps its last parsed
			// value.
			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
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

			try {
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
			
		
			// Null only when nothing has been parsed yet in this process; the backup problem toast
			// is shown and the chain stops.
			if (json_object != null) {

				try {

					JSONObject json_user = json_object.getJSONObject("result");
					String success = json_user.getString("Status");

					if (Integer.parseInt(success) == 1) {
					
						// backup_id must be stored before BackUp0ne starts, since its
						// doInBackground posts it.
						backup_id = json_user.getString("backup_id");
						
						new BackUp0ne().execute();
				
					}

				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast toast = Toast.makeText(context,
						"Problem with Backup", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}

	}

	/**
	 * Second stage: posts the activation, category, login, profile, product, tax and message JSON
	 * with backup_id; Status 1 starts BackUpTwo.
	 */
	class BackUp0ne extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// pDialog must already exist, which holds when BackUpStart ran first; the previous
			// stage dismissed it, so this reshows it.
			pDialog.show();

		
		}

		@Override
		protected JSONObject doInBackground(String... args) {

			// LoginData is reloaded here and then reused without reloading by the later stages.
			LoginData = database.getLoginDetails();
			
			appKey = LoginData.get("APP_ID").toString().trim();
			
			InputStream is = null;
			try {
				String method = "POST";
				String merchantURL = "https://api.shopsync.example/modules/backup_activation.php";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("action", "backup"));
				params.add(new BasicNameValuePair("key", appKey));
				params.add(new BasicNameValuePair("backup_id", backup_id));
				// These values are already URL-encoded JSON from the backup click; the form entity
				// encodes them again.
				params.add(new BasicNameValuePair("activation", encodeActivation
						.toString()));
				params.add(new BasicNameValuePair("category", encodeCategory
						.toString()));
				params.add(new BasicNameValuePair("login", encodeLogin
						.toString()));
				params.add(new BasicNameValuePair("profile", encodeProfile
						.toString()));
				params.add(new BasicNameValuePair("product", encodeProduct
						.toString()));
				params.add(new BasicNameValuePair("tax", encodeTax
						.toString()));
				params.add(new BasicNameValuePair("msg", encodeAppMSG
						.toString()));
				if (method == "POST") {

					DefaultHttpClient httpClient = new DefaultHttpClient();

					HttpPost httpPost = new HttpPost(merchantURL);

					httpPost.setEntity(new UrlEncodedFormEntity(params));

					HttpResponse httpResponse = httpClient.execute(httpPost);

					HttpEntity httpEntity = httpResponse.getEntity();
					is = httpEntity.getContent();

				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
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

			try {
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

					JSONObject json_user = json_object.getJSONObject("result");
					String success = json_user.getString("Status");

					if (Integer.parseInt(success) == 1) {
					
						
						
						new BackUpTwo().execute();
					} 

				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast toast = Toast.makeText(context,
						"Problem with Backup", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}

	}
	
	/**
	 * Third stage: posts the customer, supplier and return JSON with backup_id; Status 1 starts
	 * BackUpThree.
	 */
	class BackUpTwo extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.show();

		
		}

		@Override
		protected JSONObject doInBackground(String... args) {

	
			
			// Reads APP_ID from the map BackUp0ne loaded instead of reloading the login row.
			appKey = LoginData.get("APP_ID").toString().trim();
			
			InputStream is = null;
			try {
				String method = "POST";
				String merchantURL = "https://api.shopsync.example/modules/backup_customer.php";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("action", "backup2"));
				params.add(new BasicNameValuePair("key", appKey));
				params.add(new BasicNameValuePair("backup_id", backup_id));
				params.add(new BasicNameValuePair("customer", encodeCustomer
						.toString()));
				params.add(new BasicNameValuePair("supplier", encodeSupplier
						.toString()));
				params.add(new BasicNameValuePair("return", encodeReturnStock
						.toString()));
				
				if (method == "POST") {

					DefaultHttpClient httpClient = new DefaultHttpClient();

					HttpPost httpPost = new HttpPost(merchantURL);

					httpPost.setEntity(new UrlEncodedFormEntity(params));

					HttpResponse httpResponse = httpClient.execute(httpPost);

					HttpEntity httpEntity = httpResponse.getEntity();
					is = httpEntity.getContent();

				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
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

			try {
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

					JSONObject json_user = json_object.getJSONObject("result");
					String success = json_user.getString("Status");

					if (Integer.parseInt(success) == 1) {
					
						new BackUpThree().execute();
						
					}

				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast toast = Toast.makeText(context,
						"Problem with Backup", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}

	}

	/**
	 * Fourth stage: posts the invoice JSON with backup_id; Status 1 starts BackUpFour.
	 */
	class BackUpThree extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.show();

		
		}

		@Override
		protected JSONObject doInBackground(String... args) {

	
			
			appKey = LoginData.get("APP_ID").toString().trim();
			
			InputStream is = null;
			try {
				String method = "POST";
				String merchantURL = "https://api.shopsync.example/modules/backup_invoice.php";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("action", "backup3"));
				params.add(new BasicNameValuePair("key", appKey));
				params.add(new BasicNameValuePair("backup_id", backup_id));
				params.add(new BasicNameValuePair("invoice", encodeInvoice
						.toString()));
				
				if (method == "POST") {

					DefaultHttpClient httpClient = new DefaultHttpClient();

					HttpPost httpPost = new HttpPost(merchantURL);

					httpPost.setEntity(new UrlEncodedFormEntity(params));

					HttpResponse httpResponse = httpClient.execute(httpPost);

					HttpEntity httpEntity = httpResponse.getEntity();
					is = httpEntity.getContent();

				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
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

			try {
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

					JSONObject json_user = json_object.getJSONObject("result");
					String success = json_user.getString("Status");

					if (Integer.parseInt(success) == 1) {
					
						new BackUpFour().execute();
						
					}

				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast toast = Toast.makeText(context,
						"Problem with Backup", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}

	}
	/**
	 * Fifth stage: posts the stock JSON with backup_id; Status 1 starts BackUpFinish.
	 */
	class BackUpFour extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.show();

		
		}

		@Override
		protected JSONObject doInBackground(String... args) {

	
			
			appKey = LoginData.get("APP_ID").toString().trim();
			
			InputStream is = null;
			try {
				String method = "POST";
				String merchantURL = "https://api.shopsync.example/modules/backup_stock.php";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("action", "backup4"));
				params.add(new BasicNameValuePair("key", appKey));
				params.add(new BasicNameValuePair("backup_id", backup_id));
				params.add(new BasicNameValuePair("stock", encodeStock
						.toString()));
				
				if (method == "POST") {

					DefaultHttpClient httpClient = new DefaultHttpClient();

					HttpPost httpPost = new HttpPost(merchantURL);

					httpPost.setEntity(new UrlEncodedFormEntity(params));

					HttpResponse httpResponse = httpClient.execute(httpPost);

					HttpEntity httpEntity = httpResponse.getEntity();
					is = httpEntity.getContent();

				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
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

			try {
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

					JSONObject json_user = json_object.getJSONObject("result");
					String success = json_user.getString("Status");

					if (Integer.parseInt(success) == 1) {
					
						
						new BackUpFinish().execute();
						
					}

				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast toast = Toast.makeText(context,
						"Problem with Backup", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}

	}
	
	/**
	 * Last stage: posts start_finish set to finish with backup_id to the same endpoint and action
	 * as BackUpStart, and on Status 1 shows the server's Description as a toast.
	 */
	class BackUpFinish extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.show();

		
		}

		@Override
		protected JSONObject doInBackground(String... args) {

	
			
			appKey = LoginData.get("APP_ID").toString().trim();
			
			InputStream is = null;
			try {
				String method = "POST";
				String merchantURL = "https://api.shopsync.example/modules/backup_info.php";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("action", "backup_start"));
				params.add(new BasicNameValuePair("key", appKey));
				// Only start_finish and the added backup_id tell this closing request apart from
				// the opening one.
				params.add(new BasicNameValuePair("start_finish", "finish"));
				params.add(new BasicNameValuePair("backup_id", backup_id));
				
				if (method == "POST") {

					DefaultHttpClient httpClient = new DefaultHttpClient();

					HttpPost httpPost = new HttpPost(merchantURL);

					httpPost.setEntity(new UrlEncodedFormEntity(params));

					HttpResponse httpResponse = httpClient.execute(httpPost);

					HttpEntity httpEntity = httpResponse.getEntity();
					is = httpEntity.getContent();

				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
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

			try {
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

					JSONObject json_user = json_object.getJSONObject("result");
					String success = json_user.getString("Status");

					if (Integer.parseInt(success) == 1) {
					
						
						// The Description text comes from the server; any other status closes the
						// progress dialog with no message, as in the earlier stages.
						String Responce = json_user.getString("Description");
						
						Toast toast = Toast.makeText(context,
								""+Responce, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
					}

				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast toast = Toast.makeText(context,
						"Problem with Backup", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}

	}
}
