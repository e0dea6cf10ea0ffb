/*
 * Lets the user edit one stored product, named by the "ProductCode" intent extra, and write the
 * changes back to the local SQLite tables Product, Category and Tax. onCreate reads the profile
 * currency, loads the product row through Initialitaion, then loads the other active categories
 * and tax codes and builds spinner arrays that put the product's stored values at index 0.
 * getProductData must run before getCategoryList and getTaxList, because both exclude the
 * product's current value read from productArrayListFromID. Dialogs add new categories or tax
 * codes and rebuild the spinners. Save checks the fields, calls updateProduct and reopens
 * ProductActivity. The barcode button starts a ZXing scan, and its result fills the barcode field.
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
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.norvenex.R;
import com.norvenex.adapter.GetCategoryData;
import com.norvenex.adapter.GetProductAdapter;
import com.norvenex.adapter.GetTaxData;
import com.norvenex.util.DataBase;

import java.util.ArrayList;
import java.util.HashMap;

public class EditProductActivity extends Activity implements OnClickListener {

	TextView Pid, sellingPrice, checkState;
	EditText Pname, Pprice, Pnote, etBarcode;
	Spinner Pcategory, Ptax;
	LinearLayout Footer, FooterEdit;
	Button AddCat, AddTax, SaveEdit;
	ImageButton barCode;
	Context context = this;
	ArrayAdapter<String> adapter, taxAdapter;
	private SQLiteDatabase searchDB;
	ArrayList<GetCategoryData> categoryList;
	ArrayList<GetTaxData> taxList;
	/**
	 * Filled by getProductData. Element 0 is treated everywhere as the product being edited, and
	 * the category and tax queries read from it, so it must be loaded before them.
	 */
	ArrayList<GetProductAdapter> productArrayListFromID;
	/**
	 * pCategory, pTaxCode and pTaxValue follow the spinner listeners. pName, pPrice, pNote and
	 * pBarCode are read from the text fields only when Save is pressed.
	 */
	String ProductCode, pName, pCategory, pPrice, pNote, pBarCode, pTaxCode,
			pTaxValue;
	/**
	 * catListArray and taxCodeArray back the spinners. taxValueArray runs parallel to taxCodeArray
	 * by position, so a selected tax position can be mapped to its value.
	 */
	String[] catListArray, taxCodeArray, taxValueArray;
	/**
	 * Built at field initialisation with context set to this. getProductData later replaces it
	 * with a new instance.
	 */
	DataBase database = new DataBase(context);
	CheckBox state;
	HashMap<String, String> ProfileData;
	String Currency;
	/**
	 * Status column of the product as read by getProductData. updateProduct writes it back
	 * unchanged.
	 */
	int pState;
	ImageView BackButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ActionBar actionBar = getActionBar();
		actionBar.setCustomView(R.layout.actionbar_layout);
		View v = actionBar.getCustomView();
		BackButton = (ImageView) v.findViewById(R.id.backButton);
		BackButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// With this mask only the custom view is shown. The title and home areas are turned off.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE
						| ActionBar.DISPLAY_SHOW_HOME);
		setContentView(R.layout.product_edit_layout); // Set appropriate Layout

		// Must name an existing Product row, because Initialitaion reads the first result row
		// right away.
		ProductCode = getIntent().getStringExtra("ProductCode");

		// PROFILE_CURRENCY must be present in the profile map. Currency is used by Initialitaion
		// for the price label, so it is read before that call.
		ProfileData = database.getUserDetails();
		Currency = ProfileData.get("PROFILE_CURRENCY").toString();
		// Loads the product first. getCategoryList and getTaxList below depend on
		// productArrayListFromID being filled.
		Initialitaion();
		getCategoryList();
		getTaxList();
		barCode.setOnClickListener(this);

		// Starting values taken from the first list entries. Both lists hold at least one entry,
		// since the getters add a default when nothing is found. These values last only until a
		// spinner listener reports a selection.
		pCategory = categoryList.get(0).getcategoryName();
		pTaxCode = taxList.get(0).gettaxCode();
		pTaxValue = taxList.get(0).gettaxValue();

		Pcategory.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				pCategory = Pcategory.getItemAtPosition(pos).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
		Ptax.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				pTaxCode = Ptax.getItemAtPosition(pos).toString();
				// The position indexes taxValueArray in step with taxCodeArray. Position 0 gives
				// the product's stored tax value, and position 2 gives taxList.get(1)'s value.
				pTaxValue = taxValueArray[pos].toString();
				System.out.println("add Ptax " + pTaxCode);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		// the product's current category comes first, then the others
		int sisee = categoryList.size() + 1;
		// With three other categories, sisee is 4: index 0 holds the stored category and indexes 1
		// to 3 hold categoryList entries 0 to 2.
		catListArray = new String[sisee];
		catListArray[0] = productArrayListFromID.get(0).getpCategory();
		for (int i = 1; i < sisee; i++) {

			catListArray[i] = categoryList.get(i - 1).getcategoryName();
		}
		// the product's current tax comes first, then the others
		int siseeww = taxList.size() + 1;
		taxCodeArray = new String[siseeww];
		taxCodeArray[0] = productArrayListFromID.get(0).getpTaxCode();
		for (int i = 1; i < siseeww; i++) {

			taxCodeArray[i] = taxList.get(i - 1).gettaxCode();
		}
		// Built to the same length and order as taxCodeArray so the two arrays stay aligned by
		// position.
		taxValueArray = new String[siseeww];
		taxValueArray[0] = productArrayListFromID.get(0).getpTaxValue();
		for (int i = 1; i < siseeww; i++) {

			taxValueArray[i] = taxList.get(i - 1).gettaxValue();
		}

		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, catListArray);
		Pcategory.setAdapter(adapter);

		taxAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, taxCodeArray);
		Ptax.setAdapter(taxAdapter);

		// Opens a dialog for a new category name. The product's own category is not changed until
		// one is picked in the spinner and saved.
		AddCat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("Add new category");
				alert.setMessage("Enter new category name ");
				final EditText input = new EditText(context);
				input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

				alert.setView(input);
				// Not cancelable, so the dialog closes only through Ok or Cancel.
				alert.setCancelable(false);
				// Set alert buttons
				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								String newCategory = input.getText().toString();

								// Blank or whitespace-only names are rejected. Any other input is
								// passed on untrimmed.
								if (newCategory.trim().equals("")) {
									Toast toast = Toast
											.makeText(
													context,
													"Provide item code",
													Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.TOP
											| Gravity.CENTER_HORIZONTAL, 0, 0);
									toast.show();
								} else {

									// CategoryAddtoDB returns a status message, which is shown as
									// the toast text.
									String feedback = CategoryAddtoDB(
											newCategory).toString();
									Toast toast = Toast.makeText(context, ""
											+ feedback, Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.TOP
											| Gravity.CENTER_HORIZONTAL, 0, 0);
									toast.show();

									// After the insert, the list is reloaded and the spinner gets
									// a new adapter. As in onCreate, the stored category stays at
									// index 0, followed by the entries from getCategoryList.
									getCategoryList();
									catListArray = new String[categoryList
											.size() + 1];
									catListArray[0] = productArrayListFromID.get(0).getpCategory();
									for (int i = 1; i < catListArray.length; i++) {
										catListArray[i] = categoryList.get(i - 1)
												.getcategoryName();
									}
									adapter = new ArrayAdapter<String>(
											EditProductActivity.this,
											android.R.layout.simple_spinner_item,
											catListArray);
									Pcategory.setAdapter(adapter);
								}

							}
						});
				// Set alert buttons
				alert.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						});
				alert.show();
			}
		});
		// Opens a dialog with two stacked fields, one for a tax code and one for its value.
		AddTax.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("Add new Tax Code");
				alert.setMessage("Enter tax code and value ");
				final EditText taxcode = new EditText(context);
				taxcode.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
				InputFilter[] FilterArray = new InputFilter[1];
				// The tax code is limited to 24 characters.
				FilterArray[0] = new InputFilter.LengthFilter(24);
				taxcode.setFilters(FilterArray);

				final EditText taxvalue = new EditText(context);
				// Only digits and '.' can be typed into the value field, and the length filter
				// below caps it at 4 characters, for example "12.5".
				taxvalue.setKeyListener(DigitsKeyListener
						.getInstance("0123456789."));
				FilterArray = new InputFilter[1];
				FilterArray[0] = new InputFilter.LengthFilter(4);
				taxvalue.setFilters(FilterArray);
				taxvalue.setHint("e.g 2.5%");

				LinearLayout layout = new LinearLayout(
						getApplicationContext());
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.addView(taxcode);
				layout.addView(taxvalue);

				alert.setView(layout);
				alert.setCancelable(false);
				// Set alert buttons
				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								String newTaxCode = taxcode.getText()
										.toString();
								String newTaxValue = taxvalue.getText()
										.toString();

								// Both fields must be non-blank after trimming. The stored values
								// are the untrimmed text.
								if ((newTaxCode.trim().equals(""))
										|| (newTaxValue.trim().equals(""))) {
									Toast toast = Toast.makeText(context,
											"Fill required fields",
											Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								} else {

									String feedback = TaxAddtoDB(newTaxCode,
											newTaxValue).toString();
									Toast toast = Toast.makeText(context,
											feedback, Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();

									// Both arrays are rebuilt from the same taxList, with the
									// stored tax at index 0 as in onCreate, so their positions
									// stay aligned for the Ptax listener.
									getTaxList();
									taxCodeArray = new String[taxList.size() + 1];
									taxCodeArray[0] = productArrayListFromID.get(0).getpTaxCode();
									for (int i = 1; i < taxCodeArray.length; i++) {
										taxCodeArray[i] = taxList.get(i - 1)
												.gettaxCode();
										System.out.println("tax "
												+ taxCodeArray[i]);
									}
									taxValueArray = new String[taxList.size() + 1];
									taxValueArray[0] = productArrayListFromID.get(0).getpTaxValue();
									for (int i = 1; i < taxValueArray.length; i++) {
										taxValueArray[i] = taxList.get(i - 1)
												.gettaxValue();
										System.out.println("taxValueArray "
												+ taxValueArray[i]);
									}
									taxAdapter = new ArrayAdapter<String>(
											EditProductActivity.this,
											android.R.layout.simple_spinner_item,
											taxCodeArray);
									Ptax.setAdapter(taxAdapter);
								}

							}
						});
				// Set alert buttons
				alert.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						});
				alert.show();
			}
		});

		SaveEdit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Reads the text fields into the p* fields. The category and tax values are
				// whatever the spinner listeners last set.
				GetDataFromTextFields();
				// Only name and price are required; note and barcode may be empty. The check
				// compares with "" without trimming; a price that is only a lone "." counts as
				// missing.
				if ((pName.equals("")) || (pPrice.equals("")) || (pPrice.equals("."))) {
					Toast toast = Toast.makeText(context,
							"Fill required fields", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if ((pCategory.equals("SELECT"))
						|| (pTaxCode.equals("SELECT"))
						|| (pTaxCode.equals("SELECT , 0%"))
						|| (pTaxCode.equals("SELECT , %"))) {

					// Reached when the category or tax code equals one of the placeholder strings
					// "SELECT", "SELECT , 0%" or "SELECT , %".
					Toast toast = Toast.makeText(context,
							"Please select category and Tax.",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				} else {
					// updateProduct keeps the status read into pState, so a disabled product stays
					// disabled.
					updateProduct(ProductCode, pName, pCategory, pPrice, pNote,
							pTaxCode, pTaxValue, pBarCode);
					// Passes the same ProductCode so ProductActivity opens this product again.
					// finish followed by startActivity replaces this screen.
					Intent in = new Intent(context, com.norvenex.activity.ProductActivity.class);
					in.putExtra("ProductCode", ProductCode);
					finish();
					Toast toast = Toast.makeText(context,
							"Information saved successfully", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					startActivity(in);
				}

			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// parseActivityResult gives null when the result does not come from the scan started in
		// onClick, and a result with no contents when the scan was cancelled. In both cases only a
		// toast is shown and the barcode stays as it was.
		IntentResult scanningResult = IntentIntegrator.parseActivityResult(
				requestCode, resultCode, intent);

		// A barcode is written only when a scan result with contents arrives.
		if (scanningResult != null && scanningResult.getContents() != null) {
			// we have a result .. first get the code from the bar code scanning
			String scanContent = scanningResult.getContents();
			scanningResult.getFormatName();
			// assign the content to the label
			etBarcode.setText("" + scanContent);

		} else {
			Toast toast = Toast.makeText(getApplicationContext(),
					"No scan data received!", Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * Loads every Product row whose product_code equals pid, using a bound parameter. Columns are
	 * read by position, 1 to 9, so this depends on the column order of the Product table. Callers
	 * use only element 0.
	 */
	public ArrayList<GetProductAdapter> getProductData(String pid) {

		productArrayListFromID = new ArrayList<GetProductAdapter>();
		String selectQuery = "SELECT * FROM Product WHERE product_code = ?";
		// Replaces the database field with a new helper on the same context, which later queries
		// in this class then use.
		database = new DataBase(context);
		searchDB = database.getReadableDatabase();

		Cursor cursor = searchDB.rawQuery(selectQuery,
				new String[] { String.valueOf(pid) });
		cursor.moveToFirst();
		do {

			String pCode = cursor.getString(1);
			String pName = cursor.getString(2);
			String pCategory = cursor.getString(3);
			String pPrice = cursor.getString(4);
			// pState is overwritten for each row read, so it ends up holding the last row's
			// status.
			pState = cursor.getInt(5);
			String pNote = cursor.getString(6);
			String pTaxCode = cursor.getString(7);
			String pTaxValue = cursor.getString(8);
			String pBarcode = cursor.getString(9);

			String state;
			// Status 1 is shown as "Enable" and any other value as "Disable".
			if (pState == 1) {
				state = "Enable";
			} else {
				state = "Disable";
			}

			GetProductAdapter gettingProductData = new GetProductAdapter(pCode,pName, pCategory, pPrice, state, pNote, pTaxCode,pTaxValue, pBarcode);
			productArrayListFromID.add(gettingProductData);
		} while (cursor.moveToNext());
		cursor.close();
		searchDB.close();
		return productArrayListFromID;
	}

	/**
	 * Loads active taxes (status 0) other than the product's current code, reading columns by
	 * position as id, code, value and status. If the query finds nothing usable, it inserts a "Not
	 * Specified" tax with value "0" and returns a one-entry list instead.
	 */
	public ArrayList<GetTaxData> getTaxList() {

		taxList = new ArrayList<GetTaxData>();
		String selectQuery = "SELECT * FROM Tax WHERE status = 0 AND taxCode != ?";
		searchDB = database.getReadableDatabase();

		Cursor cursor = searchDB.rawQuery(selectQuery, new String[] { String
				.valueOf(productArrayListFromID.get(0).getpTaxCode()) });
		// Takes the read path only when there is a first row whose first column is greater than 0.
		// Otherwise, for example when the product's tax is the only active one, the default entry
		// is inserted.
		if (cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0) {
			// found in database
			cursor.moveToFirst();
			do {
				String taxID = cursor.getString(0);
				String taxCode = cursor.getString(1);
				String taxValue = cursor.getString(2);
				String taxStatus = cursor.getString(3);

				GetTaxData taxData = new GetTaxData(taxID, taxCode,
						taxValue, taxStatus);
				taxList.add(taxData);

			} while (cursor.moveToNext());
			cursor.close();
			searchDB.close();

		} else {
			// nothing found: insert a default tax entry
			ContentValues values = new ContentValues();
			values.put("taxCode", "Not Specified");
			values.put("taxValue", "0");
			searchDB.insert("Tax", null, values);
			searchDB.close();
			// The id "1" and status "0" are fixed values. They are not read back from the row just
			// inserted.
			GetTaxData taxData = new GetTaxData("1", "Not Specified",
					"0", "0");
			taxList.add(taxData);

		}
		return taxList;
	}

	/**
	 * Works like getTaxList but for categories: it skips the product's current category name and
	 * reads columns by name. When nothing is found, it inserts a "Not Specified" category.
	 */
	public ArrayList<GetCategoryData> getCategoryList() {

		categoryList = new ArrayList<GetCategoryData>();
		String selectQuery = "SELECT * FROM Category WHERE status = 0 AND category_name!= ?";
		searchDB = database.getReadableDatabase();
		Cursor cursor = searchDB.rawQuery(selectQuery, new String[] { String
				.valueOf(productArrayListFromID.get(0).getpCategory()) });
		if (cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0) {
			// found in database
			cursor.moveToFirst();
			do {
				String getID = cursor.getString(cursor
						.getColumnIndex("category_id"));
				String Category = cursor.getString(cursor
						.getColumnIndex("category_name"));

				Log.d("Categories ", Category.toString());
				// The third constructor argument is always the empty string here.
				GetCategoryData catList = new GetCategoryData(getID,
						Category, "");
				categoryList.add(catList);

			} while (cursor.moveToNext());

			cursor.close();
			searchDB.close();
		} else {
			// nothing found: insert a default category entry
			ContentValues values = new ContentValues();
			values.put("category_name", "Not Specified");
			searchDB.insert("Category", null, values);
			searchDB.close();
			GetCategoryData catList = new GetCategoryData("1",
					"Not Specified", "");
			categoryList.add(catList);

		}
		return categoryList;
	}

	/**
	 * Copies the text fields into the p* fields used by the Save handler. ProductCode is read back
	 * from Pid, which Initialitaion filled from the intent extra.
	 */
	private void GetDataFromTextFields() {
		ProductCode = Pid.getText().toString();
		pName = Pname.getText().toString();
		pPrice = Pprice.getText().toString();
		pNote = Pnote.getText().toString();
		// Replaces the spinner listeners set in onCreate. They act only on later selections and do
		// not read the current selection now.
		Pcategory.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				pCategory = Pcategory.getItemAtPosition(pos).toString();
				System.out.println("add cat " + pCategory);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
		Ptax.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				pTaxCode = Ptax.getItemAtPosition(pos).toString();
				pTaxValue = taxValueArray[pos].toString();
				System.out.println("add Ptax " + pTaxCode + " pTaxValue "
						+ pTaxValue);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
		pBarCode = etBarcode.getText().toString();
	}

	/**
	 * Scans every stored category name, whatever its status, with a case-sensitive exact match, so
	 * "Food" and "FOOD" count as different names. It inserts only when no match is found and
	 * closes the database on both paths.
	 */
	private String CategoryAddtoDB(String cat) {
		// Insert New Category from editText to Table
		String SetState;
		searchDB = database.getWritableDatabase();
		boolean categoryPresent = false;
		Cursor cursor = searchDB.rawQuery(
				"SELECT category_name FROM Category ;", null);
		while (cursor.moveToNext()) {
			String recorded_category = cursor.getString(cursor
					.getColumnIndex("category_name")); // only one column is selected
			if (recorded_category.equals(cat)) {
				categoryPresent = true;
				break;
			}
		}
		cursor.close();
		if (!categoryPresent) {
			ContentValues values = new ContentValues();
			values.put("category_name", cat);
			// Only category_name is supplied, so other columns take their table defaults.
			searchDB.insert("Category", null, values);
			searchDB.close();
			SetState = "Category added..";
		} else {
			searchDB.close();
			SetState = "Category already in";
		}
		return SetState;
	}

	/**
	 * Works like CategoryAddtoDB but for tax codes: it does an exact, case-sensitive match against
	 * every stored taxCode. The value is stored as the typed string.
	 */
	private String TaxAddtoDB(String taxCode, String taxValue) {
		// Insert New Tax from editText to Table
		String SetState;

		searchDB = database.getWritableDatabase();
		boolean codePresent = false;
		Cursor cursor = searchDB.rawQuery("SELECT taxCode FROM Tax ;", null);
		while (cursor.moveToNext()) {
			String recorded_taxcode = cursor.getString(cursor
					.getColumnIndex("taxCode")); // only one column is selected
			if (recorded_taxcode.equals(taxCode)) {
				codePresent = true;
				break;
			}
		}
		cursor.close();
		if (!codePresent) {
			ContentValues values = new ContentValues();
			values.put("taxCode", taxCode);
			values.put("taxValue", taxValue);
			searchDB.insert("Tax", null, values);
			searchDB.close();
			SetState = "Tax saved successfully ";
		} else {
			searchDB.close();
			SetState = "TaxCode already existing";
		}
		return SetState;
	}

	/**
	 * Binds the views, caps the product name at 24 characters, labels the price with Currency,
	 * then loads the product and prefills the fields.
	 */
	private void Initialitaion() {
		Pid = (TextView) findViewById(R.id.etPid);
		Pname = (EditText) findViewById(R.id.etPName);
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(24);
		Pname.setFilters(FilterArray);
		Pcategory = (Spinner) findViewById(R.id.spinnerPCategory);
		Pprice = (EditText) findViewById(R.id.etPPrice);
		Pnote = (EditText) findViewById(R.id.etNote);
		AddCat = (Button) findViewById(R.id.buttonNewCat);
		AddTax = (Button) findViewById(R.id.buttonNewTax);
		Footer = (LinearLayout) findViewById(R.id.layoutFooter);
		Ptax = (Spinner) findViewById(R.id.spinnerPTax);
		SaveEdit = (Button) findViewById(R.id.buttonADD);
		barCode = (ImageButton) findViewById(R.id.barCode);
		etBarcode = (EditText) findViewById(R.id.etBarcode);
		sellingPrice = (TextView) findViewById(R.id.textView4);
		sellingPrice.setText(" *Selling Price(" + Currency + ")");
		SaveEdit.setText("Save");

		Pid.setText("" + ProductCode); // initialize id column
		getProductData(ProductCode); // getting data from Database
		// Concatenating with "" turns each value into a string, so a null field is displayed as
		// "null".
		Pname.setText("" + productArrayListFromID.get(0).getpName());
		Pprice.setText("" + productArrayListFromID.get(0).getpPrice());
		Pnote.setText("" + productArrayListFromID.get(0).getpNote());
		etBarcode.setText("" + productArrayListFromID.get(0).getpBarcode());
	}

	/**
	 * Writes the given values into the Product row with the matching code. Only the status comes
	 * from the pState field and not from the parameters.
	 */
	public void updateProduct(String ProductCode, String pName,
			String pCategory, String pPrice, String pNote, String pTaxCode,
			String pTaxValue, String pBarCode) {
		searchDB = database.getReadableDatabase();
		ContentValues newValues = new ContentValues();
		newValues.put("product_name", pName);
		newValues.put("category", pCategory);
		newValues.put("price", pPrice);
		newValues.put("status", String.valueOf(pState));
		newValues.put("notes", pNote);
		newValues.put("taxcode", pTaxCode);
		newValues.put("taxvalue", pTaxValue);
		newValues.put("barcode", pBarCode);

		// Matches on product_code. Every listed column is overwritten; status is written back as
		// it was read.
		searchDB.update("Product", newValues, "product_code = ?",
				new String[] { String.valueOf(ProductCode) });
		searchDB.close();

	}

	@Override
	public void onBackPressed() { // go back in android
		// Returns to ProductActivity for the same product without calling updateProduct, so edits
		// are not written.
		Intent in = new Intent(context, com.norvenex.activity.ProductActivity.class);
		in.putExtra("ProductCode", ProductCode);
		finish();
		startActivity(in);

	}

	@Override
	public void onClick(View v) {// starts the barcode scan
		// Only the barcode button is handled here. The scan result comes back through
		// onActivityResult.
		if (v.getId() == R.id.barCode) {
			IntentIntegrator scanIntegrator = new IntentIntegrator(this);
			scanIntegrator.initiateScan();
		}

	}

}
