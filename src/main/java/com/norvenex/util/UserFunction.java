/*
 * Sends point-of-sale data to a backend and returns each reply as a JSONObject. Each public method
 * packs its arguments into a list of name/value pairs, with an "action" entry naming the
 * operation. It then posts that list to one fixed endpoint through the shared JSONParser, logs the
 * reply and returns it. The methods keep no state between calls beyond that one parser, so they
 * can be called in any order.
 */
package com.norvenex.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserFunction {

	/**
	 * Created once in the constructor and reused by every request method, so all calls share one
	 * parser instance.
	 */
	private JSONParser jsonParser;

	/**
	 * One endpoint per operation, all static on the same host, so moving the server means editing
	 * each of these strings.
	 */
	private static String loginURL = "https://api.pos-backend.example/modules/authentication.php";
	private static String InvoiceLogURL = "https://api.pos-backend.example/modules/invoice_log.php";
	private static String SupplierLogURL = "https://api.pos-backend.example/modules/supplier_log.php";
	private static String CustomerLogURL = "https://api.pos-backend.example/modules/customer_log.php";
	private static String InfoURL = "https://api.pos-backend.example/modules/sales_info.php";

	/**
	 * Values sent as the "action" parameter that tells an endpoint which operation is requested;
	 * SupplierData, CustomerData and InvoiceLog write their action strings inline instead.
	 */
	private static String login_tag = "authentication";
	private static String invoice_tag = "invoice";
	private static String info_tag = "sales";

	// constructor
	public UserFunction() {
		// Must run before any request method, since each one dereferences jsonParser.
		jsonParser = new JSONParser();
	}

	/**
	 * Function to Login
	 * */
	public JSONObject loginUser(String u_name, String password,String imei,String appID, String email) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The appID goes under "key" here and in salesInfo, while the upload methods send their
		// key as "company_key" together with "imei".
		params.add(new BasicNameValuePair("action", login_tag));
		params.add(new BasicNameValuePair("name", u_name));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("imei", imei));
		params.add(new BasicNameValuePair("key", appID));
		params.add(new BasicNameValuePair("email",email));

		// Every shown method follows the same steps: build the list, post it to its own URL, log,
		// then return the reply unchanged.
		JSONObject json = jsonParser.makeHttpRequest(loginURL, "POST", params);
		Log.e("name", u_name);
		// The reply is dereferenced here, so a null result from makeHttpRequest would throw
		// NullPointerException before the method returns.
		Log.e("JSON", json.toString());
		return json;
	}

	/**
	 * Uploads one supplier record tagged with the company key and device IMEI, sending seven pairs
	 * in all: the action plus six arguments.
	 */
	public JSONObject SupplierData(String key, String IMEI, String SupplierID, String SupplierName, String SupplierPhone, String SupplierAddress) {
		// Building Parameters
		List params = new ArrayList();
		params.add(new BasicNameValuePair("action", "supplier"));
		params.add(new BasicNameValuePair("company_key", key));
		params.add(new BasicNameValuePair("imei", IMEI));
        params.add(new BasicNameValuePair("supplier_id", SupplierID));
        params.add(new BasicNameValuePair("supplier_name",  SupplierName));
        params.add(new BasicNameValuePair("supplier_phone", SupplierPhone));
        params.add(new BasicNameValuePair("supplier_address", SupplierAddress));

		JSONObject json = jsonParser.makeHttpRequest(SupplierLogURL, "POST", params);
		// Logs only the supplier name and the raw reply at error level; the key and IMEI are not
		// written to the log.
		Log.e("SupplierName ", SupplierName);
		Log.e("JSON", json.toString());
		return json;
	}// -----------data send to web server end.....-----------//
	
	
	///-----------data send to web server start.....-----------// customer_info
	
			public JSONObject CustomerData(String key, String IMEI, String CustomerID, String CustomerName, String CustomerJob, String CustomerPhone, String CustomerEmail, String CustomerCompany, String CustomerAddress, String CustomerCity, String region,String PostalCode,String Country) {
				// Building Parameters
				List params = new ArrayList();
				// Thirteen arguments plus the action give fourteen pairs; CustomerCompany is sent
				// under "customer_org_name" and the location fields keep their own keys.
				params.add(new BasicNameValuePair("action", "customer"));
				params.add(new BasicNameValuePair("company_key", key));
				params.add(new BasicNameValuePair("imei", IMEI));
		        params.add(new BasicNameValuePair("customer_id", CustomerID));
		        params.add(new BasicNameValuePair("customer_name", CustomerName));
		        params.add(new BasicNameValuePair("customer_job", CustomerJob));
		        params.add(new BasicNameValuePair("customer_phone", CustomerPhone));
		        params.add(new BasicNameValuePair("customer_email", CustomerEmail));
		        params.add(new BasicNameValuePair("customer_org_name", CustomerCompany));
		        params.add(new BasicNameValuePair("customer_address", CustomerAddress));
		        params.add(new BasicNameValuePair("customer_city", CustomerCity));  
		        params.add(new BasicNameValuePair("region", region));
		        params.add(new BasicNameValuePair("postal_code", PostalCode));
		        params.add(new BasicNameValuePair("country", Country));
		       
				// Goes to CustomerLogURL, separate from the supplier and invoice endpoints, and
				// returns whatever JSON that endpoint replies with.
				JSONObject json = jsonParser.makeHttpRequest(CustomerLogURL, "POST", params);
				Log.e("CustomerName ", CustomerName);
				Log.e("JSON", json.toString());
				return json;
			}// -----------data send to web server end.....-----------//
			
			///-----------data send to web server start.....-----------//
			
			public JSONObject InvoiceLog(String invoice_customer_id,String invoice_id, 
					
					String invoice_number, String invoice_itemcode, String invoice_qty,
					String invoice_price, String invoice_discount,
					String invoice_total,String invoice_payment_method, 
					String invoice_payment_cheque_no,String invoice_payment_card_no, 
					String invoice_total_discount, 
					String invoice_date_time,String company_key,String imei, 
					String customer_name, String customer_phone, String customer_email, String customer_org_name,
					String customer_address,String customer_city, String item_name,String item_category, String supplier_name) {
		
				// Written to standard output rather than the Android log used elsewhere in this
				// class.
				System.out.println("UserFunction ");
				List paramsInvoice = new ArrayList();
				// One call carries one item line (item code, qty, price, discount, total) together
				// with the invoice header, customer details and item and supplier names, making 25
				// pairs from 24 arguments.
				paramsInvoice.add(new BasicNameValuePair("action", "invoice"));
				paramsInvoice.add(new BasicNameValuePair("invoice_customer_id", invoice_customer_id));
				paramsInvoice.add(new BasicNameValuePair("invoice_id", invoice_id));
				paramsInvoice.add(new BasicNameValuePair("invoice_number", invoice_number));
				paramsInvoice.add(new BasicNameValuePair("invoice_itemcode", invoice_itemcode));
				paramsInvoice.add(new BasicNameValuePair("invoice_qty", invoice_qty));
				paramsInvoice.add(new BasicNameValuePair("invoice_price", invoice_price));
				paramsInvoice.add(new BasicNameValuePair("invoice_discount", invoice_discount));
				paramsInvoice.add(new BasicNameValuePair("invoice_total", invoice_total));
				paramsInvoice.add(new BasicNameValuePair("invoice_payment_method", invoice_payment_method));
			
				paramsInvoice.add(new BasicNameValuePair("invoice_payment_ref", invoice_payment_cheque_no));
				paramsInvoice.add(new BasicNameValuePair("invoice_payment_cheque_date", invoice_payment_card_no));
				paramsInvoice.add(new BasicNameValuePair("invoice_total_discount", invoice_total_discount));
				paramsInvoice.add(new BasicNameValuePair("invoice_date_time", invoice_date_time));
				// Company key and IMEI identify the sending device, as in the supplier and
				// customer uploads.
				paramsInvoice.add(new BasicNameValuePair("company_key", company_key));
				paramsInvoice.add(new BasicNameValuePair("imei", imei)); 
				paramsInvoice.add(new BasicNameValuePair("customer_name", customer_name));
				paramsInvoice.add(new BasicNameValuePair("customer_phone", customer_phone));
				paramsInvoice.add(new BasicNameValuePair("customer_email", customer_email));
				paramsInvoice.add(new BasicNameValuePair("customer_org_name", customer_org_name));
		        paramsInvoice.add(new BasicNameValuePair("customer_address", customer_address));
		        paramsInvoice.add(new BasicNameValuePair("customer_city", customer_city));
				
		        // Item name, category and supplier name travel with each line, so the endpoint
		        // receives them alongside the item code in the same request.
		        paramsInvoice.add(new BasicNameValuePair("item_name", item_name));
				paramsInvoice.add(new BasicNameValuePair("item_category", item_category));
				paramsInvoice.add(new BasicNameValuePair("supplier_name", supplier_name));

				// The reply is held in json2 and returned as is; callers read the status fields
				// from it.
				JSONObject json2 = jsonParser.makeHttpRequest(InvoiceLogURL, "POST", paramsInvoice);

				Log.e("invoice_id", invoice_id);
				Log.e("JSON", json2.toString());
				return json2;
			}
			

			
			/**
			 * Requests sales information for one app key, sending only the action and the key.
			 */
			public JSONObject salesInfo(String appID) {
				// Building Parameters
				List params = new ArrayList();
				params.add(new BasicNameValuePair("action", info_tag));
				params.add(new BasicNameValuePair("key", appID));
				

				JSONObject json = jsonParser.makeHttpRequest(InfoURL, "POST", params);
				// Unlike the other methods, only the reply is logged here and no request field is.
				Log.e("JSON", json.toString());
				return json;
			}

}
