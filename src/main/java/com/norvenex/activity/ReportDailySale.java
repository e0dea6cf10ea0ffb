/*
 * Lists the invoice lines recorded for one chosen date, with each line's sale, cost, discount and
 * profit, and can print that list on a P25 Bluetooth printer. The date comes from a picker into a
 * text field; the Search button parses it, and getAllInvoices queries the Invoice and Supplier
 * tables into invoiceArrayList, which both the list adapter and printText read. The print icon is
 * enabled only after a search returns rows. Tapping it opens DeviceListActivity, onActivityResult
 * connects to the chosen printer, and the session's onConnected callback asks whether to print,
 * then disconnects. getAllInvoices needs dateFormatDate, which only the Search handler sets, so it
 * must be called from there.
 */
package com.norvenex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bluebamboo.p25library.ControlPrint;
import com.bluebamboo.p25library.P25Session;
import com.norvenex.R;
import com.norvenex.adapter.GetInvoiceDataAdapter;
import com.norvenex.adapter.GetSoldStockData;
import com.norvenex.print.DeviceListActivity;
import com.norvenex.util.DataBase;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ReportDailySale extends Activity {

	Context context = this;

	LinearLayout SearchLayout;

	EditText GetSearchDate;

	/**
	 * The helper is built at field initialization with this activity as its context; it supplies
	 * the profile, the footer messages and the database handles used below.
	 */
	DataBase db = new DataBase(context);
	private SQLiteDatabase searchDB;

	/**
	 * Formats with at most three decimals and no trailing zeros, so a quantity of 2.0 prints as
	 * "2" and 1.5 as "1.5".
	 */
	DecimalFormat REAL_FORMATTER = new DecimalFormat("0.###");

	DateFormat dateFormatDate;

	Date enterDate = null;

	TextView Title;
	ImageView closeView;

	Button Search;

	/**
	 * One printer session object is shared by the icon handler and the listeners set in
	 * setResponseListener; onCreate reads its connected state to pick the icon.
	 */
	final P25Session session = P25Session.getInstance();

	private static final int REQUEST_CONNECT_DEVICE = 1;

	ImageView PrintConnect;

	ListView StocSoldkList;

	HashMap<String, String> ProfileData;
	HashMap<String, String> MSGdata;
	
	String Currency;
	String device_name = "";
	String print = "0";
	
	String MSG_FOOTER1;
	String MSG_FOOTER2;
	String MSG_FOOTER_MOBILE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_list_view);

		// Touches outside the window do not close the activity, and the transparent window
		// background shows what lies beneath around the layout.
		setFinishOnTouchOutside(false);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		SearchLayout = (LinearLayout) findViewById(R.id.layoutSearchDate);
		GetSearchDate = (EditText) findViewById(R.id.searchDate);
		Search = (Button) findViewById(R.id.buttonSearchs);

		SearchLayout.setVisibility(View.VISIBLE);
		StocSoldkList = (ListView) findViewById(R.id.commonListView);

		ProfileData = db.getUserDetails();
		// The profile map must hold PROFILE_CURRENCY; its value is prefixed to every amount shown
		// in the list.
		Currency = ProfileData.get("PROFILE_CURRENCY").toString();

		SoldStockArrayList = new ArrayList<GetSoldStockData>();

		Title = (TextView) findViewById(R.id.textTitle);
		Title.setText(" Daily Sales Report ");
		closeView = (ImageView) findViewById(R.id.closeView);

		closeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});

		PrintConnect = (ImageView) findViewById(R.id.connect_btn);
		PrintConnect.setVisibility(View.VISIBLE);

		// Printing stays disabled until getAllInvoices finds rows, so the connect-and-print path
		// cannot start from this icon before invoiceArrayList has been filled.
		PrintConnect.setEnabled(false);
		PrintConnect.setClickable(false);

		PrintConnect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The same icon toggles the connection: a live connection is dropped; otherwise
				// the device picker opens, and its result comes back to onActivityResult under
				// REQUEST_CONNECT_DEVICE.
				if (session.isConnected()) {
					session.DisconnectFromPrinter();

				} else {
					Intent serverIntent = new Intent(ReportDailySale.this,
							DeviceListActivity.class);
					startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
				}
			}
		});

		// Listeners are registered before any connect attempt so that the connect, disconnect and
		// print callbacks reach this activity.
		setResponseListener();

		// The session may already be connected when the screen opens, so the icon is set from its
		// state rather than assumed disconnected.
		if (session.isConnected()) {
			PrintConnect.setBackgroundResource(R.drawable.printerselect);
		} else {
			PrintConnect.setBackgroundResource(R.drawable.printer);
		}

		// get the current date
		final Calendar c = Calendar.getInstance();
		// Seeds the picker with today. The month is zero-based as Calendar gives it, which is why
		// onDateSet adds one for display.
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		GetSearchDate.setOnTouchListener(new View.OnTouchListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch to the field as well; the dialog with id
				// DATE_PICKER is built by onCreateDialog.
				showDialog(DATE_PICKER);
				return false;
			}
		});

		Search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String getDate = GetSearchDate.getText().toString().trim();
				// An empty field does nothing, so no query runs until a date has been picked or
				// typed.
				if (!getDate.isEmpty() && getDate != null) {
					// getAllInvoices also uses this format to write the date into its query, so
					// the search must pass through here first. Parsing and then formatting
					// normalises the picker's text: a month or day written with one digit comes
					// back with two, so the query always compares against yyyy-MM-dd.
					dateFormatDate = new SimpleDateFormat("yyyy-MM-dd");

					try {
						enterDate = dateFormatDate.parse(getDate);
					} catch (ParseException e) {
						e.printStackTrace();
						// Text that is no date is left unsearched, as an empty field is.
						return;
					}

					getAllInvoices(enterDate);

				}

			}
		});

	}
	
	/**
	 * Null until the first search. Each search replaces it with a new list that the adapter, the
	 * print prompt and printText all read.
	 */
	ArrayList<GetInvoiceDataAdapter> invoiceArrayList;

	/**
	 * Binds invoiceArrayList. getCount reads that list directly, so the adapter is attached only
	 * after getAllInvoices has built it.
	 */
	private BaseAdapter stockAdapter = new BaseAdapter() {

		@Override
		public int getCount() {

			return invoiceArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			// Items are addressed by position only; getView reads invoiceArrayList itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int positon, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call; convertView is not reused.
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.stock_sold_itemlist, null);

			TextView StockName = (TextView) view
					.findViewById(R.id.tv_solld_product_name);
			TextView StockPrice = (TextView) view
					.findViewById(R.id.tv_solld_TPrice);
			TextView StockCost = (TextView) view
					.findViewById(R.id.tv_solld_TCost);
			TextView StockCode = (TextView) view.findViewById(R.id.tv_solld_code);
			TextView StockQTY = (TextView) view.findViewById(R.id.tv_solld_QTY);
			TextView StockRevenue = (TextView) view
					.findViewById(R.id.tv_solld_revenue);
			TextView StockPayMethod = (TextView) view
					.findViewById(R.id.tv_paymethod);	
			
			TextView StockReference = (TextView) view.findViewById(R.id.tv_reference);		
			TextView StockTax = (TextView) view.findViewById(R.id.tv_solld_Tax);		
			
			StockPayMethod.setText(" Payment Method : " + invoiceArrayList.get(positon).getINVOICE_PAYMENT_METHOD());
			
			// Quantity is already in units here, because getAllInvoices divides the stored value
			// by 1000. Example: price "250" and quantity 2.0 give a total sale of 500.0. It is
			// shown unformatted as "500.0" because the Double is concatenated directly.
			Double TotalSale = (Double.parseDouble(invoiceArrayList.get(positon)
					.getINVOICE_PRICE()) * invoiceArrayList.get(positon)
					.getINVOICE_QTY());
			
			Double TotalCost = Double.parseDouble(invoiceArrayList.get(positon)
			.getINVOICE_ITEM_COST()) * invoiceArrayList.get(positon).getINVOICE_QTY();
			
			// The reference row appears only when this value is not "0". getAllInvoices uses "0"
			// as its reference when none of cheque, card or credit days is set.
			if(!invoiceArrayList.get(positon)
			.getINVOICE_PAYMENT_CHEQUE_NO().equals("0")){
				StockReference.setVisibility(View.VISIBLE);
				StockReference.setText("Reference : " + invoiceArrayList.get(positon)
				.getINVOICE_PAYMENT_CHEQUE_NO());}

			StockName.setText(invoiceArrayList.get(positon)
					.getINVOICE_SUPPLIER_NAME());
			StockPrice.setText(" Total Sales : " + Currency + TotalSale);
			StockCost.setText(" Total Cost : " + Currency + TotalCost);
			StockCode.setText(invoiceArrayList.get(positon).getINVOICE_ITEMCODE());
			// Quantity goes through REAL_FORMATTER, unlike the sale and cost totals.
			StockQTY.setText("" + REAL_FORMATTER.format((invoiceArrayList.get(positon).getINVOICE_QTY())));
			StockTax.setText(" Discount: " + Currency + invoiceArrayList.get(positon).getINVOICE_DISCOUNT());
		

			Double sellingUnitCost = Double.parseDouble(invoiceArrayList
					.get(positon).getINVOICE_PRICE());
			
			Double Discount = Double.parseDouble(invoiceArrayList
					.get(positon).getINVOICE_DISCOUNT());
			
			// Profit subtracts both the line discount and the cost from the sale. Continuing the
			// example with cost "180" and discount "20": 500 − 20 − 360 = 120, shown as "120".
			Double Revenue = TotalSale - Discount - (TotalCost);
			StockRevenue.setText(" Profit : " + Currency
					+ REAL_FORMATTER.format(Revenue));	

			return view;
		}
	};

	/**
	 * Reads the three receipt footer lines. The map must contain all three keys, and each value is
	 * trimmed before printing.
	 */
	private void LoadMSGData() {

		MSGdata = db.getMSGDetails();
		MSG_FOOTER1 = MSGdata.get("MSG_FOOTER1").toString().trim();
		MSG_FOOTER2 = MSGdata.get("MSG_FOOTER2").toString().trim();
		MSG_FOOTER_MOBILE = MSGdata.get("MSG_FOOTER_MOBILE").toString().trim();	
		System.out.println("MSG_FOOTER1  " +MSG_FOOTER1);
	}

	/**
	 * Builds the whole receipt as one string and sends it in a single printData call, centred in
	 * the normal font. It loops over invoiceArrayList as the last search left it, so it relies on
	 * that list having been filled.
	 */
	private void printText() {
		
		LoadMSGData();

		ControlPrint control = new ControlPrint();
		StringBuffer sb = new StringBuffer();

		sb.append(" Daily Sales Report \n");
		sb.append(" Date : " + GetSearchDate.getText().toString().trim()
				+ "\n");
		sb.append("--------------------------------");
		sb.append("qty \t\t  Sale \t\t    Cost \t\t     Profit  \n");
		
		for (int i = 0; i < invoiceArrayList.size(); i++) {
			Double TotalSale = (Double.parseDouble(invoiceArrayList.get(i)
					.getINVOICE_PRICE()) * invoiceArrayList.get(i)
					.getINVOICE_QTY());
			
			Double TotalCost = (Double.parseDouble(invoiceArrayList.get(i)
			.getINVOICE_ITEM_COST()) * invoiceArrayList.get(i)
			.getINVOICE_QTY());

			Double revenue = TotalSale - Double.parseDouble(invoiceArrayList
					.get(i).getINVOICE_DISCOUNT())
					- TotalCost;
			
			// The printed cost column adds the discount to the cost, so sale minus that column
			// equals the printed profit. With the earlier numbers, the row shows 500.0, 380.0 and
			// 120.
			Double costDiscount = TotalCost + Double.parseDouble(invoiceArrayList
					.get(i).getINVOICE_DISCOUNT());
			
			// Entries are numbered from 1. The supplier name goes on its own line, then the
			// payment method and reference, then the figures.
			sb.append((i+1) + ". " + padString(invoiceArrayList.get(i)
					.getINVOICE_SUPPLIER_NAME(), 15) + '\n' + " ");
			sb.append(" Method: " + invoiceArrayList.get(i)
					.getINVOICE_PAYMENT_METHOD() + " Ref: " + invoiceArrayList.get(i)
					.getINVOICE_PAYMENT_CHEQUE_NO() + "\n");			
			// padString applies column widths of 5, 8, 8 and 9. Values longer than a width are not
			// cut, so a long amount pushes the later columns right.
			sb.append(padString(
					(" " + REAL_FORMATTER.format(invoiceArrayList.get(i).getINVOICE_QTY())),
					5)
					+ padString(TotalSale.toString(), 8)
					+ padString(costDiscount.toString(), 8)
					+ padString((REAL_FORMATTER.format(revenue)), 9)
					+ "\n");
		}

		sb.append(" ----------Thank You!---------\n");
		sb.append(" "+MSG_FOOTER1 + " \n");
		sb.append(" "+MSG_FOOTER2 + " \n");
		sb.append(" "+MSG_FOOTER_MOBILE + "\n \n \n \n");	
		control.fontSize = ControlPrint.Font.NORMAL;
		control.printJustification = ControlPrint.PrintJustification.CENTER;
		control.printData(sb.toString());
	}

	/**
	 * Appends spaces until the text is one character longer than leng, because the loop bound is
	 * inclusive; text already longer than leng comes back unchanged. Example: "ab" with leng 5
	 * gets four spaces, giving length 6, while a seven-character string with leng 5 is returned as
	 * is.
	 */
	public static String padString(String str, int leng) {
		System.out.println("str1 " + str);
		for (int i = str.length(); i <= leng; i++) {
			str += " ";
		}
		System.out.println("str2 " + str);
		return str;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case REQUEST_CONNECT_DEVICE:
			// A cancelled picker leaves the connection state untouched. On success, the address is
			// passed to ConnectToPrinter, and the outcome arrives later through onConnected or
			// onConnectFailed.
			if (resultCode == Activity.RESULT_OK) {
				device_name = data.getExtras().getString(
						DeviceListActivity.EXTRA_DEVICE_NAME);
				String address = data.getExtras().getString(
						DeviceListActivity.EXTRA_DEVICE_ADDRESS);
				P25Session session = P25Session.getInstance();
				session.ConnectToPrinter(address);
			}

			break;

		default:
			break;

		}

	}

	/**
	 * Registers three listeners on the shared session. Only the connection listener drives this
	 * screen; the printing and feed-line listeners just log their outcome.
	 */
	private void setResponseListener() {

		session.setSessionListener(new P25Session.SessionListener() {

			@Override
			public void onConnected() {
				// A successful connection leads straight to the print prompt, so connecting from
				// the icon works as the print command.
				Toast.makeText(ReportDailySale.this, "Connect success",
						Toast.LENGTH_SHORT).show();
				PrintConnect.setBackgroundResource(R.drawable.printerselect);

				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("Daily Sales Print");
				alert.setMessage("Do you want to print daily sales? ");

				alert.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								// An empty list prints nothing and shows a toast instead.
								if (invoiceArrayList.size() > 0) {
									printText();
								} else {
									Toast toast = Toast.makeText(context, "No records found",
											Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}

								// After Yes, the printer is released and the activity finishes,
								// whether or not anything was printed.
								if (session.isConnected()) {
									session.DisconnectFromPrinter();
								}

								finish();
							}
						});
				// No only disconnects, which keeps the screen open for another search.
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

				Toast toast = Toast.makeText(context, "Connect failed",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				PrintConnect.setBackgroundResource(R.drawable.printer);
			}

			@Override
			public void onDisconnected() {

				Toast toast = Toast.makeText(context, "Disconnected",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				PrintConnect.setBackgroundResource(R.drawable.printer);
			}
		});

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

	/**
	 * Matches the id passed to showDialog in onCreate and handled in onCreateDialog.
	 */
	static final int DATE_PICKER = 1;

	/**
	 * Hold the last date chosen in the picker, with the month zero-based; they seed the dialog
	 * created in onCreateDialog.
	 */
	private int year;
	private int month;
	private int day;

	ArrayList<GetSoldStockData> SoldStockArrayList;

	/**
	 * Any id other than DATE_PICKER yields no dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_PICKER:
			return new DatePickerDialog(this, pickerListener, year, month, day);
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			// Writes year-month-day with the month shifted to one-based and no zero padding. The
			// Search handler's parse and re-format turns this into the two-digit form.
			GetSearchDate.setText(new StringBuilder().append(year).append("-")
					.append((month + 1)).append("-").append(day));

		}
	};

	/**
	 * Loads the invoice lines of one date, with supplier names, into invoiceArrayList. If there
	 * are rows, it binds the list and enables printing. If there are none, it empties the list,
	 * disables printing, shows a toast and returns null.
	 */
	public ArrayList<GetInvoiceDataAdapter> getAllInvoices(Date searchDate) {

		invoiceArrayList = new ArrayList<GetInvoiceDataAdapter>();

		// invoice lines of the given date joined with their supplier
		String selectQuery = "SELECT "
				+ "I.itemcode AS CODE, "
				+ "I.qty AS QTY, "
				+ "I.ItemPrice AS PRICE, "
				+ "I.InvoiceTotal AS TOTAL, "
				+ "I.Discount AS ItemDiscount, "
				+ "I.stockID AS StockID, "
				+ "I.PayMethod AS PMETHOD, "
				+ "I.ItemCost AS ItemCost, "
				+ "I.taxValue AS TaxValue, "
				+ "I.SupplierID AS SupplierID, "
				+ "S.Supplier_name AS SupName, "
				+ "I.ChequeNo AS ChequeNo, "
				+ "I.cardNo AS CardNo, "
				+ "I.creditDays AS CreditDays, "
				+ "I.TotalDiscount AS TotalDisccount "
				+ "FROM Invoice I "
				+ "INNER JOIN Supplier S ON "
				+ "I.SupplierID = S.Supplier_id AND I.flag_delete = 0 AND InvoiceDate ='" + dateFormatDate.format(searchDate) + "';";

		// A writable handle is opened for this read. Both branches close the cursor and the
		// database before returning.
		searchDB = db.getWritableDatabase();
		Cursor cursor = searchDB.rawQuery(selectQuery, null);
		// moveToFirst positions the cursor on the first row, so the do/while below reads that row
		// before advancing; the count check guards the empty result.
		cursor.moveToFirst();

		if (cursor.getCount() > 0) {
			System.out.println("invoice count "+ cursor.getCount());
			do {
				String INVOICE_ITEMCODE  = cursor.getString(cursor.getColumnIndex("CODE"));
				// Quantities are stored in thousandths, so a stored 1500 becomes 1.5.
				Double INVOICE_QTY = (cursor.getDouble(cursor .getColumnIndex("QTY"))/1000);
				String INVOICE_PRICE = cursor.getString(cursor.getColumnIndex("PRICE"));
				String INVOICE_ITEM_COST = cursor.getString(cursor.getColumnIndex("ItemCost"));
				String INVOICE_TOTAL = cursor.getString(cursor.getColumnIndex("TOTAL"));
				String INVOICE_DISCOUNT = cursor.getString(cursor.getColumnIndex("ItemDiscount"));
				String INVOICE_PAYMENT_METHOD = cursor.getString(cursor.getColumnIndex("PMETHOD"));
				String INVOICE_TOTAL_DISCOUNT = cursor.getString(cursor.getColumnIndex("TotalDisccount"));
				String INVOICE_SUPPLIER_NAME = cursor.getString(cursor.getColumnIndex("SupName"));
				String INVOICE_CHEQUE_NO = cursor.getString(cursor.getColumnIndex("ChequeNo"));
				String INVOICE_CARD_NO = cursor.getString(cursor.getColumnIndex("CardNo"));
				String INVOICE_CREDIT_DAYS = cursor.getString(cursor.getColumnIndex("CreditDays"));
				Double INVOICE_TAX_VALUE = cursor.getDouble(cursor.getColumnIndex("TaxValue"));
				String INVOICE_SUPPLIER_ID = cursor.getString(cursor.getColumnIndex("SupplierID"));
				String INVOICE_STOCK_ID = cursor.getString(cursor.getColumnIndex("StockID"));
				String Reference = "0";
				
				// The reference is the first of cheque number, card number and credit days that is
				// neither empty nor "0"; otherwise it stays "0". Example: cheque "0", card "77"
				// and credit days "30" give "77". These three columns must not be null, since
				// isEmpty is called on them.
				if(!INVOICE_CHEQUE_NO.isEmpty() && !INVOICE_CHEQUE_NO.equals("0")){
				Reference =	INVOICE_CHEQUE_NO;
				}else if(!INVOICE_CARD_NO.isEmpty() && !INVOICE_CARD_NO.equals("0")){
					Reference =	INVOICE_CARD_NO;
				}else if(!INVOICE_CREDIT_DAYS.isEmpty() && !INVOICE_CREDIT_DAYS.equals("0")){
					Reference =	INVOICE_CREDIT_DAYS;
				}

				// Empty strings fill the constructor slots this screen does not set, and the
				// chosen reference is passed rather than the raw cheque number.
				GetInvoiceDataAdapter invoiceData = new GetInvoiceDataAdapter("" , ""  , INVOICE_ITEMCODE ,
						INVOICE_QTY , INVOICE_PRICE , INVOICE_ITEM_COST  , INVOICE_TOTAL , INVOICE_DISCOUNT , "" ,
						"", "" , INVOICE_PAYMENT_METHOD , INVOICE_TOTAL_DISCOUNT , Reference , "" , INVOICE_CREDIT_DAYS,
						"" , INVOICE_SUPPLIER_NAME , "" , "" , INVOICE_TAX_VALUE , INVOICE_SUPPLIER_ID , INVOICE_STOCK_ID );

				// Adding invoice line to list
				invoiceArrayList.add(invoiceData);
			} while (cursor.moveToNext());
			cursor.close();
			searchDB.close();
			// Setting the adapter again makes the list redraw from the new invoiceArrayList, and
			// printing becomes possible.
			StocSoldkList.setAdapter(stockAdapter);

			PrintConnect.setEnabled(true);
			PrintConnect.setClickable(true);

		} else {
			cursor.close();
			searchDB.close();
			// The list is now empty, so any adapter attached earlier shows no rows. Printing is
			// disabled again until a search finds rows.
			stockAdapter.notifyDataSetChanged();
			PrintConnect.setEnabled(false);
			PrintConnect.setClickable(false);
			Toast toast = Toast.makeText(context, "No records found",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return null;
		}
		return invoiceArrayList;
	}

	/**
	 * Looks up a product name by code with a bound parameter, replacing the shared db helper and
	 * reusing searchDB. If several rows match, the last one wins; if none match, it returns null.
	 */
	public String productName(String code) {
		String selectQuery = "SELECT product_name AS PRODUCT FROM "
				+ "Product WHERE product_code = ?";

		db = new DataBase(context);
		searchDB = db.getReadableDatabase();
		Cursor cursor = searchDB.rawQuery(selectQuery, new String[] { code });
		cursor.moveToFirst();
		String pName = null;
		if (cursor.getCount() > 0) {
			do {
				pName = cursor.getString(cursor.getColumnIndex("PRODUCT"));
			} while (cursor.moveToNext());
		}
		return pName;
	}	

}
