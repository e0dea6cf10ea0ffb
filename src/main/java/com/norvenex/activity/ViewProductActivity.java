/*
 * Lists products from the database and opens ProductActivity for the tapped one, passing its code
 * as the ProductCode extra. onCreate loads the list with getProductData: a null result shows "No
 * records found" and finishes, otherwise the data is loaded again inside a try before the adapter
 * and click listener are attached. The adapter and onItemClick both index productArrayList by list
 * position.
 */
package com.norvenex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvenex.R;
import com.norvenex.adapter.GetProductAdapter;
import com.norvenex.util.DataBase;

import java.util.ArrayList;

public class ViewProductActivity extends Activity implements AdapterView.OnItemClickListener
{
	Context context = this;
	DataBase database = new DataBase(context);
	String ProductCode,pName,pPric;
	ArrayList<GetProductAdapter> productArrayList;
	ListView productList;
	ImageView closeView;
	TextView Pid,checkState,Title;
	private SQLiteDatabase searchDB;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_view);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setFinishOnTouchOutside(false);
        Title=(TextView)findViewById(R.id.textTitle);
        Title.setText(" Product View ");
        closeView=(ImageView)findViewById(R.id.closeView);
    	closeView.setOnClickListener(new View.OnClickListener() 
    	{
			public void onClick(View v) 
			{ 
				finish();
			}

		});
        Initialitaion();
        // The empty list created here is replaced at once by the database result; a null from
        // getProductData is the no-data case tested next.
        productArrayList = new ArrayList<GetProductAdapter>();
    	productArrayList = database.getProductData();
    	
    	if(productArrayList==null)
		{
			Toast toast=Toast.makeText(context, "No records found", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			finish();
		}
		else
		{
			try {
				// If this reload throws, productArrayList keeps the list from the first load, and
				// the adapter is still attached below.
				productArrayList = database.getProductData();
				
			} catch (Exception e) {
				e.printStackTrace();
				Toast toast=Toast.makeText(context, "No records found", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				finish();
			}
			   productList.setAdapter(productAdapter);
		       productList.setOnItemClickListener(this);
		}
	}
	private void Initialitaion()
    {
		productList =(ListView)findViewById(R.id.commonListView);
	}
	/**
	 * getItem and getItemId return the position, and each row shows name, category and code taken
	 * from productArrayList at that index.
	 */
	private BaseAdapter productAdapter = new BaseAdapter() {
	    @Override
	    public int getCount() {
	        return productArrayList.size();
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

	        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
	        View view = inflater.inflate(R.layout.product_listitem_layout, null);

	        TextView ProductName = (TextView) view.findViewById(R.id.tvProductName);

	        TextView ProductCategory = (TextView) view.findViewById(R.id.tvProductCat);
	        TextView ProductCode = (TextView) view.findViewById(R.id.tvProductCode);

	        ProductName.setText(productArrayList.get(position).getpName());
	        ProductCategory.setText(productArrayList.get(position).getpCategory());
	        ProductCode.setText(productArrayList.get(position).getpCode());

	        return view;
	    }
	};
	/**
	 * Finishes this screen before opening ProductActivity, so the product list is not left in the
	 * back stack.
	 */
	public void onItemClick(AdapterView<?> in, View arg1, int arg2, long arg3)
    {
    	Intent in2=new Intent(context,ProductActivity.class);
    	in2.putExtra("ProductCode",productArrayList.get(arg2).getpCode());
    	finish();
    	startActivity(in2);
    }
}
