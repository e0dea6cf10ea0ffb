/*
 * Shows a dialog-style list of categories whose status is 0 and lets the user delete one that no
 * product refers to. onCreate sets up the transparent window and close icon, then getCategoryList
 * reads the Category table into categoryList and binds categoryAdapter, or shows a toast and
 * finishes when nothing qualifies. Each row's delete button first asks CheckCategoryCode whether
 * the Product table uses the category name; only if not does it ask for confirmation, delete the
 * row by its ID and close the activity.
 */
package com.norvenex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvenex.R;
import com.norvenex.adapter.GetCategoryData;
import com.norvenex.util.DataBase;

import java.util.ArrayList;

public class CategoryListActivity extends Activity {
	Context context = this;
	ListView categoryListView;
	/**
	 * Filled by getCategoryList and read by the adapter by position, so it must be set before the
	 * adapter is attached.
	 */
	ArrayList<GetCategoryData> categoryList;
	DataBase database = new DataBase(context);
	private SQLiteDatabase searchDB;
	TextView Title;
	ImageView closeView;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_list_view);

		// Touches outside the window do not close it, so the activity ends through the close icon,
		// the back key, a confirmed delete or an empty list.
		this.setFinishOnTouchOutside(false);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		Title = (TextView) findViewById(R.id.textTitle);
		Title.setText(" Category View ");

		closeView = (ImageView) findViewById(R.id.closeView);
		closeView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// The list view must be found before getCategoryList, which attaches the adapter to it.
		Initialitaion();
		getCategoryList();
	}

	private void Initialitaion() {
		categoryListView = (ListView) findViewById(R.id.commonListView);
	}

	public ArrayList<GetCategoryData> getCategoryList() {

		// array list for categories
		categoryList = new ArrayList<GetCategoryData>();

		// Select All Query
		String selectQuery = "SELECT * FROM Category WHERE status = 0";
		searchDB = database.getReadableDatabase();
		Cursor cursor = searchDB.rawQuery(selectQuery, null);
		// Rows are listed only when the query returns at least one row and the first column of the
		// first row is greater than zero; otherwise the toast is shown and the activity finishes.
		if (cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0) {

			cursor.moveToFirst();
			do {
				String getID = cursor.getString(cursor
						.getColumnIndex("category_id"));
				String Category = cursor.getString(cursor
						.getColumnIndex("category_name"));
				Log.d("Categories ", Category.toString());
				GetCategoryData catList = new GetCategoryData(getID,
						Category, "");
				categoryList.add(catList);
			} while (cursor.moveToNext());

			cursor.close();
			searchDB.close();
			// The adapter is attached only after the list is complete, so getCount sees every row
			// from the start.
			categoryListView.setAdapter(categoryAdapter);

		} else {
			Toast toast = Toast.makeText(context, "No category found",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

			// finish does not leave the method early; the empty list is still returned to the
			// caller.
			finish();
		}

		// returning categories
		return categoryList;

	}

	/**
	 * Returns true when any Product row's category equals code, and for code OTHER as soon as any
	 * Product row exists, since the first non-matching row takes the else branch. With an empty
	 * Product table it returns false for every code. Example: code Tools against rows Food then
	 * Tools gives no match on the first row and true on the second.
	 */
	private Boolean CheckCategoryCode(String code) {

		searchDB = database.getWritableDatabase();
		boolean codePresent = false;
		Cursor cs1 = searchDB.rawQuery("SELECT category FROM Product ;" , null);
		while (cs1.moveToNext()) {
			String recorded_code = cs1.getString(cs1.getColumnIndex("category"));
			if (recorded_code.equals(code)) {
				codePresent = true;
				break;
			}
			else{
				if(code.equals("OTHER")){
					codePresent = true;
					break;
				}
			}
		}
		cs1.close();
		searchDB.close();

		return codePresent;
	}

	/**
	 * Reads categoryList by position on each call, so the rows shown follow whatever list that
	 * field holds.
	 */
	private BaseAdapter categoryAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return categoryList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the category object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new row view is inflated on every call; convertView is not reused.
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.category_list_item, null);

			// Copied into a final so the click and dialog listeners can look up the same entry
			// when they fire later.
			final int pos = position;

			TextView CategoryName = (TextView) view
					.findViewById(R.id.tv_category_name);

			Button Delete = (Button) view.findViewById(R.id.btnDelete);

			CategoryName.setText(categoryList.get(pos).getcategoryName());

			Delete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// Product's category column is compared against the category name, while the
					// delete below goes by the category ID.
					Boolean codeCkeck = CheckCategoryCode(categoryList.get(pos)
							.getcategoryName());
					if (!codeCkeck) {
						AlertDialog.Builder alert = new AlertDialog.Builder(
								context);
						alert.setTitle("Delete Category");
						alert.setMessage("Are you sure you want to delete the category?");

						alert.setPositiveButton("Confirm",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										deleteCategory(categoryList.get(pos)
												.getcategoryID());
										Toast toast = Toast.makeText(context,
												" Category Deleted ",
												Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();

										// The activity closes after deleting instead of reloading
										// the list, so the deleted row is never shown again here.
										finish();
									}
								});

						alert.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
									}
								});

						alert.show();

					} else {
						Toast toast = Toast.makeText(context,
								"This category is in used", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}

				}
			});

			return view;
		}
	};

	public void deleteCategory(String ID) {
		// Parsing to int means only a number reaches the where clause; a non-numeric or empty ID
		// throws NumberFormatException before the database is opened. Example: ID " 12 " trims to
		// 12 and deletes the row with category_id = 12.
		int id = Integer.parseInt(ID.trim());
		searchDB = database.getReadableDatabase();
		searchDB.delete("Category", "category_id =" + id, null);
		searchDB.close();
	}

}
