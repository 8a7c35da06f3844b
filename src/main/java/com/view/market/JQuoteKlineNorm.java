/*
 * Lets the user pick a technical indicator and a K-line cycle on two wheels, then applies both to
 * the quote view. Wheel positions map to ids through the parallel arrays JQuoteViewKLine.iNormType
 * and iKlineCyclyType. The change button opens JQuoteKLineNormSetup, which edits the list of
 * indicators this screen reads.
 */
package com.view.market;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.data.quote.JQuoteConst;
import com.welmefen.JCommFactory;
import com.view.ActivityInterface;
import com.view.android.bohai.R;

public class JQuoteKlineNorm extends ActivityInterface{
	private String[] strNormType;
	private String[] strKlineType;
	private WheelView normType;
	private WheelView klineType;
	private Button saveButton;
	private Button initButton;
	private Button changeButton;
	private Button returnButton;
	/**
	 * Cycle wheel position at open; save compares the chosen position against it to detect a cycle
	 * change.
	 */
	private int preType;
	private boolean timeChanged = false;
    private boolean timeScrolled = false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.layout_norm);		
		
		}else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			setContentView(R.layout.layout_land_norm);
		}
		// Falls back to position 0 when the current cycle is not in iKlineCyclyType.
		preType = typePosition(JQuoteConst.I_CHT_CHOICE);
		findViews();		
        init();
		addListeners();
		
	}
	private void init(){
		// allLoad and iNormType are both written by JQuoteKLineNormSetup.saveSetUp from the same
		// paired arrays, so wheel row i names indicator iNormType[i].
		strNormType =JCommFactory.jirRmsForm.rmsKlineNorm.allLoad;
		strKlineType = getResources().getStringArray(R.array.Cycle);
		normType.setViewAdapter(new ArrayWheelAdapter<String>(this, strNormType));
		normType.setCurrentItem(normPosition(JQuoteConst.I_NORM_TECHTYPE));
		klineType.setViewAdapter(new ArrayWheelAdapter<String>(this, strKlineType));
		klineType.setCurrentItem(typePosition(JQuoteConst.I_CHT_CHOICE));
	}
	/**
	 * Linear search of a type id, returning 0 when absent; normPosition does the same over
	 * iNormType.
	 */
	private int typePosition(int type) {
		int[] allType = JQuoteViewKLine.iKlineCyclyType;
		for (int i = 0; i < allType.length; i++) {
			if (allType[i] == type)
				return i;
		}
		return 0;
	}
	private int normPosition(int type) {
		int[] allType = JQuoteViewKLine.iNormType;
		for (int i = 0; i < allType.length; i++) {
			if (allType[i] == type)
				return i;
		}
		return 0;
	}
		
		private void findViews() {
			normType =  (WheelView) findViewById(R.id.hour);
			klineType =  (WheelView) findViewById(R.id.mins);
			saveButton = (Button) findViewById(R.id.btnnormsave);
			initButton = (Button) findViewById(R.id.btndefault);
			changeButton = (Button) findViewById(R.id.btnnormchange);
			returnButton = (Button) findViewById(R.id.btnreturn);
		}

		private void addListeners() {
			initButton.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Resets the wheels to fixed defaults: the indicator with id 440 (row 0 if
					// absent) and cycle position 2.
					normType.setCurrentItem(normPosition(440),true);
					klineType.setCurrentItem(2,true);
								
				}
			});
			saveButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					JCommFactory.iCANVASSTATE = 25;
					finish();
					// The chosen wheel row is turned into an indicator id through iNormType.
					JMarketView.m_csMain.cs_JViewQuote.m_csQuoteProcess.setNorm(JQuoteViewKLine.iNormType[normType.getCurrentItem()]);
					// The view is re-initialised and flagged only when the cycle moved; the K-line
					// request below is sent in either case.
					if (klineType.getCurrentItem()!= preType){
						JMarketView.m_csMain.cs_JViewQuote.m_csQuoteProcess.jqdkQuoteDataKLine.isTechChange = true;
						if (JMarketView.m_csMain.cs_JViewQuote.m_quoteviewkline != null)
                           JMarketView.m_csMain.cs_JViewQuote.m_quoteviewkline.reInit();
					}
					JMarketView.m_csMain.cs_JViewQuote.m_csQuoteProcess.requestKline(JQuoteViewKLine.iKlineCyclyType[klineType.getCurrentItem()]);
					JMarketView.m_csMain.disableBtn();		            
		         }
				});
			changeButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					toOtherActivity(JQuoteKLineNormSetup.class);					
				}
			});
			returnButton.setOnClickListener( new View.OnClickListener( ) { 

				@Override
	            public void onClick(View v) { 
					finish();			  	        
	            }
				 }) ; 
			OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
	            public void onChanged(WheelView wheel, int oldValue, int newValue) {
	            }
	        };
	        // The changing listener does nothing; the scroll listener only sets timeScrolled when
	        // scrolling starts.
	        normType.addChangingListener(wheelListener);
	        klineType.addChangingListener(wheelListener);
	        
	        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
	            public void onScrollingStarted(WheelView wheel) {
	                timeScrolled = true;
	            }
	            public void onScrollingFinished(WheelView wheel) {
	            }
	        };
	        normType.addScrollingListener(scrollListener);
	        klineType.addScrollingListener(scrollListener);
	        

		}
	@Override
	public void processMessage(int iType) {
		switch (iType) {		
		
		}

	}
	/**
	 * Rotation rebuilds the layout and rereads the wheel positions from the current settings, so
	 * unsaved wheel choices are replaced.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = getResources().getConfiguration().orientation; //新方向
		if(orientation==Configuration.ORIENTATION_PORTRAIT){
			setContentView(R.layout.layout_norm);
			
		}else if (orientation ==Configuration.ORIENTATION_LANDSCAPE){
			setContentView(R.layout.layout_land_norm);
		}
	
		findViews(); //更改布局，就丢了界面控件的。要重新找。						
		init();
		addListeners();			
	}
}
