/*
 * Shows invoice history from the local SQLite database in a dialog-like list and opens a detail
 * screen for the invoice the user picks. onCreate wires up the views and at once loads every
 * undeleted invoice through getAllInvoices. A date typed or picked in the search field reloads the
 * list through getAllInvoicesWithDate. Both loaders replace the shared invoiceArrayList field and
 * attach InvoiceHistoryAdapter. Each adapter row, like the item click, calls getAllCustomers to
 * refill the shared customerArrayList and then reads its first entry. The year, month and day
 * fields seed the date picker, and the picker updates them.
 */
package com.norvenex.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvenex.R;
import com.norvenex.adapter.GetCustomers;
import com.norvenex.adapter.GetInvoiceDataAdapter;
import com.norvenex.util.DataBase;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ReportInvoiceHistoryListActivity extends Activity{

	Context context = this;
	/**
	 * The helper gets the Activity during construction, before onCreate runs; each query method
	 * opens its database from this helper.
	 */
	DataBase database = new DataBase(context);
	EditText GetSearchDate;
	Button Search;
	ImageView closeView;
	ListView InvoiceList;
	/**
	 * Each loader replaces this list, and the adapter and the item click index into it, so a
	 * clicked position matches the row that was shown from it.
	 */
	ArrayList<GetInvoiceDataAdapter> invoiceArrayList;
	/**
	 * Holds the result of the last getAllCustomers call; its readers take element 0 right after
	 * making that call.
	 */
	ArrayList<GetCustomers> customerArrayList;
	LinearLayout SearchLayout;
	TextView Title;
	Date enterDate = null;
	private SQLiteDatabase searchDB;
	static final int DATE_PICKER = 1;
	/**
	 * Set by the search button before getAllInvoicesWithDate runs, because that method formats the
	 * date with it; calling the method before this is set would find it null.
	 */
	DateFormat dateFormatDate;
	/**
	 * These start as today's date in onCreate and follow each pick, so the picker opens on them.
	 */
	private int year;
	private int month;
	private int day;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_view);
        // Touching outside this window does not close it; only the close icon or choosing an
        // invoice finishes it.
        setFinishOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        SearchLayout = (LinearLayout)findViewById(R.id.layoutSearchDate);
		GetSearchDate = (EditText)findViewById(R.id.searchDate);
		Search = (Button)findViewById(R.id.buttonSearchs);
		SearchLayout.setVisibility(View.VISIBLE);
		
        InvoiceList = (ListView)findViewById(R.id.commonListView);
        Title = (TextView) findViewById(R.id.textTitle);
        Title.setText(" Invoice List History ");
        
        closeView = (ImageView)findViewById(R.id.closeView); 
        closeView.setOnClickListener(new View.OnClickListener() {
			
        	@Override
			public void onClick(View v) {
				finish();
			}
		});
     
        //Get Current Date
		final Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
              
        GetSearchDate.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Show Date Picker
				showDialog(DATE_PICKER);
				// Returning false lets the EditText handle the touch as well; showDialog uses the
				// managed-dialog mechanism, which calls onCreateDialog for this id the first time
				// and reuses that dialog afterwards.
				return false;
			}
		});
        
		// The adapter field is already set here, since field initializers run at construction,
		// before onCreate.
		getAllInvoices();
	
        InvoiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
        			int position, long id) {

				// This must run before the extras below, since it refills customerArrayList, whose
				// element 0 supplies the customer's name, shop and city.
				getAllCustomers(invoiceArrayList.get(position).getINVOICE_CUSTOMER_ID());
        		
    			Intent intent = new Intent(context, ReportInvoiceHistoryActivity.class);
    			intent.putExtra("InvoiceID", invoiceArrayList.get(position).getINVOICE_NUMBER());
    			intent.putExtra("InvoiceDate", invoiceArrayList.get(position).getINVOICE_DATE());
    			intent.putExtra("InvoiceTime", invoiceArrayList.get(position).getINVOICE_TIME());
    			intent.putExtra("CusName", customerArrayList.get(0).getCname());
    			intent.putExtra("CusShop", customerArrayList.get(0).getcompanyname());
    			intent.putExtra("CusCity", customerArrayList.get(0).getcity());
    			intent.putExtra("InvoiceMain", invoiceArrayList.get(position).getINVOICE_MAIN_NUMBER());
    			startActivity(intent);
    			// Because this screen finishes, leaving the detail screen does not come back to
    			// this list.
    			finish();
        	}
		});

        Search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String getDate = GetSearchDate.getText().toString().trim();
				if(!getDate.isEmpty() && getDate != null ){
					// Parsing with this pattern accepts the picker's unpadded month and day, and
					// formatting writes them with two digits, so a pick shown as -3-5 is queried
					// as -03-05.
					dateFormatDate = new SimpleDateFormat("yyyy-MM-dd");
					
					try {
						enterDate = dateFormatDate.parse(getDate);
					} catch (ParseException e) {
						e.printStackTrace();
						// Text that is no date is left unsearched, as an empty field is.
						return;
					}
					getAllInvoicesWithDate(enterDate);
					
				}
			}
		});
        
       
    }

	
	@SuppressWarnings("deprecation")
	@Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DATE_PICKER:
            // Only DATE_PICKER gets a dialog, and it opens on the stored year, month and day.
            return new DatePickerDialog(this, pickerListener, year, month, day);
        }
        return null;
    }
     
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
 
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                int selectedMonth, int selectedDay) {
 
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
          
            // Show selected date
            GetSearchDate.setText(new StringBuilder().append(year)
            		.append("-").append(month + 1)
                    .append("-").append(day));
    }
};

	//Get all Related Invoices
	public ArrayList<GetInvoiceDataAdapter> getAllInvoices() { 
		invoiceArrayList = new ArrayList<GetInvoiceDataAdapter>();

		// Returns one row per MainInvoiceNumber, highest number first; as SQLite allows for bare
		// columns, the other columns come from one row of each group.
		String selectQuery = "SELECT InvoiceNumber AS INVno, MainInvoiceNumber AS MINumber, " +
								  	 "InvoiceDate AS INVdate, InvoiceTime AS INVtim, " +
								  	 "CustomerID AS CusID " +
							 "FROM Invoice WHERE flag_delete = 0 " +
							 "GROUP BY MainInvoiceNumber " +
							 "ORDER BY MainInvoiceNumber DESC";

		searchDB = database.getWritableDatabase();
		Cursor cursor = searchDB.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		
		// With no rows no adapter is attached, so the list stays blank and only the toast appears.
		if(cursor.getCount() > 0){
			System.out.println("invoice count "+cursor.getCount());
			do {
			
				String INVOICE_NUMBER = cursor.getString(cursor.getColumnIndex("INVno"));
				String INVOICE_DATE = cursor.getString(cursor.getColumnIndex("INVdate"));
				String INVOICE_TIME = cursor.getString(cursor.getColumnIndex("INVtim"));
				String INVOICE_CUSTOMER_ID = cursor.getString(cursor.getColumnIndex("CusID"));
				String INVOICE_MAIN_NUMBER = cursor.getString(cursor.getColumnIndex("MINumber"));
		
				// Only the invoice number, date, time, customer id and main number come from the
				// row; every other constructor argument is empty or 0.00.
				GetInvoiceDataAdapter invoiceData = new GetInvoiceDataAdapter("", INVOICE_NUMBER, "", 0.00, "", "", "", "", INVOICE_DATE, INVOICE_TIME, INVOICE_CUSTOMER_ID, "", "",
						"", "", "", "", "", INVOICE_MAIN_NUMBER, "", 0.00, "", "");

		
				invoiceArrayList.add(invoiceData);

			} while (cursor.moveToNext());
			
		    // closing connection
			cursor.close();
			searchDB.close();
			
			// Attaching the adapter makes the list read the newly filled invoiceArrayList.
			InvoiceList.setAdapter(InvoiceHistoryAdapter); 
			return invoiceArrayList;
		}
		else{
			Toast toast = Toast.makeText(context, "No records found", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			
			return null;			
		}
		
	}

	//Get all invoices of the given date
		public ArrayList<GetInvoiceDataAdapter> getAllInvoicesWithDate(Date searchDate) { 
			invoiceArrayList = new ArrayList<GetInvoiceDataAdapter>();

			String selectQuery = "SELECT InvoiceNumber AS INVno, MainInvoiceNumber AS MINumber, " +
									  	 "InvoiceDate AS INVdate, InvoiceTime AS INVtim, " +
									  	 "CustomerID AS CusID " +
								 	 "FROM Invoice WHERE flag_delete = 0 " +
								 	 "AND InvoiceDate = '"+dateFormatDate.format(searchDate)+"' " +
								 	 "GROUP BY MainInvoiceNumber " +
								 	 "ORDER BY MainInvoiceNumber DESC";

			searchDB = database.getWritableDatabase();
			Cursor cursor = searchDB.rawQuery(selectQuery, null);
			cursor.moveToFirst();
			
			System.out.println("Query "+selectQuery);
			if(cursor.getCount() > 0){
				System.out.println("invoice count "+cursor.getCount());
				do {
				
					String INVOICE_NUMBER = cursor.getString(cursor.getColumnIndex("INVno"));
					String INVOICE_DATE = cursor.getString(cursor.getColumnIndex("INVdate"));
					String INVOICE_TIME = cursor.getString(cursor.getColumnIndex("INVtim"));
					String INVOICE_CUSTOMER_ID = cursor.getString(cursor.getColumnIndex("CusID"));
					String INVOICE_MAIN_NUMBER = cursor.getString(cursor.getColumnIndex("MINumber"));
			
					GetInvoiceDataAdapter invoiceData = new GetInvoiceDataAdapter("", INVOICE_NUMBER, "", 0.00, "", "", "", "", INVOICE_DATE, INVOICE_TIME, INVOICE_CUSTOMER_ID, "", "",
							"", "", "", "", "", INVOICE_MAIN_NUMBER, "", 0.00, "", "");

			
					invoiceArrayList.add(invoiceData);

				} while (cursor.moveToNext());
				
			    // closing connection
				cursor.close();
				searchDB.close();
				
				InvoiceList.setAdapter(InvoiceHistoryAdapter); 
				return invoiceArrayList;
			}
			else{
				// Attaching the adapter again with the now empty list clears rows left by an
				// earlier search before the toast shows.
				InvoiceList.setAdapter(InvoiceHistoryAdapter); 
				Toast toast = Toast.makeText(context, "No records found", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				
				return null;			
			}
			
		}
			
	//Get Customer Details
		public ArrayList<GetCustomers> getAllCustomers(String CUSid) { 
			// Columns are read by position 1..12, so this depends on the Customer table's column
			// order; column 0 is not read. Callers use element 0, so a customer id without a row
			// gets one entry with empty details.
			customerArrayList = new ArrayList<GetCustomers>();
			
			String selectQuery = "SELECT * FROM Customer WHERE customer_id = ?";
			
			searchDB = database.getWritableDatabase();
			// String.valueOf on a null id gives the text "null", and that text is what gets bound.
			Cursor cursor = searchDB.rawQuery(selectQuery, new String[]{String.valueOf(CUSid)});
			cursor.moveToFirst();
			
			if (cursor.getCount() > 0) {
				do {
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
				
				} while (cursor.moveToNext());
			} else {
				customerArrayList.add(new GetCustomers(CUSid, "", "", "", "", "", "", "", "", "", "", ""));
			}
			
		    // closing connection
			cursor.close();
			searchDB.close();
			return customerArrayList;
			
		}
	
	//Adapter
		private BaseAdapter InvoiceHistoryAdapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return invoiceArrayList.size();
			}

			@Override
			public Object getItem(int position) {
				// Returns the position, not the invoice record.
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				View view = null;
				
				// Each call inflates a new row and ignores convertView.
				if(invoiceArrayList.size() !=0) {
					LayoutInflater inflater = LayoutInflater.from(parent.getContext());
					view = inflater.inflate(R.layout.invoice_history_listitem, null);
					
					TextView InvoiceID = (TextView)view.findViewById(R.id.tvi_no);
					TextView InvoiceDate = (TextView)view.findViewById(R.id.tvi_date);
					TextView InvoiceTime = (TextView)view.findViewById(R.id.tvi_time);
					TextView CustomerShop = (TextView)view.findViewById(R.id.tvi_customer);
				
					InvoiceID.setText(invoiceArrayList.get(position).getINVOICE_NUMBER());
					InvoiceDate.setText(invoiceArrayList.get(position).getINVOICE_DATE());
					InvoiceTime.setText(invoiceArrayList.get(position).getINVOICE_TIME());
					
					//Get Customer Details
					getAllCustomers(invoiceArrayList.get(position).getINVOICE_CUSTOMER_ID());
					
					// The getAllCustomers call above runs one customer query per displayed row,
					// opening and closing the database each time, and overwrites the
					// customerArrayList that the item click also uses.
					CustomerShop.setText(customerArrayList.get(0).getcompanyname());
					
				}
				return view;
			}
		};

}
