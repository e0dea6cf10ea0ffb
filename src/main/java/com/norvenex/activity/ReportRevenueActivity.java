/*
 * Shows a revenue summary over a date range, for one product code or for every invoice, using
 * Invoice, Return, Category and Product rows from the app's SQLite store. onCreate binds the
 * views, fills the two date fields from today, loads the categories and wires two spinners.
 * Picking a category fills the item-code spinner, while picking "All" or an item code runs the
 * invoice and return queries and writes the totals. getAllInvoices and getReturnList read the
 * range from the text in DP1 and DP2 and leave their results in the fields invoiceArrayList,
 * returnList and loss, which the listeners then read, so both must run before each recomputation.
 * Changing a date blanks the results until a spinner selection is made again.
 */
package com.norvenex.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norvenex.R;
import com.norvenex.adapter.GetCategoryData;
import com.norvenex.adapter.GetInStockMainData;
import com.norvenex.adapter.GetInvoiceDataAdapter;
import com.norvenex.adapter.GetProductAdapter;
import com.norvenex.adapter.GetReturnStock;
import com.norvenex.adapter.GetSupplierData;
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
 * Keeps the current selection (pCategory, pCode, price, pName), the latest query results and the
 * return loss in fields, so the query methods pass data to the spinner listeners through these
 * fields rather than through their return values.
 */
public class ReportRevenueActivity extends Activity {
	
	/**
	 * Refers to the activity itself; field initialisers run during construction, so the database
	 * below is built with this activity before onCreate runs.
	 */
	Context context = this;
	
	DataBase database = new DataBase(context);
	/**
	 * One handle shared by every query method; each call reassigns it and closes it once its rows
	 * have been read.
	 */
	private SQLiteDatabase searchDB;
	
	/**
	 * Currency is put in front of every money value shown, as plain text.
	 */
	String pCode,pCategory,pName,price,cost,qty,Currency;
	
	TextView ItemName,Revenue,TotalSoldQTY,TotalPrice,TotalCost,TotalDiscount,Loss;
	EditText DP1,DP2;
	Spinner Category,ItemCode,Supplier;
	
	String SupplierID,SupplierName;
	
	// user profile data
	HashMap<String, String> ProfileData;
	
	ImageView closeView;
    
    /**
     * One date shared by both pickers: it is set to today in onCreate and overwritten by whichever
     * picker was set last, so a dialog created afterwards starts from that date.
     */
    private int year,month,day;
    /**
     * Dialog ids passed to showDialog and matched in onCreateDialog; any other id gives null.
     */
    static final int DATE_PICKER_ID1 = 1111;
    static final int DATE_PICKER_ID2 = 2222;
    
    /**
     * Filled by getAllInvoices and read by both spinner listeners; it holds one zero-valued row
     * when no invoice matches.
     */
    ArrayList<GetInvoiceDataAdapter> invoiceArrayList;
    
    ArrayList<GetProductAdapter> productArrayListFromCAT;
    ArrayList<GetInStockMainData> stockArrayListFromCAT;
	ArrayList<GetCategoryData> categoryList;
	ArrayList<GetSupplierData> supplierList;
	ArrayList<GetReturnStock> returnList;
	
	/**
	 * Net value of the returns in the chosen range; each getReturnList call resets and rebuilds
	 * it, and it is added to the invoice margin to give the revenue shown.
	 */
	Double loss = 0.00;
	/**
	 * Prints up to three decimals with no grouping and drops trailing zeros: 6.0 prints as 6, 2.5
	 * as 2.5 and 1.23456 as 1.235.
	 */
	DecimalFormat REAL_FORMATTER = new DecimalFormat("0.###");
	
	ArrayAdapter<String> adapterCat;
	ArrayAdapter<String> adapterCode; 
	ArrayAdapter<String> adapterSup;
	
