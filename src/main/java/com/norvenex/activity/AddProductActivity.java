/*
 * Form screen that creates one product record: it loads categories and tax codes from SQLite into
 * two spinners, lets the user add new ones through dialogs, fills the barcode from a zxing scan,
 * and saves through DataBase.addProductData. onCreate must keep its order: the profile currency
 * first, since the price label uses it, then the category and tax lists, whose first entries give
 * the default selections before the spinners are built. The spinner listeners keep pCategory,
 * pTaxCode and pTaxValue current, GetDateFromTextFields copies the text fields, and the save
 * button validates them before writing. Every database helper opens searchDB and closes it before
 * returning.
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
import android.view.View.OnFocusChangeListener;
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
import com.norvenex.adapter.GetTaxData;
import com.norvenex.util.DataBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Implements OnClickListener only for the barcode button; the other buttons use anonymous
 * listeners.
 */
public class AddProductActivity extends Activity implements OnClickListener {
	Context context = this;

	// Defining UI elements
	TextView Pid, sellingPrice;
	EditText Pname, etBarcode, Pprice, Pnote;
	CheckBox state;
	ImageButton barCode;
	Spinner Pcategory, Ptax;
	Button AddCat, AddDB, AddTax;
	ImageView BackButton;

	/**
	 * Form state shared between the listeners and the save handler. catListArray, taxCodeArray and
	 * taxValueArray are rebuilt from categoryList and taxList in the same loop order, so index i
	 * of taxValueArray is the value of the code shown at index i of the tax spinner.
	 */
	String ProductCode, pName, pCategory, pPrice, pNote, pTaxCode, pTaxValue, pBarCode, Currency , catListArray[] , taxCodeArray[] ,taxValueArray[];
	// Database
	DataBase database = new DataBase(context);
	/**
	 * Reassigned by every helper that touches the database; each one closes it before returning,
	 * so it is never kept open between calls.
	 */
	private SQLiteDatabase searchDB = null;
	ArrayAdapter<String> adapter, taxAdapter;

	TextView checkState;
	ArrayList<GetCategoryData> categoryList;
	ArrayList<GetTaxData> taxList;
	HashMap<String, String> ProfileData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar bar = getActionBar();
		bar.setCustomView(R.layout.actionbar_layout);
		BackButton = (ImageView) bar.getCustomView().findViewById(R.id.backButton);
		BackButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
		setContentView(R.layout.product_edit_layout);
		 // Must come before Initialitaion, which writes Currency into the price label; the profile
		 // map must contain PROFILE_CURRENCY, or toString() fails on the missing value.
		 ProfileData = database.getUserDetails();
		 Currency=ProfileData.get("PROFILE_CURRENCY").toString();
		Initialitaion();
		getCategoryList();
		getTaxList();
		barCode.setOnClickListener(this);

