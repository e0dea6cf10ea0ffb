/*
 * Fetches sales and contact messages for the app from a remote endpoint and stores them in the
 * local database. onCreate loads the saved login details and, only when a connection is present,
 * starts the salesInfoActivate task. Its doInBackground posts the stored APP_ID as a form field,
 * reads the whole reply into the static json string and parses it into the static jObj.
 * onPostExecute then runs on the main thread and, when the reply reports Status 1, writes the
 * fields of result.parameter to the database. The layout is shown whether or not the fetch runs.
 */
package com.norvenex.activity;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.norvenex.R;
import com.norvenex.util.ConnectionDetector;
import com.norvenex.util.DataBase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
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

public class AppLockActivity extends Activity {

	Context context = this;
	/**
	 * Created during field initialisation with the activity itself as context, before onCreate
	 * runs; onCreate uses it only to read the login details.
	 */
	DataBase database = new DataBase(context);
	/**
	 * Both are static, so the last parsed reply and its raw text are shared by every instance and
	 * task; if a later read or parse fails, the earlier values stay and are returned again.
	 */
	static JSONObject jObj = null;
	static String json = "";
	private SQLiteDatabase searchDB;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	/**
	 * Filled in onCreate; doInBackground reads its APP_ID entry, so onCreate must have run before
	 * the task starts.
	 */
	HashMap<String, String> LoginData;
	public String appKey;
	HashMap<String, String> MSGdata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.app_lock_layout);
		cd = new ConnectionDetector(getApplicationContext());
		// Check if Internet present
		isInternetPresent = cd.isConnectingToInternet();

		// Loaded before the task is started, because the background thread reads APP_ID from this
		// map.
		LoginData = database.getLoginDetails();

		// Without a connection no request is made and the stored messages are left as they were.
		if (isInternetPresent) {
			new salesInfoActivate().execute();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	class salesInfoActivate extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... args) {

			// Kept in the public appKey field as well as sent as the key form field, with
			// surrounding whitespace removed first.
			appKey = LoginData.get("APP_ID").toString().trim();

			InputStream is = null;
			try {
				String merchantURL = "https://api.vendor.example/modules/sales_info.php";
				// The body is URL-encoded form data with two fields: action set to sales and key
				// set to the app key.
				List<NameValuePair> data = new ArrayList<NameValuePair>();
				String method = "POST";
				data.add(new BasicNameValuePair("action",
						"sales"));
				data.add(new BasicNameValuePair("key", appKey));

				if (method.equals("POST")) {
					// request method is POST
					DefaultHttpClient httpClient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost(merchantURL);
					httpPost.setEntity(new UrlEncodedFormEntity(data));

					// Runs on the task's worker thread, so this blocking network call does not
					// hold the main thread.
					HttpResponse httpResponse = httpClient.execute(httpPost);
					HttpEntity httpEntity = httpResponse.getEntity();
					is = httpEntity.getContent();

				}

			} catch (UnsupportedEncodingException e) {
				// Each request failure is only printed; is then stays null and the read below
				// fails into its own catch.
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				// Reads the reply as ISO-8859-1 text line by line through an 8-character buffer,
				// adding a newline after each line; a null stream from a failed request throws
				// here, is logged, and leaves json unchanged.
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
			// try parse the string to a JSON object

			try {

				// When json is still the initial empty string or is not valid JSON, the
				// JSONException is logged and jObj keeps its earlier value, which is null before
				// any successful parse.
				jObj = new JSONObject(json);
				Log.e("JSON Parser", "parsing data " + jObj.toString());
			} catch (JSONException e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			}

			return jObj;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			// A null result means no reply has ever parsed, so nothing is written.
			if (json != null) {

				try {

					JSONObject json_user = json
							.getJSONObject("result");
					String success = json_user
							.getString("Status");

					// Status is read as a string and then parsed; a non-numeric value throws
					// NumberFormatException, caught below, and any number other than 1 leaves the
					// stored messages untouched.
					if (Integer.parseInt(success) == 1) {
						// Every key below is read with getString, so a single missing key throws
						// JSONException and none of the values are saved.
						JSONObject json_parameter = json_user
								.getJSONObject("parameter");

						String trial_msg = json_parameter
								.getString("trial_msg");
						String limited_msg = json_parameter
								.getString("limited_msg");
						String activation_msg = json_parameter
								.getString("activation_msg");
						String sales_email = json_parameter
								.getString("sales_email");
						String sales_land = json_parameter
								.getString("sales_land");
						String sales_phone = json_parameter
								.getString("sales_phone");
						String sales_web = json_parameter
								.getString("sales_web");
						String trial_expired = json_parameter
								.getString("trial_expired");
						String active_msg = json_parameter
								.getString("acive_msg");
						String premium_msg = json_parameter
								.getString("premium_msg");
						String footer_line1 = json_parameter
								.getString("footer_line1");
						String footer_line2 = json_parameter
								.getString("footer_line2");
						String footer_mobile = json_parameter
								.getString("footer_mobile");
						String app_lock = json_parameter
								.getString("is_active");

						System.out.println("trial_msg " + trial_msg
								+ " limited_msg " + limited_msg
								+ " activation_msg " + activation_msg
								+ " sales_email " + sales_email + " sales_land "
								+ sales_land + " sales_phone " + sales_phone
								+ " sales_web " + sales_web + " app_lock"
								+ app_lock);

						DataBase db = new DataBase(
								getApplicationContext());

						// Reached only after all fourteen values were read, so a reply missing any
						// key never calls resetMSG or addMSG.
						db.resetMSG();
						db.addMSG(trial_msg, limited_msg, activation_msg,
								sales_email, sales_land, sales_phone,
								sales_web, trial_expired, active_msg,
								premium_msg, footer_line1, footer_line2,
								footer_mobile, app_lock);


					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
