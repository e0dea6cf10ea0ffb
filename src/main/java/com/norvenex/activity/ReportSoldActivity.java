/*
 * Shows the current month's sales per item code from the local Invoice and Product tables in a
 * list, and can send the same figures to a receipt printer. onCreate loads the rows through
 * getStockList before attaching stockAdapter, and the adapter reads the SoldStockArrayList field
 * that getStockList replaces. The printer icon opens DeviceListActivity, whose reply reaches
 * onActivityResult, which asks the shared P25Session to connect. The listeners set in
 * setResponseListener then react to the result, and a successful connection offers to print
 * through printText before disconnecting and closing the screen. Profit is sales minus cost minus
 * discount in both the list and the printout.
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ReportSoldActivity extends Activity {
	Context context = this;
	DataBase database = new DataBase(context);
	HashMap<String, String> ProfileData;
	HashMap<String, String> MSGdata;
	/**
	 * Prefix shown before every money value in the list rows, read from the profile's
	 * PROFILE_CURRENCY entry in onCreate.
	 */
	String Currency ;
	ImageView closeView;
	private SQLiteDatabase searchDB; 
	ImageView PrintConnect;
	
	/**
	 * Rows of the current month's report, one per item code; replaced by getStockList and read by
	 * stockAdapter, printText and the print dialog.
	 */
	ArrayList<GetSoldStockData> SoldStockArrayList;
	ArrayList<GetInvoiceDataAdapter> invoiceArrayList;
	
	/**
	 * Shows at most three decimal places and drops trailing zeros, so 2.5 shows as "2.5" and 3.0
	 * as "3".
	 */
	DecimalFormat REAL_FORMATTER = new DecimalFormat("0.###");
	
    ListView StocSoldkList;
    
	TextView Title;
	
	 /**
	  * The library's single session instance, used here for connecting, printing and
	  * disconnecting, and queried to pick the printer icon.
	  */
	 final P25Session session = P25Session.getInstance();
	 
	 String device_name = "";
	 String MSG_FOOTER1,MSG_FOOTER2,MSG_FOOTER_MOBILE;
	 String print = "0";
	 
	 private static final int REQUEST_CONNECT_DEVICE = 1;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_list_view);
		 getWindow().setBackgroundDrawable(new ColorDrawable(
				    android.graphics.Color.TRANSPARENT));
		  // Keeps the dialog-style window open when the user touches outside it.
		  setFinishOnTouchOutside(false);
		StocSoldkList= (ListView) findViewById(R.id.commonListView);
		SoldStockArrayList = new ArrayList<>();
		Title = (TextView) findViewById(R.id.textTitle);
		Title.setText(" Monthly Sales Report ");
		ProfileData = database.getUserDetails();
		Currency = ProfileData.get("PROFILE_CURRENCY").toString();
		
		PrintConnect = (ImageView) findViewById(R.id.connect_btn);
		PrintConnect.setVisibility(View.VISIBLE);
		// The print button stays disabled until getStockList reads at least one row, so a month
		// with no sales can't start a printer connection from this button.
		PrintConnect.setEnabled(false);
	    PrintConnect.setClickable(false);
		PrintConnect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The same button toggles: with a printer connected it disconnects, otherwise it
				// opens the device picker, whose reply comes back to onActivityResult under
				// REQUEST_CONNECT_DEVICE.
				if (session.isConnected()) {
					session.DisconnectFromPrinter();
				}else{
					Intent serverIntent = new Intent(ReportSoldActivity.this,
							DeviceListActivity.class);
					startActivityForResult(serverIntent,
							REQUEST_CONNECT_DEVICE);
				}
			}
		});
		
		  // set response listener
	    setResponseListener();
		
	    // The icon reflects whether the shared session is already connected when the screen opens,
	    // before any connection is made here.
	    if(session.isConnected()){
	    	PrintConnect.setBackgroundResource(R.drawable.printerselect);
	    }else{
	    	PrintConnect.setBackgroundResource(R.drawable.printer);	
	    }
		
		closeView = (ImageView) findViewById(R.id.closeView);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// getStockList fills a new SoldStockArrayList and enables the print button when it has
		// rows; running it before setAdapter means the adapter's first getCount already sees those
		// rows.
		getStockList();
		StocSoldkList.setAdapter(stockAdapter);
	}
	
	/**
	 * Builds the whole receipt as one string and sends it in a single printData call, centred in
	 * the normal font. Footer lines are reloaded from the database on each print.
	 */
	private void printText() {

		LoadMSGData();
		ControlPrint control = new ControlPrint();
		StringBuffer buffer = new StringBuffer();
		buffer.append(" Monthly Sales Report \n");
		buffer.append("--------------------------------");
        buffer.append("qty \t\t Sale \t\t     Cost \t\t    Profit  \n");
        
		Double revenue, costDiscount;
		for (int i = 0; i < SoldStockArrayList.size(); i++) {
			
			// Profit per row is sales minus cost minus discount, and costDiscount folds the
			// discount into the printed cost column: sales 100, cost 60, discount 5 prints cost 65
			// and profit 35.
			revenue = Double.parseDouble(SoldStockArrayList.get(i).getST_TotalSell())
                    - Double.parseDouble(SoldStockArrayList.get(i).getST_TCost())
                    - Double.parseDouble(SoldStockArrayList.get(i).getST_TotalDiscount());
			
			costDiscount = Double.parseDouble(SoldStockArrayList.get(i).getST_TCost())
                    + Double.parseDouble(SoldStockArrayList.get(i).getST_TotalDiscount());
			
			 // Each item takes two lines: its number and name, then quantity, sales, cost and
			 // profit, each padded to a fixed width so the columns line up under the header.
			 buffer.append(((i + 1) +". " + padString(SoldStockArrayList.get(i).getST_ProductName(),15)+"\n "+
					 		padString(String.valueOf(REAL_FORMATTER.format(SoldStockArrayList.get(i).getST_SOLD_QTY())),4)+
					 		padString(SoldStockArrayList.get(i).getST_TotalSell(),9)+
					 		padString(REAL_FORMATTER.format(costDiscount),9)+
					 		padString(REAL_FORMATTER.format(revenue),9))+"\n");
			 
		}
		buffer.append(" ----------Thank You!---------\n");
		 buffer.append(" "+MSG_FOOTER1+" \n");
		 buffer.append(" "+MSG_FOOTER2+" \n");
		 buffer.append(" "+MSG_FOOTER_MOBILE+"\n \n \n \n");
		control.fontSize = ControlPrint.Font.NORMAL;
		control.printJustification = ControlPrint.PrintJustification.CENTER;
        control.printData(buffer.toString());
	}
	/**
	 * Appends spaces from the current length up to leng inclusive, so a shorter string ends at
	 * leng + 1 characters: "ab" with leng 4 gains three spaces to length 5. A string already
	 * longer than leng comes back unchanged and is not cut.
	 */
	public static String padString(String str,int leng) { 
		   System.out.println("str1 "+str); 
	   for (int i = str.length(); i <= leng; i++)
	      str += " ";
	   System.out.println("str2 "+str);
	   return str;
	  }
	/**
	 * Reads the three footer lines from the message table and trims them; printText calls it first
	 * so each printout uses the values currently stored.
	 */
	private void LoadMSGData() 
	{
		MSGdata= database.getMSGDetails();
		
		MSG_FOOTER1 = MSGdata.get("MSG_FOOTER1").toString().trim();
		MSG_FOOTER2 = MSGdata.get("MSG_FOOTER2").toString().trim();
		MSG_FOOTER_MOBILE = MSGdata.get("MSG_FOOTER_MOBILE").toString().trim();
		System.out.println("MSG_FOOTER1  "+MSG_FOOTER1);
	}

	
	/**
	 * Only REQUEST_CONNECT_DEVICE with RESULT_OK starts a connection, so a cancelled picker leaves
	 * the session as it was. ConnectToPrinter gets the chosen address, and its outcome arrives
	 * through the session listener, not from this call.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CONNECT_DEVICE:
			// When DeviceListActivity returns with a device to connect
			if (resultCode == Activity.RESULT_OK) {
				device_name = data.getExtras().getString(
						DeviceListActivity.EXTRA_DEVICE_NAME);

				// Get the device address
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
	
	 private void setResponseListener(){
		    // P25Session call back of connection status      
		    session.setSessionListener(new P25Session.SessionListener() {
		      // After a connection succeeds the user is asked whether to print. Yes prints when
		      // rows exist, otherwise shows a toast, and then disconnects and closes the screen;
		      // No only disconnects and leaves the screen open.
		      public void onConnected() {
		          Toast.makeText(ReportSoldActivity.this,
		  				"Connect success", Toast.LENGTH_SHORT).show();		        
		        PrintConnect.setBackgroundResource(R.drawable.printerselect);
		        
		        AlertDialog.Builder alert = new AlertDialog.Builder(
	    				context);
	    		alert.setTitle("Monthly Sales Print");
	    		alert.setMessage("Do you want to print monthly sales? ");
	    		alert.setPositiveButton("Yes",
	    				new DialogInterface.OnClickListener() {
	    					public void onClick(DialogInterface dialog, int whichButton) {

	    						if (SoldStockArrayList.size()>0) {
	    							printText();
	    						} else {

	    							Toast toast1 = Toast.makeText(context,
	    									"No records found", Toast.LENGTH_SHORT);
	    							toast1.setGravity(Gravity.CENTER, 0, 0);
	    							toast1.show();
	    							
	    						}

	    						// The disconnect runs after printText has handed over its data,
	    						// and it runs whether or not anything was printed.
	    						if (session.isConnected()) {
	    							// Execute the disconnection
	    							session.DisconnectFromPrinter();
	    						}

	    						finish();

	    					}
	    				});
	    		alert.setNegativeButton("No",
	    				new DialogInterface.OnClickListener() {
	    					public void onClick(DialogInterface dialog, int whichButton) {
	    						
	    						if (session.isConnected()) {
	    							// Execute the disconnection
	    							session.DisconnectFromPrinter();
	    						}

	    					}
	    				});

	    		alert.show();
	    		
		      }
		     // Both a failed connection and a disconnection put the icon back to the unconnected
		     // image, so it follows the last state the session reported.
		     @Override
		     public void onConnectFailed() {
		        Toast toast1 = Toast.makeText(context, "Connect failed", Toast.LENGTH_SHORT);
				toast1.setGravity(Gravity.CENTER, 0, 0);
          	    toast1.show();
          	  PrintConnect.setBackgroundResource(R.drawable.printer);
		      }
		      @Override
		      public void onDisconnected() {
		          Toast toast1 = Toast.makeText(context, "Disconnected", Toast.LENGTH_SHORT);
					toast1.setGravity(Gravity.CENTER, 0, 0);
	          	    toast1.show();
	          	    PrintConnect.setBackgroundResource(R.drawable.printer);
		      }
		    });
		    
		    // P25Session call back of PrintData status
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
		    
		    // P25Session call back of FeedLine status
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
	 * Binds one report row per list position; getItem and getItemId both return the position
	 * itself. Every getView call inflates a fresh row view and ignores convertView.
	 */
	private BaseAdapter stockAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return SoldStockArrayList.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.stock_sold_itemlist, null);

			TextView StockName = (TextView) view
					.findViewById(R.id.tv_solld_product_name);
			TextView StockPrice = (TextView) view.findViewById(R.id.tv_solld_TPrice);
			TextView StockCost = (TextView) view.findViewById(R.id.tv_solld_TCost);
			TextView StockCode = (TextView) view.findViewById(R.id.tv_solld_code);
			TextView StockQTY = (TextView) view.findViewById(R.id.tv_solld_QTY);
			TextView StockRevenue = (TextView) view.findViewById(R.id.tv_solld_revenue);
			TextView StockTax = (TextView) view.findViewById(R.id.tv_solld_Tax);
			TextView StockPayMethod = (TextView) view.findViewById(R.id.tv_paymethod);
	
			StockTax.setText(" Total Discount : "+Currency+SoldStockArrayList.get(position).getST_TotalDiscount());
			StockName.setText(SoldStockArrayList.get(position).getST_ProductName());
			StockPrice.setText(" Total Sales : "+Currency+SoldStockArrayList.get(position).getST_TotalSell());
			// The list shows the stored cost without the discount, while the profit below still
			// subtracts it: sales 100, cost 60, discount 5 shows cost 60 and profit 35, where the
			// printout shows cost 65.
			StockCost.setText(" Total Cost : "+Currency+SoldStockArrayList.get(position).getST_TCost());
			StockCode.setText(SoldStockArrayList.get(position).getST_Code());
			StockQTY.setText(REAL_FORMATTER.format(SoldStockArrayList.get(position).getST_SOLD_QTY())+"");
			// The payment-method field of the shared row layout is hidden for this report.
			StockPayMethod.setVisibility(View.GONE);
			Double revenue = Double.parseDouble(SoldStockArrayList.get(position).getST_TotalSell())
					                       - Double.parseDouble(SoldStockArrayList.get(position).getST_TCost())
					                       - Double.parseDouble(SoldStockArrayList.get(position).getST_TotalDiscount());
			StockRevenue.setText(" Profit : "+Currency+REAL_FORMATTER.format(revenue));
			return view;
		}
		
	};
	
	/**
	 * Queries the current year and month, builds one GetSoldStockData per item code into a new
	 * list, and enables the print button when rows exist; with no rows it only shows a toast. The
	 * list it returns is the one stored in SoldStockArrayList.
	 */
	public ArrayList<GetSoldStockData> getStockList() {
		java.util.Date currentDate = new java.util.Date();
		
		// Four-digit year, dash, two-digit month, the same shape strftime('%Y-%m') gives in the
		// query, so the two can be compared as strings.
		SimpleDateFormat monthDate = new SimpleDateFormat("yyyy-MM");
		String month = monthDate.format(currentDate);
		System.out.println("month "+month);
		
		SoldStockArrayList = new ArrayList<>();
		
		Calendar calender = Calendar.getInstance();
		calender.add(Calendar.DATE, -(32));
		currentDate.setTime(calender.getTimeInMillis());
		SimpleDateFormat postFormater = new SimpleDateFormat("yyyy-MM-dd");
		postFormater.format(currentDate);
		
		// Quantities are summed in thousandths, so each money total divides by 1000: ItemPrice 40
		// with qty 2500 adds 100 to TPRICE. TTAX treats taxValue as a percentage of that line
		// total, so 100 at taxValue 15 adds 15. Only rows with flag_delete = 0 whose invoice year and
		// month equal the current ones are kept, with one result row per item code.
		String selectQuery = "SELECT P.product_name AS NAME, SUM((I.ItemPrice * I.qty)/1000) AS TPRICE, I.itemcode AS CODE, SUM(I.Discount) AS TDISCOUNT, GROUP_CONCAT(I.id,',') AS getID, SUM(I.qty) AS SOLDQTY, SUM((I.ItemPrice * I.qty/1000)/100* I.taxValue) AS TTAX, SUM((I.ItemCost * I.qty)/1000) AS TCOST "
				+ " FROM Invoice I INNER JOIN Product P ON (I.itemcode = P.product_code AND strftime('%Y-%m', I.InvoiceDate)== ? AND I.flag_delete = 0) GROUP BY I.itemcode";
		
		
		System.out.println("query "+selectQuery);
		searchDB = database.getReadableDatabase();
		// The month string is bound to the query's single ? placeholder.
		Cursor cursor = searchDB.rawQuery(selectQuery, new String[] { month });
		// looping through all rows and adding to list
		System.out.println("Row Counr" + cursor.getCount());
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					String ST_ID = cursor.getString(cursor.getColumnIndex("getID"));
					String ST_Code = cursor.getString(cursor.getColumnIndex("CODE"));
					// SOLDQTY is a sum of thousandths, so dividing by 1000 gives units: 2500
					// becomes 2.5.
					Double ST_SOLD_QTY = cursor.getDouble(cursor.getColumnIndex("SOLDQTY"))/1000;
					// Money totals are kept as strings; stockAdapter and printText parse them back
					// with Double.parseDouble.
					String ST_TCost = cursor.getString(cursor.getColumnIndex("TCOST"));
					String ST_TotalSell = cursor.getString(cursor.getColumnIndex("TPRICE"));
					String ST_ProductName = cursor.getString(cursor.getColumnIndex("NAME"));
					String ST_TotalDiscount = cursor.getString(cursor.getColumnIndex("TDISCOUNT"));
					Double ST_TAX = cursor.getDouble(cursor.getColumnIndex("TTAX"));


					Log.d("Total Cost ", ST_TCost);
				
					GetSoldStockData soldStockData = new GetSoldStockData(ST_ID, ST_Code,
							ST_SOLD_QTY, ST_TCost, ST_TotalSell, ST_ProductName, ST_TAX,
							ST_TotalDiscount);

					// Adding item to list
					SoldStockArrayList.add(soldStockData);
				} while (cursor.moveToNext());
				cursor.close();
				searchDB.close();
				
				// Reached only after at least one row has been read, which is what lets the print
				// button work.
				PrintConnect.setEnabled(true);
				PrintConnect.setClickable(true);
				
			}
		} else {

			Toast toast1 = Toast.makeText(context, "No records found", Toast.LENGTH_SHORT);
			toast1.setGravity(Gravity.CENTER, 0, 0);
			toast1.show();
			cursor.close();
			searchDB.close();

		}

		return SoldStockArrayList;
	}

	}
