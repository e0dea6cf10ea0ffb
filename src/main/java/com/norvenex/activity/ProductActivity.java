/*
 * Shows one product's details, looked up by the "ProductCode" intent extra, and lets the user edit
 * it, delete it or switch its enabled status. onCreate reads the company key and currency from the
 * login and profile data, binds the views, loads the product row through getProductData and copies
 * it to the screen with setDataToView. Delete first checks the Stock table for sales of the item
 * before it offers to remove it. Toggling status writes the new value and relaunches the activity
 * so the screen reloads from the database.
 */
package com.norvenex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvenex.R;
import com.norvenex.adapter.GetProductAdapter;
import com.norvenex.util.DataBase;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductActivity extends Activity{
	
	Context context=this;
	 /**
	  * Built during field initialization with this activity as context; getProductData later
	  * replaces it with a fresh instance.
	  */
	 DataBase database=new DataBase(context);
	 
	/**
	 * Shared by every database method here; each one assigns it, uses it and closes it before
	 * returning.
	 */
	private SQLiteDatabase searchDB;
	ImageView BackButton;
	HashMap<String, String> LoginData;
	HashMap<String, String> ProfileData;
	String CompanyKey; 
	String Currency;
	ArrayList<GetProductAdapter> productArrayListFromID;
	
	TextView  PId;
	TextView  PName;
	TextView  PCategory;
	TextView  sellingPrice;
	TextView  PPrice;
	TextView  PState;
	TextView  PNote;
	TextView  PBarcode;
	TextView  PTax;
	Button Edit;
	Button Delete;
	Button State;
	String pId;
	String pName;
	String pCategory;
	String pPrice;
	/**
	 * Status column of the loaded row, where 1 means enabled; it drives both the status label and
	 * the text and action of the toggle button.
	 */
	int  pState;
	String pNote;
	String  pTaxCode;
	String  pTaxValue;
	String  pBarCode;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar=getActionBar();
		actionBar.setCustomView(R.layout.actionbar_layout);
		BackButton=(ImageView)actionBar.getCustomView().findViewById(R.id.backButton);
		BackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Shows only the custom action bar view with the back arrow, hiding the default title and
		// home icon.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_CUSTOM|ActionBar.DISPLAY_SHOW_TITLE|ActionBar.DISPLAY_SHOW_HOME);
		setContentView(R.layout.product_layout);
		
		LoginData=database.getLoginDetails();
		CompanyKey=LoginData.get("APP_ID").toString();
		ProfileData=database.getUserDetails();
		Currency=ProfileData.get("PROFILE_CURRENCY").toString();
		// Must run after Currency is read, because it builds the selling-price label from it.
		Intialitaion();
		pId=getIntent().getStringExtra("ProductCode");
		// Fills productArrayListFromID and pState, which setDataToView reads on the next line.
		getProductData(pId);
		setDataToView();
		
		Edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent in = new Intent(context, EditProductActivity.class);
				in.putExtra("ProductCode", pId);
				// Finishing first drops this screen from the back stack, so leaving the edit
				// screen does not return to these now-stale details.
				finish();
				startActivity(in);
			}
		});

		Delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				searchDB = database.getWritableDatabase();
				// A product that has already been sold can only be disabled
				Cursor cursor = searchDB.rawQuery("SELECT soldQTY FROM Stock WHERE stockItemCode = ? AND soldQTY>0 ;",
						new String[] { String.valueOf(pId) });
				cursor.moveToNext();
				
				// Any Stock row with soldQTY above zero blocks deletion; that dialog only informs,
				// and the toggle button remains the way to take the product out of use.
				if(cursor.getCount()>0){
					System.out.println("Count pr "+cursor.getCount());
					AlertDialog.Builder alert = new AlertDialog.Builder(context);
					alert.setTitle("Delete Product");
					alert.setMessage("You cannot delete this product but you can disable ");
					alert.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								
								public void onClick(DialogInterface dialog,
										int whichButton) {
									
								}
							});
					alert.show();
				}
				else{
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("Delete Product");
				alert.setMessage("Are you sure you want to delete the item?");
				alert.setPositiveButton("Confirm",
						new DialogInterface.OnClickListener() {

							
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// The delete runs only on Confirm and opens its own connection,
								// because the cursor and connection below are closed as soon as
								// the dialog is shown.
								deleteProduct(pId);
								finish();
							}
						});
				alert.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						});
				alert.show();
				}
				cursor.close();
				searchDB.close();
			}
		});
		
		State.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Status 1 becomes 0 and any other value becomes 1.
				if(pState==1){
					updateProductState(pId,0);
					
				}else{
					updateProductState(pId,1);
					
				}
				// Relaunching with the same intent keeps the same ProductCode, so the new status
				// is read back from the database and shown.
				Intent in = getIntent();
				finish();
				startActivity(in);
				
				
			}
		});

	}
	
	private void setDataToView() {
	
		// Only the first loaded entry is shown, so if several rows share the code the later ones
		// are not displayed.
		PId.setText(productArrayListFromID.get(0).getpCode());
		PName.setText(productArrayListFromID.get(0).getpName());
		PCategory.setText(productArrayListFromID.get(0).getpCategory());
		PPrice.setText(productArrayListFromID.get(0).getpPrice());
		PState.setText(productArrayListFromID.get(0).getpState());
		PNote.setText(productArrayListFromID.get(0).getpNote());
		// Joins the tax code and value, so code "T1" with value "15" shows as "T1 ,15%".
		PTax.setText(productArrayListFromID.get(0).getpTaxCode()+" ,"+productArrayListFromID.get(0).getpTaxValue()+"%");
		PBarcode.setText(productArrayListFromID.get(0).getpBarcode());
		// The button names the action to take, so an enabled product (status 1) offers "Disable".
		if(pState==1){
		 State.setText("Disable");
		}else{
			 State.setText("Enable");
		}
		
	}
	public ArrayList<GetProductAdapter> getProductData(String pid) {

		productArrayListFromID = new ArrayList<GetProductAdapter>();
		
		String selectQuery = "SELECT * FROM Product WHERE product_code = ?";

		database = new DataBase(context);
		searchDB = database.getReadableDatabase();
		Cursor cursor = searchDB.rawQuery(selectQuery, new String[] { String.valueOf(pid) });

		// The do-while reads the first row before any check, so the code expects at least one
		// Product row for pid.
		cursor.moveToFirst();
		do {
			// Columns are read by position, 1 through 9, and column 0 is not read, so a change to
			// the Product column order changes what is shown.
			String pCode = cursor.getString(1);
			
			String pName = cursor.getString(2);
			
			String pCategory = cursor.getString(3);
			String pPrice = cursor.getString(4);
			// Writes the pState field on each row, so after the loop it holds the status of the
			// last row read.
			pState = cursor.getInt(5);
			String pNote = cursor.getString(6);
			String pTaxCode = cursor.getString(7);
			String pTaxValue  = cursor.getString(8);
		
			String pBarcode  = cursor.getString(9);
			
			String state;
			// Label text for the status, which is the opposite word of the toggle button text for
			// the same status.
			if(pState==1){
				state="Enable";
			}else{
				state="Disable";
			}
			GetProductAdapter gettingProductData = new GetProductAdapter(pCode,pName,pCategory,pPrice,state,pNote,pTaxCode,pTaxValue,pBarcode);
			productArrayListFromID.add(gettingProductData);
			
		} while (cursor.moveToNext());
				
		cursor.close();
		searchDB.close();
		return productArrayListFromID;
	}

	
	private void Intialitaion() {
		PId=(TextView)findViewById(R.id.tvPid);
		PName=(TextView)findViewById(R.id.tvPName);
		PCategory=(TextView)findViewById(R.id.tvPCategory);
		PPrice=(TextView)findViewById(R.id.tvPprice);
		PState=(TextView)findViewById(R.id.tvPState);
		PNote=(TextView)findViewById(R.id.tvPNote);
		Edit=(Button)findViewById(R.id.buttonEdit);
		Delete=(Button)findViewById(R.id.buttonDelete);
		State=(Button)findViewById(R.id.buttonState);
		PTax=(TextView)findViewById(R.id.tvPtax);
		PBarcode=(TextView)findViewById(R.id.tvBarcode);
		// The view with id tv3 is the selling-price caption; it gets the profile currency, for
		// example " Selling Price(USD)".
		sellingPrice=(TextView)findViewById(R.id.tv3);
		sellingPrice.setText(" Selling Price("+Currency+")");
	
		
	}
	
	public  void deleteProduct(String ID) {
		searchDB = database.getReadableDatabase();

		// Removes every Product row with this code; Stock rows are not touched here.
		searchDB.delete("Product", "product_code = ?", new String[] { String.valueOf(ID) });
		searchDB.close();
	}
	public void updateProductState(String ProductCode,int state) {
		searchDB = database.getReadableDatabase();
		ContentValues newValues = new ContentValues();
		
		// The caller passes only 0 or 1, written as the new status.
		newValues.put("status", state);
		searchDB.update("Product", newValues,
				"product_code = ?", new String[] { String.valueOf(ProductCode) });
		searchDB.close();
	}
	
}
