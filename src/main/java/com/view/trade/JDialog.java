/*
 * Shows a prompt whose title, text and type come from the launching intent's "title", "context"
 * and "iType" extras, with an OK button and a back button. The type (0 or 1) decides what each
 * button saves through JCommFactory.jirRmsForm and which screen opens next; both paths finish this
 * activity. The "no more hints" checkbox only matters through iHint, which OK reads before
 * routing. onCreate publishes the instance in m_csDialog and must run before processMessage, which
 * uses the text view bound there.
 */
package com.view.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.data.quote.JQuoteDataProcess;
import com.welmefen.JCommFactory;
import com.welmefen.JGuage;
import com.welmefen.JMessage;
import com.view.ActivityInterface;
import com.view.Service.SuspendService;
import com.view.android.bohai.R;
import com.view.market.JMarketView;

public class JDialog extends ActivityInterface{
    /**
     * Set to the newest instance in onCreate; null until the first instance is created.
     */
    public static JDialog m_csDialog = null;
	private TextView mTextView = null;
	private String strCon = "";
	private String strTitle = "";
	/**
	 * Read from the "iType" extra: 0 and 1 get button actions, while any other value makes OK do
	 * nothing and back only clear the trade login flag.
	 */
	private int iType = -1;
	private CheckBox cbnomorehint = null;
	private int iHint = 0;//0:提示，1：不提示
	 @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_dialog); // 设置layout 为主布局
        
        m_csDialog = this;
        JCommFactory.iCANVASSTATE = 15;
        
        // Bundle.getInt gives 0 for a missing key, so a bundle without "iType" behaves as type 0;
        // missing strings come back null.
        Bundle bundle = this.getIntent().getExtras();
        strTitle = bundle.getString("title");	
        strCon = bundle.getString("context");
        iType = bundle.getInt("iType");

        this.setTitle(strTitle);
   
        mTextView = (TextView) this.findViewById(R.id.t_newstext);
        cbnomorehint = (CheckBox)this.findViewById(R.id.cbnomorehint);
        cbnomorehint.setChecked(false);
        mTextView.setText(strCon);
  
        Button btnOK = (Button) findViewById(R.id.btnDialogOK);
    	btnOK.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// iHint only ever changes here, and before onLeftButton reads it; unchecking
				// afterwards does not set it back to 0.
				if (cbnomorehint.isChecked())
					iHint = 1;
				onLeftButton();
			}
        });
    	
    	Button btnBack = (Button) findViewById(R.id.btnDialogBack);
    	// Both handled types relabel the back button "拒绝" (refuse); other types keep the layout's
    	// text.
    	if (iType == 0 || iType == 1) {
    		btnBack.setText("拒绝");
    	}
    	btnBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				onRightButton();
			}
        });
    	 // Repeated in onRestart, so each return to this screen makes the same call with
    	 // JDialog.class.
    	 SuspendService.m_SuspendService.showNotification(JDialog.class);
    }
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    	
    	SuspendService.m_SuspendService.showNotification(JDialog.class);
    }
    
    //跳转activity
  	public void toOtherActivity (Class<?> cls, String title, String str, int iType) {
  		JGuage.hide();
  		
        Intent intent = new Intent();
  		Bundle mBundle = new Bundle();
  		mBundle.putString("title", title);
  		mBundle.putString("context", str);
  		mBundle.putInt("iType", iType);
  		intent.putExtras(mBundle);
  		
        intent.setClass(this, cls);
        finish();
        startActivity(intent);
     }
    
    /**
     * For type 0, the hint choice is copied to m_tradeShowRisk before writeData, and the next
     * screen depends on the main canvas login flag: JTradeLogin with type 0 if not logged in, else
     * JTradeOrder with -1.
     */
    private void onLeftButton() {
    	switch (iType)
    	{
    	case 0://交易
    		JCommFactory.m_tradeShowRisk = iHint;
    		JCommFactory.jirRmsForm.rmsTradeName.writeData();
    		if(!JMarketView.m_csMain.cs_JMainCanvas.m_bTradeLogin){
    			this.finish();
    			JMarketView.m_csMain.toOtherActivity(JTradeLogin.class, "", "", 0);
    		}
    		else
    		{
    			finish();
        		JMarketView.m_csMain.toOtherActivity(JTradeOrder.class, "", "", -1);
    		}
    		break;
    	case 1://行情
    		JCommFactory.jirRmsForm.rmsMarketName.writeData();
    		toOtherActivity(JTradeOrder.class, "", "", -1);
    		break;
    	default:break;
    	}
    }
    
    /**
     * Clears the main canvas trade login flag for every type before the switch, so even unhandled
     * types log the trade side out.
     */
    private void onRightButton() {
    	JMarketView.m_csMain.cs_JMainCanvas.m_bTradeLogin=false;
    	switch (iType)
    	{
    	case 0://交易
    		// Refusing resets the risk hint to 0 whatever the checkbox says.
    		JCommFactory.m_tradeShowRisk = 0;
    		JCommFactory.jirRmsForm.rmsMarketName.writeData();
    		toOtherActivity(JMarketView.class);
    		break;
    	case 1://行情
    		// Type 1 also drops the bank info, clears isEntry and calls onRreturnMarket before
    		// going back to JMarketView.
    		JMarketView.m_csMain.cs_JMainCanvas.strBankInfo = null;
    		JMarketView.m_csMain.cs_JMainCanvas.isEntry = false;
    		JQuoteDataProcess.m_csQuoteProcess.onRreturnMarket();
    		JCommFactory.jirRmsForm.rmsMarketName.writeData();
    		toOtherActivity(JMarketView.class);
    		break;
    	default:break;
    	}
    }
    
	@Override
	public void processMessage(int iType) {
		switch (iType) {
		case 38:
			mTextView.setText(strCon);
			mTextView.invalidate();
			break;
		case 34848:
			//重连询问对话框
			JMessage.showTradeDialogReCon(this);
			break;
		case 34851:
			//交易界面断线，提示
			JCommFactory.isShowTradeRisk = false;
			SuspendService.m_SuspendService.showNotification(JTradeLogin.class);
			toOtherActivity(JTradeLogin.class, "", strMessage, -100);
			break;
		case 34852:
			//由交易界面返回主行情,并退出交易子系统
			JCommFactory.isShowTradeRisk = false;
			JMessage.showDialogTradeConfirmExit(this, strMessage);
			break;
		default:break;
		}
	}
}
