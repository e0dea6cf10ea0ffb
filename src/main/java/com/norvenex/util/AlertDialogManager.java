package com.norvenex.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.norvenex.R;

public class AlertDialogManager {

	/**
	 * status picks the success or fail icon. Pressing OK only dismisses the dialog.
	 */
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		final AlertDialog alertDialog = new AlertDialog.Builder(context)
				.create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}
}
