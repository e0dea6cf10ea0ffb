package com.norvenex.activity;

import android.app.Activity;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.widget.TextView;

import com.norvenex.R;

/**
 * About screen, opened from the dashboard. It shows the app's name and its installed version.
 */
public class AboutActivity extends Activity {
	TextView Version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		Version = (TextView) findViewById(R.id.textViewVersionCode);
		try {
			Version.setText("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
