/*
 * Shows every unfinished stock entry with its product and supplier details in a list, inside a
 * transparent window that only the close icon dismisses. onCreate reads the profile currency,
 * loads all rows through getStockList into stockArrayList, then attaches stockAdapter, which draws
 * one row per entry of that list. getStockList must run before setAdapter so the first getCount
 * already sees the loaded rows. The adapter reads the field on every call, so it follows whichever
 * list getStockList last assigned.
 */
package com.norvenex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvenex.R;
import com.norvenex.adapter.GetStockData;
import com.norvenex.util.DataBase;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class StockViewActivity extends Activity{
	
	
EditText ReturnQTY,ReturnValue;
	
	Context context = this;
	/**
	 * The helper is built with the activity as context while the object is being constructed,
	 * before onCreate runs, and every query in this class goes through it.
	 */
	DataBase database = new DataBase(context);
	
	int count;
	
	ArrayList<GetStockData> stockArrayList;
	
	ListView StockList;
	
	HashMap<String, String> ProfileData;
	
	Double InQty,Return_qty;
	
	TextView Title;
	
	Dialog dia;
	
	String Currency,CurrentDate;
	
	ImageView closeView;
	
	TextView totalValue;
	
	private SQLiteDatabase searchDB;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_list_view);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Touches outside the window do not finish the activity, so the close icon is the only
		// on-screen way out.
		this.setFinishOnTouchOutside(false);

		ProfileData = database.getUserDetails();
		// This currency string is put in front of every price and cost shown in the rows.
		Currency = ProfileData.get("PROFILE_CURRENCY").toString();
		
		StockList = (ListView)findViewById(R.id.commonListView);
		stockArrayList = new ArrayList<GetStockData>();
		
		 Title = (TextView)findViewById(R.id.textTitle);
		 Title.setText(" "+"Stock View"+" ");
		 
		 closeView = (ImageView) findViewById(R.id.closeView);
		 closeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		 
		 DateFormat dateFormatDate = new SimpleDateFormat("yyyy-MM-dd");
			Date date = new Date();
			CurrentDate = dateFormatDate.format(date);
		 
		 getStockList();
		  
		  StockList.setAdapter(stockAdapter); 
	}
	
	/**
	 * Each position maps to the entry at the same index of stockArrayList.
	 */
	private BaseAdapter stockAdapter = new BaseAdapter() {	
		
		public int getCount() {
			return stockArrayList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		
		public View getView(final int position, View convertView, ViewGroup parent) {   
		    
			// A fresh row layout is inflated on each call and convertView is not reused, so every
			// row is built from scratch.
			final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_in_itemlist, null);;
			
			final int fposition = position;
			
			final Double qty = stockArrayList.get(fposition).getST_SOLDQTY();
			
			TextView View = (TextView)view.findViewById(R.id.stv);
			View.setVisibility(View.VISIBLE);
			TextView StockName = (TextView)view.findViewById(R.id.stv_prosuct_name);
			TextView UnitPrice =(TextView)view.findViewById(R.id.stv_uprice);
			TextView UnitCost = (TextView)view.findViewById(R.id.stv_ucost);
			TextView StockCode = (TextView)view.findViewById(R.id.stv_code);
			TextView StockQTY = (TextView)view.findViewById(R.id.stv_qty);
			TextView SupplierName = (TextView)view.findViewById(R.id.stv_suplier);
			TextView TotalCost = (TextView)view.findViewById(R.id.stv_tcost);
			Button btnReturn =(Button)view.findViewById(R.id.btnReturn);
			// The return button in the row layout is hidden because this screen only displays
			// stock.
			btnReturn.setVisibility(Button.GONE);
			
			// Total cost is the unit cost times the already scaled-down quantity, so a cost of
			// "2.5" with a stored inQTY of 1500 gives 2.5 * 1.5 = 3.75. The cost string must parse
			// as a number or parseDouble throws.
			Double tCost = Double.parseDouble((stockArrayList.get(position).getST_Cost()))*(stockArrayList.get(position).getST_INQTY());
			// The pattern prints at most three decimals and drops trailing zeros, so 4.0 shows as
			// "4" and 3.75 as "3.75".
			DecimalFormat REAL_FORMATTER = new DecimalFormat("0.###");
			
			StockName.setText(stockArrayList.get(position).getST_ProductName());
			UnitPrice.setText(" Unit Price : "+Currency+stockArrayList.get(position).getST_ItemPrice());
			UnitCost.setText(" Unit Cost : "+Currency+ stockArrayList.get(position).getST_Cost());
			StockCode.setText(stockArrayList.get(position).getST_Code());
			StockQTY.setText("" + REAL_FORMATTER.format(stockArrayList.get(position).getST_INQTY()));
			SupplierName.setText(" Supplier : "+stockArrayList.get(position).getST_SupplierName());
			TotalCost.setText(" Total Cost :"+Currency +REAL_FORMATTER.format(tCost));
				
				
			return view;     
		} 
		
	}; 
	
	/**
	 * Replaces stockArrayList with a new list built from the query and returns it; the adapter is
	 * not notified here.
	 */
	public ArrayList<GetStockData> getStockList() {
		

		stockArrayList=new ArrayList<GetStockData>();
		// The inner joins keep only stock rows whose item code matches a product and whose
		// supplier id matches a supplier, and finish = 0 drops finished entries. The aliases are
		// the names read back by getColumnIndex below.
		String StockQuery="SELECT P.product_name AS NAME, P.price AS PRICE, P.category AS CATEGORY, S.stockItemCode AS CODE, S.id AS ID, S.inQTY AS INQTY, S.soldQTY AS SOLDQTY, S.returnQTY AS RETURNQTY, SP.Supplier_name AS SUPPLIER, S.itemCost AS COST, S.supplierID AS SupplierID, S.customizeTime AS DTIME FROM Stock S INNER JOIN Product P ON (S.stockItemCode = P.product_code AND S.finish = 0) INNER JOIN Supplier SP ON S.supplierID = SP.Supplier_id";
		
		searchDB = database.getReadableDatabase();
		Cursor cursor = searchDB.rawQuery(StockQuery, null);
		System.out.println("Row Counr"+cursor.getCount());
		// When there are rows, the cursor is moved to the first one and the do-while reads each
		// row once, until moveToNext returns false.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
				do {
					String ST_ID = cursor.getString(cursor.getColumnIndex("ID"));
					String ST_Category = cursor.getString(cursor.getColumnIndex("CATEGORY"));
					String ST_Code = cursor.getString(cursor.getColumnIndex("CODE"));
					// Quantities are stored in thousandths
					Double ST_INQTY = Double.parseDouble((cursor.getString(cursor.getColumnIndex("INQTY"))))/1000;
					Double ST_SOLDQTY = Double.parseDouble((cursor.getString(cursor.getColumnIndex("SOLDQTY"))))/1000;
					String ST_Cost = cursor.getString(cursor.getColumnIndex("COST"));
					String ST_ItemPrice=cursor.getString(cursor.getColumnIndex("PRICE"));
					String ST_TimeDate = cursor.getString(cursor.getColumnIndex("DTIME")); 
					String ST_ProductName = cursor.getString(cursor.getColumnIndex("NAME")); 
					String ST_SupplierName = cursor.getString(cursor.getColumnIndex("SUPPLIER")); 
					// The returned quantity uses the same thousandths scaling as the in and sold
					// quantities.
					Double ST_RETURN_QTY = Double.parseDouble((cursor.getString(cursor.getColumnIndex("RETURNQTY"))))/1000; 
					String ST_SupplierID =cursor.getString(cursor.getColumnIndex("SupplierID")); 
					
					Log.d("Categories ",ST_Category);
					  
					GetStockData gettingStockData = new GetStockData(ST_ID,ST_Category,ST_Code,ST_INQTY,ST_SOLDQTY,ST_Cost,ST_ItemPrice,ST_TimeDate,ST_ProductName,ST_SupplierName,ST_RETURN_QTY,0.0,ST_SupplierID);
										
					stockArrayList.add(gettingStockData);
				}while(cursor.moveToNext());
			// Both branches close the cursor and the database before returning.
			cursor.close();
			searchDB.close();
		}else{
				cursor.close();
				searchDB.close();
				// With no rows the list stays empty and the adapter shows nothing.
				Toast toast = Toast.makeText(context, "No records found", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		
		return stockArrayList;
		
	}
	
}
