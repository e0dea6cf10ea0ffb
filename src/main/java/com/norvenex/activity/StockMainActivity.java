/*
 * Shows the stock menu: a custom action bar with a back button that closes the screen, and seven
 * tiles that open stock, product and category screens. The add-product tile first asks for a
 * product code in a dialog. It checks that the code is non-blank, has no spaces and is not already
 * in the Product table, and only then opens AddProductActivity with the code as the ItemCode
 * extra.
 */
package com.norvenex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norvenex.R;
import com.norvenex.util.DataBase;

public class StockMainActivity extends Activity {
	LinearLayout AddProduct, AddStock, ViewProduct, ViewStock, ReturnStock,
			ReturnStockView, CategotyListView;
	String ProductCode = "";
	private SQLiteDatabase searchDB;
	ImageView BackButton;
	Context context = this;
	DataBase database = new DataBase(context);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setCustomView inflates the custom view, so the back button can be looked up from it
		// immediately.
		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(R.layout.actionbar_layout);
		BackButton = (ImageView) actionBar.getCustomView().findViewById(
				R.id.backButton);
		BackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Shows the custom action bar view and clears the home and title options;
		// other options stay unchanged.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);

		setContentView(R.layout.stock_main_layout);

		// Each tile is a LinearLayout with a numbered wrapper id. Which screen it opens is set by
		// the listeners below, not by the id.
		AddProduct = ((LinearLayout) findViewById(R.id.wrapper1));
		AddStock = ((LinearLayout) findViewById(R.id.wrapper2));
		ViewProduct = ((LinearLayout) findViewById(R.id.wrapper3));
		ViewStock = ((LinearLayout) findViewById(R.id.wrapper4));
		ReturnStock = ((LinearLayout) findViewById(R.id.wrapper5));
		ReturnStockView = ((LinearLayout) findViewById(R.id.wrapper6));
		CategotyListView = ((LinearLayout) findViewById(R.id.wrapper7));

		AddProduct.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("Product Item Code");
				alert.setMessage("Enter product code ");
				// The field caps input at 7 characters and asks for capitals. Spaces can still be
				// typed; the watcher flags them and OK rejects them.
				final EditText input = new EditText(context);
				// Product codes are limited to 7 characters.
				input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(7) });
				input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
				input.setHint("e.g SAMGS5");
				alert.setView(input);
				input.addTextChangedListener(new TextWatcher() {
					public void afterTextChanged(Editable s) {
					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						if (input.getText().toString().contains(" ")) {
							input.setError("No Spaces Allowed");
						}
					}
				});
				alert.setCancelable(false);

				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// ProductCode keeps the last text entered even when a check fails.
								// Checks run as blank (all-whitespace counts, due to trim), then
								// spaces, then duplicates. A failure only shows a toast, since the
								// dialog has already closed.
								ProductCode = input.getText().toString();

								if (ProductCode.trim().equals("")) {
									Toast toast = Toast.makeText(context, "Provide item code",
											Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								} else if (input.getText().toString()
										.contains(" ")) {
									input.setError("No Spaces Allowed");
									Toast toast = Toast.makeText(context, "No Spaces Allowed", 3000);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								} else {
									Boolean codeCkeck = CheckProductCode(ProductCode);
									
									if (codeCkeck.booleanValue()) {
										Toast toast = Toast.makeText(context, "Code already existing", Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
									} else {
										Intent in1 = new Intent(context,
												AddProductActivity.class);
										in1.putExtra("ItemCode", ProductCode);
										// Unlike the supplier flow on the stock-in screen, this
										// menu stays open beneath AddProductActivity.
										startActivity(in1);
									}
								}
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
		});
		// The remaining tiles open their screens directly, with no extras.
		AddStock.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in2 = new Intent(context, StockInActivity.class);
				startActivity(in2);
			}
		});
		ViewProduct.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in3 = new Intent(context, ViewProductActivity.class);
				startActivity(in3);
			}
		});
		ViewStock.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in4 = new Intent(context, StockViewActivity.class);
				startActivity(in4);
			}
		});
		ReturnStock.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in4 = new Intent(context, StockReturnActivity.class);
				startActivity(in4);
			}
		});
		ReturnStockView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in5 = new Intent(context, StockReturnView.class);
				startActivity(in5);
			}
		});
		CategotyListView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in6 = new Intent(context, CategoryListActivity.class);
				startActivity(in6);
			}
		});
	}

	/**
	 * Compares the code with every product_code row until the first exact, case-sensitive match,
	 * so a code differing only in case counts as new. It opens and closes its own database handle.
	 */
	private Boolean CheckProductCode(String code) {
		searchDB = database.getWritableDatabase();
		boolean codePresent = false;
		Cursor cursor = searchDB
				.rawQuery("SELECT product_code FROM Product ;", null);
		while (cursor.moveToNext()) {
			String recorded_code = cursor.getString(cursor
					.getColumnIndex("product_code"));
			if (recorded_code.equals(code)) {
				codePresent = true;
				break;
			}
		}
		cursor.close();
		searchDB.close();
		return Boolean.valueOf(codePresent);
	}
}
