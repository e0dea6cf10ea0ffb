/*
 * Builds a sales invoice from the rows in the InvoiceTemp table, which are joined with Product,
 * and shows them in an editable list. Each change to a line discount is written back to the table,
 * and the totals are then recomputed. Customer details come from the default SharedPreferences,
 * and the invoice number is taken from the newest Invoice row and today's date. On payment the
 * code writes one Invoice row per line, deducts stock, can print a receipt through the shared
 * P25Session printer session, and then resets the temp table, the Stock flags and the preferences.
 * Barcode scans go through ZXing's IntentIntegrator and hand off to InvoiceBarcodeActivity.
 */
package com.norvenex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bluebamboo.p25library.ControlPrint;
import com.bluebamboo.p25library.ControlPrint.Font;
import com.bluebamboo.p25library.ControlPrint.PrintJustification;
import com.bluebamboo.p25library.P25Session;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.norvenex.R;
import com.norvenex.adapter.GetInvoiceTempData;
import com.norvenex.adapter.GetStockData;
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

/**
 * Implements OnClickListener only for the barcode button. Every other button gets its own
 * anonymous listener in onCreate.
 */
public class InvoiceActivity extends Activity implements OnClickListener {

	/**
	 * The DataBase helper is built during field initialisation from this activity. Each helper
	 * method below opens searchDB, uses it and closes it again, so no connection stays open
	 * between calls.
	 */
	Context context = this;
	DataBase database = new DataBase(context);
	private SQLiteDatabase searchDB;

	/**
	 * The session is a process-wide singleton, so a printer connected from another screen is still
	 * connected here. REQUEST_CONNECT_DEVICE tags the DeviceListActivity result in
	 * onActivityResult.
	 */
	final P25Session session = P25Session.getInstance();
	private static final int REQUEST_CONNECT_DEVICE = 1;

	HashMap<String, String> ProfileData;
	SharedPreferences pref;
	Editor editor;
	String Currency;
	String DiscountType;

	/**
	 * MainInvoiceNumber is the yyMMdd prefix followed by InvoiceNumber, the day's running counter.
	 * A counter of 7 makes it the six date digits followed by 7.
	 */
	String MainInvoiceNumber = "0";
	int InvoiceNumber = 0;
	String CurrentDate;
	String CurrentTime;
	/**
	 * Filled from the default preferences in onCreate. They are static, so their values outlive
	 * this instance.
	 */
	static String CusID = "";
	static String CusName = "";
	static String CusCity = "";
	static String CusShop = "";
	/**
	 * totalPrice holds the total of the last row rendered by the adapter. The other four are set
	 * by TotalUpdate and read by the payment dialog, PaymentFinal and both receipt builders.
	 */
	Double totalPrice = 0.00;
	Double TotalDiscount = 0.00;
	Double TotalTaxValue = 0.00;
	Double TotalValue;
	Double TotalValueMain;
	String Discount;
	String device_name = "";
	String print = "0";
	String PayMethod;
	/**
	 * Replaced with a new list on every getQTYList call. The adapter, TotalUpdate, PaymentFinal
	 * and the stock loops all read whichever list was loaded last.
	 */
	ArrayList<GetInvoiceTempData> listQTY;

	/**
	 * Set in Initiation to midnight of today. Nothing else in this activity reads it.
	 */
	Date myDateStart = null;

	// View
	ListView invoiceItemList;
	Button Return;
	Button Payment;
	TextView DateView;
	TextView TimeView;
	TextView TotalPrice;
	TextView SubTotal;
	TextView TotalPriceLabel;
	ImageButton SelectGoods;
	ImageButton SelectBarcode;
	TextView InvoiceNo;
	TextView CustomerID;
	TextView CustomerName;
	TextView CustomerCity;
	TextView CustomerShop;
	TextView PriceTitle;

	// Script Values
	String CompanyName;
	String Address;
	String Phone;
	String Name;
	String City;

	ImageView PrintConnect;
	ImageView BackButton;
	ArrayList<GetStockData> stockArrayListFromCAT;

	// Payment Dialog
	Button PaymentCancel;
	Button PaymentOk;
	Button PayPrint;
	Spinner PaymentType;
	EditText PaymentCheque;
	EditText PayCardNo;
	EditText PayDays;
	TextView PaymentTotal;
	TextView PaymentDiscount;
	String payCheckNo;
	String payCardNo;
	LinearLayout chequeLayout;
	LinearLayout payCardLayout;
	LinearLayout payDaysLayout;

	String MSG_FOOTER1;
	String MSG_FOOTER2;
	String MSG_FOOTER_MOBILE;
	HashMap<String, String> MSGdata;
	/**
	 * Written by the payment dialog's text watchers and cleared each time the Payment button is
	 * pressed. PaymentFinal turns a blank value into "0".
	 */
	String CardNo = "";
	String ChequeNo = "";

	String Days = "";

	/**
	 * Shows up to three decimals and drops trailing zeros, so 12.5 shows as "12.5", 3.14159 as
	 * "3.142" and 100.0 as "100".
	 */
	DecimalFormat REAL_FORMATTER = new DecimalFormat("0.###");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The action bar gets a custom view holding the printer toggle and a back arrow. These
		// replace the title and home icon.
		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(R.layout.actionbar_layout);
		PrintConnect = (ImageView) actionBar.getCustomView().findViewById(
				R.id.connect_btn);
		BackButton = (ImageView) actionBar.getCustomView().findViewById(
				R.id.backButton);

