/*
 * Android screen that lists the open stock batches for a scanned barcode, takes a quantity for one
 * batch and adds it as a row in the InvoiceTemp table. onCreate reads the invoice number and
 * barcode from the launching intent and fills stockArrayListFromBarcode through getCodeList. The
 * list adapter and the row-click dialog both read that shared list by position. Remaining stock is
 * the batch's inQTY minus every InvoiceTemp quantity already held for that stock id, summed by
 * getIDQTY. Quantities are kept in the database in thousandths, so they are divided by 1000 on
 * read and multiplied by 1000 on write. Every way out starts InvoiceActivity and finishes this
 * one.
 */
package com.norvenex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvenex.R;
import com.norvenex.adapter.GetInvoiceTempData;
import com.norvenex.adapter.GetStockData;
import com.norvenex.util.DataBase;

import java.util.ArrayList;

public class InvoiceBarcodeActivity extends Activity {

	LinearLayout  Header, Layout1, LayoutClose;
	ListView ProductList;
	Button Close;
	ArrayList<GetInvoiceTempData> listQTY;
	private SQLiteDatabase searchDB;
	/**
	 * One entry per matching Stock row, rebuilt by getCodeList. It must be filled before the
	 * adapter is attached, because getCount reads its size.
	 */
	ArrayList<GetStockData> stockArrayListFromBarcode;
	Context context = this;
	DataBase database = new DataBase(context);
	/**
	 * Invoice the picked items are written under; it stays 0 when the intent carries no
	 * "InvoiceID".
	 */
	int InvoiceNumber = 0;
	String Barcode = "0";
	/**
	 * Holds the last accepted quantity in whole units, not thousandths, before updateInvoiceTemp
	 * scales it.
	 */
	Double quantity = 0.0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.access_list_layout);
		// The background is transparent, so the screen behind shows around this layout.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// A touch outside the window does not close the screen, so it can only be left through
		// Close, Back or a successful Add.
		this.setFinishOnTouchOutside(false);

		// Must run before the view fields are used below, since it is what assigns them.
		Initiation();		
		
		Intent inget = getIntent();
		InvoiceNumber = inget.getIntExtra("InvoiceID", 0);
		// The intent must carry "scanContent". Without it, getStringExtra returns null and trim
		// throws. Surrounding spaces in the scanned code are dropped before the lookup.
		Barcode = inget.getStringExtra("scanContent").trim();
		
		// The list is loaded before setAdapter, so the adapter never sees a null list.
		getCodeList(Barcode);
		
		ProductList.setAdapter(productAdapter);
		
		Close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Close starts a fresh InvoiceActivity rather than only finishing, just as Back
				// and a successful Add do.
				Intent in = new Intent(getApplicationContext(),
						InvoiceActivity.class);	
				startActivity(in);
				finish();
			}
		});
		
		ProductList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			 @Override
		        public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
		                long arg3) {
				 	// A final copy lets the dialog's button listener use the clicked row.
				 	final int position = pos;

			        AlertDialog.Builder alert = new AlertDialog.Builder(context);
			        alert.setTitle("Quantity - "+stockArrayListFromBarcode.get(position).getST_Code());
			        final EditText input = new EditText(context);
			        // Only digits and the decimal point can be typed. An entry that is no number,
			        // such as "", "." or "1.2.3", is caught by the check below.
			        input.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
			        alert.setView(input);
					// The dialog cannot be dismissed with Back or an outside touch; only Add or
					// Cancel closes it.
					alert.setCancelable(false);
			        alert.setPositiveButton("Add", new DialogInterface.OnClickListener() {
			            @Override
			            public void onClick(DialogInterface dialog, int whichButton) {
			            	
			            	final String qty = input.getText().toString().trim();
			            	// The pattern accepts forms such as "5", "5.", "5.25" and ".5". After
			            	// a rejected entry the dialog is already dismissed, so the user taps
			            	// the row again to retry.
			            	if(!qty.matches("\\d+\\.?\\d*|\\.\\d+")){
			            		final Toast toast = Toast.makeText(context, "Enter quantity", Toast.LENGTH_SHORT);
			            		toast.setGravity(Gravity.CENTER, 0, 0);
			            		toast.show();
			            	}			            	
			            	else{			            		
			            		// Example: inQTY stored as 12500 reads as 12.5. InvoiceTemp rows
			            		// of 2000 and 500 for this stock id give checkQTY 2.5, so Tqty is
			            		// 10.0. An entry of 10 passes, and 10.5 is refused.
			            		Double checkQTY = getIDQTY(Integer.parseInt(stockArrayListFromBarcode.get(position).getST_ID()));
			            		quantity = Double.parseDouble(qty);
			            		Double Tqty = stockArrayListFromBarcode.get(position).getST_INQTY() - checkQTY;
			            		if(quantity > Tqty){
			            			final Toast toast = Toast.makeText(context, "Quantity is higher than the stock", Toast.LENGTH_SHORT);
				            		toast.setGravity(Gravity.CENTER, 0, 0);
				            		toast.show();
			            		}			            		
			            		else{
			            			String Code = stockArrayListFromBarcode.get(position).getST_Code();
			            			String SupplierID = stockArrayListFromBarcode.get(position).getST_SupplierID();
			            			String StockID = stockArrayListFromBarcode.get(position).getST_ID();
			            			String ItemPrice = stockArrayListFromBarcode.get(position).getST_ItemPrice();
			            			String ItemCost = stockArrayListFromBarcode.get(position).getST_Cost();
			            			Double ItemTax = stockArrayListFromBarcode.get(position).getST_TaxValue();
			            			
				            		// A new InvoiceTemp row is inserted on every Add. Picking the
				            		// same batch twice yields two rows, and getIDQTY sums both
				            		// into the next check.
				            		updateInvoiceTemp(InvoiceNumber, Code, quantity, SupplierID, StockID, ItemPrice, ItemCost, ItemTax);
				            		
				            		System.out.println("Stock id "+stockArrayListFromBarcode.get(position).getST_ID());
				            		
									// The screen closes only after a successful insert. Rejected
									// entries leave it open on the same list.
									Intent in = new Intent(getApplicationContext(),InvoiceActivity.class);
									startActivity(in);
									finish();
			            		}
			            	}			            
			            }
			        });
			        // Cancel does nothing beyond the dialog's own dismissal, so the list stays as
			        // it is.
			        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			            @Override
			            public void onClick(DialogInterface dialog, int whichButton) {
			            	
			            }
			        });
			        alert.show();
		        }
			 });
		
	}
	
	/**
	 * Finds the header, list, close bar and second layout in access_list_layout, shows the header
	 * and close bar, and hides layout_03.
	 */
	private void Initiation() {
		Header = (LinearLayout) findViewById(R.id.wrapper1);
		ProductList = (ListView) findViewById(R.id.access_list);
		LayoutClose = (LinearLayout) findViewById(R.id.layout_04);
		Layout1 = (LinearLayout) findViewById(R.id.layout_03);
		Close = (Button) findViewById(R.id.btnClose);
		
		Header.setVisibility(View.VISIBLE);
		LayoutClose.setVisibility(View.VISIBLE);
		Layout1.setVisibility(View.GONE);
	}
	
	/**
	 * Fills and returns stockArrayListFromBarcode with one GetStockData per Stock batch matching
	 * the barcode. When nothing matches, the list is left empty and the screen shows no rows.
	 */
	public ArrayList<GetStockData> getCodeList(String barcode) {
		stockArrayListFromBarcode = new ArrayList<GetStockData>();

		// A batch is listed only when its product has this barcode and status 1, and the batch has
		// finish 0 and a nonzero inQTY. The inner join with Supplier also drops batches whose
		// supplierID has no Supplier row.
		String StockQuery = "SELECT S.id AS getID, P.product_name AS NAME, " +
				"P.price AS PRICE, P.category AS CATEGORY, S.stockItemCode AS CODE, " +
				"S.inQTY AS INQTY, SP.Supplier_name AS SUPPLIER, P.taxvalue AS TaxValue, " +
				"S.soldQTY AS SOLDQTY, S.itemCost AS COST, S.supplierID AS SupplierID, " +
				"S.customizeTime AS DTIME " +
				"FROM Stock S " +
				"INNER JOIN Product P ON " +
				"(S.stockItemCode = P.product_code AND P.barcode = ? " +
						"AND P.status = " + 1 + " AND S.finish =0 AND S.inQTY<>0) " +
				"INNER JOIN Supplier SP ON " +
				"S.supplierID = SP.Supplier_id";
		
		searchDB = database.getReadableDatabase();
		Cursor cursor = searchDB.rawQuery(StockQuery, new String[] { String.valueOf(barcode) });
		System.out.println("count" + cursor.getCount());
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				String ST_ID, ST_Category, ST_Code, ST_Cost, ST_ItemPrice, ST_TimeDate, ST_ProductName, ST_SupplierName, ST_SupplierID;
				Double ST_QTY, ST_SOLDQTY, ST_TaxValue;
				
				ST_ID = cursor.getString(cursor
						.getColumnIndex("getID"));

				ST_Category = cursor.getString(cursor
						.getColumnIndex("CATEGORY"));
				
				ST_Code = cursor.getString(cursor
						.getColumnIndex("CODE"));

				// quantities are stored in thousandths
				ST_QTY = Double.parseDouble(cursor.getString(cursor
						.getColumnIndex("INQTY"))) / 1000;
				
				ST_SOLDQTY = Double.parseDouble(cursor.getString(cursor
						.getColumnIndex("SOLDQTY"))) / 1000;

				ST_Cost = cursor.getString(cursor
						.getColumnIndex("COST"));
				
				ST_ItemPrice = cursor.getString(cursor
						.getColumnIndex("PRICE"));

				ST_TimeDate = cursor.getString(cursor
						.getColumnIndex("DTIME"));
				
				ST_ProductName = cursor.getString(cursor
						.getColumnIndex("NAME"));

				ST_SupplierName = cursor.getString(cursor
						.getColumnIndex("SUPPLIER"));
				
				// The tax column must hold a numeric string. A null value makes parseDouble throw.
				ST_TaxValue = Double.parseDouble(cursor.getString(cursor
						.getColumnIndex("TaxValue")));

				ST_SupplierID = cursor.getString(cursor
						.getColumnIndex("SupplierID"));
				
				// The literal 0.0 fills the eleventh constructor argument. It sits between the
				// supplier name and the tax value.
				GetStockData gettingStockData = new GetStockData(ST_ID, ST_Category, ST_Code, ST_QTY, ST_SOLDQTY, ST_Cost, ST_ItemPrice, ST_TimeDate, ST_ProductName, ST_SupplierName, 0.0, ST_TaxValue, ST_SupplierID);

				stockArrayListFromBarcode.add(gettingStockData);
			} while (cursor.moveToNext());
			// Both branches close the cursor and the database, so nothing stays open whether or
			// not rows were found.
			cursor.close();
			searchDB.close();
		} else {
			cursor.close();
			searchDB.close();
		}
		
		return stockArrayListFromBarcode;
	}
	/**
	 * Runs a grouped variant of the barcode lookup, with one row per product code and supplier
	 * name. It joins the batch ids with commas, sums stock and price, and averages cost. When
	 * nothing matches, it shows "No records found", returns to InvoiceActivity and finishes.
	 */
	public ArrayList<GetStockData> getCodeList11(String barcode) {
		stockArrayListFromBarcode = new ArrayList<GetStockData>();
			
		String selectQuery2 = "SELECT GROUP_CONCAT(Stock.id,',') AS getID, " +
				"Product.product_name AS Name, Stock.customizeTime AS TIMe," +
				"SUM(Stock.totalPrise) AS TOTALSELL, Stock.supplierName AS SUPPLIER, " +
				"Product.price AS PRICE, AVG(Stock.itemCost) AS COST, Stock.taxvalue AS TaxValue, " +
				"Stock.stockItemCode AS CODE, Product.category AS CAT, SUM(Stock.inQTY) AS TQTY " +
				"FROM Product " +
				"JOIN Stock ON (Product.product_code = Stock.stockItemCode AND " +
						"Product.barcode = ? AND " +
						"Product.status = " + 1 + " AND Stock.finish =0 AND Stock.inQTY<>0) " +
				"GROUP BY Product.product_code,Stock.supplierName ";
		
		searchDB = database.getReadableDatabase();
		Cursor cursor = searchDB.rawQuery(selectQuery2, new String[] { String.valueOf(barcode) });
		System.out.println("count" + cursor.getCount());
		
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				String ST_ID, ST_Category, ST_Code, ST_Cost, ST_ItemPrice, ST_TimeDate, ST_ProductName, ST_SupplierName;
				Double ST_QTY, ST_TaxValue;
				
				ST_ID = cursor.getString(cursor
						.getColumnIndex("getID"));

				ST_Category = cursor.getString(cursor
						.getColumnIndex("CAT"));
				
				ST_Code = cursor.getString(cursor
						.getColumnIndex("CODE"));

				// SUM(inQTY) is the group's total in thousandths. For example, batches of 4000 and
				// 1500 read as 5.5.
				ST_QTY = Double.parseDouble(cursor.getString(cursor
						.getColumnIndex("TQTY"))) / 1000;

				ST_Cost = cursor.getString(cursor
						.getColumnIndex("COST"));
				
				ST_ItemPrice = cursor.getString(cursor
						.getColumnIndex("PRICE"));

				ST_TimeDate = cursor.getString(cursor
						.getColumnIndex("TIMe"));
				
				ST_ProductName = cursor.getString(cursor
						.getColumnIndex("Name"));

				ST_SupplierName = cursor.getString(cursor
						.getColumnIndex("SUPPLIER"));
				
				ST_TaxValue = Double.parseDouble(cursor.getString(cursor
						.getColumnIndex("TaxValue")));
			} while (cursor.moveToNext());
			cursor.close();
			searchDB.close();
		}
		else{
			final Toast toast = Toast.makeText(context, "No records found", Toast.LENGTH_SHORT);
    		toast.setGravity(Gravity.CENTER, 0, 0);
    		toast.show();
    		
    		
			Intent in = new Intent(getApplicationContext(),InvoiceActivity.class);
			startActivity(in);
			finish();
			
		}
		
		return stockArrayListFromBarcode;
	}
	
	/**
	 * Sets invoice_flag to 1 on every Stock row whose id appears in IDs. IDs is placed straight
	 * into the IN clause, so it must be a comma-separated list of ids such as "3,7,9".
	 */
	public void updateInvoiceFlag(String IDs) {
		searchDB = database.getReadableDatabase();

		ContentValues newValues = new ContentValues();

		newValues.put("invoice_flag", 1);
		

		searchDB.update("Stock", newValues, "id IN (" + IDs + ")", null);
		searchDB.close();
	}
	
	/**
	 * Returns the total quantity, in whole units, held in InvoiceTemp for one stock id across all
	 * invoice numbers. It returns 0.0 when no row matches. Example: rows of 2000 and 500 return
	 * 2.5.
	 */
	public Double getIDQTY(int id) {
		Double setQTY = 0.0;
		searchDB = database.getWritableDatabase();
		Cursor cursor = searchDB.rawQuery(
				"SELECT qty AS QTY FROM InvoiceTemp " + "WHERE stockID =" + id,
				null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {

				Double newQTY = Double.parseDouble(cursor.getString(cursor
						.getColumnIndex("QTY"))) / 1000;
				setQTY = setQTY + newQTY;
			}

			while (cursor.moveToNext());
		}
		cursor.close();
		return setQTY;
	}
	

	
	/**
	 * Builds each row from stockArrayListFromBarcode, showing code, name, supplier, price and
	 * remaining stock.
	 */
	private BaseAdapter productAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return stockArrayListFromBarcode.size();
		}

		@Override
		public Object getItem(int position) {
			// The row's position stands in for the item and its id. Callers read the data from the
			// list by position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			String  iCode = stockArrayListFromBarcode.get(position).getST_Code();
			String iName = stockArrayListFromBarcode.get(position).getST_ProductName();
			String  iSupplier = stockArrayListFromBarcode.get(position).getST_SupplierName();
			Double  iStock = stockArrayListFromBarcode.get(position).getST_INQTY();
			String  iPrice = stockArrayListFromBarcode.get(position).getST_ItemPrice();
			// Each row shown runs its own InvoiceTemp query, so the remaining figure matches the
			// check done on Add.
			Double checkQTY = getIDQTY(Integer.parseInt(stockArrayListFromBarcode.get(position).getST_ID()));
    		Double lastQTY = iStock - checkQTY;
			
			
			// A new row view is inflated on every call, and the recycled convertView is not
			// reused.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.list_item, null);

			TextView AILblID = (TextView) convertView
					.findViewById(R.id.lblListItem1);
			TextView AILblDate = (TextView) convertView
					.findViewById(R.id.lblListItem2);
			TextView AILblType = (TextView) convertView
					.findViewById(R.id.lblListItem3);
			TextView AILblTotal = (TextView) convertView
					.findViewById(R.id.lblListItem4);
			TextView AILblStatus = (TextView) convertView
					.findViewById(R.id.lblListItem5);

			AILblID.setText(iCode);
			AILblDate.setText(iName);
			AILblType.setText(iSupplier);
			// The price string goes through Double, so "120" is shown as "120.0". A non-numeric
			// price makes parseDouble throw.
			AILblTotal.setText(""+Double.parseDouble(iPrice));
			AILblStatus
			.setText(""+lastQTY);

			return convertView;
		}
	};
	
	
	/**
	 * Writes InvoiceTemp keyed on item code and supplier. It scans all rows for the first one
	 * matching both, then overwrites qty on every row with that pair. When none matches, it
	 * inserts a new row.
	 */
	public void updateInvoiceTempwww(int invoiceID, String ItemCode, Double QTy, String Supplier) {
		searchDB = database.getWritableDatabase();
		boolean codePresent = false;
	    Cursor cursor = searchDB.rawQuery("SELECT itemcode AS ICODE, Supplier AS SUPPLIER FROM InvoiceTemp", null);
	    while (cursor.moveToNext()) {
	        String recorded_ItemCode = cursor.getString(cursor.getColumnIndex("ICODE"));
	        String recorded_Supplier = cursor.getString(cursor.getColumnIndex("SUPPLIER"));
	        if (recorded_ItemCode.equals(ItemCode) && recorded_Supplier.equals(Supplier)) {
	            ContentValues newValues = new ContentValues();
	            newValues.put("InvoiceNumber", invoiceID);
	    		newValues.put("itemcode", ItemCode);
	    		// The new quantity replaces the stored one rather than adding to it. For example,
	    		// 3.0 is written as 3000.0 whatever was there before.
	    		newValues.put("qty", QTy * 1000);
	    		newValues.put("Supplier", Supplier);
	            searchDB.update("InvoiceTemp", newValues, "itemcode = ? AND Supplier = ?", new String[] { ItemCode, Supplier });
	            codePresent = true;
	            break;
	        }
	    }
	    if (!codePresent) {	
			ContentValues newValues = new ContentValues();
			newValues.put("InvoiceNumber", invoiceID);
    		newValues.put("itemcode", ItemCode);
    		newValues.put("qty", QTy * 1000);
    		newValues.put("Supplier", Supplier);
    		searchDB.insert("InvoiceTemp", null, newValues);
	    }

		searchDB.close();
	}
	
	/**
	 * Inserts one InvoiceTemp row for a picked batch, storing price and cost as the strings read
	 * from the database.
	 */
	public void updateInvoiceTemp(int invoiceID, String ItemCode, Double QTy, String SupplierID, String StockID, String ItemPrice, String ItemCost, Double ItemTax) {
		searchDB = database.getWritableDatabase();
		
		ContentValues newValues = new ContentValues();
		newValues.put("InvoiceNumber", invoiceID);
		newValues.put("itemcode", ItemCode);
		// Scaling to thousandths matches how getIDQTY reads qty back. For example, 2.5 is stored
		// as 2500.0.
		newValues.put("qty", QTy * 1000);
		newValues.put("SupplierID", SupplierID);
		newValues.put("stockID", StockID);
		newValues.put("itemprice", ItemPrice);
		newValues.put("itemcost", ItemCost);
		newValues.put("itemtax", ItemTax);
		newValues.put("itemtax", ItemTax);
		searchDB.insert("InvoiceTemp", null, newValues);

		searchDB.close();
	}
	
	@Override
    public void onBackPressed() {
        // Back behaves like Close: it opens InvoiceActivity and finishes this screen, and does not
        // just pop it.
        Intent in = new Intent(getApplicationContext(), InvoiceActivity.class);
		startActivity(in);
		finish();
    }
	
	
}
