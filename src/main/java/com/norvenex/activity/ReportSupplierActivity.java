/*
 * Lists, for each pair of supplier and item code, the purchased and sold quantities, the total
 * cost and sales minus cost, drawn from Invoice joined to Stock and Supplier across all invoice
 * dates. onCreate fills stockArrayListFromCAT through getCodeList before attaching
 * supplierAdapter, which reads that field for every row. An empty result shows a toast and closes
 * the screen.
 */
package com.norvenex.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvenex.R;
import com.norvenex.adapter.GetSupplierData;
import com.norvenex.adapter.GetSupplierDataReport;
import com.norvenex.util.DataBase;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReportSupplierActivity extends Activity {
	Context context = this;
	DataBase database = new DataBase(context);
	int InvoiceNumber = 0;
	
    ListView expListView;
	
	int quantity = 0;
	
	ArrayList<GetSupplierData> supplierList;
	
	int DAYID = 0;
	
	String[] Supplier;
	String[] P_QTY;
	String[] S_QTY;
	String[] T_COST;
	String[] revenue;
	
	
	/**
	 * Report rows, one per supplier and item code; replaced by getCodeList and read by
	 * supplierAdapter.
	 */
	ArrayList<GetSupplierDataReport> stockArrayListFromCAT;
	
	Button Close;
	
private SQLiteDatabase searchDB; 
	
	 DecimalFormat REAL_FORMATTER = new DecimalFormat("0.###");
	
	String CurrentDate;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	 super.onCreate(savedInstanceState);
	 
	  setContentView(R.layout.supplier_report_layout);
	  
	  DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	  java.text.DateFormat timeFormat = new SimpleDateFormat("KK:mm a");
	  java.util.Date postDate = new java.util.Date();
	  
	  CurrentDate = dateFormat.format(postDate);
	  
	  expListView = (ListView) findViewById(R.id.supplierListView);
	  
	  Close = (Button) findViewById(R.id.invoiceClose);
	   
	  Close.setOnClickListener(new View.OnClickListener() {
		  
		  public void onClick(View v) {
			  
			  finish();
			  
		  }
		  
	  });
	  
	  // Must run before setAdapter, since supplierAdapter and the size printed here read
	  // stockArrayListFromCAT, which is null until getCodeList creates it.
	  getCodeList();
	  
	  System.out.println("supplierList "+stockArrayListFromCAT.size());
	  expListView.setAdapter(supplierAdapter);
	}
	
	/**
	 * Builds one GetSupplierDataReport per supplier and item code group. With no rows it shows a
	 * toast and calls finish(), and onCreate still goes on to attach the adapter to the empty list
	 * while the activity closes.
	 */
	public ArrayList<GetSupplierDataReport> getCodeList() {

		stockArrayListFromCAT = new ArrayList<>();

		// Quantities are stored in thousandths, so each money sum divides by 1000: ItemPrice 40
		// with qty 2500 adds 100 to TotalPRICE. TOTALQTY adds the stock row's in, sold and return
		// quantities without SUM, so SQLite takes it from one row of each group rather than
		// totalling the group.
		String  selectQuery = "SELECT SUM((I.ItemPrice * I.qty)/1000) AS TotalPRICE, I.itemcode AS CODE,SP.Supplier_name AS SUPPLIERNAME, GROUP_CONCAT(I.id, ',') "
		+ "AS getID, SUM(I.qty) AS SOLDQTY, SUM((I.ItemCost * I.qty)/1000) AS TotalCOST, (S.inQTY+S.soldQTY+S.returnQTY) AS TOTALQTY FROM Invoice I INNER JOIN Stock S ON "
		+ " I.stockID = S.id  INNER JOIN Supplier SP ON I.SupplierID = SP.Supplier_id GROUP BY I.SupplierID, I.itemcode";
		
		
		searchDB = database.getReadableDatabase();
		Cursor cursor = searchDB.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		cursor.moveToFirst();
		System.out.println("count list "+cursor.getCount());
		
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					// Both quantities divide by 1000 to give units, so 2500 thousandths shows as
					// 2.5.
					Double ST_PURCH_QTY = cursor.getDouble(cursor.getColumnIndex("TOTALQTY"))/1000;
					String ST_Code = cursor.getString(cursor.getColumnIndex("CODE"));
					Double ST_SOLD_QTY = cursor.getDouble(cursor.getColumnIndex("SOLDQTY"))/1000;
					String ST_TOTAL_Cost = cursor.getString(cursor.getColumnIndex("TotalCOST"));
					String ST_TOTAL_Price = cursor.getString(cursor.getColumnIndex("TotalPRICE"));
					String ST_SUPPLIER_NAME = cursor.getString(cursor.getColumnIndex("SUPPLIERNAME"));
					
					System.out.println("TOTALQTY "+ST_PURCH_QTY);
					
					GetSupplierDataReport gettingStockData = new GetSupplierDataReport(
							ST_PURCH_QTY, ST_Code,
							ST_SOLD_QTY, ST_TOTAL_Cost, ST_TOTAL_Price,
							"0",ST_SUPPLIER_NAME);

					// Adding item to list
					stockArrayListFromCAT.add(gettingStockData);
				} while (cursor.moveToNext());
				cursor.close();
				searchDB.close();
			}

		} 
		else {
			
			Toast toast1 = Toast.makeText(context, "No records found", Toast.LENGTH_SHORT);
			toast1.setGravity(Gravity.CENTER, 0, 0);
	  	    toast1.show();
			cursor.close();
			searchDB.close();
	  	    finish();
			
		}
		return stockArrayListFromCAT;
	}
	
	private BaseAdapter supplierAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return stockArrayListFromCAT.size();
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
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.supplier_list_item, null);

			TextView Supplier = (TextView) view.findViewById(R.id.supplier);
			TextView PurchaseQTY = (TextView) view.findViewById(R.id.p_qty);
			TextView SoldQTY = (TextView) view.findViewById(R.id.soldqty);
			TextView TotalCost = (TextView) view.findViewById(R.id.totalcost);
			TextView Revenue = (TextView) view.findViewById(R.id.revenue);
			
			// Revenue here is sales minus cost with no discount taken off: sales 100 and cost 60
			// give 40.
			Double value = Double.parseDouble(stockArrayListFromCAT.get(position).getST_TOTAL_Price())
					- Double.parseDouble(stockArrayListFromCAT.get(position).getST_TOTAL_Cost());
			
			Supplier.setText(stockArrayListFromCAT.get(position).getST_SUPPLIER_NAME()+" ("+
			stockArrayListFromCAT.get(position).getST_Code()+")");
			PurchaseQTY.setText(REAL_FORMATTER.format(stockArrayListFromCAT.get(position).getST_PURCH_QTY())+"");
			SoldQTY.setText(REAL_FORMATTER.format(stockArrayListFromCAT.get(position).getST_SOLD_QTY())+"");
			// Cost is shown as the stored string, without REAL_FORMATTER.
			TotalCost.setText(stockArrayListFromCAT.get(position).getST_TOTAL_Cost()+"");
			Revenue.setText(REAL_FORMATTER.format(value)+"");
			
			return view;
		}
		
	};
	
	 /**
	  * Back simply closes the report.
	  */
	 @Override
	    public void onBackPressed(){
		
			 finish();
			
			}
	
	
}
