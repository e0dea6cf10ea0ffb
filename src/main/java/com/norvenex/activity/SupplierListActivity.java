/*
 * Shows every row of the Supplier table in a list, lets the user start a new supplier or open an
 * existing one, and prints the list on a P25 receipt printer. onCreate wires the views, registers
 * the printer session listeners and loads rows through getAllSuppliers, which fills
 * supplierArrayList. The supplierAdapter, printText and onItemClick all read that same list.
 * Tapping the printer icon either disconnects or launches DeviceListActivity, whose result in
 * onActivityResult starts a connection, and the session's onConnected callback then offers to
 * print. Choosing a new code or a row finishes this screen before starting the next activity,
 * passing the code as the SupplierCode extra.
 */
package com.norvenex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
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
import com.norvenex.adapter.GetSupplierData;
import com.norvenex.print.DeviceListActivity;
import com.norvenex.util.DataBase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class SupplierListActivity extends Activity implements AdapterView.OnItemClickListener
{
	Context context = this;
	DataBase database = new DataBase(context);
	/**
	 * Singleton session obtained once here and used both by the printer icon's click handler and
	 * by the listeners registered in setResponseListener.
	 */
	final P25Session session = P25Session.getInstance();
	
	/**
	 * Filled by getAllSuppliers; list positions map one to one onto its indices, which the
	 * adapter, printText and onItemClick all rely on.
	 */
	ArrayList<GetSupplierData> supplierArrayList;
	
	/**
	 * SupplierCode holds the last code accepted from the add dialog; the three footer strings are
	 * loaded from the message details only when printing.
	 */
	String SupplierCode,CurrentDate,MSG_FOOTER1,MSG_FOOTER2,MSG_FOOTER_MOBILE;
	ListView supplierList;
	ImageView closeView;
	TextView Title;
	LinearLayout AddNewLayout;
	Button AddNew;
	ImageView PrintConnect;
	
	private SQLiteDatabase searchDB;
	HashMap<String, String> MSGdata;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_view);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setFinishOnTouchOutside(false);
        
    	AddNewLayout=(LinearLayout)findViewById(R.id.layoutFooterAdd);
    	AddNewLayout.setVisibility(View.VISIBLE);
    	AddNew=(Button)findViewById(R.id.buttonADDNew);
		AddNew.setText("Add New Supplier");
		// Captured once at creation and printed as the print date, so a printout made later from
		// the same open screen still carries the creation day.
		DateFormat dateFormatDate = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		CurrentDate=dateFormatDate.format(date);
		
        supplierList =(ListView)findViewById(R.id.commonListView);
        Title=(TextView)findViewById(R.id.textTitle);
        Title.setText(" Supplier List ");
        closeView=(ImageView)findViewById(R.id.closeView);
    	closeView.setOnClickListener(new View.OnClickListener() 
    	{
			public void onClick(View v) 
			{ 
				finish();
			}

		});
        
    	PrintConnect=(ImageView)findViewById(R.id.connect_btn);
    	PrintConnect.setVisibility(View.VISIBLE);
    	PrintConnect.setOnClickListener(new View.OnClickListener() 
    	{
			public void onClick(View v) 
			{
				// The icon toggles: a live connection is dropped, otherwise the user picks a
				// device and the connection is made in onActivityResult.
				if (session.isConnected()) 
				{
					session.DisconnectFromPrinter();
				} 
				else 
				{
					Intent serverIntent = new Intent(SupplierListActivity.this, DeviceListActivity.class);
					startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
				}
			}
    	});
    	// Listeners are registered before the icon state is read, so connection changes from here
    	// on keep the icon in step.
    	setResponseListener();
    	if (session.isConnected()) 
		{
			PrintConnect.setBackgroundResource(R.drawable.printerselect);
		}
		else
		{
			PrintConnect.setBackgroundResource(R.drawable.printer);
		}
		// Loads rows and attaches the adapter; on an empty table this also seeds the default
		// supplier first.
		getAllSuppliers();
		AddNew.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				final AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("Enter ID for new supplier");
				final EditText input = new EditText(context);
				// Letters are capitalised as typed and input is capped at 12 characters; spaces
				// are only flagged, not stripped, so the Ok handler checks for them again.
				input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
				InputFilter[] filters = new InputFilter[1];
				filters[0] = new InputFilter.LengthFilter(12);
				input.setFilters(filters);
				input.setHint("e.g SAMSUNGLTD");
				alert.setView(input);
				input.addTextChangedListener(new TextWatcher()
				{
					
					public void onTextChanged(CharSequence s, int start, int before, int count) 
					{
						// The whole text is tested on each change, so the error is set again as
						// long as a space remains anywhere in it.
						if(input.getText().toString().contains(" "))
						{
							input.setError( "No Spaces Allowed" );
						}
					}
					
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
					
					public void afterTextChanged(Editable s) {}
				});
				alert.setCancelable(false);
				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						SupplierCode = input.getText().toString();
						// Blank or whitespace-only input is rejected; the untrimmed value is what
						// gets checked for spaces and duplicates, so for example " AB" passes this
						// test but fails the space test.
						if(SupplierCode.trim().equals(""))
						{
							Toast toast= Toast.makeText(context, "Provide supplier code", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
						else if( input.getText().toString().contains( " " ) )
						{
							input.setError( "No Spaces Allowed" );
							Toast toast = Toast.makeText( context, "No Spaces Allowed", Toast.LENGTH_LONG );
							toast.setGravity( Gravity.CENTER, 0, 0 );
							toast.show();
						}
						else
						{
							// Duplicate detection is an exact, case-sensitive match against the
							// stored Supplier_id values.
							Boolean codeCkeck= CheckSupplierCode(SupplierCode);
							if (codeCkeck)
							{
								Toast toast= Toast.makeText(context, "Code already existing", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
							else
							{
								Intent in1=new Intent(context,SupplierAddActivity.class);
								in1.putExtra("SupplierCode",SupplierCode );
								// This list screen is finished before the add screen starts, so it
								// is not left behind in the back stack.
								SupplierListActivity.this.finish();
								startActivity(in1);
							}

						}
					 }
				});
				// Cancel only dismisses the dialog; no code is stored.
				alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						
					}
				});
				
				alert.show();
			}
			
		});
       
        supplierList.setOnItemClickListener(this);
	}
	/**
	 * Builds one text block and sends it to the printer in a single printData call, centred in
	 * normal font. Entries are numbered by their list index starting at 1, so index 0 is not
	 * printed; the caller only gets here when the list has more than one entry.
	 */
	private void printText()
	{
		// Footer lines are fetched from the database again on every print.
		LoadMSGData();
		ControlPrint control2 = new ControlPrint();
    	StringBuffer sb=new StringBuffer();
		sb.append(" Supplier Records List \n");
		sb.append(" Printed Date :"+CurrentDate+" \n");
		// The dashed rule has no newline, so the first entry's name is printed on the same line as
		// the rule.
		sb.append("--------------------------------");
        for (int i = 1; i < supplierArrayList.size(); i++) {
        	sb.append(i+".Name :"+supplierArrayList.get(i).getsupplierName()+"\n ");
        	sb.append(i+" ID :"+supplierArrayList.get(i).getsupplierID()+"\n ");
        	sb.append(" Address :"+supplierArrayList.get(i).getsupplierAddress()+"\n ");
        	sb.append(" Email :"+supplierArrayList.get(i).getsupplierEmail()+"\n ");
			sb.append(" Phone :"+supplierArrayList.get(i).getsupplierPhone()+" \n \n");
		}
        sb.append(" ----------Thank You!---------\n");
        sb.append(" "+MSG_FOOTER1+" \n");
        sb.append(" "+MSG_FOOTER2+" \n");
        sb.append(" "+MSG_FOOTER_MOBILE+"\n \n \n \n");
        control2.fontSize = ControlPrint.Font.NORMAL;
        control2.printJustification = ControlPrint.PrintJustification.CENTER;
        control2.printData(sb.toString());
        
	}

	/**
	 * getItem and getItemId both return the position, so the click handler looks the supplier up
	 * in supplierArrayList by index; each row shows name, phone and address.
	 */
	private BaseAdapter supplierAdapter = new BaseAdapter() {
	    @Override
	    public int getCount() {
	        return supplierArrayList.size();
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

	        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
	        View view = inflater.inflate(R.layout.supplier_activity_list_item, null);
	        
	        TextView SupplierName = (TextView) view.findViewById(R.id.tvSupName);
	        TextView Phone = (TextView) view.findViewById(R.id.tvSupPhone);
	        TextView Address = (TextView) view.findViewById(R.id.tvSupAddress);

	        SupplierName.setText(supplierArrayList.get(position).getsupplierName());
	        Phone.setText(supplierArrayList.get(position).getsupplierPhone());
	        Address.setText(supplierArrayList.get(position).getsupplierAddress());

	        return view;
	    }
	    
	};
	/**
	 * Each of the three keys must be present in the map, because get followed by toString on a
	 * missing key throws NullPointerException.
	 */
	private void LoadMSGData()
	{
		MSGdata = database.getMSGDetails();
		MSG_FOOTER1=MSGdata.get("MSG_FOOTER1").toString().trim();
		MSG_FOOTER2=MSGdata.get("MSG_FOOTER2").toString().trim();
		MSG_FOOTER_MOBILE=MSGdata.get("MSG_FOOTER_MOBILE").toString().trim();
		System.out.println("MSG_FOOTER1  "+MSG_FOOTER1);
	}
	/**
	 * device_name is set from the device picker's result in onActivityResult.
	 */
	String device_name = "",print="0";
	private static final int REQUEST_CONNECT_DEVICE = 1;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode) 
		{
			// Only a RESULT_OK pick starts a connection; the outcome arrives later through
			// onConnected or onConnectFailed.
			case REQUEST_CONNECT_DEVICE:
				if (resultCode == Activity.RESULT_OK) 
				{
					device_name = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_NAME);
					String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
					P25Session session = P25Session.getInstance();
		            session.ConnectToPrinter(address);
				}
				break;
		}
	}
	/**
	 * Registers callbacks on the shared session: connection events update the icon and, on
	 * connect, ask whether to print; print and feed results are only logged.
	 */
	private void setResponseListener()
	{
		session.setSessionListener(new P25Session.SessionListener() {
	        public void onConnected() {
	            Toast.makeText( SupplierListActivity.this, "Connect success", Toast.LENGTH_SHORT ).show();
	            PrintConnect.setBackgroundResource(R.drawable.printerselect);
	            AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("Supplier Records Print");
		      	alert.setMessage("Do you want to print supplier records? ");
		      	alert.setPositiveButton("Yes",new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int whichButton) 
						{
							// More than one entry is required, matching printText's loop that
							// starts at index 1; with a single entry the user sees "No records
							// found" instead.
							if(supplierArrayList.size()>1)
							{
								printText();
							}
							else
							{
								Toast toast=Toast.makeText(context, "No records found", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
							 // After Yes the connection is closed and the screen finishes whether
							 // or not anything printed; No only disconnects and keeps the screen
							 // open.
							 if(session.isConnected())
							   {
								   session.DisconnectFromPrinter();
							   }
							SupplierListActivity.this.finish();
						}
					});
					alert.setNegativeButton("No",new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int whichButton) 
						{
							if(session.isConnected())
							{
								session.DisconnectFromPrinter();
							}
						}
					});
					alert.show();
	        }
	        public void onConnectFailed() 
	        {
	        	Toast toast=Toast.makeText(context, "Connect failed", Toast.LENGTH_SHORT);
        		toast.setGravity(Gravity.CENTER, 0, 0);
        		toast.show();
	        	PrintConnect.setBackgroundResource(R.drawable.printer);
	        }
	        public void onDisconnected() 
	        {
	        	Toast toast=Toast.makeText(context, "Disconnected", Toast.LENGTH_SHORT);
        		toast.setGravity(Gravity.CENTER, 0, 0);
        		toast.show();
	        	PrintConnect.setBackgroundResource(R.drawable.printer);
	        }
	    });

	    session.setPrintingResponseListener(new P25Session.PrintingResponseListener() {
	        public void onFinishedResponse() {
	            System.out.println("----finish printing----");
	        }
	        public void onFailedResponse() {
	            System.out.println("----printing faield----");
	        }
	    });

	    session.setFeedLineResponseListener(new P25Session.FeedLineResponseListener() {
	        public void onFinishedResponse() {
	            System.out.println("----finish feed----");
	        }
	        public void onFailedResponse() {
	            System.out.println("----feed failed----");
	        }
	    });
	}
	/**
	 * Rebuilds supplierArrayList from every Supplier row and attaches the adapter. On an empty
	 * table it inserts one default row and calls itself to reload: the inner call sees one row,
	 * fills a new list, sets the adapter and returns, and the outer call then returns that same
	 * field.
	 */
	public ArrayList<GetSupplierData> getAllSuppliers() 
	{
 
        // Select All Query
        supplierArrayList=new ArrayList<GetSupplierData>();
 
        String selectQuery = "SELECT * FROM Supplier";
 
        // A new handle is opened on each call and closed at the end, so searchDB is not usable
        // between calls.
        searchDB = database.getWritableDatabase();
        Cursor cursor = searchDB.rawQuery(selectQuery, null);
 
        // looping through all rows and adding to list
        cursor.moveToFirst();
        if(cursor.getCount()>0){
	        do 
	        {
	        	// Column 0 is not read; columns 1 to 6 are taken by position, so the Supplier
	        	// table's column order must match id, name, phone, address, email, notes.
	        	String supplierID = cursor.getString(1); 
	            String supplierName = cursor.getString(2); 
	            String supplierPhone = cursor.getString(3);
	            String supplierAddress = cursor.getString(4);
	            String supplierEmail = cursor.getString(5);
	            String supplierNote = cursor.getString(6);
	            	
	            GetSupplierData supplierData=new GetSupplierData( supplierID, supplierName, supplierPhone, supplierAddress, supplierEmail, supplierNote);
	            // Adding supplier to list
	            supplierArrayList.add(supplierData);
	        } 
	        while (cursor.moveToNext());
	        cursor.close();
	        searchDB.close();
	    supplierList.setAdapter(supplierAdapter);   
	    }else{
	    	// No suppliers yet: insert the default profile and reload
	    	String sql1 = "insert into Supplier (Supplier_id, Supplier_name, Supplier_phone, Supplier_address, Supplier_email, Supplier_notes) values('COM1', 'Common Supplier ', 'xx \u2013 xxx xxxxx', 'Common Address ','supplier@mail.example','This is a default profile');";
			// The reload below depends on this insert making the table non-empty.
			searchDB.execSQL(sql1);
			getAllSuppliers();
			cursor.close();
	        searchDB.close();
	    }
 
		return supplierArrayList;
   }
	/**
	 * Scans every stored Supplier_id and stops at the first exact match; on an empty table the
	 * loop never runs and false is returned.
	 */
	private Boolean CheckSupplierCode(String spCode)
	{
		searchDB =database.getWritableDatabase();
		boolean codePresent=false;
		Cursor cursor = searchDB.rawQuery("SELECT Supplier_id FROM Supplier ;", null);
		while(cursor.moveToNext())
		{
			String recorded_code = cursor.getString(cursor.getColumnIndex("Supplier_id"));
			if(recorded_code.equals(spCode)){
				codePresent=true;
				break;
			}
		}
		cursor.close();
		searchDB.close();
		return codePresent;
	}
	/**
	 * arg2 is the tapped position, which indexes supplierArrayList directly because the adapter
	 * keeps the list's order.
	 */
	public void onItemClick(AdapterView<?> in, View arg1, int arg2, long arg3)
	{
        Intent in2=new Intent(context,SupplierActivity.class);
        in2.putExtra("SupplierCode",supplierArrayList.get(arg2).getsupplierID());
        SupplierListActivity.this.finish();
        startActivity(in2);
    }
}
