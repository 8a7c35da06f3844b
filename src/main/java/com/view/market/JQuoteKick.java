/*
 * Shows a kick-out notice in a scrollable text view; the text comes from the launching intent's
 * "strKick" extra, and both buttons close the screen. The static m_JQuoteKick lets other code
 * reach the live instance and call setContent. setContent stores the text and posts to mHandler,
 * so the TextView is updated on the thread that created the handler.
 */
package com.view.market;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welmefen.JGuage;
import com.view.ActivityInterface;
import com.view.android.bohai.R;

/**
 * 行情踢人界面
 * 
 */
public class JQuoteKick extends ActivityInterface {
	/**
	 * 当前实例
	 */
	public static JQuoteKick m_JQuoteKick = null;
	private TextView m_TextView = null;
	private String strCon = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_quotekick);
		m_JQuoteKick = this;

		// Requires extras to be present; without them getExtras() returns null and onCreate
		// throws.
		String strKick = this.getIntent().getExtras().getString("strKick");

		m_TextView = (TextView) findViewById(R.id.t_newstext);

		m_TextView.setText(strKick);

		m_TextView.setMovementMethod(ScrollingMovementMethod.getInstance());

		Button btnBack = (Button) findViewById(R.id.btnnewscontentback);

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button btnFirstPage = (Button) findViewById(R.id.btnnewstitleFirst);

		btnBack.setText("确定");
		btnFirstPage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void setContent(String str) {
		strCon = str;
		// The text is set inside the handler rather than here, so setContent may be called from a
		// non-UI thread.
		mHandler.sendEmptyMessageDelayed(0, 0);
		JGuage.hide();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			m_TextView.setText(strCon);
			m_TextView.invalidate();
		}
	};
}