	/**
	 * Category names followed by a final "All" entry, which back the category spinner.
	 */
	String[] catListArray;	
	String[] supListArray;
	String[] codeListArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_revenue_layout);
		
		// The transparent background and setFinishOnTouchOutside(false) make the activity an
		// overlay that a touch outside does not close.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setFinishOnTouchOutside(false);
		
		// getting year, month and day
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        
        // get user data from database
        ProfileData = database.getUserDetails();
        
        // profile currency
		Currency = ProfileData.get("PROFILE_CURRENCY").toString();
		
		Initiation();
		
		// Loads categoryList, whose size sets the length of the spinner array below. With no rows
		// the activity finishes, but finish() only schedules the close, so onCreate carries on and
		// the spinner holds just "All".
		getCategoryList();
		// ----------------------------
		// Close Button
		// ----------------------------
		closeView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		// ----------------------------
		// Date 1 Button
		// ----------------------------
		DP1.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch to the EditText as well, so it still takes
				// focus.
				showDialog(DATE_PICKER_ID1);
				return false;
			}});
		// ----------------------------
		// Date 2 Button
		// ----------------------------
		DP2.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showDialog(DATE_PICKER_ID2);
				return false;
			}});
		
		// spinner code
		catListArray = new String[categoryList.size() + 1];
		// The array is one slot longer than the list, and the loop runs up to size inclusive so
		// that the last slot gets "All". With 3 categories, slots 0 to 2 hold names and slot 3
		// holds "All".
		for(int a = 0; a<=categoryList.size() ; a++){
			if(a == categoryList.size()) {
				catListArray[a] = "All";
			} else{
				catListArray[a] = categoryList.get(a).getcategoryName();
			}
		}
		
		// adapter with list
		adapterCat = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, catListArray);
		Category.setAdapter(adapterCat);
		Category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				
				
				pCategory = Category.getItemAtPosition(pos).toString();
				
				System.out.println("add cat "+ pCategory);
				
				// "All" sums every invoice in the range with no code filter, and the item-code
				// spinner keeps whatever it held before.
				if (pCategory.equals("All")) {
					ItemName.setText("All");
					// Order matters: both calls refresh invoiceArrayList and loss, which the loop
					// and RevenueValue read next.
					getAllInvoices("All");
					getReturnList("All");
					

    				Double SoldQTY = 0.00;
    				Double soldPrice = 0.00;
    				Double Discount = 0.00;
    				Double TotalSoldQTY = 0.00;
    				Double TotalSoldPrice = 0.00;
    				Double TotalItemCost = 0.00;
    				Double TotalDiscount = 0.00;
    				Double TotalValue = 0.00;
    				Double CostValue = 0.00;
    				Double afterDiscount = 0.00;
    				
    				// For each invoice row, gross is qty x price, the discount counts as one
    				// amount for the whole row, cost is qty x item cost, and the margin is gross -
    				// discount - cost. Example: qty 2.5, price 10, discount 2 and cost 6 give
    				// gross 25, net 23, cost 15 and margin 8.
    				for(int i=0; i<invoiceArrayList.size(); i++){
    					
    					SoldQTY = invoiceArrayList.get(i).getINVOICE_QTY();
    					TotalSoldQTY  = TotalSoldQTY + SoldQTY; 
    					
    					// Price, discount and item cost are stored as strings, so a value that is
    					// not a number throws NumberFormatException here.
    					soldPrice = SoldQTY * Double.parseDouble(invoiceArrayList.get(i).getINVOICE_PRICE());
    					TotalSoldPrice = TotalSoldPrice + soldPrice;
    					
    					Discount = Double.parseDouble(invoiceArrayList.get(i).getINVOICE_TOTAL_DISCOUNT());
    					TotalDiscount = TotalDiscount + Discount;
    					
    					afterDiscount = soldPrice - Discount;
    					
    					CostValue = SoldQTY * Double.parseDouble(invoiceArrayList.get(i).getINVOICE_ITEM_COST());
    					TotalItemCost = TotalItemCost + CostValue;
    					
    					TotalValue = TotalValue + ( afterDiscount - CostValue ) ; 
    				}									
					// Adds the return total from getReturnList; a margin of 8 with a loss of -2
					// shows a revenue of 6.
					Double RevenueValue = TotalValue + loss;
										
					ReportRevenueActivity.this.TotalSoldQTY.setText("" + REAL_FORMATTER.format(TotalSoldQTY));								
					TotalPrice.setText(Currency + REAL_FORMATTER.format(TotalSoldPrice)); 
					TotalCost.setText(Currency + REAL_FORMATTER.format(TotalItemCost));					
					ReportRevenueActivity.this.TotalDiscount.setText(Currency + REAL_FORMATTER.format(TotalDiscount));	
					Revenue.setText(Currency + REAL_FORMATTER.format(RevenueValue));					
					Loss.setText(Currency + REAL_FORMATTER.format(loss));
					
					
				} else {
					
					// getCodeList also sets pCode, price and pName to the first product and runs
					// both queries for it, but the totals are only recomputed in the item-code
					// listener.
					getCodeList(pCategory);
					// spinner code
					codeListArray = new String[productArrayListFromCAT.size()];
					
					for(int a = 0; a<productArrayListFromCAT.size() ; a++){
						codeListArray[a] = productArrayListFromCAT.get(a).getpCode();
					}
					
					// adapter with list
					adapterCode = new ArrayAdapter<String>(ReportRevenueActivity.this, android.R.layout.simple_spinner_item, codeListArray);
					ItemCode.setAdapter(adapterCode);
					
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
					
		ItemCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				
				pCode = ItemCode.getItemAtPosition(pos).toString();
				System.out.println("add cost "+ pCode);
				ItemName.setText(productArrayListFromCAT.get(pos).getpName());
				price = productArrayListFromCAT.get(pos).getpPrice();
				pName = productArrayListFromCAT.get(pos).getpName();
				
								
				// Refreshes the invoices and returns for this code over the current date range
				// before summing.
				getAllInvoices(pCode);
				getReturnList(pCode);
				
				Double SoldQTY = 0.00;
				Double soldPrice = 0.00;
				Double Discount = 0.00;
				
				Double TotalSoldQTY = 0.00;
				Double TotalSoldPrice = 0.00;
				Double TotalItemCost = 0.00;
				Double TotalDiscount = 0.00;
				Double TotalValue = 0.00;
				Double CostValue = 0.00;
				Double afterDiscount = 0.00;
				
				// Same per-row margin as in the "All" branch, but over this code's invoices only.
				for(int i=0; i<invoiceArrayList.size(); i++){
					
					SoldQTY = invoiceArrayList.get(i).getINVOICE_QTY();
					TotalSoldQTY  = TotalSoldQTY + SoldQTY; 
					
					soldPrice = SoldQTY * Double.parseDouble(invoiceArrayList.get(i).getINVOICE_PRICE());
					TotalSoldPrice = TotalSoldPrice + soldPrice;
					
					Discount = Double.parseDouble(invoiceArrayList.get(i).getINVOICE_TOTAL_DISCOUNT());
					TotalDiscount = TotalDiscount + Discount;
					
					afterDiscount = soldPrice - Discount;
					
					CostValue = SoldQTY * Double.parseDouble(invoiceArrayList.get(i).getINVOICE_ITEM_COST());
					TotalItemCost = TotalItemCost + CostValue;
					
					TotalValue = TotalValue + ( afterDiscount - CostValue ) ; 

				}
				
				Double RevenueValue = TotalValue + loss;
				
				ReportRevenueActivity.this.TotalSoldQTY.setText("" + REAL_FORMATTER.format(TotalSoldQTY));								
				TotalPrice.setText(Currency + REAL_FORMATTER.format(TotalSoldPrice)); 
				TotalCost.setText(Currency + REAL_FORMATTER.format(TotalItemCost));					
				ReportRevenueActivity.this.TotalDiscount.setText(Currency + REAL_FORMATTER.format(TotalDiscount));	
				Revenue.setText(Currency + REAL_FORMATTER.format(RevenueValue));					
				Loss.setText(Currency + REAL_FORMATTER.format(loss));
				
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			});	
		
	}

	// ------------------------------
	// initiation
	// ------------------------------
	private void Initiation() {

		// Binds the views by id; this must run before any listener or query, since all of them
		// read these fields.
		ItemName =(TextView) findViewById(R.id.tvrItemName);
		TotalSoldQTY =(TextView) findViewById(R.id.tvrTotalSold);
		TotalPrice =(TextView) findViewById(R.id.tvrTotalPrice);
		TotalCost =(TextView) findViewById(R.id.tvrTotalCost);
		TotalDiscount =(TextView) findViewById(R.id.tvrTotalDiscount);
		Revenue =(TextView) findViewById(R.id.tvrRevenue);
		Loss =(TextView) findViewById(R.id.tvrTotalLoss);
		
		Category = (Spinner) findViewById(R.id.spinnerPCategory);
		ItemCode = (Spinner) findViewById(R.id.spinnerItemCode);

		DP1 = (EditText) findViewById(R.id.etDate1);
		DP2 = (EditText) findViewById(R.id.etDate2);
		closeView = (ImageView) findViewById(R.id.closeView);

		// DP1 starts one day before today and is written without zero padding, for example month
		// index 2 and day 10 give "-3-9" at the end. A day of 1 gives 0, which the lenient parse
		// in the query methods rolls back to the last day of the previous month.
		DP1.setText(new StringBuilder()
	        .append(year)
	        .append("-")
	        .append(month + 1)
	        .append("-")
	        .append(day - 1) );

		// DP2 starts at today with a trailing space; the query methods trim the text before
		// parsing it.
		DP2.setText(new StringBuilder()
	        .append(year)
	        .append("-")
	        .append(month + 1)
	        .append("-")
	        .append(day) 
	        .append(" ") );
	}
	// ----------------------------
	// date picker dialogs
	// ----------------------------
	 @Override
	 protected Dialog onCreateDialog(int id) {
	  // Builds the picker for the id given to showDialog and sets it to the shared year, month and
	  // day; pickerListener writes DP1 and pickerListener2 writes DP2.
	  switch (id) {
	  case DATE_PICKER_ID1:	   
	   return new DatePickerDialog(this, pickerListener, year, month,day);	    	    
	  case DATE_PICKER_ID2:	       
	   return new DatePickerDialog(this, pickerListener2, year, month,day);
	  }
	  return null;
	 }
	 
		// ----------------------------
		// set DP1
		// ----------------------------
		private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay) {
				// Stores the choice in the shared fields, then writes DP1 with a 1-based month, so
				// a selectedMonth of 0 is shown as 1.
				year  = selectedYear;
				month = selectedMonth;
				day   = selectedDay;
				DP1.setText(new StringBuilder()
			        .append(year)
			        .append("-")
			        .append(month + 1)
			        .append("-")
			        .append(day) );
				// Blanks every result view, because the totals on screen no longer match the
				// range; they come back only when a spinner listener runs again.
				ItemName.setText("");		    	
    			TotalSoldQTY.setText("");
    			TotalPrice.setText("");
    			TotalCost.setText("");
    			TotalDiscount.setText("");
    			Revenue.setText("");
    			Loss.setText("");
			}
		};	
	// ----------------------------
	// set DP2
	// ----------------------------
	private DatePickerDialog.OnDateSetListener pickerListener2 = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay) {
				// Works like pickerListener but for DP2, and keeps the trailing space that trim
				// removes before parsing.
				year  = selectedYear;
				month = selectedMonth;
				day   = selectedDay;
				DP2.setText(new StringBuilder()
			        .append(year)
			        .append("-")
			        .append(month + 1)
			        .append("-")
			        .append(day)
			        .append(" ") );
				ItemName.setText("");		    	
    			TotalSoldQTY.setText("");
    			TotalPrice.setText("");
    			TotalCost.setText("");
    			TotalDiscount.setText("");
    			Revenue.setText("");
    			Loss.setText("");
			}
		};			
		
	//--------------------------------------------------------------------//
		// get all categories
		//--------------------------------------------------------------------//
			
			public ArrayList<GetCategoryData> getCategoryList(){
							
				// Only categories with status 0 are listed.
				categoryList = new ArrayList<GetCategoryData>();
				String selectQuery = "SELECT * FROM Category WHERE status = 0";
					
				searchDB = database.getReadableDatabase();
				Cursor csr = searchDB.rawQuery(selectQuery,null);
				
				// Rows are read only if the first column of the first row is above zero; otherwise
				// the method treats the table as empty, shows a toast and finishes the activity.
				if(csr != null && csr.moveToFirst() && csr.getInt(0)>0){
					csr.moveToFirst();
					do {				
						// Columns are looked up by name here, unlike getCodeList, which reads them
						// by position.
						String getID = csr.getString(csr.getColumnIndex("category_id")); 
						String Category = csr.getString(csr.getColumnIndex("category_name"));
						
						Log.d("Categories ", Category.toString());				
						GetCategoryData catList = new 
								GetCategoryData(
										getID,
										Category,
										"");
						
						categoryList.add(catList);									
					} while (csr.moveToNext());
					
					csr.close();
					searchDB.close();
					
					// Preselects the first category name; the spinner listener replaces it when a
					// selection is made.
					pCategory = categoryList.get(0).getcategoryName();
					
				}else{
					Toast toast = Toast.makeText(context, "No records found", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					finish();
				}
				return categoryList;
			}
		//--------------------------------------------------------------------//
			// get all code list
			//--------------------------------------------------------------------//
			
				public ArrayList<GetProductAdapter> getCodeList(String category){
								
					// Lists the products of one category, read by column position: 1 code, 2 name,
					// 3 category, 4 price, 5 state, 6 note, 7 tax code, 8 tax value. Column 0 is
					// only tested for being above zero.
					productArrayListFromCAT = new ArrayList<GetProductAdapter>();
					String selectQuery = "SELECT * FROM Product WHERE category = ?";							
					searchDB = database.getReadableDatabase();
					Cursor csr = searchDB.rawQuery(selectQuery,new String[] { category });
					
					if(csr != null && csr.moveToFirst() && csr.getInt(0)>0){
						csr.moveToFirst();
						do {
							// These locals hide the fields of the same name inside the loop only;
							// the assignments after the loop set the fields.
							String pCode = csr.getString(1);
							String pName = csr.getString(2);				
							String pCategory = csr.getString(3);							
							String pPrice = csr.getString(4);
							String pState = csr.getString(5);
							String pNote = csr.getString(6);
							String pTaxCode = csr.getString(7);
							String pTaxValue = csr.getString(8);	
							
							Log.d("Categories ", pCode);				
							GetProductAdapter gettingProductData = new GetProductAdapter(
									pCode,
									pName,
									pCategory,
									pPrice,
									pState,
									pNote,
									pTaxCode,
									pTaxValue,
									"");
							
							productArrayListFromCAT.add(gettingProductData);									
						} while (csr.moveToNext());
						
						csr.close();
						searchDB.close();
						
						// Makes the first product current and loads its invoices and returns,
						// which refreshes invoiceArrayList and loss.
						pCode = productArrayListFromCAT.get(0).getpCode();
						price = productArrayListFromCAT.get(0).getpPrice();
						pName = productArrayListFromCAT.get(0).getpName();
						ItemName.setText(productArrayListFromCAT.get(0).getpName());
						
						getAllInvoices(pCode);
						getReturnList(pCode);
						
					}else{
													
						// With no products, a single blank entry is added so the code spinner
						// still gets one item and ItemName shows a space.
						GetProductAdapter gettingProductData = new GetProductAdapter(
								"",
								" ",
								" ",
								" ",
								" ",
								" ",
								" ",
								" ",
								" ");
						
						productArrayListFromCAT.add(gettingProductData);		
						pCode = productArrayListFromCAT.get(0).getpCode();
						price = productArrayListFromCAT.get(0).getpPrice();
						pName = productArrayListFromCAT.get(0).getpName();
						ItemName.setText(productArrayListFromCAT.get(0).getpName());
						
					}
					return productArrayListFromCAT;
				}
				// get sales history

				public ArrayList<GetInvoiceDataAdapter> getAllInvoices(String code) {
					// geting dates//

					DateFormat dateFormatDate = new SimpleDateFormat(
							"yyyy-MM-dd");   
					
					Date myDateStart = null;                                                         
					Date myDateEnd = null;
										
					try {
						myDateStart = dateFormatDate.parse(DP1.getText()
								.toString().trim());
						myDateEnd = dateFormatDate.parse(DP2.getText().toString()
								.trim());
					} catch (ParseException e) {
						e.printStackTrace();
						// Dates that do not parse match no invoice, so the totals come out as for
						// a period without sales.
						invoiceArrayList = new ArrayList<GetInvoiceDataAdapter>();
						return null;
					}

					// The list is replaced on each call, so rows from an earlier selection never
					// mix into the new totals.
					invoiceArrayList = new ArrayList<GetInvoiceDataAdapter>();

					String selectQuery = "";
					String[] selectionArgs = null;
										
					// The "All" query has no code filter and no bound arguments, while the other
					// query binds code to itemcode. BETWEEN includes both end dates, and rows with
					// a non-zero flag_delete are left out.
					if (code.equals("All")){
						selectQuery = 
									"SELECT qty AS QTY, " +
									"ItemPrice AS PRICE, " +
									"MainInvoiceNumber AS MINumber, " +
									"Discount AS TotalDisccount, " +
									"ItemCost AS ItemCost, " +
									"taxValue AS TaxValue, " +
									"SupplierID AS SupName " +
									"FROM Invoice WHERE flag_delete = 0 " +
									"AND InvoiceDate " +
									"BETWEEN " + "'"
							+ dateFormatDate.format(myDateStart) + "'" + " AND "
							+ "'" + dateFormatDate.format(myDateEnd) + "'"
							+ ";";
					
					} else{
												
						selectQuery =					  
									"SELECT qty AS QTY, " +
									"ItemPrice AS PRICE, " +
									"MainInvoiceNumber AS MINumber, " +
									"Discount AS TotalDisccount, " +
									"ItemCost AS ItemCost, " +
									"taxValue AS TaxValue, " +
									"SupplierID AS SupName " +
									"FROM Invoice " +
									"WHERE flag_delete = 0 " +
									"AND itemcode = ? " +
									"AND InvoiceDate " +
									"BETWEEN " + "'"
							+ dateFormatDate.format(myDateStart) + "'" + " AND "
							+ "'" + dateFormatDate.format(myDateEnd) + "'"
							+ ";";
						selectionArgs = new String[] { code };
					}										
				

				searchDB = database.getWritableDatabase();
				Cursor cursor1 = searchDB.rawQuery(selectQuery, selectionArgs);
				// Rows are read only when the qty of the first row (column 0) is above zero;
				// otherwise one zero-valued row is added, so the listeners' loop gives all-zero
				// totals.
				cursor1.moveToFirst();
				// if data is found
				if (cursor1 != null && cursor1.moveToFirst() && cursor1.getInt(0) > 0)
				{
					System.out.println("selectQuery " + selectQuery);
					System.out.println("run in "+ cursor1.getCount());

					do {

						// qty is stored in thousandths, so a stored 2500 becomes 2.5.
						Double INVOICE_QTY = (cursor1.getDouble(cursor1.getColumnIndex("QTY")) / 1000);
						String INVOICE_PRICE = cursor1.getString(cursor1.getColumnIndex("PRICE"));
						String INVOICE_ITEM_COST = cursor1.getString(cursor1.getColumnIndex("ItemCost"));
						String INVOICE_TOTAL_DISCOUNT = cursor1.getString(cursor1.getColumnIndex("TotalDisccount"));
						String INVOICE_SUPPLIER_NAME = cursor1.getString(cursor1.getColumnIndex("SupName"));
						String INVOICE_MAIN_NUMBER = cursor1.getString(cursor1.getColumnIndex("MINumber"));
						Double INVOICE_TAX_VALUE = cursor1.getDouble(cursor1.getColumnIndex("TaxValue"));

						System.out.println("QTY " + INVOICE_QTY);
						// Only qty, price, item cost, discount, supplier id, invoice number and
						// tax value are filled; the other constructor arguments are empty strings.
						GetInvoiceDataAdapter invoiceData = new GetInvoiceDataAdapter(
									"",
									"",
									"",
									INVOICE_QTY,
									INVOICE_PRICE,
									INVOICE_ITEM_COST,
									"",
									"",
									"",
									"",
									"",
									"",
									INVOICE_TOTAL_DISCOUNT,
									"",
									"",
									"",
									"",
									INVOICE_SUPPLIER_NAME,
									INVOICE_MAIN_NUMBER,
									"", INVOICE_TAX_VALUE,
									"",
									"");

							invoiceArrayList.add(invoiceData);

					} while (cursor1.moveToNext()); // get the data while move to next
					cursor1.close();
					searchDB.close();

					return invoiceArrayList;

				}
				else {

					System.out.println("run extra");

					GetInvoiceDataAdapter invoiceData = new GetInvoiceDataAdapter(
							"", "", "", 0.00, "0.00", "0.00", "",
							"", "", "", "", "", "0.00", "", "", "", "", "", "",
							"", 0.00, "", "");

					invoiceArrayList.add(invoiceData);

				}
				// Reached only when no row matched; the callers ignore the return value and read
				// invoiceArrayList.
				return null;
			}
			
			public ArrayList<GetReturnStock> getReturnList(String code) {
				// geting dates//

					DateFormat dateFormatDate = new SimpleDateFormat(
							"yyyy-MM-dd");
					
					Date myDateStart = null;                                                         
					Date myDateEnd = null;
										
					try {
						myDateStart = dateFormatDate.parse(DP1.getText()
								.toString().trim());
						myDateEnd = dateFormatDate.parse(DP2.getText().toString()
								.trim());
					} catch (ParseException e) {
						e.printStackTrace();
						// As for invoices: no return matches, and loss is zero.
						loss = 0.00;
						return returnList = new ArrayList<GetReturnStock>();
					}

					returnList = new ArrayList<GetReturnStock>();		
					// loss is reset before querying, so it reflects only this call's code and
					// range.
					loss = 0.00;
					
					String selectQuery ="";
					String[] selectionArgs = null;
					
					// Return rows are chosen by ReturnDate, with ItemCode bound when a code is
					// given.
					if(code.equals("All")){
						
						selectQuery =  "SELECT QTY AS RQTY, UnitValue AS UNITVALUE, ItemCost AS ITEMCOST FROM Return " +
								"WHERE " +
								"ReturnDate " +
								"BETWEEN " + "'"
								+ dateFormatDate.format(myDateStart) + "'" + " AND "
								+ "'" + dateFormatDate.format(myDateEnd) + "'";

					}else{
						 selectQuery =  "SELECT QTY AS RQTY, UnitValue AS UNITVALUE, ItemCost AS ITEMCOST FROM Return " +
										"WHERE ItemCode = ? " +
										"AND ReturnDate " +
										"BETWEEN " + "'"
										+ dateFormatDate.format(myDateStart) + "'" + " AND "
										+ "'" + dateFormatDate.format(myDateEnd) + "'";
						 selectionArgs = new String[] { code };
					}
					
					searchDB = database.getReadableDatabase();
					Cursor csr = searchDB.rawQuery(selectQuery,selectionArgs);	
					
					// As in getAllInvoices, rows count only when the QTY of the first row (column
					// 0) is above zero.
					if(csr != null && csr.moveToFirst() && csr.getInt(0)>0) {
						System.out.println("cursor return " + csr.getCount());
						
						do {
								// Return QTY is stored in thousandths too.
								Double returnQTY = (csr.getDouble(csr.getColumnIndex("RQTY"))/1000);
								String returnUnitValue = csr.getString(csr.getColumnIndex("UNITVALUE"));
								String cost = csr.getString(csr.getColumnIndex("ITEMCOST"));
																	
								// value equals (unit value - item cost) x qty. Example: a stored
								// 1000 (qty 1) with cost 6 and unit value 4 gives -2, so loss
								// drops by 2 and the revenue shown falls by 2.
								Double value = ( ( Double.parseDouble(cost) * returnQTY ) - ( Double.parseDouble(returnUnitValue) * returnQTY ) ) * (-1.00);
								
								loss = loss + value;
								
								// Each entry carries the running loss up to and including its own
								// row, not that row's value alone.
								GetReturnStock returnStock = new GetReturnStock(
																				"",
																				"",
																				0.00,
																				"",
																				"",
																				"",
																				loss
																			);
								
							returnList.add(returnStock);
						} while (csr.moveToNext());
						
						csr.close();
						searchDB.close();
									
					}	else {
						// With no matching return, one zero entry is added and loss stays 0.
						GetReturnStock returnStock = new GetReturnStock(
																			"",
																			"",
																			0.00,
																			"",
																			"",
																			"",
																			0.00
																		);
						loss = 0.00;
						returnList.add(returnStock);
					}
				// The callers in this class read loss rather than the returned list.
				return returnList;
			}
}
