/*
 * Decides at launch, after a two-second delay, which screen opens next, using a locally stored
 * login row and message flags, or a remote key request when no row exists. onCreate records the
 * current date and time, opens the local database and queries the login table, then posts a
 * delayed runnable. That runnable refreshes the stored login date when it is missing or older than
 * today, then routes to the lock, login, main or new-login activity. With no stored row and a
 * detected connection, GenarateKey posts device details as a form, parses the JSON reply and
 * passes the returned key to the new-login screen.
 */
package com.norvenex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.norvenex.R;
import com.norvenex.util.AlertDialogManager;
import com.norvenex.util.ConnectionDetector;
import com.norvenex.util.DataBase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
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

public class SplashScreen extends Activity {

	Context context = this;

	/**
	 * Delay in milliseconds before the routing runnable runs, so 2000 gives a two-second splash.
	 */
	private static int SPLASH_TIME_OUT = 2000;

	/**
	 * Built during field initialisation, where context already refers to this activity.
	 */
	DataBase database = new DataBase(context);
	private SQLiteDatabase searchDB;
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	Boolean isInternetPresent = false;

	private ProgressDialog pDialog;
	/**
	 * Static, so every instance shares them; GenarateKey replaces json only after a complete read
	 * and jObj only after a successful parse.
	 */
	static String json = "";
	static JSONObject jObj = null;
	/**
	 * Name of the top-level field read from the key reply; a reply without it throws JSONException
	 * in onPostExecute, which skips all routing.
	 */
	private static String KEY_ERROR = "error";

	public String appKey;
	public String imei;
	public String mobile;
	public String ip;

	public String loginErrorMsg;

	String CurrentDate;
	String CurrentTime;

	Date date1;
	Date date2;

	HashMap<String, String> LoginData;
	HashMap<String, String> MSGdata;

	public String AppKey;

	String Password, LoginStatus, Licence, ExpireDate;

	/**
	 * Shows a one-button dialog whose icon follows status, success or fail drawable; pressing OK
	 * finishes this activity, so the caller gets no further navigation.
	 */
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {

		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		// Setting Dialog Title
		alertDialog.setTitle(title);
		// Setting Dialog Message
		alertDialog.setMessage(message);
		alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	private PopupWindow pwindo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_splash);

		cd = new ConnectionDetector(getApplicationContext());
		// Connectivity is sampled once here; the delayed runnable uses this value two seconds
		// later without checking again.
		isInternetPresent = cd.isConnectingToInternet();