		// Format the price to two decimals when the field loses focus
		Pprice.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String userInput = Pprice.getText().toString();
					// The pattern matches only the empty string or a single '.', the two inputs
					// that Float.parseFloat cannot read.
					if (userInput.toString().matches("\\.?")) {
						userInput = "0.00";

					} else {
						// Example: "12.5" becomes "12.50"; an empty field or a lone "." becomes
						// "0.00". Always with a decimal point, whatever the device's locale, so the
						// text parses again.
						float floatValue = Float.parseFloat(userInput);
						userInput = String.format(Locale.US, "%.2f", floatValue);
					}
					Pprice.setText(userInput);
				}
			}
		});

		// Defaults used until a spinner reports a choice. Both lists must be non-empty here. When
		// the tables were seeded by this screen, index 0 is the 'SELECT' row, which the save check
		// rejects, so the user has to pick a real entry.
		pCategory = categoryList.get(0).getcategoryName();
		pTaxCode=taxList.get(0).gettaxCode();
		pTaxValue=taxList.get(0).gettaxValue();
		Pcategory.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				pCategory = Pcategory.getItemAtPosition(pos).toString();
				System.out.println("add cat " + pCategory);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		Ptax.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				pTaxCode = Ptax.getItemAtPosition(pos).toString();
				// The same position indexes the parallel taxValueArray, so the stored value
				// belongs to the chosen code.
				pTaxValue = taxValueArray[pos].toString();
				System.out.println("add Ptax " + pTaxCode);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		catListArray = new String[categoryList.size()];
		for (int i = 0; i < categoryList.size(); i++) {
			catListArray[i] = categoryList.get(i).getcategoryName();
			System.out.println("cat " + catListArray[i]);
		}

		taxCodeArray = new String[taxList.size()];
		for (int i = 0; i < taxList.size(); i++) {
			taxCodeArray[i] = taxList.get(i).gettaxCode();
			System.out.println("tax " +taxCodeArray[i]);
		}
		taxValueArray = new String[taxList.size()];
		for (int i = 0; i < taxList.size(); i++) {
			taxValueArray[i] = taxList.get(i).gettaxValue();
		}
		// The spinners show the plain name and code arrays; taxValueArray is never shown and is
		// only read by position.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, catListArray);
		Pcategory.setAdapter(adapter);
		taxAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, taxCodeArray);
		Ptax.setAdapter(taxAdapter);

		// The product code comes from the launching intent; if the extra is absent the label shows
		// the text null.
		ProductCode = getIntent().getStringExtra("ItemCode");
		Pid.setText("" + ProductCode);

		AddCat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(context);

				alert.setTitle("Add new category");
				alert.setMessage("Enter product category name ");

				// Set an EditText view to get user input
				final EditText input = new EditText(context);
				input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
				input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(24) });
				input.setHint("e.g PHONE");
				alert.setView(input);
				alert.setCancelable(false);
				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String cat = input.getText().toString();

						// Blank names are refused. Otherwise the helper's message is shown, and
						// the list, array and adapter are rebuilt from the table so the new
						// category appears in the spinner.
						if (!cat.trim().equals("")) {
							String feedback = CategoryAddtoDB(cat).toString();
							Toast toast = Toast.makeText(context, feedback, Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							getCategoryList();
							catListArray = new String[categoryList.size()];
							for (int i = 0; i < categoryList.size(); i++) {
								catListArray[i] = categoryList.get(i).getcategoryName();
							}
							adapter = new ArrayAdapter<String>(AddProductActivity.this,
									android.R.layout.simple_spinner_item, catListArray);
							Pcategory.setAdapter(adapter);
						} else {
							Toast toast = Toast.makeText(context, "You did not enter a code", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				});

				alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Canceled.
					}
				});

				alert.show();
			}
		});

		AddTax.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(context);

				alert.setTitle("Add new Tax Code");
				alert.setMessage("Enter tax code and value ");

				// Set an EditText view to get user input
				final EditText taxcode = new EditText(context);
				taxcode.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
				taxcode.setFilters(new InputFilter[] { new InputFilter.LengthFilter(24) });
				taxcode.setHint("Enter Tax Code e.g VAT");

				final EditText taxvalue = new EditText(context);
				taxvalue.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
				taxvalue.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
				// Caps the tax value at four characters, for example "12.5". Only digits and '.'
				// can be typed, as on the edit screen, since the value is read back as a number.
				taxvalue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
				taxvalue.setHint("e.g 2.5%");

				// Stacks the code and value fields vertically so that one dialog collects both.
				LinearLayout layout = new LinearLayout(getApplicationContext());
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.addView(taxcode);
				layout.addView(taxvalue);

				alert.setView(layout);
				alert.setCancelable(false);
				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String codetax = taxcode.getText().toString();
						String valuetax = taxvalue.getText().toString();

						// Both fields are required. After the insert, taxCodeArray and
						// taxValueArray are rebuilt together from the reloaded list, so their
						// positions stay aligned for the tax listener.
						if (!codetax.trim().equals("") && !valuetax.trim().equals("")) {
							String toasts = TaxAddtoDB(codetax, valuetax).toString();
							Toast toast = Toast.makeText(context, toasts, Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();

							getTaxList();
							taxCodeArray = new String[taxList.size()];
							for (int i = 0; i < taxList.size(); i++) {
								taxCodeArray[i] = taxList.get(i).gettaxCode();
								System.out.println("tax " +taxCodeArray[i]);
							}
							taxValueArray = new String[taxList.size()];
							for (int i = 0; i < taxList.size(); i++) {
								taxValueArray[i] = taxList.get(i).gettaxValue();
								System.out.println("taxValueArray " +taxValueArray[i]);
							}

							taxAdapter = new ArrayAdapter<String>(AddProductActivity.this,
									android.R.layout.simple_spinner_item, taxCodeArray);
							Ptax.setAdapter(taxAdapter);
						} else {
							Toast toast = Toast.makeText(context, "Fill required fields", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				});

				alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Canceled.
					}
				});

				alert.show();
			}
		});

		AddDB.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// get values and store to DB
				GetDateFromTextFields();
				database = new DataBase(context);

				// A price that is only a lone "." is no number, so it counts as missing.
				if (pName.equals("") || pPrice.equals("") || pPrice.equals(".")) {
					Toast toast = Toast.makeText(context, "Fill required fields", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (pCategory.equals("SELECT") || pTaxCode.equals("SELECT") ||pTaxCode.equals("SELECT , 0%") || pTaxCode.equals("SELECT , %") ) {
					Toast toast = Toast.makeText(context, "Fill required fields", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					System.out.println("taxcode " +pTaxCode+" taxValue "+pTaxValue);
					// Stores the product with status 1 and the selected tax code and value, then
					// closes the form.
					database.addProductData(ProductCode, pName, pCategory, pPrice, 1, pNote, pTaxCode, pTaxValue,pBarCode);
					finish();
					Toast toast = Toast.makeText(context, "Information saved successfully", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A non-null result means this is the reply to the scan started from the barcode button; a
		// cancelled scan gives one with no contents, which leaves the barcode as it was.
		IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

		if (scanningResult != null && scanningResult.getContents() != null) {
			String scanContent = scanningResult.getContents();
			scanningResult.getFormatName();
			etBarcode.setText("" + scanContent);
		} else {
			Toast toast = Toast.makeText(getApplicationContext(), "No scan data received!", Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * Reloads categoryList from the Category table. If the table has no rows, or the first column
	 * of the first row is 0 or less, it inserts the 'SELECT' and 'OTHER' rows and calls itself to
	 * read them back. The inner call replaces the field, so the outer call returns the reloaded
	 * list.
	 */
	public ArrayList<GetCategoryData> getCategoryList() {
		categoryList = new ArrayList<GetCategoryData>();
		String selectQuery = "SELECT * FROM Category";
		searchDB = database.getReadableDatabase();
		Cursor c = searchDB.rawQuery(selectQuery, null);
		if (c == null || !c.moveToFirst() || c.getInt(0) <= 0) {

			// Seed default categories and load again
			String sqlCat = "INSERT INTO Category (category_name, status) " + "VALUES ('SELECT', '1'), "
					+ "('OTHER','0')";
			searchDB.execSQL(sqlCat);
			c.close();
			searchDB.close();
			getCategoryList();

		} else {
			c.moveToFirst();
			do {
				// Columns are looked up by name here; the third constructor argument is left
				// empty.
				String getID = c.getString(c.getColumnIndex("category_id"));
				String Category = c.getString(c.getColumnIndex("category_name"));
				Log.d("Categories ", Category.toString());
				GetCategoryData catList = new GetCategoryData(getID, Category, "");
				categoryList.add(catList);

			} while (c.moveToNext());
			c.close();
			searchDB.close();
		}
		return categoryList;
	}

	/**
	 * Same reload-and-seed pattern as getCategoryList, for the Tax table: the seed gives 'SELECT'
	 * an empty value and 'N/A' the value 0.
	 */
	public ArrayList<GetTaxData> getTaxList() {
		taxList = new ArrayList<GetTaxData>();
		String selectQuery = "SELECT * FROM Tax";
		searchDB = database.getReadableDatabase();
		Cursor c = searchDB.rawQuery(selectQuery, null);
		if (c == null || !c.moveToFirst() || c.getInt(0) <= 0) {

			// Seed default tax codes and load again
			String sqlTax = "INSERT INTO Tax (taxCode, taxValue, status) " + "VALUES ('SELECT', '', '1'), "
					+ "('N/A','0', '0')";
			searchDB.execSQL(sqlTax);
			c.close();
			searchDB.close();
			getTaxList();

		} else {
			c.moveToFirst();
			do {
				// Columns are read by position, so the Tax table must keep the order id, code,
				// value, status.
				String taxID = c.getString(0);
				String taxCode = c.getString(1);
				String taxValue = c.getString(2);
				String taxStatus = c.getString(3);

				GetTaxData taxData = new GetTaxData(taxID, taxCode, taxValue, taxStatus);
				taxList.add(taxData);

			} while (c.moveToNext());
			c.close();
			searchDB.close();
		}
		return taxList;
	}

	/**
	 * Copies the four text fields and the barcode into the string fields. The two spinner
	 * listeners it registers replace the ones from onCreate with the same assignments, so
	 * pCategory and pTaxCode still hold the last selection made.
	 */
	private void GetDateFromTextFields() {
		ProductCode = Pid.getText().toString();
		pName = Pname.getText().toString();
		pPrice = Pprice.getText().toString();
		pNote = Pnote.getText().toString();
		Pcategory.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				pCategory = Pcategory.getItemAtPosition(pos).toString();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		Ptax.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				pTaxCode = Ptax.getItemAtPosition(pos).toString();
				pTaxValue = taxValueArray[pos].toString();
				System.out.println("add Ptax " + pTaxCode);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		pBarCode = etBarcode.getText().toString();
	}

	/**
	 * Scans every stored name and compares it with equals, so the duplicate check is exact and
	 * case-sensitive. Only category_name is inserted. Returns the message that the dialog shows as
	 * a toast.
	 */
	private String CategoryAddtoDB(String cat) {
		searchDB = database.getWritableDatabase();
		boolean categoryPresent = false;
		Cursor c1 = searchDB.rawQuery("SELECT category_name FROM Category ;", null);
		while (c1.moveToNext()) {
			String recorded_category = c1.getString(c1.getColumnIndex("category_name"));
			if (recorded_category.equals(cat)) {
				categoryPresent = true;
				break;
			}
		}
		c1.close();
		String SetState;
		if (!categoryPresent) {
			ContentValues values = new ContentValues();
			values.put("category_name", cat);
			searchDB.insert("Category", null, values);
			searchDB.close();
			SetState = "Category saved successfully ";
		} else {
			searchDB.close();
			SetState = "Category already existing";
		}
		return SetState;
	}

	/**
	 * Same duplicate scan as CategoryAddtoDB, keyed on taxCode; a new code is inserted with its
	 * value, and the returned message is shown as a toast.
	 */
	private String TaxAddtoDB(String taxCode, String taxValue) {
		searchDB = database.getWritableDatabase();
		boolean codePresent = false;
		Cursor c1 = searchDB.rawQuery("SELECT taxCode FROM Tax ;", null);
		while (c1.moveToNext()) {
			String recorded_taxcode = c1.getString(c1.getColumnIndex("taxCode"));
			if (recorded_taxcode.equals(taxCode)) {
				codePresent = true;
				break;
			}
		}
		c1.close();
		String SetState;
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

	// Initialize UI Elements

	private void Initialitaion() {
		// Must run after setContentView and after Currency is set. It limits the product name to
		// 24 characters and clears the fields, so the form starts empty.
		Pid = (TextView) findViewById(R.id.etPid);
		Pname = (EditText) findViewById(R.id.etPName);
		Pname.setFilters(new InputFilter[] { new InputFilter.LengthFilter(24) });
		Pcategory = (Spinner) findViewById(R.id.spinnerPCategory);
		Pprice = (EditText) findViewById(R.id.etPPrice);
		Pnote = (EditText) findViewById(R.id.etNote);
		AddCat = (Button) findViewById(R.id.buttonNewCat);
		AddDB = (Button) findViewById(R.id.buttonADD);
		Ptax = (Spinner) findViewById(R.id.spinnerPTax);
		AddTax = (Button) findViewById(R.id.buttonNewTax);
		barCode = (ImageButton) findViewById(R.id.barCode);
		etBarcode = (EditText) findViewById(R.id.etBarcode);
		sellingPrice = (TextView) findViewById(R.id.textView4);

		Pname.setText("");
		Pprice.setText("");
		etBarcode.setText("");
		// For example, a currency of USD gives the label " *Selling Price(USD)".
		sellingPrice.setText(" *Selling Price("+Currency+")");

	}

	/**
	 * Only the barcode button is routed here. It starts a zxing scan, whose reply arrives in
	 * onActivityResult and fills etBarcode.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.barCode) {
			IntentIntegrator scanIntegrator = new IntentIntegrator(this);
			scanIntegrator.initiateScan();
		}

	}

}