		PrintConnect.setVisibility(View.VISIBLE);
		PrintConnect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Works as a toggle. A live session is dropped; otherwise DeviceListActivity is
				// opened, and its chosen address comes back through onActivityResult.
				if (session.isConnected()) {
					session.DisconnectFromPrinter();
				} else {
					Intent serverIntent = new Intent(InvoiceActivity.this,
							DeviceListActivity.class);
					startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
				}
			}
		});

		BackButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same cleanup as Return and onBackPressed. It releases flagged stock, empties
				// InvoiceTemp and clears every key in the default preferences, including the
				// customer, before leaving.
				updateInvoiceFlag();
				database.resetInvoiceTemp();
				editor.clear();
				editor.commit();
				if (session.isConnected()) {
					session.DisconnectFromPrinter();
				}
				finish();
			}
		});
		// setDisplayOptions(value, mask): only the custom view is switched on, and title and home
		// are switched off.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE
						| ActionBar.DISPLAY_SHOW_HOME);

		setContentView(R.layout.invoices_layout);

		// editor must exist before any exit path runs, because each one calls editor.clear().
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		editor = pref.edit();

		CusID = pref.getString("CusID", "");
		CusName = pref.getString("CusName", "");
		CusCity = pref.getString("CusCity", "");
		CusShop = pref.getString("CusShop", "");

		// Re-registers the session listeners so that connection toasts and icon changes target
		// this activity's views.
		setResponseListener();

		if (session.isConnected()) {
			PrintConnect.setBackgroundResource(R.drawable.printerselect);
		} else {
			PrintConnect.setBackgroundResource(R.drawable.printer);
		}
		// makeInvoiceNo must run before Initiation, which shows InvoiceNumber. LoadProfileData
		// must run before Initiation and TotalUpdate, which read Currency and DiscountType.
		makeInvoiceNo();

		LoadProfileData();

		Initiation();

		// Select Goods (Grid View)
		SelectGoods.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Passes the day counter on and finishes without resetting InvoiceTemp, so the
				// lines chosen so far stay in the table.
				Intent selectIntent = new Intent(getApplicationContext(),
						SelectGoodsActivty.class);
				selectIntent.putExtra("InvoiceID", InvoiceNumber);
				startActivity(selectIntent);
				finish();
			}

		});

		SelectBarcode.setOnClickListener(this);

		// listQTY must be loaded before the adapter is attached, because getCount reads it
		// directly.
		getQTYList();
		invoiceItemList.setAdapter(invoiceAdapter);

		// TotalUpdate writes into TotalPrice, so it can only run after Initiation has looked up
		// the views.
		TotalUpdate();

		// Return
		Return.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				updateInvoiceFlag();
				database.resetInvoiceTemp();
				editor.clear();
				editor.commit();
				if (session.isConnected()) {
					session.DisconnectFromPrinter();
				}
				finish();
			}
		});

		// Payment
		Payment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the values from any earlier dialog, so a cheque or card number typed in a
				// cancelled dialog does not carry over into this payment.
				ChequeNo = "";
				CardNo = "";
				Days = "";

				// An empty list shows a toast instead of the dialog. The check uses the list from
				// the most recent getQTYList call.
				if (listQTY.size() != 0) {
					final Dialog dia = new Dialog(context);
					dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dia.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
					dia.setContentView(R.layout.payment_layout);
					// Not cancelable, so the back key cannot close it. Only the Cancel button, or
					// one of the completing paths, dismisses it.
					dia.setCancelable(false);

					PaymentTotal = (TextView) dia
							.findViewById(R.id.tvPaymentTotal);
					TextView PayTatalLabel = (TextView) dia
							.findViewById(R.id.textView3);
					PayTatalLabel.setText("Total Price (" + Currency + ")");

					SubTotal = (TextView) dia.findViewById(R.id.tvSubTotal);
					TextView SubTatalLabel = (TextView) dia
							.findViewById(R.id.textView1);
					SubTatalLabel.setText("Sub Total (" + Currency + ")");

					PaymentDiscount = (TextView) dia
							.findViewById(R.id.tvPaymentTotalDiscount);
					PaymentCancel = (Button) dia
							.findViewById(R.id.btnPaymentCancel);
					PaymentOk = (Button) dia.findViewById(R.id.btnPaymentOk);
					PayPrint = (Button) dia.findViewById(R.id.btnPaymentPrint);
					PaymentType = (Spinner) dia.findViewById(R.id.spPaymentType);
					// Starts with the spinner's first entry, so PayMethod has a value even if no
					// selection event has arrived before a button is pressed.
					PayMethod = PaymentType.getItemAtPosition(0).toString();
					PaymentCheque = (EditText) dia.findViewById(R.id.etChequeNo);
					PayCardNo = (EditText) dia.findViewById(R.id.etCardNo);
					PayDays = (EditText) dia.findViewById(R.id.etDays);

					PayCardNo.setText("");
					PaymentCheque.setText("");
					PayDays.setText("");

					// All three extra fields accept digits only.
					PayCardNo.setInputType(InputType.TYPE_CLASS_NUMBER);
					PaymentCheque.setInputType(InputType.TYPE_CLASS_NUMBER);
					PayDays.setInputType(InputType.TYPE_CLASS_NUMBER);

					chequeLayout = (LinearLayout) dia
							.findViewById(R.id.wrapper5);
					payCardLayout = (LinearLayout) dia
							.findViewById(R.id.wrapper6);
					payDaysLayout = (LinearLayout) dia
							.findViewById(R.id.wrapper7);

					// Each watcher copies the trimmed field text into the matching field
					// (ChequeNo, CardNo, Days) that PaymentFinal stores.
					PaymentCheque.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							ChequeNo = PaymentCheque.getText().toString()
									.trim();
						}
					});

					PayCardNo.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							CardNo = PayCardNo.getText().toString().trim();
						}
					});

					PayDays.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							Days = PayDays.getText().toString().trim();

						}
					});

					PaymentType
							.setOnItemSelectedListener(new OnItemSelectedListener() {

								@Override
								public void onItemSelected(AdapterView<?> arg0,
										View arg1, int pos, long arg3) {
									// Shows at most one extra field: the cheque number for
									// "Cheque", the card number for "Credit Card" and the day
									// count for "Credit". Any other method hides all three. Hiding
									// a field does not clear a value its watcher has already
									// stored.
									PayMethod = PaymentType
											.getItemAtPosition(pos).toString();

									if (PayMethod.equals("Cheque")) {
										chequeLayout.setVisibility(View.VISIBLE);
										payCardLayout.setVisibility(View.GONE);
										payDaysLayout.setVisibility(View.GONE);
									} else if (PayMethod.equals("Credit Card")) {
										chequeLayout.setVisibility(View.GONE);
										payCardLayout
												.setVisibility(View.VISIBLE);
										payDaysLayout.setVisibility(View.GONE);
									} else if (PayMethod.equals("Credit")) {
										payCardLayout.setVisibility(View.GONE);
										chequeLayout.setVisibility(View.GONE);
										payDaysLayout
												.setVisibility(View.VISIBLE);
									} else {
										chequeLayout.setVisibility(View.GONE);
										payCardLayout.setVisibility(View.GONE);
										payDaysLayout.setVisibility(View.GONE);
									}
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> arg0) {

								}
							});

					// The amounts shown are those computed by the last TotalUpdate. TotalValueMain
					// is the total before discount, so the dialog shows subtotal, discount and
					// total side by side.
					PaymentTotal.setText("" + REAL_FORMATTER.format(TotalValue));
					PaymentDiscount.setText(""
							+ REAL_FORMATTER.format(TotalDiscount));
					SubTotal.setText(""
							+ REAL_FORMATTER.format(TotalValueMain));
					PaymentCancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dia.dismiss();
						}
					});
					PaymentOk.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Stock is deducted and PaymentFinal writes the invoice rows, both
							// from the in-memory listQTY, before the temp table is reset. After
							// that, the success screen is started and System.exit(0) ends the
							// process.
							for (int i = 0; i < listQTY.size(); i++) {
								updateTableStock(listQTY.get(i)
										.getTemp_StockID(), listQTY.get(i)
										.getTemp_ItemQTY());
							}
							if (session.isConnected()) {
								session.DisconnectFromPrinter();
							}
							PaymentFinal();
							updateInvoiceFlag();
							database.resetInvoiceTemp();
							editor.clear();
							editor.commit();
							dia.dismiss();
							Intent successIntent = new Intent(context,
									InvoiceSuccessActivity.class);
							startActivity(successIntent);
							System.exit(0);
							finish();
						}
					});

					PayPrint.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// Listeners are registered again just before printing, so the session
							// reports to this activity even if another screen replaced them.
							setResponseListener();
							if (session.isConnected()) {
								// printText loads the footer messages that printTextSecond later
								// reuses. PaymentFinal writes the invoice rows here, before the
								// duplicate question, so those rows exist whichever answer is
								// given.
								printText();

								PaymentFinal();

								AlertDialog.Builder alert = new AlertDialog.Builder(
										context);

								alert.setTitle("Duplicate Copy of Invoice");
								alert.setMessage("Do you need to print a duplicate copy of the invoice?");
								// Only Ok or Cancel closes it: the rows are already written and
								// both answers deduct the stock.
								alert.setCancelable(false);

								alert.setPositiveButton("Ok",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												// Prints the copy marked as a duplicate, then runs
												// the same cleanup as the Cancel answer.
												printTextSecond();
												for (int i = 0; i < listQTY
														.size(); i++) {
													updateTableStock(
															listQTY.get(i)
																	.getTemp_StockID(),
															listQTY.get(i)
																	.getTemp_ItemQTY());
												}
												updateInvoiceFlag();
												database.resetInvoiceTemp();
												editor.clear();
												editor.commit();
												database.resetInvoiceTemp();
												dia.dismiss();
												if (session.isConnected()) {
													session.DisconnectFromPrinter();
												}

												Intent successIntent = new Intent(
														context,
														InvoiceSuccessActivity.class);
												startActivity(successIntent);
												System.exit(0);
												finish();
											}
										});

								alert.setNegativeButton("Cancel",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												for (int i = 0; i < listQTY
														.size(); i++) {
													updateTableStock(
															listQTY.get(i)
																	.getTemp_StockID(),
															listQTY.get(i)
																	.getTemp_ItemQTY());
												}
												updateInvoiceFlag();
												database.resetInvoiceTemp();
												editor.clear();
												editor.commit();
												database.resetInvoiceTemp();
												dia.dismiss();
												if (session.isConnected()) {
													session.DisconnectFromPrinter();
												}

												Intent successIntent = new Intent(
														context,
														InvoiceSuccessActivity.class);
												startActivity(successIntent);
												System.exit(0);
												finish();

											}
										});
								alert.show();
							} else {
								// With no printer connected, nothing is written and the payment
								// dialog stays open behind the error message.
								new AlertDialog.Builder(InvoiceActivity.this)
										.setTitle(R.string.error)
										.setMessage(
												"No Printer Connected. \nUse Top Right Hand \"Printer\" Button to connect the printer. \nCurrently tested with \"Blue Bamboo P10\" Printer.\n"
														+ "Conta us for your own printer requirements, We'll customize it for you.")
										.setPositiveButton(
												android.R.string.ok,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {

													}
												}).create().show();
							}
						}
					});
					dia.show();

				} else {
					Toast toast = Toast.makeText(context, "Please select items",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			}
		});
	}

	/**
	 * Each footer key must be present in the returned map. HashMap.get returns null for a missing
	 * key, and the toString call then throws.
	 */
	private void LoadMSGData() {
		MSGdata = database.getMSGDetails();
		MSG_FOOTER1 = MSGdata.get("MSG_FOOTER1").toString().trim();
		MSG_FOOTER2 = MSGdata.get("MSG_FOOTER2").toString().trim();
		MSG_FOOTER_MOBILE = MSGdata.get("MSG_FOOTER_MOBILE").toString().trim();
		System.out.println("MSG_FOOTER1  " + MSG_FOOTER1);
	}

	/**
	 * Same rule as the footer keys. DiscountType later decides, in TotalUpdate, PaymentFinal and
	 * the adapter, whether a line discount is a percentage or a fixed amount.
	 */
	private void LoadProfileData() {
		ProfileData = database.getUserDetails();
		CompanyName = ProfileData.get("PROFILE_COMPANY_NAME").toString();
		Address = ProfileData.get("PROFILE_ADDRESS").toString();
		Phone = ProfileData.get("PROFILE_PHONE").toString();
		Name = ProfileData.get("PROFILE_NAME").toString();
		City = ProfileData.get("PROFILE_CITY").toString();
		Currency = ProfileData.get("PROFILE_CURRENCY").toString();
		DiscountType = ProfileData.get("PROFILE_DISCOUNT_TYPE").toString();
		System.out.println("CompanyName " + CompanyName);
	}

	// Print
	private void printText() {
		// Footers are loaded and the lines re-read from InvoiceTemp before the text is built. The
		// second copy relies on this call having already set the footer fields.
		LoadMSGData();
		getQTYList();
		ControlPrint control = new ControlPrint();
		StringBuffer sb = new StringBuffer();
		sb.append(" " + CompanyName + "\n");
		sb.append("   " + Address + " \n");
		sb.append("    " + City + " ," + Phone + " \n");
		sb.append("--------------------------------");
		sb.append("Invoice # :" + MainInvoiceNumber + "\n");
		sb.append("Cust. Name :" + CusName + "\n");
		sb.append("Address :" + CusCity + "\n");
		sb.append("Agent Name :" + Name + " \n");
		sb.append("Date :" + CurrentDate + " " + CurrentTime + "\n");
		sb.append("Method :" + PayMethod + "\n");
		sb.append("--------------------------------");
		sb.append("Item Price \t\t   QTY  \t\t  Total(" + Currency + ") \n");
		for (int i = 0; i < listQTY.size(); i++) {

			Double totalListPrice;

			// The line total is the quantity in units times the parsed price. A quantity of 2.5 at
			// "40" gives 100.0.
			totalListPrice = listQTY.get(i).getTemp_ItemQTY()
					* Double.parseDouble(listQTY.get(i).getTemp_ItemPrice()
							.trim());

			// The product name is padded to at least 16 characters, and the figures go on the next
			// line, indented three spaces.
			sb.append((i + 1) + ". "
					+ padString(listQTY.get(i).getTemp_ProductName(), 15)
					+ " \n   ");

			// Appending "0" to the Double text gives two decimals only when the value has one.
			// 100.0 prints as "100.00", but 12.25 prints as "12.250".
			sb.append(
					padString((Double.parseDouble(listQTY.get(i)
							.getTemp_ItemPrice().trim())) + "0", 10))
					.append(padString(
							String.valueOf(listQTY.get(i).getTemp_ItemQTY()), 5))
					.append(padString((totalListPrice) + "0", 12)).append("\n");
		}
		// The totals use the same trailing-"0" rule, and TotalValue already includes tax and has
		// the discount taken off.
		sb.append("   Total Discount(" + Currency + ") : " + TotalDiscount
				+ "0\n");
		sb.append("   TOTAL Tax(" + Currency + ") : " + TotalTaxValue + "0\n");
		sb.append("   TOTAL(" + Currency + ") : " + TotalValue + "0\n");
		sb.append(" ----------Thank You!---------\n");
		sb.append(" " + MSG_FOOTER1 + " \n");
		sb.append(" " + MSG_FOOTER2 + " \n");
		sb.append(" " + MSG_FOOTER_MOBILE + "\n \n \n \n");
		// The whole receipt goes to ControlPrint as a single string, in normal font and centred.
		control.fontSize = Font.NORMAL;
		control.printJustification = PrintJustification.CENTER;
		control.printData(sb.toString());

	}

	/**
	 * Appends a space for every index from the current length up to num inclusive. A string
	 * shorter than num+1 characters comes out exactly num+1 long, and a longer one is left as it
	 * is. For example, "Soap" padded to 15 gains 12 spaces and becomes 16 characters.
	 */
	public static String padString(String str1, int num) {
		System.out.println("str1 " + str1);

		int i = str1.length();
		for (i = i; i <= num; i++) {
			str1 = str1 + " ";
		}
		System.out.println("str2 " + str1);
		return str1;
	}

	// Print
	private void printTextSecond() {
		// Matches printText except that the invoice line is marked as a duplicate and the footers
		// are not reloaded. It must therefore run after printText in the same session.
		getQTYList();
		ControlPrint control = new ControlPrint();
		StringBuffer sb = new StringBuffer();
		sb.append(" " + CompanyName + "\n");
		sb.append("   " + Address + " \n");
		sb.append("    " + City + " ," + Phone + " \n");
		sb.append("--------------------------------");
		sb.append("Invoice # :" + MainInvoiceNumber + "(Duplicate)\n");
		sb.append("Cust. Name :" + CusName + "\n");
		sb.append("Address :" + CusCity + "\n");
		sb.append("Agent Name :" + Name + " \n");
		sb.append("Date :" + CurrentDate + " " + CurrentTime + "\n");
		sb.append("Method :" + PayMethod + "\n");
		sb.append("--------------------------------");
		sb.append("Item Price \t\t   QTY  \t\t  Total(" + Currency + ") \n");
		for (int i = 0; i < listQTY.size(); i++) {

			Double totalListPrice;

			totalListPrice = listQTY.get(i).getTemp_ItemQTY()
					* Double.parseDouble(listQTY.get(i).getTemp_ItemPrice()
							.trim());

			sb.append((i + 1) + ". "
					+ padString(listQTY.get(i).getTemp_ProductName(), 15)
					+ " \n   ");

			sb.append(
					padString((Double.parseDouble(listQTY.get(i)
							.getTemp_ItemPrice().trim())) + "0", 10))
					.append(padString(
							String.valueOf(listQTY.get(i).getTemp_ItemQTY()), 5))
					.append(padString((totalListPrice) + "0", 12)).append("\n");
		}
		sb.append("   Total Discount(" + Currency + ") : " + TotalDiscount
				+ "0\n");
		sb.append("   TOTAL Tax(" + Currency + ") : " + TotalTaxValue + "0\n");
		sb.append("   TOTAL(" + Currency + ") : " + TotalValue + "0\n");
		sb.append(" ----------Thank You!---------\n");
		sb.append(" " + MSG_FOOTER1 + " \n");
		sb.append(" " + MSG_FOOTER2 + " \n");
		sb.append(" " + MSG_FOOTER_MOBILE + "\n \n \n \n");
		control.fontSize = Font.NORMAL;
		control.printJustification = PrintJustification.CENTER;
		control.printData(sb.toString());

	}

	// Printer connection and bar code scanner results

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CONNECT_DEVICE:
			if (resultCode == Activity.RESULT_OK) {
				// On success, the chosen address is passed to the shared session. The outcome
				// arrives later through the onConnected or onConnectFailed listener.
				device_name = data.getExtras().getString(
						DeviceListActivity.EXTRA_DEVICE_NAME);
				String address = data.getExtras().getString(
						DeviceListActivity.EXTRA_DEVICE_ADDRESS);
				P25Session session = P25Session.getInstance();
				session.ConnectToPrinter(address);
			}
			// Returns here so that a printer result is never handed to the scan parser.
			return;

		default:
			break;
		}
		// parseActivityResult returns null for request codes other than the scanner's own.
		IntentResult scanningResult = IntentIntegrator.parseActivityResult(
				requestCode, resultCode, data);
		if (scanningResult != null) {
			String scanContent = scanningResult.getContents();
			String scanFormat = scanningResult.getFormatName();
			// A scan with content hands the day counter and the scanned text to
			// InvoiceBarcodeActivity and closes this screen. A cancelled scan gives null content
			// and only shows a toast.
			if (scanContent != null) {
				Intent in = new Intent(getApplicationContext(),
						InvoiceBarcodeActivity.class);
				in.putExtra("InvoiceID", InvoiceNumber);
				in.putExtra("scanContent", scanContent);
				startActivity(in);
				finish();
			} else {
				Toast toast = Toast.makeText(context,
						"No scan data received!", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else {
			Toast toast = Toast.makeText(getApplicationContext(),
					"No scan data received!", Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	private void setResponseListener() {
		// The session keeps one listener of each kind, so these replace whatever was registered
		// before. Only connection events change the UI; the print and feed results are just
		// logged.
		session.setSessionListener(new P25Session.SessionListener() // event
																	// response
		// listener for
		// Connect SDK
		{
			@Override
			public void onConnected() {

				Toast toast = Toast.makeText(context, "Connect success",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// The printer icon switches between its connected and disconnected images, in step
				// with the session state.
				PrintConnect.setBackgroundResource(R.drawable.printerselect);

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

		session.setPrintingResponseListener(new P25Session.PrintingResponseListener() // event
																						// response
		// listener for
		// Print Data
		{

			@Override
			public void onFinishedResponse() {
				System.out.println("----finish printing----");
			}

			@Override
			public void onFailedResponse() {
				System.out.println("----printing faield----");
			}
		});

		session.setFeedLineResponseListener(new P25Session.FeedLineResponseListener() // event
																						// response
		// listener for
		// Feed Line
		{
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

	protected void PaymentFinal() {

		// A blank cheque number, card number or day count is stored as "0".
		if (ChequeNo.equals("") || ChequeNo == null) {
			ChequeNo = "0";
		}
		if (CardNo.equals("") || CardNo == null) {
			CardNo = "0";
		}

		if (Days.equals("") || Days == null) {
			Days = "0";
		}

		System.out.println("CardNo " + CardNo);
		System.out.println("ChequeNo " + ChequeNo);
		System.out.println("Days " + Days);

		for (int i = 0; i < listQTY.size(); i++) {
			Double subDiscount = 0.00;
			// The line discount is stored as an amount. As a percentage, 2 × 50 at 10% gives 10.0.
			// With the value type, the entered figure is stored unchanged.
			if (DiscountType.equals("Percentage")) {
				subDiscount = (listQTY.get(i).getTemp_ItemQTY()
						* Double.parseDouble(listQTY.get(i).getTemp_ItemPrice()
								.trim()) / 100)
						* Double.parseDouble(listQTY.get(i)
								.getTemp_ItemDiscount());
			} else {
				subDiscount = Double.parseDouble(listQTY.get(i)
						.getTemp_ItemDiscount());
			}

			// The quantity is stored in thousandths, so 2.5 becomes 2500.0, matching the division
			// by 1000 in getQTYList. TotalValue and TotalDiscount repeat on every line.
			// InvoiceNumber, stored with CurrentDate, is what makeInvoiceNo reads back for the
			// next invoice.
			database.addInvoice(InvoiceNumber, listQTY.get(i)
					.getTemp_ItemCode(), listQTY.get(i).getTemp_ItemQTY() * 1000,
					listQTY.get(i).getTemp_ItemPrice().trim(), listQTY.get(i)
							.getTemp_ItemCost(), String.valueOf(TotalValue),
					subDiscount.toString(), CurrentDate, CurrentTime, CusID,
					listQTY.get(i).getTemp_SupplierID(), PayMethod, ChequeNo,
					CardNo, Days, String.valueOf(TotalDiscount),
					MainInvoiceNumber, listQTY.get(i).getTemp_TaxValue(),
					Integer.parseInt(listQTY.get(i).getTemp_StockID()));
		}

	}

	// Update Temp Discount

	public void updateInvoiceTempDiscount(String ID, Double Discount) {

		// Called on every keystroke in a discount field, so each edit opens, updates and closes
		// the database. ID must parse as an integer, or parseInt throws.
		searchDB = database.getWritableDatabase();
		int id = Integer.parseInt(ID.trim());
		ContentValues newValues = new ContentValues();
		newValues.put("Discount", Discount);
		searchDB.update("InvoiceTemp", newValues, "id =" + id, null);
		searchDB.close();
	}

	// Total Update

	private void TotalUpdate() {
		// Starts every total from zero and then re-reads InvoiceTemp, so each call reflects the
		// stored discounts and replaces listQTY.
		TotalValue = 0.00;
		TotalDiscount = 0.00;
		TotalValueMain = 0.00;
		TotalTaxValue = 0.00;
		getQTYList();
		for (int i = 0; i < listQTY.size(); i++) {
			Double discount = 0.00;
			Double total = 0.00;
			// Gross is quantity times price. A percentage discount is gross/100 × rate; a value
			// discount is the figure as entered. Either way, the net line total is gross minus the
			// discount.
			if (DiscountType.equals("Percentage")) {
				discount = ((listQTY.get(i).getTemp_ItemQTY()) * Double
						.parseDouble(listQTY.get(i).getTemp_ItemPrice().trim()) / 100)
						* Double.parseDouble(listQTY.get(i)
								.getTemp_ItemDiscount());
				total = ((listQTY.get(i).getTemp_ItemQTY()) * Double
						.parseDouble(listQTY.get(i).getTemp_ItemPrice().trim()))
						- discount;
				TotalDiscount += discount;
			} else {
				discount = Double.parseDouble(listQTY.get(i)
						.getTemp_ItemDiscount());
				total = ((listQTY.get(i).getTemp_ItemQTY()) * Double
						.parseDouble(listQTY.get(i).getTemp_ItemPrice().trim()))
						- discount;
				TotalDiscount += Double.parseDouble(listQTY.get(i)
						.getTemp_ItemDiscount());
			}

			// Tax is a percentage of the net line total. For 2 × 50 at 10% discount and 5% tax:
			// net 90, tax 4.5, line total 94.5.
			Double totalWithTax = total + (total / 100)
					* listQTY.get(i).getTemp_TaxValue();

			TotalTaxValue = TotalTaxValue + ((total / 100) * listQTY.get(i)
					.getTemp_TaxValue());

			System.out.println("TotalTaxValue " + TotalTaxValue);

			Double TotalItem = totalWithTax + TotalDiscount;

			TotalValue = TotalValue + totalWithTax;
			// Recomputed after each line, so after the last line it is the full taxed total plus
			// all discounts. For the example above, that is 94.5 + 10 = 104.5.
			TotalValueMain = TotalValue + TotalDiscount;
		}
		TotalPriceLabel.setText("Total (" + Currency + ")");
		// "%,.2f" adds grouping separators and two decimals, so 1234.5 shows as "1,234.50" in the
		// default locale.
		TotalPrice.setText("" + String.format("%,.2f", TotalValue));

	}

	// Initiation

	private void Initiation() {
		SelectGoods = (ImageButton) findViewById(R.id.imageButton1);
		SelectBarcode = (ImageButton) findViewById(R.id.btnBarcode);
		invoiceItemList = (ListView) findViewById(R.id.invoiceList);
		DateView = (TextView) findViewById(R.id.tvDate);
		TimeView = (TextView) findViewById(R.id.tvTime);
		TotalPrice = (TextView) findViewById(R.id.tvTotal);
		TotalPriceLabel = (TextView) findViewById(R.id.tvTo);
		InvoiceNo = (TextView) findViewById(R.id.tvInvoiceNo);
		Return = (Button) findViewById(R.id.buttonReturn);
		Payment = (Button) findViewById(R.id.buttonPayment);
		CustomerID = (TextView) findViewById(R.id.tvCusID);
		CustomerName = (TextView) findViewById(R.id.tvCusName);
		CustomerCity = (TextView) findViewById(R.id.tvCusCity);
		CustomerShop = (TextView) findViewById(R.id.tvCusShop);
		PriceTitle = (TextView) findViewById(R.id.tvPrice);

		DateFormat dateFormatDate = new SimpleDateFormat("yyyy-MM-dd");
		// "KK" is the 0–11 hour, so 13:30 shows as "01:30 PM" and 12:05 as "00:05 PM".
		DateFormat dateFormatTime = new SimpleDateFormat("KK:mm a");
		Date date = new Date();
		System.out.println(dateFormatDate.format(date));
		// Overwrites the date makeInvoiceNo set, with the same yyyy-MM-dd format, so PaymentFinal
		// stores a date that later matches today's in makeInvoiceNo.
		CurrentDate = dateFormatDate.format(date);

		try {
			// Formatting then parsing today's date gives midnight of today.
			myDateStart = dateFormatDate.parse(CurrentDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		System.out.println(dateFormatTime.format(date));
		CurrentTime = dateFormatTime.format(date);
		DateView.setText("" + CurrentDate);
		TimeView.setText("" + CurrentTime);
		InvoiceNo.setText("Receipt No: " + InvoiceNumber);
		TotalPrice.setText("0.00");
		CustomerID.setText(CusID);
		CustomerName.setText(CusName);
		CustomerCity.setText(CusCity);
		CustomerShop.setText(CusShop);
		PriceTitle.setText("Price (" + Currency + ")");

	}

	/**
	 * Row views are inflated fresh on every call rather than reused. Each row both displays a temp
	 * line and writes its discount edits straight to InvoiceTemp.
	 */
	private BaseAdapter invoiceAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			// listQTY must be non-null by now, which is why onCreate loads it before attaching the
			// adapter.
			return listQTY.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			System.out.println("siZe " + listQTY.size());
			if (listQTY.size() != 0) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.invoice_list_item, null);
				final int pos = position;

				TextView ProductCode = (TextView) convertView
						.findViewById(R.id.productName);
				final TextView Total = (TextView) convertView
						.findViewById(R.id.etTotal);
				final TextView QTY = (TextView) convertView
						.findViewById(R.id.etQTY);
				TextView Price = (TextView) convertView
						.findViewById(R.id.etPrice);
				ImageView Close = (ImageView) convertView
						.findViewById(R.id.itemClose);
				TextView TaxValue = (TextView) convertView
						.findViewById(R.id.productTax);

				TextView discountMark = (TextView) convertView
						.findViewById(R.id.discountMark);
				final EditText Value = (EditText) convertView
						.findViewById(R.id.etDvalue);

				// A value discount is labelled "/=", and a percentage discount is labelled "%".
				if (DiscountType.equals("Value")) {
					Value.setHint("value");
					discountMark.setText("/=");
				} else {
					discountMark.setText("%");
					Value.setHint("Percentage");
				}

				Close.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Deletes the temp row, reloads listQTY, resets the adapter so the list
						// redraws from the new data, and then recomputes the totals.
						deleteTempRecord(listQTY.get(pos).getTemp_ID());
						getQTYList();
						invoiceItemList.setAdapter(invoiceAdapter);

						TotalUpdate();

					}
				});

				Value.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {

						// Every change is saved at once. In value mode any parseable number is
						// accepted. In percent mode only 0 to 100 is saved, and anything outside
						// that range just shows an error on the field.
						Discount = Value.getText().toString().trim();
						if (DiscountType.equals("Value")) {
							// An emptied field, or a lone decimal point, stores a discount of 0,
							// so the totals drop the discount at once.
							if (Discount.equals("") || Discount.equals(null) || Discount.equals(".")) {
								Discount = "0.00";
								Double disValue = Double
										.parseDouble(Discount);
								updateInvoiceTempDiscount(listQTY.get(pos)
										.getTemp_ID(), disValue);
								TotalUpdate();

							} else {

								Double disValue = Double
										.parseDouble(Discount);

								updateInvoiceTempDiscount(listQTY.get(pos)
										.getTemp_ID(), disValue);
								TotalUpdate();

							}

						} else {
							if (Discount.equals("") || Discount.equals(null) || Discount.equals(".")) {
								Discount = "0.00";
								Double disValue = Double
										.parseDouble(Discount);

								updateInvoiceTempDiscount(listQTY.get(pos)
										.getTemp_ID(), disValue);
								TotalUpdate();

							} else {

								Double checkValue = Double
										.parseDouble(Discount);
								if (checkValue <= 100 && checkValue >= 0) {
									// The value is stored in its Double form, so "5" is saved as
									// 5.0.
									Discount = checkValue.toString();
									Double disValue = Double
											.parseDouble(Discount);

									updateInvoiceTempDiscount(listQTY.get(pos)
											.getTemp_ID(), disValue);
									TotalUpdate();
								} else {
									Value.setError("Check your Percentage");
								}
							}

						}

					}
				});

				// The row shows the item code here. The product name appears only on the printed
				// receipt.
				ProductCode.setText(listQTY.get(pos).getTemp_ItemCode());
				TaxValue.setText("Tax :" + listQTY.get(pos).getTemp_TaxValue()
						+ "%");
				QTY.setText("" + listQTY.get(pos).getTemp_ItemQTY());
				if (DiscountType.equals("Value")) {
					// This setText runs after the watcher is attached, so filling the row fires
					// afterTextChanged. The stored discount is written back and TotalUpdate runs.
					Value.setText(listQTY.get(pos).getTemp_ItemDiscount());
				} else {
					Value.setText(listQTY.get(pos).getTemp_ItemDiscount());
				}

				Price.setText(listQTY.get(position).getTemp_ItemPrice());

				// The quantity text is the Double form of the stored quantity. At 2.5 and price
				// "40" the row shows "100".
				totalPrice = Double.parseDouble(QTY.getText().toString())
						* Double.parseDouble(listQTY.get(position)
								.getTemp_ItemPrice().trim());
				Total.setText("" + REAL_FORMATTER.format(totalPrice));

				// Every rendered row triggers a full recomputation, which re-reads InvoiceTemp and
				// replaces listQTY.
				TotalUpdate();
			} else {
				convertView = null;
			}
			return convertView;
		}
	};

	// Get QTY Details
	public ArrayList<GetInvoiceTempData> getQTYList() {
		// Always a new list, so callers holding the old reference keep stale data.
		listQTY = new ArrayList<GetInvoiceTempData>();
		searchDB = database.getReadableDatabase();

		// The inner join leaves out temp rows whose item code has no matching Product row, so
		// those lines are neither shown nor billed.
		String TempInvoiceQuery = "SELECT TE.id AS ID, TE.stockID AS STOCKID, P.product_name AS NAME, TE.itemprice AS PRICE, TE.itemcode AS CODE, TE.qty AS QTY, TE.SupplierID AS SUPPLIERID, TE.itemtax AS TaxValue, TE.itemcost AS COST, TE.InvoiceNumber AS INVOICENOMBER, TE.Discount AS DISCOUNT  FROM InvoiceTemp TE INNER JOIN Product P ON TE.itemcode = P.product_code";

		Cursor cursor = searchDB.rawQuery(TempInvoiceQuery, null);

		System.out.println("Row Counr" + cursor.getCount());

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				String Temp_ID = cursor.getString(cursor.getColumnIndex("ID"));
				String Temp_InvoiceNo = cursor.getString(cursor
						.getColumnIndex("INVOICENOMBER"));

				String Temp_ItemCode = cursor.getString(cursor
						.getColumnIndex(("CODE")));
				// Quantities are stored in thousandths. A stored 2500 becomes 2.5 units.
				Double Temp_ItemQTY = Double
						.parseDouble(cursor.getString(cursor.getColumnIndex(("QTY"))))/1000;

				String Temp_ItemDiscount = cursor.getString(cursor
						.getColumnIndex(("DISCOUNT")));
				String Temp_SupplierID = cursor.getString(cursor
						.getColumnIndex(("SUPPLIERID")));

				String Temp_StockID = cursor.getString(cursor
						.getColumnIndex("STOCKID"));

				String Temp_ItemPrice = cursor.getString(cursor
						.getColumnIndex(("PRICE")));
				String Temp_ItemCost = cursor.getString(cursor
						.getColumnIndex(("COST")));
				// The tax column must hold a number, because parseDouble throws on null or
				// non-numeric text.
				Double Temp_TaxValue = Double.parseDouble(cursor
						.getString(cursor.getColumnIndex(("TaxValue"))));

				String Temp_ProductName = cursor.getString(cursor
						.getColumnIndex(("NAME")));

				GetInvoiceTempData qtyList = new GetInvoiceTempData(Temp_ID,
						Temp_InvoiceNo, Temp_ItemCode, Temp_ItemQTY,
						Temp_ItemDiscount, Temp_SupplierID, Temp_StockID,
						Temp_ItemPrice, Temp_ItemCost, Temp_TaxValue,
						Temp_ProductName);
				listQTY.add(qtyList);

			} while (cursor.moveToNext());

			// Cursor and database are closed in both branches, so no connection stays open after
			// the load.
			cursor.close();
			searchDB.close();
		} else {
			cursor.close();
			searchDB.close();

		}
		return listQTY;
	}

	// Delete Item
	public void deleteTempRecord(String ID) {

		// Parsing to int first means only a number reaches the where clause.
		int id = Integer.parseInt(ID.trim());

		searchDB = database.getReadableDatabase();
		searchDB.delete("InvoiceTemp", "id =" + id, null);
		searchDB.close();
	}

	// Update Invoice FLag DELETE
	public void updateInvoiceFlagDelete(String ID) {
		DataBase database = new DataBase(context);
		searchDB = database.getReadableDatabase();
		ContentValues newValues = new ContentValues();
		newValues.put("invoice_flag", 0);
		// ID is placed into the IN list as given, so a caller passes something like "3,7" to reset
		// rows 3 and 7.
		searchDB.update("Stock", newValues, "id IN (" + ID + ")", null);
		searchDB.close();
	}

	// Update Invoice FLag
	public void updateInvoiceFlag() {
		searchDB = database.getReadableDatabase();
		ContentValues newValues = new ContentValues();
		newValues.put("invoice_flag", 0);
		// Clears the flag on every Stock row that has it set, not only rows from this invoice.
		// Every exit path runs this.
		searchDB.update("Stock", newValues, "invoice_flag = 1", null);
		searchDB.close();
	}

	// Make Invoice NO
	public void makeInvoiceNo() {

		// Reads the day counter and date of the Invoice row with the highest id.
		String query = "SELECT InvoiceNumber AS INVOICEDAYNUMBER, InvoiceDate AS GETDATE FROM Invoice WHERE id = (SELECT MAX(id) FROM Invoice);";
		searchDB = database.getReadableDatabase();

		Cursor cursor = searchDB.rawQuery(query, null);

		System.out.println("cursor.getCount() " + cursor.getCount());

		// A missing row, or a counter of 0, falls through to the else branch and starts the day at
		// 1.
		if (cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0) {
			do {
				DateFormat dateFormatDate = new SimpleDateFormat(
						"yyyy-MM-dd");
				Date date = new Date();
				CurrentDate = dateFormatDate.format(date);

				int in_day_number = cursor.getInt(cursor
						.getColumnIndex("INVOICEDAYNUMBER"));
				String getdate = cursor.getString(cursor
						.getColumnIndex("GETDATE"));
				System.out.println("getdate " + getdate + " CurrentDate "
						+ CurrentDate);
				// Dates are compared as yyyy-MM-dd strings. If the latest invoice is from today,
				// the counter continues: a stored 4 gives 5. Any other date restarts the counter
				// at 1.
				if (CurrentDate.equals(getdate)) {

					InvoiceNumber = in_day_number + 1;
					System.out.println("available Invoice ID "
							+ in_day_number);

					SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
					String formattedDate = sdf.format(Calendar
							.getInstance().getTime());
					// The prefix comes from today's date, so a counter of 5 gives the six yyMMdd
					// digits followed by 5.
					MainInvoiceNumber = formattedDate + InvoiceNumber;
					System.out.println("MainInvoiceNumber "
							+ MainInvoiceNumber);
				} else {

					InvoiceNumber = 1;
					System.out.println("Invoice ID " + InvoiceNumber);

					SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
					String formattedDate = sdf.format(Calendar
							.getInstance().getTime());
					MainInvoiceNumber = formattedDate + InvoiceNumber;
					System.out.println("MainInvoiceNumber "
							+ MainInvoiceNumber);
				}

			} while (cursor.moveToNext());

		} else {

			InvoiceNumber = 1;
			System.out.println("Invoice ID " + InvoiceNumber);

			SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
			String formattedDate = sdf.format(Calendar.getInstance()
					.getTime());
			MainInvoiceNumber = formattedDate + InvoiceNumber;
			System.out.println("MainInvoiceNumber " + MainInvoiceNumber);

		}
		cursor.close();
		searchDB.close();

		System.out.println("invoice num " + InvoiceNumber);

	}

	// Change Sate To Sold

	public void updateTableStock(String IDs, Double QTY) {

		// Works on one Stock row chosen by id, and that id must match a row. Quantities are kept
		// in thousandths and handled here in units.
		int id = Integer.parseInt(IDs);
		System.out.println("id " + id);
		Double SoldQTY = QTY;
		searchDB = database.getWritableDatabase();
		String selectQuery2 = "SELECT Stock.inQTY AS INQTY, Stock.soldQTY AS SOLDqty FROM Stock WHERE id ="
				+ id;
		Cursor cursor = searchDB.rawQuery(selectQuery2, null);
		System.out.println("cursor " + cursor.getCount());
		if (cursor != null) {
			cursor.moveToFirst();
			do {

				Double INQTY = (cursor.getDouble(cursor.getColumnIndex("INQTY"))/1000);
				Double SOLDQTY = (cursor.getDouble(cursor
						.getColumnIndex("SOLDqty"))/1000);
				System.out.println("INQTY a " + INQTY + " ID " + IDs);
				System.out.println("SoldQTY a " + SoldQTY);
				System.out.println("SOLDQTY b " + SOLDQTY);

				// When more remains than is sold, the remainder drops and the sold figure grows.
				// For example, an inQTY of 5000 and soldQTY of 1000, selling 2, become 3000 and
				// 3000.
				if (INQTY > SoldQTY) {
					Double inQTY = INQTY - SoldQTY;
					Double Tsold = SoldQTY + SOLDQTY;
					System.out.println("Sold QTY1 :" + Tsold);

					ContentValues data = new ContentValues();
					data.put("soldQTY",(Tsold*1000));
					data.put("inQTY", (inQTY*1000));
					searchDB.update("Stock", data, "id=" + IDs, null);
					System.out.println("Stock loop 1 Done");
					System.out.println("Remain1 " + inQTY);
					break;
				} else if ((Math.abs(INQTY - SoldQTY)) < 0.000001) {

					Double inQTY = INQTY - SoldQTY;

					System.out.println("Stock loop 2 Done");
					Double Tsold = SoldQTY + SOLDQTY;
					System.out.println("Sold QTY2 :" + Tsold);

					ContentValues data = new ContentValues();
					data.put("soldQTY", (Tsold*1000));
					data.put("inQTY", (inQTY*1000));
					data.put("finish", "1");
					searchDB.update("Stock", data, "id=" + IDs, null);
					System.out.println("Stock loop 2 Done");
					System.out.println("Remain2 " + inQTY);
					break;

				} else {
					// When less remains than is sold, only what remains is added to sold, the row
					// is zeroed and marked finished, and the rest stays in SoldQTY.
					if (INQTY < SoldQTY) {

						Double Tsold = INQTY + SOLDQTY;
						System.out.println("Sold QTY3 :" + Tsold);

						ContentValues data = new ContentValues();
						data.put("soldQTY", (Tsold*1000));
						data.put("inQTY", "0");
						data.put("finish", "1");
						searchDB.update("Stock", data, "id=" + IDs, null);
						System.out.println("Stock loop 3 Done");
						SoldQTY = SoldQTY - INQTY;
						System.out.println("Remain3 " + SoldQTY);
					} else {
						System.out.println("Stock loop else part Done");
					}

				}

			} while (cursor.moveToNext());
			cursor.close();
		}
		searchDB.close();
	}

	
	
	
	/**
	 * Takes a quantity from every unfinished batch for an item code, in the order SQLite returns
	 * them, since no ORDER BY is given. It also adds sale value into totalPrise. A batch that runs
	 * short is emptied and marked finished, and the remainder carries to the next row. For
	 * example, batches of 2 and 5 selling 4 leave the first empty and the second at 3.
	 */
	public void updateTableStocktest(String ItemCode, Double QTY,
			Double ItemPrice) {
		Double SoldQTY = QTY;
		searchDB = database.getWritableDatabase();
		String selectQuery2 = "SELECT Stock.id AS ID, Stock.inQTY AS INQTY, Stock.soldQTY AS SOLDqty, Stock.totalPrise AS TOTALSALE FROM Stock WHERE stockItemCode = ? AND finish = 0";
		Cursor cursor = searchDB.rawQuery(selectQuery2,
				new String[] { String.valueOf(ItemCode) });
		cursor.moveToFirst();
		if (cursor != null) {
			do {

				Double INQTY = (cursor.getDouble(cursor.getColumnIndex("INQTY")) / 1000);
				Double SOLDQTY = ((cursor.getDouble(cursor
						.getColumnIndex("SOLDqty"))) / 1000);

				Double TOTALSALE = cursor.getDouble(cursor
						.getColumnIndex("TOTALSALE"));

				int ID = cursor.getInt((cursor.getColumnIndex("ID")));
				System.out.println("INQTY a " + INQTY + " ID " + ID);
				System.out.println("SoldQTY a " + SoldQTY);
				System.out.println("SOLDQTY b " + SOLDQTY);

				if (INQTY > SoldQTY) {
					Double TotalSell = ItemPrice * SoldQTY;
					Double inQTY = INQTY - SoldQTY;
					Double Tsold = SoldQTY + SOLDQTY;
					System.out.println("Sold QTY1 :" + Tsold);

					ContentValues data = new ContentValues();
					data.put("soldQTY", (Tsold*1000));
					data.put("totalPrise", (TotalSell + TOTALSALE));
					data.put("inQTY", (inQTY*1000));
					searchDB.update("Stock", data, "id=" + ID, null);
					System.out.println("Stock loop 1 Done");
					System.out.println("Remain1 " + inQTY);
					break;
				} else if ((Math.abs(INQTY - SoldQTY)) < 0.000001) {
					Double TotalSell = ItemPrice * SoldQTY;
					Double inQTY = INQTY - SoldQTY;

					System.out.println("Stock loop 2 Done");
					Double Tsold = SoldQTY + SOLDQTY;
					System.out.println("Sold QTY2 :" + Tsold);

					ContentValues data = new ContentValues();
					data.put("soldQTY", (Tsold*1000));
					data.put("totalPrise", (TotalSell + TOTALSALE));
					data.put("inQTY", (inQTY*1000));
					data.put("finish", "1");
					searchDB.update("Stock", data, "id=" + ID, null);
					System.out.println("Stock loop 2 Done");
					System.out.println("Remain2 " + inQTY);
					break;

				} else {
					if (INQTY < SoldQTY) {
						Double TotalSell = ItemPrice * SoldQTY;
						Double Tsold = INQTY + SOLDQTY;
						System.out.println("Sold QTY3 :" + Tsold);

						ContentValues data = new ContentValues();
						data.put("soldQTY", (Tsold*1000));
						data.put("totalPrise", (TotalSell + TOTALSALE));
						data.put("inQTY", "0");
						data.put("finish", "1");
						searchDB.update("Stock", data, "id=" + ID, null);
						System.out.println("Stock loop 3 Done");
						SoldQTY = SoldQTY - INQTY;
						System.out.println("Remain3 " + SoldQTY);
					} else {
						System.out.println("Stock loop else part Done");
					}

				}

			} while (cursor.moveToNext());
		}
		searchDB.close();
	}

	@Override
	public void onBackPressed() {
		// Uses the same cleanup as the Return and back-arrow buttons, and calls finish instead of
		// super.onBackPressed.
		if (session.isConnected()) {
			session.DisconnectFromPrinter();
		}

		updateInvoiceFlag();
		database.resetInvoiceTemp();
		editor.clear();
		editor.commit();
		finish();
	}

	@Override
	public void onClick(View l) {
		int id = l.getId();
		switch (id) {
		// Starts the ZXing scan. The result comes back through onActivityResult with the scanner's
		// own request code.
		case R.id.btnBarcode:
			IntentIntegrator scanIntegrator = new IntentIntegrator(this);
			scanIntegrator.initiateScan();

		default:
			break;
		}
	}

}
