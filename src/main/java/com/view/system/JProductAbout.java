/*
 * Fills the about screen's text views from string resources: the app name with an Android suffix,
 * the company name and the update time.
 */
package com.view.system;

import android.os.Bundle;
import android.widget.TextView;

import com.view.ActivityInterface;
import com.view.android.bohai.R;


public class JProductAbout extends ActivityInterface {
	TextView commpany;
	TextView version;
	TextView tvbuilddate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_about);
		tvbuilddate = (TextView) findViewById(R.id.tvbuilddate);
		version = (TextView) findViewById(R.id.version);
		commpany = (TextView) findViewById(R.id.tvcom01);
		// The suffix is appended in code rather than read from resources.
		version.setText(getString(R.string.app_name).toString() + "Android版");
		commpany.setText(R.string.company_name);
		tvbuilddate.setText(getResources().getString(R.string.app_updateTime));
	
	}
}
