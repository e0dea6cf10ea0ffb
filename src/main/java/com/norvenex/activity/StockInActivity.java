/*
 * Records an incoming stock delivery. The user picks a category, a product code in that category
 * and a supplier, types a quantity and unit cost, and the row is written through
 * DataBase.addStockINData. onCreate fills the category and supplier spinners from the Category and
 * Supplier tables, and each category choice reruns getCodeList to rebuild the product spinner from
 * the Product table. Selection listeners copy the chosen values into shared fields such as pCode,
 * price, pName and SupplierID, which the save button then reads. A second button checks a new
 * supplier id against existing ones before passing it to SupplierAddActivity.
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norvenex.R;
import com.norvenex.adapter.GetCategoryData;
import com.norvenex.adapter.GetProductAdapter;
import com.norvenex.adapter.GetSupplierData;
import com.norvenex.util.DataBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class StockInActivity extends Activity {
	/**
	 * supListArray and supID are parallel: index i in both comes from supplierList entry i, so a
	 * supplier spinner position maps straight to a supplier id.
	 */
	String[] catListArray, supListArray, supID, codeListArray;
	ArrayAdapter<String> adapterCat, adapterSup, adapterCode;
	ArrayList<GetCategoryData> categoryList;
	ArrayList<GetSupplierData> supplierList;
	HashMap<String, String> ProfileData;

	Spinner Pcategory, PCode, Supplier;
	Button AddStock, AddSupplier;
	EditText QTY, Cost;
	String qty, cost, pCategory, pCode, SupplierName, SupplierID, price,
			SupplierCode, pName;
	TextView UnitCost;
	String pTaxCode, pTaxValue;

	int totalPrice = 0;
	private SQLiteDatabase searchDB;
	Context context = this;
	/**
	 * The queries below take a handle from this helper through getReadableDatabase or
	 * getWritableDatabase and keep it in searchDB.
	 */
	DataBase database = new DataBase(context);
	String Currency;
	ImageView closeView;
	/**
	 * Products of the currently selected category, in query order. The product spinner's positions
	 * index into this list, so it must be rebuilt together with codeListArray.
	 */
	ArrayList<GetProductAdapter> productArrayListFromCAT;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_in);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setFinishOnTouchOutside(false);
		// The profile map must contain PROFILE_CURRENCY, and the value is kept for the unit-cost
		// label.
		ProfileData = database.getUserDetails();
		this.Currency = this.ProfileData.get("PROFILE_CURRENCY").toString();
		// Views must be bound before the lists load and the listeners below are attached, since
		// those use the spinner, button and text fields.
		Initialitaion();
		// getCategoryList may call finish() when no usable category row exists, and onCreate still
		// carries on and builds the remaining spinners.
		getCategoryList();
		// This leaves supplierList with at least one entry in every case, so SupplierID has a
		// value even if the user never touches the supplier spinner.
		getSupplierList();
		// Format the unit cost to two decimals when the field loses focus
		Cost.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String userInput = Cost.getText().toString();

					// An empty field or a lone "." is left empty.
					if ((userInput.toString()).matches("\\.?")) {
						userInput = "";
					} else {
						// For example, "12.5" becomes "12.50". Text that is not a number makes
						// parseFloat throw. The decimal separator is always a point, whatever the
						// device's locale, so the text parses again.
						Float floatValue = Float.parseFloat(Cost.getText()
								.toString());
						userInput = String.format(Locale.US, "%.2f", floatValue);
					}
					Cost.setText(userInput);
				}
			}
		});
		closeView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		int i;
		supListArray = new String[supplierList.size()];
		supID = new String[supplierList.size()];
		for (i = 0; i < supplierList.size(); i++) {
			supListArray[i] = supplierList.get(i).getsupplierName();
			supID[i] = supplierList.get(i).getsupplierID();
		}
		adapterSup = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, supListArray);
		Supplier.setAdapter(adapterSup);
		// Keeps SupplierName and SupplierID in step with the spinner; the save step reads
		// SupplierID.
		Supplier.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				SupplierName = Supplier.getItemAtPosition(pos).toString();
				SupplierID = supID[pos];
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Category names keep the order the query returned them in. Android also reports the
		// spinner's initial selection, so the product spinner gets filled for the first category
		// without any user action.
		catListArray = new String[categoryList.size()];
		for (i = 0; i < categoryList.size(); i++) {
			catListArray[i] = categoryList.get(i).getcategoryName();
		}
		adapterCat = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, catListArray);
		Pcategory.setAdapter(adapterCat);

		AddSupplier.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Asks for a new supplier id. The id is only checked here and is then passed on to
				// SupplierAddActivity.
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("Enter ID for new supplier");
				final EditText input = new EditText(context);
				// Ids are typed in capitals and capped at 12 characters.
				input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
				input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
				input.setHint("e.g SAMSUNGLTD");
				alert.setView(input);
				// Only warns while typing. Spaces are still accepted into the field and are
				// rejected again when OK is pressed.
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
								// Checks run in order: blank (an all-whitespace id counts, because
								// of trim), then any space, then a duplicate in the Supplier
								// table. A failing case only shows a toast, and the dialog has
								// already closed, so the user must reopen it.
								SupplierCode = input.getText().toString();

								if (SupplierCode.trim().equals("")) {
									Toast toast = Toast.makeText(context, "Provide supplier code",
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
									// This checks existing supplier ids. The
									// match is exact and case-sensitive.
									Boolean codeCkeck = CheckSupplierCode(SupplierCode);
									if (codeCkeck.booleanValue()) {
										Toast toast = Toast.makeText(context, "Code already existing", Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
									} else {
										Intent in1 = new Intent(context,
												SupplierAddActivity.class);
										in1.putExtra("SupplierCode",
												SupplierCode);
										// This screen is finished before SupplierAddActivity
										// opens, so the quantity and cost typed here are dropped.
										finish();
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

		Pcategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// getCodeList must run first. It replaces productArrayListFromCAT, and
				// codeListArray is then rebuilt from that list at the same size and in the same
				// order.
				pCategory = Pcategory.getItemAtPosition(pos).toString();
				System.out.println("add cat " + pCategory);
				getCodeList(pCategory);

				codeListArray = new String[productArrayListFromCAT.size()];
				for (int i = 0; i < productArrayListFromCAT.size(); i++) {
					codeListArray[i] = productArrayListFromCAT.get(i).getpCode();
				}
				adapterCode = new ArrayAdapter<>(StockInActivity.this,
						android.R.layout.simple_spinner_item, StockInActivity.this.codeListArray);
				PCode.setAdapter(adapterCode);
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		PCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				pCode = PCode.getItemAtPosition(pos).toString();
				System.out.println("add cost " + pCode);
				// pos indexes productArrayListFromCAT directly, which holds because codeListArray
				// was built from that same list in the same order.
				price = StockInActivity.this.productArrayListFromCAT.get(pos).getpPrice();
				pName = StockInActivity.this.productArrayListFromCAT.get(pos).getpName();
				pTaxCode = StockInActivity.this.productArrayListFromCAT.get(pos).getpTaxCode();
				pTaxValue = StockInActivity.this.productArrayListFromCAT.get(pos).getpTaxValue();
				System.out.println("pTaxCode " + pTaxCode + " " + "pTaxValue "
						+ pTaxValue);
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		this.AddStock.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date date = new Date();
				GetDataFromText();
				// pCode is empty when the chosen category has no products, because getCodeList
				// then selects an empty placeholder. That case falls into "Fill required fields", as
				// does a quantity or cost that is only a lone ".". qty must parse as a double, or
				// parseDouble throws.
				if ((!pCode.equals("")) && (!qty.equals("")) && (!qty.equals("."))
						&& (!cost.equals("")) && (!cost.equals("."))) {
					// The quantity is stored multiplied by 1000, so a typed "2.5" is saved as
					// 2500.0. The cost goes in as the field's text, which the focus listener has
					// formatted only if the field lost focus before the tap.
					Double setQTY = Double.parseDouble(qty);
					database = new DataBase(context);
					database.addStockINData(pCode, 1000.0D * setQTY, cost,
							SupplierID, dateFormat.format(date));
					finish();
					Toast toast = Toast.makeText(context,
							"Information saved successfully", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					Toast toast = Toast.makeText(context, "Fill required fields", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
	}

	/**
	 * Copies the raw text of the quantity and cost fields into qty and cost. Nothing is trimmed or
	 * parsed here; the save handler does the checking.
	 */
	private void GetDataFromText() {
		qty = QTY.getText().toString();
		cost = Cost.getText().toString();
		System.out.println("Total Price " + totalPrice);
	}

	/**
	 * Binds the layout's views to fields and clears both input fields. It reads Currency, so it
	 * must run after the profile is loaded.
	 */
	private void Initialitaion() {
		Pcategory = (Spinner) findViewById(R.id.st_spinnerCat);
		PCode = (Spinner) findViewById(R.id.st_spinnerCode);
		QTY = (EditText) findViewById(R.id.st_QTY);
		Cost = (EditText) findViewById(R.id.st_Cost);
		AddStock = (Button) findViewById(R.id.addtoStock);
		Supplier = (Spinner) findViewById(R.id.st_spinnerSupplier);
		AddSupplier = (Button) findViewById(R.id.btnSupplier);
		closeView = (ImageView) findViewById(R.id.closeView);
		UnitCost = (TextView) findViewById(R.id.tv5);
		UnitCost.setText(" Unit Cost (" + Currency + ")");
		QTY.setText("");
		Cost.setText("");
	}

	/**
	 * Loads active categories (status = 0) into categoryList and preselects the first name in
	 * pCategory. Rows are read only if the first column of the first row is a positive integer.
	 * Otherwise, including an empty table, the user is told no stock was found and the activity is
	 * finished, leaving categoryList empty.
	 */
	public ArrayList<GetCategoryData> getCategoryList() {
		categoryList = new ArrayList<>();
		String selectQuery = "SELECT * FROM Category WHERE status = 0";

		searchDB = database.getReadableDatabase();

		Cursor cursor = searchDB.rawQuery(selectQuery, null);
		if ((cursor != null) && (cursor.moveToFirst())
				&& (cursor.getInt(0) > 0)) {
			cursor.moveToFirst();
			do {
				String Id = cursor.getString(cursor
						.getColumnIndex("category_id"));
				String Category = cursor.getString(cursor
						.getColumnIndex("category_name"));

				Log.d("Categories ", Category.toString());
				GetCategoryData catList = new GetCategoryData(Id, Category, "");

				categoryList.add(catList);
			}

			while (cursor.moveToNext());
			cursor.close();
			searchDB.close();
			pCategory = categoryList.get(0)
					.getcategoryName();
		} else {
			Toast toast = Toast.makeText(context, "No stock found", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			finish();
		}
		return categoryList;
	}

	/**
	 * Reads every supplier into supplierList and preselects the first one's name and id. With no
	 * rows, or a first row whose first column is not positive, it inserts a default supplier with
	 * id COM1 into the Supplier table and uses that in memory instead.
	 */
	public ArrayList<GetSupplierData> getSupplierList() {
		supplierList = new ArrayList<>();
		String selectQuery = "SELECT * FROM Supplier";

		searchDB = database.getReadableDatabase();

		Cursor cursor = searchDB.rawQuery(selectQuery, null);
		if ((cursor != null) && (cursor.moveToFirst())
				&& (cursor.getInt(0) > 0)) {
			cursor.moveToFirst();
			do {
				String supplierID = cursor.getString(cursor
						.getColumnIndex("Supplier_id"));
				String supplierName = cursor.getString(cursor
						.getColumnIndex("Supplier_name"));

				Log.d("Supplier_name ", supplierName.toString());
				GetSupplierData supList = new GetSupplierData(supplierID,
						supplierName, "", "", "", "");

				supplierList.add(supList);
			}

			while (cursor.moveToNext());
			cursor.close();
			searchDB.close();
			SupplierName = supplierList.get(0)
					.getsupplierName();
			SupplierID = supplierList.get(0)
					.getsupplierID();
		} else {
			// No suppliers yet: create a default one
			ContentValues values = new ContentValues();
			values.put("Supplier_name", "Common Supplier ");
			values.put("Supplier_id", "COM1");
			values.put("Supplier_phone", "xx – xxx xxxxx");
			values.put("Supplier_address", "Common Address ");
			values.put("Supplier_email", "supplier@mail.com");

			// The in-memory entry below is built from literals, not read back from the table.
			searchDB.insert("Supplier", null, values);
			searchDB.close();
			GetSupplierData supList = new GetSupplierData("COM1",
					"Common Supplier", "xx – xxx xxxxx", "Common Address",
					"supplier@mail.com", "");

			supplierList.add(supList);
			SupplierName = supplierList.get(0)
					.getsupplierName();
			SupplierID = supplierList.get(0)
					.getsupplierID();
		}
		return supplierList;
	}

	/**
	 * Loads every product whose category column equals the given name, which is bound as a query
	 * parameter. It then sets pCode, price and pName from the first entry, matching the product
	 * spinner's initial position 0.
	 */
	public ArrayList<GetProductAdapter> getCodeList(String category) {
		productArrayListFromCAT = new ArrayList<>();
		String selectQuery = "SELECT * FROM Product WHERE category = ?";

		searchDB = database.getReadableDatabase();

		Cursor cursor = searchDB.rawQuery(selectQuery, new String[] { category });
		if ((cursor != null) && (cursor.moveToFirst())
				&& (cursor.getInt(0) > 0)) {
			cursor.moveToFirst();
			do {
				// Columns are read by position, so this depends on the Product table's column
				// order; column 0 is the one tested positive above. These locals shadow the fields
				// of the same names, so the fields change only after the loop.
				String pCode = cursor.getString(1);
				String pName = cursor.getString(2);
				String pCategory = cursor.getString(3);
				String pPrice = cursor.getString(4);
				String pState = cursor.getString(5);
				String pNote = cursor.getString(6);
				String pTaxCode = cursor.getString(7);
				String pTaxValue = cursor.getString(8);
				String pBarcode = cursor.getString(9);

				Log.d("Categories ", pCode);
				GetProductAdapter gettingProductData = new GetProductAdapter(
						pCode, pName, pCategory, pPrice, pState, pNote,
						pTaxCode, pTaxValue, pBarcode);

				this.productArrayListFromCAT.add(gettingProductData);
			}

			while (cursor.moveToNext());
			cursor.close();
			searchDB.close();
			pCode = productArrayListFromCAT.get(0)
					.getpCode();
			price = productArrayListFromCAT.get(0)
					.getpPrice();
			pName = productArrayListFromCAT.get(0)
					.getpName();
		} else {
			cursor.close();
			searchDB.close();
			// A single all-empty product keeps the list and the spinner non-empty, so position 0
			// is always valid for the selection listener and pCode becomes "".
			GetProductAdapter gettingProductData = new GetProductAdapter("",
					"", "", "", "", "", "", "", "");
			this.productArrayListFromCAT.add(gettingProductData);
			pCode = productArrayListFromCAT.get(0)
					.getpCode();
			price = productArrayListFromCAT.get(0)
					.getpPrice();
			pName = productArrayListFromCAT.get(0)
					.getpName();
		}

		return this.productArrayListFromCAT;
	}

	/**
	 * Scans every Supplier_id row and stops at the first exact match, so the cost grows with the
	 * number of suppliers. It opens and closes its own database handle.
	 */
	private Boolean CheckSupplierCode(String code) {
		searchDB = database.getWritableDatabase();
		boolean codePresent = false;
		Cursor cursor = searchDB
				.rawQuery("SELECT Supplier_id FROM Supplier ;", null);
		while (cursor.moveToNext()) {
			String recorded_code = cursor.getString(cursor
					.getColumnIndex("Supplier_id"));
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
