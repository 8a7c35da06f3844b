/*
 * Shows the installed version, its release date and the newest version known to JCommFactory, and
 * offers an upgrade link when the installed version is older. onCreate sets bNewVersion once,
 * builds the text from it and wires the upgrade button, which reads the same flag when clicked.
 */
package com.view.system;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.welmefen.JCommFactory;
import com.welmefen.JMessage;
import com.welmefen.JUtil;
import com.view.ActivityInterface;
import com.view.JMessageControl;
import com.view.Service.SuspendService;
import com.view.android.bohai.R;
import com.view.market.JMarketView;

public class JQuoteGoUp extends ActivityInterface {
	public static JQuoteGoUp m_JQuoteGoUp = null;
	/**
	 * True means no upgrade is offered; it stays true when the strings are equal or when they
	 * compare as equal or newer.
	 */
	public boolean bNewVersion = true;

	// 入口函数
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 确定使用的布局文件
		setContentView(R.layout.layout_quotegoup);
		m_JQuoteGoUp = this;
		JCommFactory.iCANVASSTATE = 6;

		StringBuffer strBuffer = new StringBuffer();
		String oldVersion = this.getString(R.string.app_version);
		String strUpdataTime = this.getString(R.string.app_updateTime);

		// 修改标题
		this.setTitle("软件升级");

		strBuffer.append("您的当前版本:");
		strBuffer.append(oldVersion);
		strBuffer.append("\n");
		strBuffer.append("发布日期:" + strUpdataTime);
		strBuffer.append("\n");
		strBuffer.append("最新版本:");
		strBuffer.append(JCommFactory.STR_NEWVERSION);
		strBuffer.append("\n");

		// JUtil.compareVersion decides: "1.2.3" against "1.2.4" is older, so an upgrade is offered.
		if (!oldVersion.equals(JCommFactory.STR_NEWVERSION)) {
			int iCmp = JUtil.compareVersion(oldVersion, JCommFactory.STR_NEWVERSION);
			// Only a negative result clears the flag; a zero result from differently written
			// strings leaves it true.
			if (iCmp < 0) {
				bNewVersion = false;
			} else if (iCmp > 0) {
				bNewVersion = true;
			}
		}

		// 检查升级按钮的处理
		Button btngoup = (Button) findViewById(R.id.btngoupok);
		btngoup.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (bNewVersion) {
					JMessageControl.postMessage("当前已是最新版本");
				} else {
					// Opens the download address held by the quote process through an ACTION_VIEW
					// intent, such as a browser.
					Uri uri = Uri
							.parse(JMarketView.m_csMain.cs_JViewQuote.m_csQuoteProcess.strNewVerAdress);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				}
			}
		});

		// "返回"按钮的处理
		Button btnBack = (Button) findViewById(R.id.btngoupback);
		btnBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// The status line follows the three version lines; when an upgrade is offered it is
		// followed by the address from JCommFactory.STR_ADRESS.
		if (bNewVersion) {
			strBuffer.append("当前已是最新版本");
		} else {
			strBuffer.append("请点左下角'升级'安装最新版本");
			strBuffer.append("\n升级地址:");
			strBuffer.append(JCommFactory.STR_ADRESS);
		}

		// 显示信息
		TextView txtLoad = (TextView) findViewById(R.id.txtgoup1);
		txtLoad.setText(strBuffer.toString());

		// 显示悬浮窗口
		SuspendService.m_SuspendService.showNotification(JQuoteGoUp.class);
	}

	// 重新启动后显示悬浮窗口
	protected void onRestart() {
		super.onRestart();
		// Shows the notification again when the activity comes back from being stopped, as
		// onCreate does.
		SuspendService.m_SuspendService.showNotification(JQuoteGoUp.class);
	}

	public void processMessage(int iType) {
		switch (iType) {
		// Code 80 shows the exit dialog; other codes do nothing.
		case 80:
			JMessage.showDialogExit(this);
			break;
		}
	}

}
