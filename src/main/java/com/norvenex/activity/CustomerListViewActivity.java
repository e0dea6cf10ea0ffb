/*
 * Shows every row of the Customer table in a list and lets the user open one, start adding a new
 * one under a unique code, or print the whole list on a P25 receipt printer. getAllCustomers fills
 * customerArrayList, which both the adapter and printText read; it also inserts a default row when
 * the table is empty. The printer work goes through the shared P25Session singleton. The icon
 * click starts DeviceListActivity, onActivityResult connects to the chosen address, and the
 * listeners set in setResponseListener react to the outcome. A successful connection asks whether
 * to print, and after printing the screen disconnects and closes.
 */
package com.norvenex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bluebamboo.p25library.ControlPrint;
import com.bluebamboo.p25library.P25Session;
import com.norvenex.R;
import com.norvenex.adapter.GetCustomers;
import com.norvenex.print.DeviceListActivity;
import com.norvenex.util.DataBase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class CustomerListViewActivity extends Activity implements AdapterView.OnItemClickListener
{
	Context											context						= this;
	DataBase										database					= new DataBase(context);
	Button											AddNew;
	LinearLayout									AddNewLayout;
	ListView										customerList;
	TextView										Title, Pid, checkState;
	ImageView										closeView, PrintConnect;
	private SQLiteDatabase							searchDB;
	ArrayList<GetCustomers>							customerArrayList;
	String											CurrentDate, CustomerCode;
	/**
	 * Request code passed to startActivityForResult for the device picker and matched again in
	 * onActivityResult.
	 */
	private static final int						REQUEST_CONNECT_DEVICE		= 1;
	/**
	 * One session object from P25Session.getInstance, shared with the handler code below;
	 * listeners set on it in setResponseListener report connection and print results back here.
	 */
	final P25Session								session						= P25Session.getInstance();
	String											device_name					= "";
	String											print						= "0";
	HashMap<String, String>							MSGdata;
	String											MSG_FOOTER1, MSG_FOOTER2, MSG_FOOTER_MOBILE;
	/**
	 * Row source for customerList, backed by customerArrayList; it is attached only after
	 * getAllCustomers has loaded rows, so getCount never sees an unset list.
	 */
	private BaseAdapter								customerAdapter				= new BaseAdapter()
																				{
																					public int getCount()
																					{
																						return customerArrayList.size();
																					}

																					@Override
																					public Object getItem(int position)
																					{
																						// The item and its id are both the row position,
																						// which onItemClick uses to index customerArrayList
																						// directly.
																						return position;
																					}

																					@Override
																					public long getItemId(int position)
																					{
																						return position;
																					}

																					@Override
																					public View getView(int position, View convertView, ViewGroup parent)
																					{
																						// A new row view is inflated on every call and
																						// filled with the customer name, company name and
																						// city at this position.
																						View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_list_item, null);
																						TextView CustomerName = (TextView) rowView.findViewById(R.id.tvCusName);
																						TextView CompanyName = (TextView) rowView.findViewById(R.id.tvCusCompanyName);
																						TextView City = (TextView) rowView.findViewById(R.id.tvCusCity);
																						CustomerName.setText(customerArrayList.get(position).getCname());
																						CompanyName.setText(customerArrayList.get(position).getcompanyname());
																						City.setText(customerArrayList.get(position).getcity());
																						return rowView;
																					}
																				};

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_list_view);
		// With these two calls the window stays open when the user touches outside it and its
		// background is transparent.
		setFinishOnTouchOutside(false);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// Today's date in year-month-day form, printed in the header of the customer printout.
		DateFormat dateFormatDate = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		CurrentDate = dateFormatDate.format(date);
		AddNewLayout = (LinearLayout) findViewById(R.id.layoutFooterAdd);
		AddNewLayout.setVisibility(View.VISIBLE);
		AddNew = (Button) findViewById(R.id.buttonADDNew);
		AddNew.setText("Add New Customer");
		customerList = (ListView) findViewById(R.id.commonListView);
		Title = (TextView) findViewById(R.id.textTitle);
		Title.setText(" Customer List ");
		closeView = (ImageView) findViewById(R.id.closeView);
		closeView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
		PrintConnect = (ImageView) findViewById(R.id.connect_btn);
		PrintConnect.setVisibility(View.VISIBLE);
		PrintConnect.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The icon toggles: when connected it disconnects, otherwise it opens the device
				// picker, whose result is handled in onActivityResult.
				if ( session.isConnected() )
				{
					session.DisconnectFromPrinter();
				}
				else
				{
					Intent intent = new Intent(CustomerListViewActivity.this, DeviceListActivity.class);
					startActivityForResult(intent, REQUEST_CONNECT_DEVICE);
				}
			}
		});
		// Listeners are registered before any connection can start, so no callback from the
		// session is missed.
		setResponseListener();
		// The icon shows the current state on entry, since the session may still be connected from
		// another screen.
		if ( session.isConnected() )
		{
			PrintConnect.setBackgroundResource(R.drawable.printerselect);
		}
		else
		{
			PrintConnect.setBackgroundResource(R.drawable.printer);
		}
		getAllCustomers();
		AddNew.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("Enter ID for new customer");
				final EditText input = new EditText(context);
				input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
				InputFilter[ ] filterArray = new InputFilter[ 1 ];
				// Codes are limited to 12 characters; the caps flag only sets the keyboard to
				// capitals and does not change typed letters.
				filterArray[ 0 ] = new InputFilter.LengthFilter(12);
				input.setFilters(filterArray);
				input.setHint("ABCLTD");
				alert.setView(input);
				input.addTextChangedListener(new TextWatcher()
				{
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count)
					{
						String value = input.getText().toString();
						// Spaces are only marked with an error here and still accepted; the Ok
						// handler is what rejects them.
						if ( value.contains(" ") )
						{
							input.setError("No Spaces Allowed");
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after)
					{
					}

					@Override
					public void afterTextChanged(Editable s)
					{
					}
				});
				alert.setCancelable(false);
				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// The dialog closes on Ok whatever happens, so after any rejection below
						// the user must press Add New Customer again.
						CustomerCode = input.getText().toString();
						// Checks run in this order: blank after trimming, then any space, then an
						// existing code. For example, " " is blank, "AB C" has a space, and "COM1"
						// matches the default row.
						if ( CustomerCode.trim().equals("") )
						{
							Toast toast = Toast.makeText(context, "Provide customer code", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
						else
							if ( input.getText().toString().contains(" ") )
							{
								input.setError("No Spaces Allowed");
								Toast toast = Toast.makeText(context, "No Spaces Allowed", Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
							else
							{
								// CheckCustomerCode compares exactly, so a code differing only in
								// letter case from an existing one is accepted.
								Boolean codeCkeck = CheckCustomerCode(CustomerCode);
								if ( codeCkeck )
								{
									Toast toast = Toast.makeText(context, "Code already existing", Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
								else
								{
									// Only the code is handed on; CustomerAddActivity receives it
									// through the same "CustomerCode" extra key.
									Intent in1 = new Intent(context, CustomerAddActivity.class);
									in1.putExtra("CustomerCode", CustomerCode);
									finish();
									startActivity(in1);
								}
							}
					}
				});
				alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
					}
				});
				alert.show();
			}
		});
		customerList.setOnItemClickListener(this);
	}

	private void printText()
	{
		// Footer texts are read fresh from the database for each printout.
		LoadMSGData();
		ControlPrint Control2 = new ControlPrint();
		StringBuffer sb = new StringBuffer();
		sb.append(" Customer Records List \n");
		sb.append(" Printed Date :" + CurrentDate + " \n");
		sb.append("--------------------------------");
		for ( int i = 1 ; i < customerArrayList.size() ; i++ )
		{
			sb.append(i + ".Name :" + customerArrayList.get(i).getCname() + "\n ");
			sb.append(" Company ID :" + customerArrayList.get(i).getCid() + "\n ");
			sb.append(" Company Name :" + customerArrayList.get(i).getcompanyname() + "\n ");
			sb.append(" Phone :" + customerArrayList.get(i).getphone() + " \n");
			sb.append(" Email :" + customerArrayList.get(i).getemail() + " \n");
			sb.append(" Address :" + customerArrayList.get(i).getaddress() + " \n \n ");
		}
		sb.append(" ----------Thank You!---------\n");
		sb.append(" " + MSG_FOOTER1 + " \n");
		sb.append(" " + MSG_FOOTER2 + " \n");
		sb.append(" " + MSG_FOOTER_MOBILE + "\n \n \n \n");
		// The whole receipt is sent as one string, in normal font and centered.
		Control2.fontSize = ControlPrint.Font.NORMAL;
		Control2.printJustification = ControlPrint.PrintJustification.CENTER;
		Control2.printData(sb.toString());
	}

	private void LoadMSGData()
	{
		MSGdata = database.getMSGDetails();
		// A missing key gives null from the map, and toString then throws a NullPointerException,
		// so all three footer entries must exist.
		MSG_FOOTER1 = MSGdata.get("MSG_FOOTER1").toString().trim();
		MSG_FOOTER2 = MSGdata.get("MSG_FOOTER2").toString().trim();
		MSG_FOOTER_MOBILE = MSGdata.get("MSG_FOOTER_MOBILE").toString().trim();
		System.out.println("MSG_FOOTER1  " + MSG_FOOTER1);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case REQUEST_CONNECT_DEVICE:
				// Cancelling the picker leaves the session as it was; when OK, the picker's extras
				// give the device name and the address used to connect.
				if ( resultCode == Activity.RESULT_OK )
				{
					device_name = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_NAME);
					String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
					P25Session session = P25Session.getInstance();
					// Connecting is asynchronous; success or failure is reported later through
					// onConnected or onConnectFailed.
					session.ConnectToPrinter(address);
				}
				break;
		}
	}

	private void setResponseListener()
	{
		session.setSessionListener(new P25Session.SessionListener()
		{
			@Override
			public void onConnected()
			{
				Toast.makeText(CustomerListViewActivity.this, "Connect success", Toast.LENGTH_SHORT).show();
				PrintConnect.setBackgroundResource(R.drawable.printerselect);
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("Customer Records Print");
				alert.setMessage("Do you want to print customer records? ");
				alert.setPositiveButton("Yes", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// Printing needs more than one loaded row; otherwise a toast reports no
						// records.
						if ( customerArrayList.size() > 1 )
						{
							printText();
						}
						else
						{
							Toast toast = Toast.makeText(context, "No records found", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
						// On Yes the session is disconnected and the list screen closes after the
						// print data is sent; on No it only disconnects.
						if ( session.isConnected() )
						{
							session.DisconnectFromPrinter();
						}
						finish();
					}
				});
				alert.setNegativeButton("No", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						if ( session.isConnected() )
						{
							session.DisconnectFromPrinter();
						}
					}
				});
				alert.show();
			}

			@Override
			public void onConnectFailed()
			{
				Toast toast = Toast.makeText(context, "Connect failed", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// Both failure and disconnect reset the icon to the unconnected image, so it
				// matches the session state.
				PrintConnect.setBackgroundResource(R.drawable.printer);
			}

			@Override
			public void onDisconnected()
			{
				Toast toast = Toast.makeText(context, "Disconnected", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				PrintConnect.setBackgroundResource(R.drawable.printer);
			}
		});

		// The print and feed listeners only log to standard output; no screen state depends on
		// them.
		session.setPrintingResponseListener(new P25Session.PrintingResponseListener()
		{
			@Override
			public void onFinishedResponse()
			{
				System.out.println("----finish printing----");
			}

			@Override
			public void onFailedResponse()
			{
				System.out.println("----printing faield----");
			}
		});

		session.setFeedLineResponseListener(new P25Session.FeedLineResponseListener()
		{
			@Override
			public void onFinishedResponse()
			{
				System.out.println("----finish feed----");
			}

			@Override
			public void onFailedResponse()
			{
				System.out.println("----feed failed----");
			}
		});
	}

	public ArrayList<GetCustomers> getAllCustomers()
	{
		customerArrayList = new ArrayList<GetCustomers>();
		String selectQuery = "SELECT * FROM Customer";
		// Runs on every onCreate and after seeding; it rebuilds customerArrayList from scratch.
		searchDB = database.getWritableDatabase();
		Cursor cursor = searchDB.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		if ( cursor.getCount() > 0 )
		{
			do
			{
				// Same fixed column positions 1 to 12 as in CustomerEditActivity, so both depend
				// on the Customer table's column order.
				String Cid = cursor.getString(1);
				String Cname = cursor.getString(2);
				String jobTitle = cursor.getString(3);
				String phone = cursor.getString(4);
				String email = cursor.getString(5);
				String companyname = cursor.getString(6);
				String address = cursor.getString(7);
				String city = cursor.getString(8);
				String region = cursor.getString(9);
				String postalCode = cursor.getString(10);
				String country = cursor.getString(11);
				String note = cursor.getString(12);
				GetCustomers customerData = new GetCustomers(Cid, Cname, jobTitle, phone, email, companyname, address, city, region, postalCode, country, note);
				customerArrayList.add(customerData);
			}
			while (cursor.moveToNext());
			cursor.close();
			searchDB.close();
			// The adapter is attached only in this branch, so it is set only once the table holds
			// at least one row.
			customerList.setAdapter(customerAdapter);
		}
		else
		{
			// Empty table: seed a default customer profile and load again
			String sql1 = "insert into Customer (customer_id,customer_name,jobTitle,phone,email,company_name,address,city,notes) values" + "('COM1', 'Common', 'Common', 'xx \u2013 xxx xxxxx','customer@mail.com','Common','Common','Common','This is a default profile');";
			// For an empty table, the default COM1 row is inserted and this method runs again;
			// that run finds one row, fills the list and attaches the adapter, so the list shows
			// the Common profile.
			searchDB.execSQL(sql1);
			getAllCustomers();
			cursor.close();
			searchDB.close();
		}
		return customerArrayList;
	}

	private Boolean CheckCustomerCode(String code)
	{
		searchDB = database.getWritableDatabase();
		boolean codePresent = false;
		// Every stored customer_id is scanned and compared in Java, stopping at the first exact
		// match; an empty table returns false.
		Cursor cursor = searchDB.rawQuery("SELECT customer_id FROM Customer ;", null);
		while (cursor.moveToNext())
		{
			String recorded_code = cursor.getString(cursor.getColumnIndex("customer_id"));
			if ( recorded_code.equals(code) )
			{
				codePresent = true;
				break;
			}
		}
		cursor.close();
		searchDB.close();
		return codePresent;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent in2 = new Intent(context, CustomerViewActivity.class);
		// The position maps straight to customerArrayList because getItemId returns the position;
		// the customer code travels under the "CustomerCode" key.
		in2.putExtra("CustomerCode", customerArrayList.get(position).getCid());
		finish();
		startActivity(in2);
	}
}