		// On API levels above 9, lifts every thread-policy check for the main thread, so
		// StrictMode does not flag the disk work done here.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		DateFormat dateFormatDate = new SimpleDateFormat("yyyy-MM-dd");
		// KK is the 0 to 11 hour of a 12-hour clock with no AM/PM marker, so 1:30 PM is stored as
		// "01:30", the same as 1:30 AM.
		DateFormat dateFormatTime = new SimpleDateFormat("KK:mm");
		Date date = new Date();
		CurrentDate = dateFormatDate.format(date);
		CurrentTime = dateFormatTime.format(date);
		// The cursor is opened now but read only when the runnable fires; its row count alone
		// chooses between the stored-login path and the key request.
		searchDB = database.getWritableDatabase();
		final Cursor cursor = searchDB
				.rawQuery("SELECT app_id FROM login ;", null);

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				// Any row means the device already holds a key; the values themselves come from
				// getLoginDetails and getMSGDetails, not from the cursor.
				if (cursor.getCount() > 0) {
					cursor.moveToNext();
					LoginData = database.getLoginDetails();
					MSGdata = database.getMSGDetails();
					String getAppID = LoginData.get("APP_ID").toString();

					// A missing login date is filled at once with today's date and time.
					if (LoginData.get("LOGIN_DATE") == null) {
						updateLoginTime(CurrentDate, CurrentTime, getAppID);
					} else {
						String UserDate = LoginData.get("LOGIN_DATE")
								.toString();
						String UserTime = LoginData.get("LOGIN_TIME")
								.toString();
						System.out.println("UserDate " + UserDate);
						System.out.println("UserTime " + UserTime);

						// Both values go through the date-only format, so the comparison below
						// works by whole days and ignores the time of day.
						try {
							date1 = dateFormatDate.parse(UserDate);
							date2 = dateFormatDate.parse(CurrentDate);
						} catch (ParseException e) {
							e.printStackTrace();
						}

						// Only a stored date before today is overwritten; a date from yesterday is
						// replaced with today's values, while today's or a later date is kept.
						if (date1.compareTo(date2) < 0) {
							updateLoginTime(CurrentDate, CurrentTime, getAppID);
						} else if (date1.compareTo(date2) > 0) {

						} else if (date1.compareTo(date2) == 0) {

						}

					}

					// A value of "1" continues to the login checks; any other value opens
					// AppLockActivity instead.
					String MSG_APP_LOCK = MSGdata.get("MSG_APP_LOCK")
							.toString().trim();
					System.out.println("MSG_APP_LOCK " + MSG_APP_LOCK);

					if (MSG_APP_LOCK.equals("1")) {

						Password = LoginData.get("LOGIN_PASSWORD").toString();
						LoginStatus = LoginData.get("LOGIN_STATUS").toString()
								.trim();
						Licence = LoginData.get("LOGIN_LICENCE").toString()
								.trim();
						ExpireDate = LoginData.get("LOGIN_EXP_DATE").toString()
								.trim();

						// An empty password or a status of "0" leads to the licence check; any
						// other combination opens LoginActivity.
						if (Password.equals("") || LoginStatus.equals("0")) {

							// Only a TRIAL licence is checked for expiry; every other licence goes
							// straight to the main screen.
							if (Licence.equals("TRIAL")) {

								String key_exp = MSGdata.get("MSG_EXPIERD")
										.toString().trim();
								Date date1 = null;
								Date date2 = null;
								System.out.println("Logout not");
								try {
									date1 = dateFormatDate.parse(ExpireDate);
									date2 = dateFormatDate.parse(CurrentDate);
								} catch (ParseException e) {
									e.printStackTrace();
								}

								// The trial ends when the expired flag is "1" or the expiry date
								// is before today; an expiry date equal to today compares as 0 and
								// still opens the main screen.
								if (key_exp.equals("1")
										|| date1.compareTo(date2) < 0) {
									Intent i = new Intent(SplashScreen.this,
											LoginNewActivity.class);
									System.out.println("wenama");
									i.putExtra("AppKey", "TRIAL");
									i.putExtra("msg", "");
									startActivity(i);
									finish();
								} else if (date1.compareTo(date2) >= 0) {
									System.out.println("new wenama");
									Intent i = new Intent(SplashScreen.this,
											MainInterfaceActivity.class);
									startActivity(i);
									finish();
								}

							} else {

								Intent i = new Intent(SplashScreen.this,
										MainInterfaceActivity.class);
								startActivity(i);
								finish();

							}

						} else {

							Intent i = new Intent(SplashScreen.this,
									LoginActivity.class);
							System.out.println("Logout");
							startActivity(i);
							finish();
						}
					} else {

						Intent i = new Intent(SplashScreen.this,
								AppLockActivity.class);
						startActivity(i);
						finish();
					}

				} else {

					// Without a stored row, a key is requested only if a connection was seen in
					// onCreate; otherwise the dialog's OK closes this screen.
					if (isInternetPresent) {

						System.out.println("new");
						new GenarateKey().execute();

					} else {

						showAlertDialog(SplashScreen.this,
								"No Internet Connection",
								"You don't have internet connection.", false);
					}
				}

			}
		}, SPLASH_TIME_OUT);

	}

	/**
	 * Walks every interface and address and keeps the last site-local (private-range) address
	 * found; loopback, link-local and multicast addresses are skipped, and an empty string is
	 * returned when none exists.
	 */
	private String getIpAddress() {
		String ip = "";
		try {
			Enumeration<NetworkInterface> enumNetworkInterfaces = NetworkInterface
					.getNetworkInterfaces();
			while (enumNetworkInterfaces.hasMoreElements()) {
				NetworkInterface networkInterface = enumNetworkInterfaces
						.nextElement();
				Enumeration<InetAddress> enumInetAddress = networkInterface
						.getInetAddresses();
				while (enumInetAddress.hasMoreElements()) {
					InetAddress inetAddress = enumInetAddress.nextElement();

					if (inetAddress.isLoopbackAddress()) {

					} else if (inetAddress.isSiteLocalAddress()) {
						ip = inetAddress.getHostAddress();

					} else if (inetAddress.isLinkLocalAddress()) {

					} else if (inetAddress.isMulticastAddress()) {

					}

				}
			}

		} catch (SocketException e) {
			e.printStackTrace();
			// The error text is appended to the result, so the caller receives it in place of an
			// address.
			ip += "Something Wrong! " + e.toString() + "\n";
		}

		return ip;
	}

	/**
	 * Sets status to 0 on the login row whose app_id matches IDs, then closes the handle held in
	 * searchDB.
	 */
	public void updateLoginFlag(String IDs) {
		searchDB = database.getReadableDatabase();
		ContentValues newValues = new ContentValues();
		newValues.put("status", 0);
		searchDB.update("login", newValues, "app_id = ?",
				new String[] { String.valueOf(IDs) });
		searchDB.close();

	}

	/**
	 * Writes LoginDate and LoginTime on the row matching IDs and closes the handle; if no row
	 * matches, the table is left unchanged.
	 */
	public void updateLoginTime(String LDate, String LTime, String IDs) {
		searchDB = database.getReadableDatabase();
		ContentValues newValues = new ContentValues();

		newValues.put("LoginDate", LDate);
		newValues.put("LoginTime", LTime);

		searchDB.update("login", newValues, "app_id = ?",
				new String[] { String.valueOf(IDs) });
		searchDB.close();

	}

	/**
	 * Inflates app_lock_layout into a focusable 300 by 370 pixel popup centred on the screen; any
	 * failure is only printed.
	 */
	private void initiatePopupWindow() {
		try {

			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.app_lock_layout,
					(ViewGroup) findViewById(R.id.Container));

			pwindo = new PopupWindow(layout, 300, 370, true);
			pwindo.showAtLocation(layout, Gravity.CENTER, 0, 0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Performs the key request off the main thread and routes on the reply in onPostExecute.
	 */
	class GenarateKey extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@SuppressWarnings("deprecation")
		@Override
		protected JSONObject doInBackground(String... args) {

			// Device id, line number and SIM country become fields of the form posted below,
			// together with the address from getIpAddress and an empty email.
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
			mobile = tm.getLine1Number();
			String cuntryCode = tm.getSimCountryIso();
			ip = getIpAddress();

			InputStream is = null;

			try {
				String paramString;
				String method = "POST";
				String merchantURL = "https://api.retail-app.example/modules/request_key.php";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("action", "key"));
				params.add(new BasicNameValuePair("mobile", mobile));
				params.add(new BasicNameValuePair("ip", ip));
				params.add(new BasicNameValuePair("imei", imei));
				params.add(new BasicNameValuePair("country_code", cuntryCode));
				params.add(new BasicNameValuePair("email", ""));

				System.out.println("ip " + ip);
				System.out.println("mobile " + mobile);
				System.out.println("cuntryCode " + cuntryCode);

				// method is fixed to POST, so the pairs are sent URL-encoded in the request body.
				if (method.equals("POST")) {
					DefaultHttpClient httpClient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost(merchantURL);
					httpPost.setEntity(new UrlEncodedFormEntity(params));
					HttpResponse httpResponse = httpClient.execute(httpPost);
					HttpEntity httpEntity = httpResponse.getEntity();
					is = httpEntity.getContent();

				} else if (method == "GET") {

					DefaultHttpClient httpClient = new DefaultHttpClient();
					paramString = URLEncodedUtils.format(params, "utf-8");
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

			// Reads the body as ISO-8859-1, line by line, adding a newline after each line; if no
			// stream was obtained, the error is logged and json keeps its earlier value.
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

				// A parse failure is logged and jObj keeps its earlier value, so null is returned
				// only if no parse has ever succeeded.
				jObj = new JSONObject(json);
				Log.e("JSON Parser", "parsing data " + jObj.toString());
			} catch (JSONException e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			}

			return jObj;
		}

		@Override
		protected void onPostExecute(JSONObject json_object) {

			// A null reply shows a centred toast and leaves the splash screen open.
			if (json_object != null) {

				try {

					// The reply needs an error field and a result object whose Status parses as an
					// int; for example, Status "1" with key "2" forwards key_id with msg "2".
					String error = json_object.getString(KEY_ERROR);
					JSONObject json_user = json_object.getJSONObject("result");
					String success = json_user.getString("Status");
					int Status = Integer.parseInt(success);

					if (Status == 1) {

						String Key = json_user.getString("key");

						// Keys "1" and "2" forward key_id with msg "" or "2"; any other key
						// forwards AppKey "0" together with the reply's msg.
						if (Key.equals("1")) {

							AppKey = json_user.getString("key_id");
							Intent i = new Intent(SplashScreen.this,
									LoginNewActivity.class);
							i.putExtra("AppKey", AppKey);
							i.putExtra("msg", "");
							startActivity(i);
							finish();

						} else if (Key.equals("2")) {

							AppKey = json_user.getString("key_id");
							Intent i = new Intent(SplashScreen.this,
									LoginNewActivity.class);
							i.putExtra("AppKey", AppKey);
							i.putExtra("msg", "2");
							startActivity(i);
							finish();

						} else {

							loginErrorMsg = json_user.getString("msg");
							Intent i = new Intent(SplashScreen.this,
									LoginNewActivity.class);
							i.putExtra("AppKey", "0");
							i.putExtra("msg", loginErrorMsg);
							startActivity(i);
							finish();
						}
					} else {

						// Any Status other than 1 closes the activity with no next screen; the
						// description is kept only in loginErrorMsg.
						String Discription = json_user.getString("Description");
						loginErrorMsg = Discription;
						finish();
					}

				} catch (NumberFormatException e) {
					// These failures are only printed, so this screen stays open without
					// navigating.
					e.printStackTrace();

				} catch (JSONException e) {
					e.printStackTrace();

				}
			} else {
				Toast toast = Toast.makeText(getApplicationContext(),
						"Problem with internet connection..", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}
	}
}
