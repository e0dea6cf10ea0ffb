/*
 * Shows one saved invoice, reprints it on a Bluetooth receipt printer, or deletes it and puts its
 * quantities back into stock. onCreate reads the invoice identifiers from the launching intent and
 * loads every line of the main invoice number into invoiceArrayList through getAllInvoices; with
 * no lines it closes at once, otherwise it fills the header views and the list adapter. That list
 * is the shared state: header, totals and payment details come from its first row, while printing
 * and deletion walk all rows. Printing starts only from the P25Session connect callback, so
 * setResponseListener must run before any connection is made.
 */
package com.norvenex.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bluebamboo.p25library.ControlPrint;
import com.bluebamboo.p25library.P25Session;
import com.norvenex.R;
import com.norvenex.adapter.GetInvoiceDataAdapter;
import com.norvenex.print.DeviceListActivity;
import com.norvenex.util.DataBase;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ReportInvoiceHistoryActivity extends Activity {

	String InvoiceTime, InvoiceDate;
	/**
	 * Receipt number shown on screen only; mainInvoiceNumber is what selects, prints and deletes
	 * the invoice rows.
	 */
	int InvoiceNumber = 0;
	private SQLiteDatabase searchDB;
	Double totalPrice = 0.0;
	Context context = this;
	ListView invoiceItemList;
	DataBase database = new DataBase(context);
	ArrayList<GetInvoiceDataAdapter> invoiceArrayList;
	TextView DateView, TimeView, TotalPrice, InvoiceNo, CustomerName,
			CustomerCity, CustomerShop, TDiscount, PaymentMethod, Reference,
			InvoiceMain, PriceLable, TotalLable;
	/**
	 * Static, so every instance of this screen shares these three values, and each onCreate
	 * overwrites them from its intent.
	 */
	static String CusName = "";
	static String CusCity = "";
	static String CusShop = "";
	String CompanyName, Address, Phone, Name, City, Currency;
	HashMap<String, String> ProfileData;
	ImageView BackButton, DeletBucket;

	SharedPreferences pref;
	SharedPreferences.Editor editor;
	String print = "0";

	DecimalFormat REAL_FORMATTER = new DecimalFormat("0.###");

	private static final int REQUEST_CONNECT_DEVICE = 1;
	ImageView PrintConnect;
	/**
	 * The printer session is one shared instance; each onCreate replaces its listeners with ones
	 * bound to this screen.
	 */
	final P25Session session = P25Session.getInstance();
	String device_name = "";

	HashMap<String, String> MSGdata;
	String MSG_FOOTER1, MSG_FOOTER2, MSG_FOOTER_MOBILE, Discount;
	int mainInvoiceNumber;
	Double TotalTaxValue = 0.0;
	String ReceiptNo;

	@SuppressLint("InflateParams") @Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		ActionBar actionBar = getActionBar();

		actionBar.setCustomView(R.layout.actionbar_layout);
		PrintConnect = (ImageView) actionBar.getCustomView().findViewById(
				R.id.connect_btn);
		BackButton = (ImageView) actionBar.getCustomView().findViewById(
				R.id.backButton);

		PrintConnect.setVisibility(View.VISIBLE);

		PrintConnect.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// A connected printer is disconnected on tap; otherwise the device picker
						// opens and its result arrives in onActivityResult.
						if (session.isConnected()) {
							session.DisconnectFromPrinter();

						} else {
							Intent serverIntent = new Intent(
									ReportInvoiceHistoryActivity.this,
									DeviceListActivity.class);
							startActivityForResult(serverIntent,
									REQUEST_CONNECT_DEVICE);
						}

					}
				});

		DeletBucket = (ImageView) actionBar.getCustomView().findViewById(
				R.id.deletBucket);
		DeletBucket.setVisibility(View.VISIBLE);
		DeletBucket.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("Invoice Deletion");
				alert.setMessage("Are you sure to delete the invoice ? ");
				alert.setPositiveButton("Confirm",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Stock is restored and rows removed before the toast and finish,
								// all on the dialog's click.
								InvoiceDeletion();
								Toast.makeText(getApplicationContext(),
										"Deleted", Toast.LENGTH_SHORT).show();
								finish();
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

		BackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME
						| ActionBar.DISPLAY_SHOW_CUSTOM);

		setContentView(R.layout.invoice_history_layout);
		setResponseListener();
		// The icon reflects a connection that may still be open from an earlier screen, since the
		// session is shared.
		if (session.isConnected()) {
			PrintConnect.setBackgroundResource(R.drawable.printerselect);

		} else {

			PrintConnect.setBackgroundResource(R.drawable.printer);

		}

		Intent in = getIntent();
		InvoiceTime = in.getStringExtra("InvoiceTime");
		InvoiceDate = in.getStringExtra("InvoiceDate");
		// parseInt throws if the extra is missing or not a number, so the caller must pass
		// InvoiceID and InvoiceMain as numeric strings.
		InvoiceNumber = Integer.parseInt(in.getStringExtra("InvoiceID"));
		CusName = in.getStringExtra("CusName");
		CusCity = in.getStringExtra("CusCity");
		CusShop = in.getStringExtra("CusShop");
		mainInvoiceNumber = Integer.parseInt(in.getStringExtra("InvoiceMain"));

		// Must run before LoadProfileData and Initiation, which read row 0. The return value is
		// ignored: with no rows getAllInvoices returns null but has already set the field to an
		// empty list, which is what the next check tests.
		getAllInvoices(mainInvoiceNumber);
		if (invoiceArrayList.isEmpty()) {
			Toast toast = Toast.makeText(context, "No records found", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			finish();
			return;
		}
		LoadProfileData();
		Initiation();

	}

	private void LoadProfileData() {
		ProfileData = database.getUserDetails();
		CompanyName = ProfileData.get("PROFILE_COMPANY_NAME").toString();
		Address = ProfileData.get("PROFILE_ADDRESS").toString();
		Phone = ProfileData.get("PROFILE_PHONE").toString();
		Name = ProfileData.get("PROFILE_NAME").toString();
		City = ProfileData.get("PROFILE_CITY").toString();
		Currency = ProfileData.get("PROFILE_CURRENCY").toString();

		// If any one of these five is empty, all five become "Sample"; Currency is kept as stored.
		if (CompanyName.equals("")
				|| Address.equals("")
				|| Phone.equals("") || City.equals("")
				|| Name.equals("")) {
			CompanyName = "Sample";
			Address = "Sample";
			Phone = "Sample";
			Name = "Sample";
			City = "Sample";
		}
		System.out.println("CompanyName " + CompanyName);
	}

	private void LoadMSGData() {
		MSGdata = database.getMSGDetails();
		// Footers are read on each print, so edits to the message settings show on the next
		// receipt.
		MSG_FOOTER1 = MSGdata.get("MSG_FOOTER1").toString().trim();
		MSG_FOOTER2 = MSGdata.get("MSG_FOOTER2").toString().trim();
		MSG_FOOTER_MOBILE = MSGdata.get("MSG_FOOTER_MOBILE").toString().trim();
		System.out.println("MSG_FOOTER1  " + MSG_FOOTER1);
	}

	private void printText() {

		LoadMSGData();

		ControlPrint control2 = new ControlPrint();

		StringBuffer sb2 = new StringBuffer();
		sb2.append(" " + CompanyName + "\n");

		sb2.append("   " + Address + " \n");
		sb2.append("    " + City + " ," + Phone + " \n");
		sb2.append("--------------------------------");
		// Marked as a duplicate because this screen only reprints an invoice that was already
		// saved.
		sb2.append("Invoice # :" + mainInvoiceNumber + "(Duplicate)\n");
		sb2.append("Cust. Name :" + CusName + "\n");
		sb2.append("Address :" + CusCity + "\n");
		sb2.append("Agent Name :" + Name + " \n");
		sb2.append("Date :" + InvoiceDate + " " + InvoiceTime + "\n");
		sb2.append("Method :" + invoiceArrayList.get(0).getINVOICE_PAYMENT_METHOD() + "\n");
		sb2.append("--------------------------------");
		sb2.append("Item Price "
				+ "\t\t   QTY  \t\t  Total(" + Currency + ") \n");
		// Reset so a second print from the same screen does not add onto the first total.
		TotalTaxValue = 0.0;
		for (int i = 0; i < invoiceArrayList.size(); i++) {
			// Gross line amount before the line discount; for example 2 × "50" gives 100.0.
			Double totalListPrice = invoiceArrayList.get(i).getINVOICE_QTY()
					* Double.parseDouble(invoiceArrayList.get(i)
							.getINVOICE_PRICE());

			Double afterDiscount = totalListPrice
					- Double.parseDouble(invoiceArrayList.get(i)
							.getINVOICE_DISCOUNT());

			// Tax is a percentage of the discounted amount: 100.0 minus discount 10 is 90.0, and a
			// tax value of 5 adds 90 / 100 × 5 = 4.5.
			TotalTaxValue = TotalTaxValue
					+ ((afterDiscount / 100) * invoiceArrayList.get(i)
							.getINVOICE_TAX_VALUE());

			sb2.append(
					(i + 1)
							+ ". "
							+ padString(invoiceArrayList.get(i)
									.getINVOICE_SUPPLIER_NAME(), 15) + " \n   ")
							;
			// Going through parseDouble makes the text look like "50.0", so the appended "0"
			// prints "50.00"; a value such as 12.25 prints as "12.250".
			String Price = String.valueOf(Double.parseDouble(invoiceArrayList
					.get(i).getINVOICE_PRICE().trim()));

			sb2.append(padString(Price + "0", 10)
					+ padString(
							String.valueOf(invoiceArrayList.get(i)
									.getINVOICE_QTY()), 5)
					+ padString(String.valueOf(totalListPrice) + "0", 12)
					+ "\n");
		}

		// Invoice-level totals are read from the first row, as every row of one invoice is
		// expected to carry them.
		sb2.append("   Total Discount : "
				+ invoiceArrayList.get(0).getINVOICE_TOTAL_DISCOUNT() + "0\n");
		sb2.append("   TOTAL Tax(" + Currency + ") : " + TotalTaxValue + "0\n");
		sb2.append("   Total(" + Currency + ") : "
				+ invoiceArrayList.get(0).getINVOICE_TOTAL() + "0\n");
		sb2.append(" ----------Thank You!---------\n");
		sb2.append(" " + MSG_FOOTER1 + " \n");
		sb2.append(" " + MSG_FOOTER2 + " \n");
		sb2.append(" " + MSG_FOOTER_MOBILE + "\n \n \n \n");

		control2.fontSize = ControlPrint.Font.NORMAL;
		control2.printJustification = ControlPrint.PrintJustification.CENTER;

		// Nothing is sent unless the session is connected, which onConnected guarantees at the
		// only call site.
		control2.printData(sb2.toString());

	}

	/**
	 * Appends spaces until the length is leng + 1, since the loop runs while i <= leng: "50.00"
	 * with leng 10 gets six spaces to reach 11 characters. Longer strings come back unchanged,
	 * never cut.
	 */
	public static String padString(String str, int leng) {
		System.out.println("str1 " + str);
		for (int i = str.length(); i <= leng; i++)
			str += " ";
		System.out.println("str2 " + str);
		return str;
	}

	/**
	 * Every line's quantity goes back to its stock row, where that row still exists, before the
	 * invoice rows are removed. Both steps use the list loaded in onCreate, not a fresh query.
	 */
	private void InvoiceDeletion() {

		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = new Date();

		Double QTY;
		for (int i = 0; i < invoiceArrayList.size(); i++) {
			// Scaled back to the thousandths the Stock table stores; updateStockSold divides by
			// 1000 again, so 2.5 goes in as 2500.0 and is used as 2.5.
			QTY = invoiceArrayList.get(i).getINVOICE_QTY() * 1000;
			updateStockSold(invoiceArrayList.get(i).getINVOICE_STOCK_ID(), QTY);
		}

		// Deletes by main number alone, so rows the list skipped (flagged deleted, or lacking a
		// supplier or product match) are removed too.
		deleteInvoiceRows(mainInvoiceNumber);

	}

	public void updateStockSold(String ID, Double qty) {

		// Throws if the stored stock id is not numeric, which would stop the loop in
		// InvoiceDeletion before any rows are deleted.
		int id = Integer.parseInt(ID);
		Double SoldQTY = qty / 1000;
		System.out.println("SoldQTY " + SoldQTY);
		String selectQuery = "SELECT inQTY AS INQTY, soldQTY AS SOLDqty FROM Stock WHERE id="
				+ id;
		searchDB = database.getReadableDatabase();
		Cursor cursor = searchDB.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		System.out.println("cursor " + cursor.getCount());
		System.out.println("selectQuery2 " + selectQuery);

		// A stock row that no longer exists has nothing to take the quantity back.
		if (cursor.getCount() > 0) {
			// Example: soldQTY 10000 and inQTY 3000 read as 10.0 and 3.0; returning 2.5 gives sold
			// 7.5 and in 5.5, written back as 7500.0 and 5500.0.
			Double SOLDQTY = (cursor.getDouble(cursor
					.getColumnIndex("SOLDqty"))) / 1000;
			Double INQTY = (cursor.getDouble(cursor.getColumnIndex("INQTY"))) / 1000;

			System.out.println("SoldQTY inv " + SoldQTY);
			System.out.println("SOLDQTY DB " + SOLDQTY);
			System.out.println("INQTY DB " + INQTY);

			// Return the sold quantity to the available stock
			Double FsoldQTY = SOLDQTY - SoldQTY;
			Double FinQTY = INQTY + SoldQTY;

			System.out.println("FSold QTY1 :" + FsoldQTY);
			System.out.println("FinQTY QTY1 :" + FinQTY);

			ContentValues data = new ContentValues();
			data.put("soldQTY", (FsoldQTY * 1000));
			data.put("inQTY", (FinQTY * 1000));
			// The finish column is set to 0 for every restored row, whatever its earlier value.
			data.put("finish", 0);

			searchDB.update("Stock", data, "id=" + id, null);

			System.out.println("Stock loop 1 Done");
		}
		cursor.close();
		searchDB.close();

	}

	public void deleteInvoiceRows(int InvoiceNum) {

		searchDB = database.getReadableDatabase();
		ContentValues newValues = new ContentValues();
		newValues.put("flag_delete", 1);

		// The ContentValues above are not passed to this call; the rows are removed outright.
		searchDB.delete("Invoice", "MainInvoiceNumber =" + InvoiceNum, null);
		searchDB.close();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the device-picker result is handled; a cancelled picker or any other request code
		// changes nothing.
		switch (requestCode) {
		case REQUEST_CONNECT_DEVICE:
			if (resultCode == Activity.RESULT_OK) {
				device_name = data.getExtras().getString(
						DeviceListActivity.EXTRA_DEVICE_NAME);
				String address = data.getExtras().getString(
						DeviceListActivity.EXTRA_DEVICE_ADDRESS);
				P25Session session = P25Session.getInstance();
				// Success or failure then reaches the onConnected or onConnectFailed callback set
				// in setResponseListener, which updates the icon.
				session.ConnectToPrinter(address);

			}
			break;
		}
	}

	private void setResponseListener() {
		session.setSessionListener(new P25Session.SessionListener() {

			@Override
			public void onConnected() {
				Toast.makeText(ReportInvoiceHistoryActivity.this,
						"Connect success", Toast.LENGTH_SHORT).show();

				PrintConnect.setBackgroundResource(R.drawable.printerselect);

				// Each successful connection asks whether to print, so reconnecting offers another
				// reprint.
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("Invoice Print");
				alert.setMessage("Do you want to print invoice ? ");
				alert.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								// Print, then drop the connection, then close the screen; choosing
								// No only disconnects and keeps the screen open.
								printText();
								if (session.isConnected()) {
									session.DisconnectFromPrinter();
								}
								finish();

							}
						});
				alert.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								if (session.isConnected()) {
									session.DisconnectFromPrinter();
								}
							}
						});
				alert.show();

			}

			@Override
			public void onConnectFailed() {
				Toast toast = Toast.makeText(
						context, "Connect failed",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// Failure and disconnection both restore the unselected printer icon.
				PrintConnect.setBackgroundResource(R.drawable.printer);
			}

			@Override
			public void onDisconnected() {

				Toast toast = Toast.makeText(
						context, "Disconnected",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				PrintConnect.setBackgroundResource(R.drawable.printer);
			}
		});

		// Print and paper-feed results are only logged; a failed print leaves the screen as it is.
		session.setPrintingResponseListener(new P25Session.PrintingResponseListener() {

			@Override
			public void onFinishedResponse() {

				System.out.println("----finish printing----");
			}

			@Override
			public void onFailedResponse() {

				System.out.println("----printing faield----");
			}
		});

		session.setFeedLineResponseListener(new P25Session.FeedLineResponseListener() {

			@Override
			public void onFinishedResponse() {

				System.out.println("----finish feed----");
			}

			@Override
			public void onFailedResponse() {

				System.out.println("----feed failed----");
			}
		});
	}

	private void Initiation() {
		invoiceItemList = (ListView) findViewById(R.id.tvIH_invoiceList);
		DateView = (TextView) findViewById(R.id.tvIH_Date);
		TimeView = (TextView) findViewById(R.id.tvIH_Time);
		TotalPrice = (TextView) findViewById(R.id.tvIH_Total);
		InvoiceNo = (TextView) findViewById(R.id.tvIH_InvoiceNo);
		CustomerName = (TextView) findViewById(R.id.tvIH_cusName);
		CustomerCity = (TextView) findViewById(R.id.tvIH_cusCity);
		CustomerShop = (TextView) findViewById(R.id.tvIH_cusShop);
		TDiscount = (TextView) findViewById(R.id.tvIH_TDiscount);
		PaymentMethod = (TextView) findViewById(R.id.tvIH_PMethod);
		InvoiceMain = (TextView) findViewById(R.id.tvIH_Invoice);
		Reference = (TextView) findViewById(R.id.tvIH_Reference);
		PriceLable = (TextView) findViewById(R.id.tvPrice);
		TotalLable = (TextView) findViewById(R.id.tvTo);

		DateView.setText("" + InvoiceDate);
		TimeView.setText("" + InvoiceTime);
		InvoiceNo.setText("Receipt No: " + InvoiceNumber);
		// Formats with grouping and two decimals: a stored total of "1234.5" shows as "1,234.50".
		// Double.valueOf throws if the total is not numeric.
		TotalPrice
				.setText(String.format(
						"%,.2f",
						Double.valueOf(invoiceArrayList.get(0)
								.getINVOICE_TOTAL())));
		CustomerName.setText(CusName);
		CustomerCity.setText(CusCity);
		CustomerShop.setText(CusShop);
		TDiscount.setText("Discount :"
				+ invoiceArrayList.get(0).getINVOICE_TOTAL_DISCOUNT());
		PaymentMethod.setText("Pay Method :"
				+ invoiceArrayList.get(0).getINVOICE_PAYMENT_METHOD());
		InvoiceMain.setText("Invoice#: "
				+ invoiceArrayList.get(0).getINVOICE_MAIN_NUMBER());

		PriceLable.setText("Price (" + Currency + ")");
		TotalLable.setText("Total (" + Currency + ")");

		// The reference row appears only when the first row's value is not "0".
		if (!invoiceArrayList.get(0).getINVOICE_PAYMENT_CHEQUE_NO()
				.equals("0")) {
			Reference.setVisibility(View.VISIBLE);
			Reference.setText("Reference : "
					+ invoiceArrayList.get(0).getINVOICE_PAYMENT_CHEQUE_NO());
		}

		// Set last, after every header view is filled from the list.
		invoiceItemList.setAdapter(invoiceAdapter);

	}

	public ArrayList<GetInvoiceDataAdapter> getAllInvoices(int inNO) {
		invoiceArrayList = new ArrayList<GetInvoiceDataAdapter>();

		// Inner joins drop any line whose supplier or product code has no match, and lines with
		// flag_delete set are left out. The main number is compared as a quoted value.
		String selectQuery = "SELECT I.itemcode AS CODE, I.qty AS QTY, I.ItemPrice AS PRICE, I.InvoiceTotal AS TOTAL, "
				+ "I.Discount AS ItemDiscount, I.stockID AS StockID, I.PayMethod AS PMETHOD, I.ItemCost AS ItemCost,"
				+ " I.taxValue AS TaxValue, I.SupplierID AS SupplierID, P.product_name AS ProductName, I.ChequeNo AS ChequeNo,"
				+ " I.cardNo AS CardNo, I.creditDays AS CreditDays, I.TotalDiscount AS TotalDisccount FROM Invoice I "
				+ "INNER JOIN Supplier S ON (I.SupplierID = S.Supplier_id AND I.flag_delete = 0 AND I.MainInvoiceNumber ="
				+ "'"
				+ inNO
				+ "') "
				+ "INNER JOIN Product P ON I.itemcode = P.product_code";

		// A writable handle is opened although the query only reads.
		searchDB = database.getWritableDatabase();
		Cursor cursor = searchDB.rawQuery(selectQuery, null);
		cursor.moveToFirst();

		// With no rows the field stays an empty list but null is returned, and the cursor and
		// database are left open.
		if (cursor.getCount() > 0) {
			do {
				String INVOICE_ITEMCODE = cursor.getString(cursor
						.getColumnIndex("CODE"));
				// Quantities are stored in thousandths
				Double INVOICE_QTY = (cursor.getDouble(cursor
						.getColumnIndex("QTY"))) / 1000;
				String INVOICE_PRICE = cursor.getString(cursor
						.getColumnIndex("PRICE"));
				String INVOICE_ITEM_COST = cursor.getString(cursor
						.getColumnIndex("ItemCost"));
				String INVOICE_TOTAL = cursor.getString(cursor
						.getColumnIndex("TOTAL"));
				String INVOICE_DISCOUNT = cursor.getString(cursor
						.getColumnIndex("ItemDiscount"));
				String INVOICE_PAYMENT_METHOD = cursor.getString(cursor
						.getColumnIndex("PMETHOD"));
				String INVOICE_TOTAL_DISCOUNT = cursor.getString(cursor
						.getColumnIndex("TotalDisccount"));
				String INVOICE_SUPPLIER_NAME = cursor.getString(cursor
						.getColumnIndex("ProductName"));
				String INVOICE_CHEQUE_NO = cursor.getString(cursor
						.getColumnIndex("ChequeNo"));
				String INVOICE_CARD_NO = cursor.getString(cursor
						.getColumnIndex("CardNo"));
				String INVOICE_CREDIT_DAYS = cursor.getString(cursor
						.getColumnIndex("CreditDays"));
				Double INVOICE_TAX_VALUE = cursor.getDouble(cursor
						.getColumnIndex("TaxValue"));
				String INVOICE_SUPPLIER_ID = cursor.getString(cursor
						.getColumnIndex("SupplierID"));
				String INVOICE_STOCK_ID = cursor.getString(cursor
						.getColumnIndex("StockID"));

				String Reference = "0";
				// The first of cheque number, card number and credit days that is neither empty
				// nor "0" becomes the reference: cheque "0" and card "77" give "77"; all three "0"
				// leaves "0".
				if (!INVOICE_CHEQUE_NO.isEmpty() && !INVOICE_CHEQUE_NO.equals("0")) {
					Reference = INVOICE_CHEQUE_NO;
				} else if (!INVOICE_CARD_NO.isEmpty() && !INVOICE_CARD_NO.equals("0")) {
					Reference = INVOICE_CARD_NO;
				} else if (!INVOICE_CREDIT_DAYS.isEmpty() && !INVOICE_CREDIT_DAYS.equals("0")) {
					Reference = INVOICE_CREDIT_DAYS;
				}

				// The main number passed here comes from the field, which matches inNO when called
				// from onCreate.
				GetInvoiceDataAdapter invoiceData = new GetInvoiceDataAdapter(
						"", "", INVOICE_ITEMCODE, INVOICE_QTY, INVOICE_PRICE,
						INVOICE_ITEM_COST, INVOICE_TOTAL, INVOICE_DISCOUNT, "",
						"", "", INVOICE_PAYMENT_METHOD, INVOICE_TOTAL_DISCOUNT,
						Reference, "", INVOICE_CREDIT_DAYS,
						"", INVOICE_SUPPLIER_NAME, String.valueOf(mainInvoiceNumber),
						"", INVOICE_TAX_VALUE, INVOICE_SUPPLIER_ID,
						INVOICE_STOCK_ID);

				invoiceArrayList.add(invoiceData);
			} while (cursor.moveToNext());

			cursor.close();
			searchDB.close();

			return invoiceArrayList;
		} else {
			return null;
		}
	}

	private BaseAdapter invoiceAdapter = new BaseAdapter() {

		@SuppressLint({ "InflateParams", "ViewHolder" }) @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			// A new row view is inflated for every position; convertView is never reused.
			if (invoiceArrayList.size() != 0) {
				v = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.invoice_list_item, null);

				LinearLayout DiscoutnParent = (LinearLayout) v
						.findViewById(R.id.wrapperDiscountLay);
				// The discount input block is hidden and the plain discount text shown instead,
				// with the close icon hidden, so rows are read-only.
				DiscoutnParent.setVisibility(View.GONE);

				TextView discount = (TextView) v.findViewById(R.id.tvDiscount);
				discount.setVisibility(View.VISIBLE);
				TextView ProductName = (TextView) v
						.findViewById(R.id.productName);
				TextView Total = (TextView) v.findViewById(R.id.etTotal);
				TextView QTY = (TextView) v.findViewById(R.id.etQTY);
				TextView Price = (TextView) v.findViewById(R.id.etPrice);
				TextView TaxValue = (TextView) v.findViewById(R.id.productTax);

				ImageView close = (ImageView) v.findViewById(R.id.itemClose);
				close.setVisibility(View.GONE);

				// The product column shows the item code, while the printed receipt uses the
				// product name.
				ProductName.setText(invoiceArrayList.get(position)
						.getINVOICE_ITEMCODE());
				TaxValue.setText("Tax :"
						+ invoiceArrayList.get(position).getINVOICE_TAX_VALUE()
						+ "%");

				QTY.setText("" + invoiceArrayList.get(position).getINVOICE_QTY());
				discount.setText("Dicount :("
						+ invoiceArrayList.get(position)
								.getINVOICE_DISCOUNT() + ")");
				Price.setText(invoiceArrayList.get(position)
						.getINVOICE_PRICE());
				// The line total is recomputed from the displayed quantity and price text, so it
				// excludes the discount: 2.5 × "40" shows "100.00". Each call overwrites the
				// totalPrice field.
				totalPrice = Double.parseDouble(QTY.getText().toString())
						* Double.parseDouble(Price.getText().toString().trim());
				Total.setText(""
						+ String.format("%,.2f", totalPrice));
			}
			return v;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the invoice row.
			return position;
		}

		@Override
		public int getCount() {
			// Reads the field directly, so the list must already be loaded when the adapter is
			// attached.
			return invoiceArrayList.size();
		}
	};

	@Override
	public void onBackPressed() {
		// Closes without any prompt; an open printer connection is not dropped here.
		finish();
	}
}
