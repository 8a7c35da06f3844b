/*
 * Draws the latest-price screen for one symbol and supplies its fixed menu. onDraw builds a title
 * from the symbol name plus the month and day of the price data's timestamp, puts it on the main
 * view, and then paints the price table onto the canvas. The three menu methods return parallel
 * arrays, so one index gives an item's id, label and icon.
 */
package com.view.market;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.comm.WriteIO;
import com.data.quote.JQuoteDataProcess;
import com.welmefen.JTime;
import com.welmefen.JUtil;
import com.view.android.bohai.R;

/*
 * 行情最新界面
 */
public class JQuoteViewPrice{
	private JViewQuote csViewQuote=null;
	JQuoteDataProcess m_csQuoteProcess=null;
	//显示标题
	StringBuffer strName=new StringBuffer();
	
	public JQuoteViewPrice(JQuoteDataProcess cs,JViewQuote view){
		csViewQuote=view;
		m_csQuoteProcess=cs;
		view.initBottomButton();
	}
	/*
	 * 重新初始化
	 */
	public void reInit(){
		csViewQuote.initBottomButton();
	}
	/*
	 * 设置菜单
	 */
	public int[] setMenuTypefix(){ 
		// The ids line up by index with getMenuNamefix and getMenuImage.
		return new int[]{408,500,401,415};
	}
	
	/*
	 * 获取菜单的名字
	 */
	public String[] getMenuNamefix(){
		String[] m_strNames={"刷新行情","商品搜索","添加自选","资讯"};
		return m_strNames;
	} 
	
	/*
	 * 获取菜单图标
	 */
	public int[] getMenuImage(){
		return new int[]{R.drawable.icon_menu_refresh,R.drawable.icon_menu_search,R.drawable.icon_menu_add_sel,R.drawable.icon_menu_news};
	} 
	
	/*
	 * 绘制最新行情
	 */
	public void onDraw(Canvas g,Paint mPaint){
		try {
			if (m_csQuoteProcess.psePhoneSymbolEx.aName != null) {
				strName.delete(0, strName.length());
				strName.append(JUtil.bytesToString_Unicode(m_csQuoteProcess.psePhoneSymbolEx.aName));
				// With no price data yet, only the name is shown and painting is skipped.
				if(m_csQuoteProcess.jqdpQuoteDataPrice==null){
					JMarketView.m_csMain.setTitle(strName);
					return;
				}
				strName.append("  ");
				JTime time=new JTime();
				time.toTime(m_csQuoteProcess.jqdpQuoteDataPrice.iDateTime);
				strName.append(JUtil.intToString(time.mnMonth,2));
				strName.append("/");
				strName.append(JUtil.intToString(time.mnDay,2));
			}
			JMarketView.m_csMain.setTitle(strName);
			if(m_csQuoteProcess.jqdpQuoteDataPrice.getTable()!=null){
				m_csQuoteProcess.jqdpQuoteDataPrice.getTable().paintCanvas(g,mPaint);
			}
			
		} catch (Exception ex) {
			// Any failure is logged and that frame is left unpainted.
			WriteIO.putString(1, "XXXXXXXXXX :自定义错误处理,异常处理逻辑@@@@@@ ", ex);
		}
	}
}
