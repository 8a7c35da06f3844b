/*
 * Activity that lets the user pick which quote-table column titles are shown, and in what order,
 * for one of five market kinds chosen with radio buttons. inittaxi loads the saved order and
 * checked set into aLoadTaxisType and bLoadTaxisFocus, using defaults when nothing is saved, and
 * then builds a new list adapter that draws rows in that order. The up and down buttons swap
 * neighbours in the order array, and the checkboxes grow or shrink the checked set. Each tap adds
 * to operation. Save writes both arrays into the matching JCommFactory.jirRmsForm record, persists
 * it with writeBytes, rebuilds the market view's taxis table and closes the activity.
 */
package com.view.market;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;

import com.data.quote.JQuoteConst;
import com.welmefen.JCommFactory;
import com.welmefen.JMessage;
import com.view.ActivityInterface;
import com.view.JMessageControl;
import com.view.Service.SuspendService;
import com.view.android.bohai.R;

/*
 * 行情涉及显示界面设置
 */
public class JQuoteTaxisTitleSetUp extends ActivityInterface {
	/**
	 * Static self-reference set in onCreate and passed as the adapter's Context in inittaxi, so
	 * inittaxi must not run before onCreate assigns it.
	 */
	public static JQuoteTaxisTitleSetUp m_JQuoteTaxisTitleSetUp=null;
	private RadioButton seltaxi,furturetaxi,stocktaxi,forextaxi,indextaxi;
	/**
	 * Up or down button last tapped. Its id was set to the title index that its row shows, and
	 * getIndex maps that id back to a list position.
	 */
	private View curSelview;
	/**
	 * Market kind (0 to 4) being edited. It comes from the intent, each radio listener updates it,
	 * and saveSetUp uses it to choose the record to write.
	 */
	private int iType;
	private  CheckBoxAdapter adapter = null;
	private  ListView listView = null;                //listview对象
	private  String[] strTitle=null;
	/**
	 * Each byte is an index into strTitle, listed in display order. Position 0 is treated as the
	 * fixed product-name column.
	 */
	private  byte[] aLoadTaxisType=null;   //从RMS加载的排序项
	/**
	 * Indices of the checked titles. They stay in click order while editing, and saveSetUp puts
	 * them into display order.
	 */
	private  byte[] bLoadTaxisFocus=null;     //从RMS加载的关注项
	/**
	 * Counts taps on the up, down and checkbox controls, including rejected ones. It only decides
	 * which message save shows.
	 */
	private  int operation=0;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_quotetaxistitlesetup);
		operation=0;
		JCommFactory.iCANVASSTATE=8;
		m_JQuoteTaxisTitleSetUp=this;
		listView = (ListView) findViewById(R.id.listtaxissetup);
	    seltaxi=(RadioButton) findViewById(R.id.seltaxi); 
	    furturetaxi=(RadioButton) findViewById(R.id.furturetaxi); 
	    stocktaxi=(RadioButton) findViewById(R.id.stocktaxi); 
	    forextaxi=(RadioButton) findViewById(R.id.forextaxi); 
	    indextaxi  =(RadioButton) findViewById(R.id.indextaxi); 
	    //加载抬头标题内容
		strTitle=JQuoteConst.strAllTitle;
	    //得到传递过来的值
	    Bundle newbin = getIntent().getExtras();
	    // The launching intent must carry extras, or newbin is null here. A missing "iType" key
	    // reads as 0.
	    iType=newbin.getInt("iType");
	    // Runs after strTitle is assigned, because the adapter's getCount reads strTitle.
	    inittaxi(iType);//加载标题内容
	    //-----------------返回LISTENER-----------------
	    Button btnBack = (Button) findViewById(R.id.btntaxissetupback);
	    btnBack.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View arg0) {
				 finish();
			 }
	    });
		 //---------------切换抬头菜单LISTENER-----------------
		 this.seltaxi.setOnClickListener(new View.OnClickListener() {  
			 public void onClick(View arg0) {
				 // Each listener updates iType before reloading, so a later save goes to the
				 // market now selected.
				 iType=0;
				 inittaxi(0);//加载设置数据   
			     }  
			 }); 
		 this.furturetaxi.setOnClickListener(new View.OnClickListener() {  
			 public void onClick(View arg0) {
				 iType=1;
				 inittaxi(1);//加载设置数据   
			     }  
			 }); 
		 this.stocktaxi.setOnClickListener(new View.OnClickListener() {  
			 public void onClick(View arg0) {
				 iType=2;
				 inittaxi(2);//加载设置数据   
			     }  
			 }); 
		 this.forextaxi.setOnClickListener(new View.OnClickListener() {  
			 public void onClick(View arg0) {
				 iType=3;
				 inittaxi(3);//加载设置数据   
			     }  
			 }); 
		 this.indextaxi.setOnClickListener(new View.OnClickListener() {  
			 public void onClick(View arg0) {
				 iType=4;
				 inittaxi(4);//加载设置数据   
			     }  
			 }); 
		 //---------------保存LISTENER-----------------
		 Button btnSave = (Button) findViewById(R.id.btntaxissetupsave);
		 btnSave.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View arg0) {
				String msg="保存成功，已生效！";
				// With no recorded edits only the message changes; saveSetUp still writes and
				// rebuilds.
				if(operation==0){
					msg="未更改设置！";
				}
				saveSetUp(iType,msg);
			 }
	     });
		 //显示后台运行的图标
		 SuspendService.m_SuspendService.showNotification(JQuoteTaxisTitleSetUp.class);
	}


	/*
	 * 加载抬头
	 */
    private void inittaxi(int type){
    		//初始化抬头
    	    setTaxisTitle(type);
    	    // The order matters: the radio state and title are set first, loadtaxisaved then fills
    	    // both arrays, and only then is a fresh adapter built so getView reads the new arrays.
    	    loadtaxisaved(type);
	        adapter = new CheckBoxAdapter(m_JQuoteTaxisTitleSetUp);
	        listView.setAdapter(adapter);
    }
    
    /*
	 * 设置抬头名称
	 */
    private void setTaxisTitle(int type){
		String strTmp="";
		// Each case checks only its own radio button. An unknown type unchecks all five and uses
		// the generic title.
		switch (type) {
			case 0:
				this.seltaxi.setChecked(true);
				this.furturetaxi.setChecked(false);
				this.stocktaxi.setChecked(false);
				this.forextaxi.setChecked(false);
				this.indextaxi.setChecked(false);
				strTmp="自选抬头设置";
				break;
			case 1:
				this.seltaxi.setChecked(false);
				this.furturetaxi.setChecked(true);
				this.stocktaxi.setChecked(false);
				this.forextaxi.setChecked(false);
				this.indextaxi.setChecked(false);
				strTmp="期货抬头设置";
				break;
			case 2:
				this.seltaxi.setChecked(false);
				this.furturetaxi.setChecked(false);
				this.stocktaxi.setChecked(true);
				this.forextaxi.setChecked(false);
				this.indextaxi.setChecked(false);
				strTmp="股票抬头设置";
				break;
			case 3:
				this.seltaxi.setChecked(false);
				this.furturetaxi.setChecked(false);
				this.stocktaxi.setChecked(false);
				this.forextaxi.setChecked(true);
				this.indextaxi.setChecked(false);
				strTmp="外汇抬头设置";
				break;
			case 4:
				this.seltaxi.setChecked(false);
				this.furturetaxi.setChecked(false);
				this.stocktaxi.setChecked(false);
				this.forextaxi.setChecked(false);
				this.indextaxi.setChecked(true);
				strTmp="指数抬头设置";
				break;
			default :
				this.seltaxi.setChecked(false);
				this.furturetaxi.setChecked(false);
				this.stocktaxi.setChecked(false);
				this.forextaxi.setChecked(false);
				this.indextaxi.setChecked(false);
				strTmp="抬头设置";
				break;
		}
		this.setTitle(strTmp);
    }
    
    @Override  
    protected void onRestart() {  
        super.onRestart();
        //显示后台运行的图标
		SuspendService.m_SuspendService.showNotification(JQuoteTaxisTitleSetUp.class);
    }  
    /*
     * 加载保存的抬头排序项
     */
    private void loadtaxisaved(int type){
    	// For each type a toast names the section. An unknown type leaves both arrays as they
    	// were.
    	switch(type){
	    	case 0:
				JMessage.ShowMessage(this.getBaseContext(), "自选抬头设置");
				// Only allLoad is tested. When it is present, focu is taken from the same record,
				// and both arrays are used by reference, not copied.
				if(JCommFactory.jirRmsForm.rmsSelTaxiLoadOrder.allLoad==null){
					aLoadTaxisType=JQuoteConst.getAllSelDefaultTitle();
		 	    	bLoadTaxisFocus=JQuoteConst.getSelDefaultTitle();
				}else{
					aLoadTaxisType=JCommFactory.jirRmsForm.rmsSelTaxiLoadOrder.allLoad;;
		 	    	bLoadTaxisFocus=JCommFactory.jirRmsForm.rmsSelTaxiLoadOrder.focu;
				}
				break;
	    	case 1:
				JMessage.ShowMessage(this.getBaseContext(), "期货抬头设置！");
				if(JCommFactory.jirRmsForm.rmsFuturesTaxiLoadOrder.allLoad==null){
					aLoadTaxisType=JQuoteConst.getAllFuturesDefaultTitle();
		 	    	bLoadTaxisFocus=JQuoteConst.getFuturesDefaultTitle();
				}else{
					aLoadTaxisType=JCommFactory.jirRmsForm.rmsFuturesTaxiLoadOrder.allLoad;;
		 	    	bLoadTaxisFocus=JCommFactory.jirRmsForm.rmsFuturesTaxiLoadOrder.focu;
				}
				break;
	    	case 2:
				JMessage.ShowMessage(this.getBaseContext(), "股票抬头设置！");
				if(JCommFactory.jirRmsForm.rmsStockTaxiLoadOrder.allLoad==null){
					aLoadTaxisType=JQuoteConst.getAllStockDefaultTitle();
		 	    	bLoadTaxisFocus=JQuoteConst.getStockDefaultTitle();
				}else{
					aLoadTaxisType=JCommFactory.jirRmsForm.rmsStockTaxiLoadOrder.allLoad;;
		 	    	bLoadTaxisFocus=JCommFactory.jirRmsForm.rmsStockTaxiLoadOrder.focu;
				}
				break;
	    	case 3:
				JMessage.ShowMessage(this.getBaseContext(), "外汇抬头设置！");
				if(JCommFactory.jirRmsForm.rmsForeignTaxiLoadOrder.allLoad==null){
					aLoadTaxisType=JQuoteConst.getAllForeignDefaultTitle();
		 	    	bLoadTaxisFocus=JQuoteConst.getForeignDefaultTitle();
				}else{
					aLoadTaxisType=JCommFactory.jirRmsForm.rmsForeignTaxiLoadOrder.allLoad;;
		 	    	bLoadTaxisFocus=JCommFactory.jirRmsForm.rmsForeignTaxiLoadOrder.focu;
				}
				break;
	    	case 4:
				JMessage.ShowMessage(this.getBaseContext(), "指数抬头设置！");
				if(JCommFactory.jirRmsForm.rmsExpTaxiLoadOrder.allLoad==null){
					aLoadTaxisType=JQuoteConst.getAllExpDefaultTitle();
		 	    	bLoadTaxisFocus=JQuoteConst.getExpDefaultTitle();
				}else{
					aLoadTaxisType=JCommFactory.jirRmsForm.rmsExpTaxiLoadOrder.allLoad;;
		 	    	bLoadTaxisFocus=JCommFactory.jirRmsForm.rmsExpTaxiLoadOrder.focu;
				}
				break;
    	}
    }
    /*
     * 保存数据
     */
    private void saveSetUp(int type,String str){
        	//按排序项的顺序整理关注项
		  	int focu_len=bLoadTaxisFocus.length;
		  	// Rebuilds the checked set in display order: the outer loop walks the order and the
		  	// inner loop finds matches. For example, order {0,3,1,2} with checked {1,0,3} gives
		  	// {0,3,1}.
		  	int alltaxi_len=aLoadTaxisType.length;
		  	byte[] load_taxis_focu=new byte[focu_len];
		  	int count=0;
		  	for(int i=0;i<alltaxi_len;i++){
		  		for(int k=0;k<focu_len;k++){
		  			if(aLoadTaxisType[i]==bLoadTaxisFocus[k]){
		  				load_taxis_focu[count]=aLoadTaxisType[i];
		  				count++;
		  			}
		  		}
		  	}
			// Stores the order array and the reordered checked set in the record for the current
			// type, then calls writeBytes to persist it.
			switch(type){
				case 0:
					JMessage.ShowMessage(this.getBaseContext(), "自选抬头"+str);
					JCommFactory.jirRmsForm.rmsSelTaxiLoadOrder.allLoad=aLoadTaxisType;
					JCommFactory.jirRmsForm.rmsSelTaxiLoadOrder.focu=load_taxis_focu;
					JCommFactory.jirRmsForm.rmsSelTaxiLoadOrder.writeBytes();
			    	break;
			    	case 1:
			    		JMessage.ShowMessage(this.getBaseContext(), "期货抬头"+str);
			    		JCommFactory.jirRmsForm.rmsFuturesTaxiLoadOrder.allLoad=aLoadTaxisType;
				    	JCommFactory.jirRmsForm.rmsFuturesTaxiLoadOrder.focu=load_taxis_focu;
				    	JCommFactory.jirRmsForm.rmsFuturesTaxiLoadOrder.writeBytes();
			    	break;
			    	case 2:
			    		JMessage.ShowMessage(this.getBaseContext(), "股票抬头"+str);
			    		JCommFactory.jirRmsForm.rmsStockTaxiLoadOrder.allLoad=aLoadTaxisType;
				    	JCommFactory.jirRmsForm.rmsStockTaxiLoadOrder.focu=load_taxis_focu;
				    	JCommFactory.jirRmsForm.rmsStockTaxiLoadOrder.writeBytes();
			    	break;
			    	case 3:
			    		JMessage.ShowMessage(this.getBaseContext(), "外汇抬头"+str);
			    		JCommFactory.jirRmsForm.rmsForeignTaxiLoadOrder.allLoad=aLoadTaxisType;
				    	JCommFactory.jirRmsForm.rmsForeignTaxiLoadOrder.focu=load_taxis_focu;
				    	JCommFactory.jirRmsForm.rmsForeignTaxiLoadOrder.writeBytes();
			    	break;
			    	case 4:
			    		JMessage.ShowMessage(this.getBaseContext(), "指数抬头"+str);
			    		JCommFactory.jirRmsForm.rmsExpTaxiLoadOrder.allLoad=aLoadTaxisType;
				    	JCommFactory.jirRmsForm.rmsExpTaxiLoadOrder.focu=load_taxis_focu;
				    	JCommFactory.jirRmsForm.rmsExpTaxiLoadOrder.writeBytes();
			    	break;
	    	}
	  	    // Clears the taxis table, re-inits it for its current iMarketType and reprocesses its
	  	    // data so the new columns take effect, then closes.
	  	    JMarketView.m_csMain.cs_JViewQuote.m_csQuoteProcess.jqdtQuoteDataTaxis.clearTaxisTable();
	  	    JMarketView.m_csMain.cs_JViewQuote.m_csQuoteProcess.jqdtQuoteDataTaxis.reInitTaxisTable(JMarketView.m_csMain.cs_JViewQuote.m_csQuoteProcess.jqdtQuoteDataTaxis.iMarketType);
	  	    JMarketView.m_csMain.cs_JViewQuote.m_csQuoteProcess.jqdtQuoteDataTaxis.handleTaxisData();
	  	   finish();
    }
  
    /*
     * 上移
     */
    private void goUp(){    	
    	// Counted before the checks, so a rejected move still counts as an edit.
    	operation++;
		int iSelId;
		byte iFocusIndex;
		byte iUpIndex;
	    //当前行
	    iSelId=getIndex();
	    // Position 0 is the product-name column, and moving position 1 up would displace it, so
	    // both are refused. getIndex also returns 0 when no id matches.
	    if(iSelId<=1){
	    	JMessage.ShowMessage(this.getBaseContext(), "品种名称不提供设置！");
	    }else{
	    	// Swaps with the previous entry and redraws. For example, order {0,5,2} with up tapped
	    	// on the row showing 2 (position 2) becomes {0,2,5}.
	    	iFocusIndex=aLoadTaxisType[iSelId];
	    	iUpIndex=aLoadTaxisType[iSelId-1];
	    	aLoadTaxisType[iSelId-1]=iFocusIndex;
	    	aLoadTaxisType[iSelId]=iUpIndex;
	    	adapter.notifyDataSetChanged();	
	    }
   }
    /*
     * 下移
     */
    private void goDown(){
    	operation++;
    	int iLoadLen,iSelId;
    	byte iFocusIndex;
		byte iUpIndex;
		//当前行
    	iSelId=getIndex();
    	iLoadLen=aLoadTaxisType.length;
    	// Refuses position 0 (product name) and the last position, which has no successor.
    	// Otherwise it swaps with the next entry.
    	if(iSelId<1){
    		 JMessage.ShowMessage(this.getBaseContext(), "品种名称不提供设置！");
    	}else if(iSelId>=iLoadLen-1){
    		 JMessage.ShowMessage(this.getBaseContext(), "已经是最后一项！");
    	}else{
    		iFocusIndex=aLoadTaxisType[iSelId];
        	iUpIndex=aLoadTaxisType[iSelId+1];
        	aLoadTaxisType[iSelId]=iUpIndex;
        	aLoadTaxisType[iSelId+1]=iFocusIndex;
        	adapter.notifyDataSetChanged();	
    	}
      
    }
    
    /*
     * 得到当前控件的索引位置
     */
    private int getIndex(){
		View selView=curSelview;
	    // The tapped button's id is a title index. A linear search finds where that index sits in
	    // the order, and the result stays 0 when nothing matches.
	    int iId=selView.getId();
		 //已选索引              
	    int iSel=0,iLoadLen;
		iLoadLen=aLoadTaxisType.length;
		for(int i=0;i<iLoadLen;i++){
				 if(aLoadTaxisType[i]==iId){
					 iSel=i;
					 break;
				 }
		 }
		return iSel;
    }
    //响应消息
    public void processMessage(int iType){
	    	// Message 80 opens the exit-confirmation dialog; every other message is ignored.
	    	switch(iType){
	    	case 80: //退出程序询问窗口      	
	    		JMessage.showDialogExit(this);
	    		break;
	    	default :
	    		break;
	    	}
    }
	/*
	 * 列表适配器
	 */
	 class CheckBoxAdapter extends BaseAdapter {
	    	 Context context;
	         private LayoutInflater mInflater;
	         public CheckBoxAdapter(Context context){       	 
		    		 mInflater = LayoutInflater.from(context);
	         }
	         public int getCount() {
		            	// Counts every title, while getView reads aLoadTaxisType[position], so the
		            	// order array must be as long as strTitle.
		            	return strTitle.length;
		     }
	         public Object getItem(int position) {
		            return null;
	          }
	         public long getItemId(int position) {
		            return position;
		     }
	         public View getView(int position, View convertView, ViewGroup parent) {
		            ItemContent holder;
		            // Standard recycling: the row is inflated once and its child views are cached
		            // in an ItemContent tag.
		            if (convertView == null) {
			                convertView = mInflater.inflate(R.layout.item_blocksetup, null);
			                holder = new ItemContent();
			                holder.cb = (CheckBox) convertView.findViewById(R.id.cbsetupblock);
			                holder.set_up=(Button)convertView.findViewById(R.id.set_up);
			                holder.set_down=(Button)convertView.findViewById(R.id.set_down);
			                convertView.setTag(holder);
		            } else {
			                holder = (ItemContent) convertView.getTag();
		            }
		            //当前项的索引,是实际存储的序号
		            int iCurindex=aLoadTaxisType[position];
		            // All three controls take the title index as their id, so the listeners learn
		            // which title was tapped from getId.
		            holder.set_up.setId(iCurindex);
		            holder.set_down.setId(iCurindex);
		            holder.cb.setId(iCurindex);
		            holder.cb.setText(strTitle[iCurindex]);
		            //查找是否被选中
		            int iFouceLen;
		            iFouceLen=bLoadTaxisFocus.length;
		            // Cleared first because recycled rows keep their old checked state. It is set
		            // again only if the index is in the checked set.
		            holder.cb.setChecked(false);
		                for(int i=0;i<iFouceLen;i++){
		                	 if(iCurindex==bLoadTaxisFocus[i]){
		                			holder.cb.setChecked(true);
		                			holder.cb.setEnabled(true);
		                			break;
		                	  }
		                }
		            //CheckBox不得到焦点
		            holder.cb.setFocusable(false);
		            //checkbox监听器
		            holder.cb.setOnClickListener(cbsListener);
		            //上移监听器
		            holder.set_up.setOnClickListener(new View.OnClickListener() {
		                // The tapped view is stored before goUp because getIndex reads curSelview.
		                @Override
		                public void onClick(View v) {
					                 curSelview=v;
					                 goUp();
		                 }
		            });
		            holder.set_down.setOnClickListener(new View.OnClickListener() {
		                @Override
		                public void onClick(View v) {
					                 curSelview=v;
					                 goDown();
		                 }
			        });
			       return convertView;
	     }
	         /**
	          * Holds the row's checkbox and its two move buttons so getView avoids repeated
	          * findViewById calls.
	          */
	         private class ItemContent {
		            CheckBox cb;
		            Button set_up;
		            Button set_down;
          }
	        /*
	         * checkbox的监听器
	         */
	          View.OnClickListener cbsListener = new View.OnClickListener() {
	    	  	@Override
	    	    public void onClick(View v) {
	    			operation++;
	    			try {
	    				int iId=v.getId();//得到当前项的ID
	    				CheckBox cbs=(CheckBox)v;
	    				// Id 0 is the product-name column, so the click is undone and the box
	    				// stays checked.
	    				if(iId==0){
	    					cbs.setChecked(true);	  					
	    					JMessageControl.postMessage("品种名称不提供设置！");
	    				}else{
	    					// isChecked already gives the state after the click. Checking appends
	    					// the index, and unchecking copies every other entry. For example,
	    					// {0,3} with 5 checked becomes {0,3,5}, and {0,3} with 3 unchecked
	    					// becomes {0}.
	    					boolean bCheck=cbs.isChecked();
	    					//处理关注数组
	    					   int ifocusLen=bLoadTaxisFocus.length;
	    					   int iNewLen;
	    					   if(bCheck){
	    						   iNewLen=ifocusLen+1;
	    					   }else{
	    						   iNewLen=ifocusLen-1;
	    					   }
	    					   byte[] loadFocus=new byte[iNewLen];
	    					   if(bCheck){
	    						   for(int i=0;i<ifocusLen;i++){
	    							   loadFocus[i]=bLoadTaxisFocus[i];
	    						   }
	    						  loadFocus[iNewLen-1]=(byte)iId;
	    					   //去除项
	    					   }else{
	    						   int count=0;
	    						   for(int i=0;i<ifocusLen;i++){
	    							   if(bLoadTaxisFocus[i]!=iId){
	    								   loadFocus[count]=bLoadTaxisFocus[i];
	    								   count++;
	    							   }
	    						   }
	    					   }	    					   
	    					   // The array is replaced, not edited in place. saveSetUp later puts
	    					   // it into display order.
	    					   bLoadTaxisFocus=loadFocus;
	    				}
	    				} catch (Exception ex) {
	    					ex.printStackTrace();
	    				}
	    			}
	    	 }; 
    }
}
