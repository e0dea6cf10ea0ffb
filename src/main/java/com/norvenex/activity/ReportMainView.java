/*
 * Sets up the reports menu: a custom action bar with a back icon, and six tiles of the report
 * layout that each start one report Activity when clicked. The action bar is set up before
 * setContentView, then the tiles are looked up and given click listeners. Starting a report does
 * not finish this screen, so returning from a report comes back here, and only the back icon
 * finishes it.
 */
package com.norvenex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvenex.R;
import com.norvenex.util.DataBase;

public class ReportMainView extends Activity {
	
	LinearLayout DailySale, InMain, InChange, InvoiceHistory, SupplierReport, Revenue;
	ImageView BackButton;
	private SQLiteDatabase searchDB;
	String ProductCode ="";
	
	Context context = this;
	DataBase database = new DataBase(context);
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        ActionBar actionBar = getActionBar();
	        // The custom view is placed in the action bar first so the back icon can be found
	        // inside it.
	        actionBar.setCustomView(R.layout.actionbar_layout);
	        BackButton = (ImageView)actionBar.getCustomView().findViewById(R.id.backButton);	 
	     
	        BackButton.setOnClickListener(new View.OnClickListener() {
	    
	        	@Override
				public void onClick(View v) {
	        		finish();
				}
			});
	        
	        // Show only the custom view; hide home and title
	        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
	 
	        setContentView(R.layout.report_main_layout);
	        
	        // Each tile is looked up by its id; the supplier report tile is the one with id
	        // wrapperDayEnd.
	        DailySale = (LinearLayout)findViewById(R.id.wrapperDaily);
	        InMain = (LinearLayout)findViewById(R.id.wrapperInMain);
	        InChange = (LinearLayout)findViewById(R.id.wrapperInChanging);
	        InvoiceHistory = (LinearLayout)findViewById(R.id.wrapperInvoiceHistory);
	        SupplierReport = (LinearLayout)findViewById(R.id.wrapperDayEnd);
	        Revenue = (LinearLayout)findViewById(R.id.wrapperRevenue);
	        
	        
	        DailySale.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Each tile listener only starts its report and passes no extras.
					Intent intent = new Intent(context, ReportDailySale.class);
        			startActivity(intent);
				}
			});
	        
	        InMain.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ReportmainInSaleActivity.class);
        			startActivity(intent);
				}
			});
	        
	        InChange.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ReportSoldActivity.class);
        			startActivity(intent);
				}
			});
	        
	        InvoiceHistory.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the invoice history list, which finishes itself when an invoice is
					// chosen and hands over to the detail screen.
					Intent intent = new Intent(context, ReportInvoiceHistoryListActivity.class);
        			startActivity(intent);
				}
			});
	        
	        SupplierReport.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ReportSupplierActivity.class);
        			startActivity(intent);
				}
			});
	         
	        Revenue.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ReportRevenueActivity.class);
        			startActivity(intent);
				}
			});
	        
	 }
	 
}
