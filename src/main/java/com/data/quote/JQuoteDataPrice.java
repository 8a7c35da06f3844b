/*
 * Turns tick records from a quote socket stream into a table of the latest trades for one symbol.
 * onProcess sends a type-151 reply through responseTick, which copies the current symbol and
 * decodes a TickHead plus a tick array. It then rebuilds the grid with createPriceTable and fills
 * it with handlePriceData. Type-251 pushes go through responseDynamicData and refreshTick, which
 * append or roll ticks and redraw. Pushes are only taken after a full reply has set bData and
 * psePhoneSymbolExPrice, since the push path reads decimals and symbol identity from that copy;
 * clearCachePrice empties the shared ticks and grid once a new session has begun.
 */
package com.data.quote;

import android.graphics.Paint;
import android.util.Log;

import com.comm.WriteIO;
import com.data.GridCanvas;
import com.data.quote.calc.JQuoteTime;
import com.data.quote.struct.CMarketIOCTimeInfo;
import com.data.quote.struct.ClientPubHead;
import com.data.quote.struct.JPublic;
import com.data.quote.struct.JQuoteClientHead;
import com.data.quote.struct.JQuoteKLineConst;
import com.data.quote.struct.MarektInfoResponse;
import com.data.quote.struct.PhoneSymbolEx;
import com.data.quote.struct.PhoneTickPush;
import com.data.quote.struct.ResponseTick;
import com.data.quote.struct.TickHead;
import com.welmefen.JDC;
import com.welmefen.JTime;
import com.welmefen.JUtil;
import com.view.JMarketPublicInfo;
import com.view.JMessageControl;

import java.io.DataInputStream;
import java.io.IOException;

public class JQuoteDataPrice {
	/**
	 * Time of the newest tick seen; static, so every instance shares one value. Set from the last
	 * tick of a full reply and from each matching push, and read by clearCachePrice.
	 */
	public static int newtime = 0;
    // 行情数据处理
    private JQuoteDataProcess m_qdPress = null;

    /**
     * Ticks oldest first; handlePriceData shows the tail newest first. Replaced by a full reply,
     * grown or rolled in place by refreshTick, and returned as-is by getResponseTick.
     */
    private ResponseTick[] rtResponseTick = null;                 // 分笔数据
    /**
     * Own copy of the symbol, used for decimals, market lookup and matching pushes in refreshTick.
     */
    private PhoneSymbolEx psePhoneSymbolExPrice = null;     // 商品列表数据单元
	
    /**
     * Reference price passed to JUtil.floattostring for each price cell; chosen in responseTick
     * from the tick head.
     */
    private float iClose = 0;  //昨收/今收
    /**
     * 1 when the market's symbol type is 0, else 0; 1 selects the five-column layout and makes
     * f_fLastAvg the preferred reference price.
     */
    private int iStock = 1; //商品类型
    
    
 // 字段栏宽度
    private int[] arrColWidth;
    
    /**
     * Unit handed to JUtil.countVolume when formatting the volume column; taken from the market
     * info.
     */
    int iVolumeUnit = 0; // 成交量显示单位
    private GridCanvas m_PriceGrid;             // 列表类
    /**
     * Count of ticks held, capped at iLoadMaxNumber + 1 by pushes; while it is 0 handlePriceData
     * fills no rows and returns false.
     */
    private int iDataNumber = 0;// 当前分笔返回的数据个数
    /**
     * Set by the first full reply; until then onProcess refuses pushes. No shown code resets it.
     */
    public boolean bData = false;
    
    /**
     * Holds the head's m_uDay after a full reply, then the iTime of each pushed tick.
     */
    public int iDateTime = 0;

    public JQuoteDataPrice(JQuoteDataProcess qdPress) {
        m_qdPress = qdPress;
    }

    /**
     * 清除变量
     *
     */
    public void clear() {
        // Drops only the ticks; the grid and the symbol copy stay, so a later handlePriceData call
        // returns false until ticks arrive again.
        rtResponseTick = null;
    }
    
    public void reInit() {
    	clearTable();
        screenWhirl();
        createPriceTable(true);
    }
    
    public void screenWhirl() {
        // A null grid makes handlePriceData rebuild it from the current screen sizes before
        // refilling; when no ticks are held the grid stays null.
        m_PriceGrid = null;
        handlePriceData(rtResponseTick);
	}
    
    private void clearTable() {
        // Nulls every cell reference of the old grid before dropping it; a null grid or null row
        // is skipped.
        if (m_PriceGrid != null) {
            if (m_PriceGrid.arrGridCell != null) {
                int length = m_PriceGrid.arrGridCell.length;
                for (int i = 0; i < length; i++) {
                    if (m_PriceGrid.arrGridCell[i] != null) {
                        int size = m_PriceGrid.arrGridCell[i].length;
                        for (int j = 0; j < size; j++) {
                            m_PriceGrid.arrGridCell[i][j] = null;
                        }
                    }
                }
            }
            m_PriceGrid = null;
        }
    }

         /*
         * Socket请求数据返回处理
         *   @method  onProcess
         *   @return  public ,boolean
         *   @param   DataInputStream
         *   @param   JQuoteClientHead
         *   @return  boolean
         */
    public boolean onProcess(DataInputStream in, JQuoteClientHead sHead) {
        // True for a full reply and for accepted pushes; false only when a push comes before any
        // full reply. An exception is logged and true is still returned.
        boolean blReturn = true;
        try {
            // 将socket返回的业务流水数据进行分析
            synchronized (this) {
                // 业务类型
                if (sHead.clientPubHead.m_iType == 151) {
                	// 解析分笔数据
                	responseTick(in, sHead);   
                	// 清空表格数据
                	clearTable();
                	// 组成表格
                	createPriceTable(true);
                	// 显示表格数据
                    handlePriceData(rtResponseTick);
                    bData = true;
                    JMessageControl.postMessage(87);
                    JMessageControl.postMessage(6);
                } else if (sHead.clientPubHead.m_iType == 251) {
                	// The push path needs psePhoneSymbolExPrice, which only a full reply fills.
                	if(bData) {
                		JMessageControl.postMessage(87);
                        responseDynamicData(in, sHead);
                	} else {
                        blReturn = false;
                	}
                }
            }
        } catch (Exception ex) {
            // Message 87 is posted on failure as well as on both success paths.
            JMessageControl.postMessage(87);
            ex.printStackTrace();
            WriteIO.putString(1, "trycatch错误处理,异常处理逻辑", ex);
        } finally {
            // The stream is closed on every path, so callers must not read it after onProcess
            // returns.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                	WriteIO.putString(1, "trycatch错误处理,异常处理逻辑", e);
                }
            }
        }

        return blReturn;
    }


    private boolean responseTick(DataInputStream dis, JQuoteClientHead sHead) {
        // The symbol is copied afresh from the data processor on every full reply.
        if (psePhoneSymbolExPrice == null) {
            psePhoneSymbolExPrice = new PhoneSymbolEx();
        }
        psePhoneSymbolExPrice.copy(m_qdPress.psePhoneSymbolEx);
        // 根据服务商品设置小数位
        int iExpand = JQuoteTime.getUnit(psePhoneSymbolExPrice.iDec);
        MarektInfoResponse m_marketInfo =  JPublic.newInstance().getMarketInfo(psePhoneSymbolExPrice.sb.m_uMarket);
        // 是期货还是股票
        iStock =  getStockOrFutures(m_marketInfo.m_iSymbolType);
        iVolumeUnit =  m_marketInfo.m_uShowVolumeUnit;
        // 分笔数据头
        TickHead tickhead = new TickHead();
        // 反序列化
        tickhead.serializeIn(dis, iExpand);
        // 业务数据数量
        int tickLen = (sHead.mOrginalLen - JQuoteClientHead.sizeOf() - tickhead.sizeOf()) / ResponseTick.sizeOf();
        if (tickLen > 0) {
        	iDateTime = tickhead.m_uDay;
            // 创建分笔数据数组
        	ResponseTick[] ticks = new ResponseTick[tickLen];
            int i = 0;
            // 取值
            for (i = 0; i < tickLen; i++) {
                // 分笔数据
            	ticks[i] = new ResponseTick();
                // 反序列化
            	ticks[i].serializeIn(dis, iExpand);
            }
            rtResponseTick = ticks;
            // 判断当前分笔数据是否有值
            if (tickLen > 0) {
                // newtime takes the time of the last decoded tick, the newest one.
                newtime = rtResponseTick[tickLen - 1].iTime;
            } else {
                newtime = rtResponseTick[0].iTime;
            }
            // 当前有几个数据
            iDataNumber = tickLen;
            // Type 1 prefers f_fLastAvg and falls back to f_fLastClose when it is 0; other types
            // prefer f_fLastClose and fall back to f_fLastAvg.
            if (iStock == 1) {
                iClose = tickhead.f_fLastAvg;
                if (iClose == 0) {
                    iClose = tickhead.f_fLastClose;
                }
            } else {
                iClose = tickhead.f_fLastClose;
                if (iClose == 0) {
                    iClose = tickhead.f_fLastAvg;
                }
            }
        } else {
        	// 当前分笔数据为0
            iDataNumber = 0;
            // 弹出提示
            JMessageControl.postMessage("当前没有数据！");
            // Returns false with the previous ticks still held, after posting the prompt string.
            return false;
        }
        return true;
    }
    
    public int getStockOrFutures(int type) {
        // Maps symbol type 0 to 1 and every other type to 0; this local shadows the field, which
        // is left unchanged.
        int iStock = 0;
        switch (type) {
        case 0:
            iStock = 1;
            break;
        default:
            iStock = 0;
            break;
        }
        return iStock;
    }
    
    private boolean responseDynamicData(DataInputStream dis, JQuoteClientHead sHead) {
        int nDecimal = psePhoneSymbolExPrice.iDec;
        // One PhoneTickPush is reused for each record; refreshTick copies its tick, so the next
        // read does not overwrite stored data.
        PhoneTickPush phoneTickPush = new PhoneTickPush();
        // Record count is the reported length minus a ClientPubHead, divided by the push record
        // size; zero records returns false without reading.
        int countLen = (sHead.mOrginalLen - ClientPubHead.sizeOf())/phoneTickPush.sizeOf();
        if(countLen > 0) {
        	for(int i=0;i<countLen;i++) {
        		phoneTickPush.serializeIn(dis, JQuoteTime.getUnit(nDecimal));
        		iDateTime = phoneTickPush.responseTick.iTime;
        		refreshTick(phoneTickPush);
            }
        	return true;
        } else {
            return false;
        }
    }
    
	public void refreshTick(PhoneTickPush phoneTickPush) {
        ResponseTick[] rtResponseTickTemp;
        int curTickLen;
        boolean bSeeded = false;
        // 判断压入的数据和商品正确
        if (psePhoneSymbolExPrice.sb.isEquals(phoneTickPush.stSymbol)) {
            if (rtResponseTick != null) {
                curTickLen = rtResponseTick.length;
            } else {
                // With no ticks yet the push seeds a one-element array; bSeeded keeps the append
                // branch below from adding it a second time.
                rtResponseTick = new ResponseTick[1];
                rtResponseTick[0] = new ResponseTick();
                rtResponseTick[0].copy(phoneTickPush.responseTick);
                curTickLen = 1;
                bSeeded = true;
            }
            // 判断当前是否为一屏
            if (curTickLen == JMarketPublicInfo.iLoadMaxNumber + 1) {
                int i = 0;
                for (i = 0; i < curTickLen - 1; i++) {
                    rtResponseTick[i].copy(rtResponseTick[i + 1]);
                }
                rtResponseTick[curTickLen - 1].copy(phoneTickPush.responseTick);
            } else if(!bSeeded && curTickLen < JMarketPublicInfo.iLoadMaxNumber + 1) {
                rtResponseTickTemp = new ResponseTick[1];
                rtResponseTickTemp[0] = new ResponseTick();
                rtResponseTickTemp[0].copy(phoneTickPush.responseTick);
                rtResponseTick = AddArray(rtResponseTick, rtResponseTickTemp);
			} 
			newtime = phoneTickPush.responseTick.iTime;
			// The counter grows with each push but is clamped to iLoadMaxNumber + 1, matching the
			// longest rolled array.
			iDataNumber++;
            if (iDataNumber > JMarketPublicInfo.iLoadMaxNumber + 1) {
                iDataNumber = JMarketPublicInfo.iLoadMaxNumber + 1;
            }
            // 数据处理
            handlePriceData(rtResponseTick);
            JMessageControl.postMessage(6);
        }
    }
	
	
	/**
	 * Returns a new array one longer than oldArray, or of length 1 when oldArray is null, with
	 * oldArray's elements up front.
	 */
	public static ResponseTick[] AddArray(ResponseTick[] oldArray, ResponseTick[] newData) {
		ResponseTick[] newArray;
        int oldArrayLen;
        if (oldArray != null) {
            oldArrayLen = oldArray.length;
            newArray = new ResponseTick[oldArrayLen + 1];
            System.arraycopy(oldArray, 0, newArray, 0, oldArrayLen);
        } else {
            newArray = new ResponseTick[1];
        }
        // Only newData[0] is copied, into the last slot; newData must hold at least one element.
        System.arraycopy(newData, 0, newArray, newArray.length - 1, 1);
        return newArray;
    }
	
	
    /*
    * 创建分笔数据表格
    *   @method  createPriceTable
    *   @return  public ,boolean
    *   @return  boolean
    */
    public boolean createPriceTable(boolean bReInit) {
        // 当前分笔表格标题
        if (bReInit) {
        	//列标题
            String[] str;
            // With bReInit true, builds a fresh grid sized from the screen: a header row plus
            // iLoadNumber data rows, with five or three equal columns by iStock.
            int colW = 0;
            if (iStock == 1) {
                str = new String[]{"时间", "价格", "现手", "仓差", "性质"};
                // Integer division, so a 720-pixel screen gives five 144-pixel columns, or three
                // of 240 in the other branch.
                colW = JMarketPublicInfo.SCREEN_WIDTH / 5;
                arrColWidth = new int[]{colW, colW, colW, colW, colW};
            } else {
                str = new String[]{"时间", "价格", "现手"};
                colW = JMarketPublicInfo.SCREEN_WIDTH / 3;
                arrColWidth = new int[]{colW, colW, colW};
            }
            int loadColLine = str.length;
            int iGridVisualRow = JMarketPublicInfo.iLoadNumber + 1;
            // Row height splits the drawing area above the bottom buttons evenly: 1000 minus 100
            // over 10 rows gives 90 pixels.
            int iBlocksRowHeight = ( JMarketPublicInfo.DRAW_VIEW_HEIGHT - JMarketPublicInfo.BOTTOM_BTN_HEIGHT) / iGridVisualRow;
            int iScrollWidth = 0;
            m_PriceGrid = new GridCanvas(JMarketPublicInfo.iLoadNumber + 1
                    , loadColLine
                    , arrColWidth, iBlocksRowHeight
                    , arrColWidth[0], iBlocksRowHeight, 
                     JMarketPublicInfo.SCREEN_WIDTH - iScrollWidth, JMarketPublicInfo.DRAW_VIEW_HEIGHT - JMarketPublicInfo.BOTTOM_BTN_HEIGHT
                    , JMarketPublicInfo.SCREEN_WIDTH, JMarketPublicInfo.DRAW_VIEW_HEIGHT
                    , iScrollWidth, JMarketPublicInfo.DEFAULT_FONT_HEIGHT, true, false,
                    false, 0, str.length);
            // 第一行填加内容
            for (int i = 0; i < loadColLine; i++) {
                // Row 0 holds the column titles in opaque cyan; data rows start at index 1.
                m_PriceGrid.arrGridCell[0][i].m_Cell.setStrContent(str[i]);
                m_PriceGrid.arrGridCell[0][i].m_Cell.setTxtColor(0xff00ffff);
            }
            new JDC(null, JMarketPublicInfo.DEFAULT_FONT_HEIGHT);
            // The time column title is left-aligned, like the time cells below it.
            m_PriceGrid.arrGridCell[0][0].m_Cell.setICellStyle(JDC.I_DT_LEFT);
            return true;
        }
        // With bReInit false nothing is built and true is still returned.
        return true;
    }

    /*
     * 数据处理
     *   @method  handlePriceData
     *   @return  public ,boolean
     *   @param   ResponseTick
     *   @return  boolean
     */
    public boolean handlePriceData(ResponseTick[] responseTick) {
        // Null ticks return false without touching the grid; otherwise a missing grid is built
        // first, so an empty array still leaves a header-only table.
        if (responseTick == null) {
            return false;
        } else {
            if (m_PriceGrid == null) {
                createPriceTable(true);
            }
            if (responseTick.length < 1) {
                return true;
            }
            int tickLen = responseTick.length;
            // 格式化时间
            JTime LastOrderTempTime;
            LastOrderTempTime = new JTime();
            // Decimals come from the stored symbol copy, so a full reply must have run before this
            // method gets non-null ticks.
            int nDecimal = psePhoneSymbolExPrice.iDec;
            // 判断数量
            if (iDataNumber > 0) {
                // 判断股票和期货展示的列的数量
                int loadColLine;
                // Three columns by default, five when iStock is 1, matching the layout built by
                // createPriceTable.
                loadColLine = 3;
                if (iStock == 1) {
                    loadColLine = 5;
                }
                int index = 0;
                // Only the last iLoadNumber ticks are shown: with 30 ticks and iLoadNumber 10, i
                // runs 29 down to 20, filling rows 1 to 10.
                int istart = tickLen - JMarketPublicInfo.iLoadNumber;
                new JDC(null, JMarketPublicInfo.DEFAULT_FONT_HEIGHT);
                boolean bDrawDotted = false;
                //初始化时间
                String strPreTime = "";
                // 从后往前遍历，越新的数据越靠前
                for (int i = tickLen - 1; i >= istart; i--) {
                    // With fewer ticks than rows istart is negative and the negative indices are
                    // skipped, so rows past the tick count stay as they were.
                    if (i < 0) {
                        continue;
                    }
                    // Works on a copy so formatting never alters the stored tick.
                    ResponseTick tempTick = new ResponseTick();
                    tempTick.copy(responseTick[i]);
                    index++;
                    long iUpVolume = 0;
                    // 返回的分笔数据的长度
                    int iReTickLen = responseTick.length;
                    // iUpVolume is the previous, older tick's m_uAmount; the oldest tick (i = 0)
                    // uses 0, so its difference is its full amount.
                    if (i > 0 && iReTickLen > i && iReTickLen > 1) {
                        iUpVolume = responseTick[i - 1].m_uAmount;
                    }

                    JTime lastTrendTime = new JTime();
                    lastTrendTime.toTime(tempTick.iTime);
                    // Ticks whose date differs from the market's current trade date are skipped,
                    // but index has already advanced, so their row keeps whatever it held.
                    int iLastDate = lastTrendTime.timeToDate();
 
                    // 保存产品特性
                    MarektInfoResponse marketInfo = JPublic.JPUBLIC_INSTANCE.getMarketInfo(psePhoneSymbolExPrice.sb.m_uMarket);

                    // 是否是当前日期
                    if (iLastDate == JQuoteTime.getCurTradeDate(marketInfo)) {
                        // 显示表格
                        for (int j = 0; j < loadColLine; j++) {
                            String strTemp = "";
                            switch (j) {
                                case 0: {
                                    LastOrderTempTime.toTime(tempTick.iTime);// 时间格式化
                                    // The hour is shifted forward eight hours and wrapped past
                                    // midnight: hour 17 becomes 1.
                                    int iHour = (LastOrderTempTime.mnHour + 8 + 24) % 24;
                                    strTemp = " " + JUtil.intToString(iHour, 2) + ":" + JUtil.intToString(LastOrderTempTime.mnMinute, 2);
                                    m_PriceGrid.arrGridCell[index][j].m_Cell.setICellStyle(JDC.I_DT_LEFT);
                                    m_PriceGrid.arrGridCell[index][j].m_Cell.setStrContent(strTemp);
                                    // 分钟变化时画分隔线
                                    if (!strPreTime.equals(strTemp) && index != 1) {
                                    	// Rows are newest first, so time text that differs from
                                    	// the row above marks a minute boundary; row 1 never gets
                                    	// the grey top line, and bDrawDotted carries the choice to
                                    	// columns 1 to 4 of this row.
                                    	bDrawDotted = true;
                                    	m_PriceGrid.arrGridCell[index][j].m_Cell.setIMarginColor(0xff7c7c7c);
                                    	m_PriceGrid.arrGridCell[index][j].m_Cell.setILineStyle(Paint.Style.FILL_AND_STROKE);
                                    	m_PriceGrid.arrGridCell[index][j].m_Cell.setBTopMargin(true);
									}else {
										bDrawDotted = false;
										m_PriceGrid.arrGridCell[index][j].m_Cell.setIMarginColor(0xff000000);
										m_PriceGrid.arrGridCell[index][j].m_Cell.setILineStyle(Paint.Style.FILL);
										m_PriceGrid.arrGridCell[index][j].m_Cell.setBTopMargin(false);
									}
                                    // Kept so the next, older row compares against this row's time
                                    // text.
                                    strPreTime = strTemp;
                                    break;
                                }
                                case 1:
                                    // 价格
                                    strTemp = JUtil.floattostring( tempTick.m_uPrice, iClose, nDecimal);
                                    m_PriceGrid.arrGridCell[index][j].m_Cell.setStrContent(strTemp);
                                    if (bDrawDotted) {
                                    	 m_PriceGrid.arrGridCell[index][j].m_Cell.setIMarginColor(0xff7c7c7c);
                                    	 m_PriceGrid.arrGridCell[index][j].m_Cell.setILineStyle(Paint.Style.FILL_AND_STROKE);
                                    	 m_PriceGrid.arrGridCell[index][j].m_Cell.setBTopMargin(true);
											} else {
												m_PriceGrid.arrGridCell[index][j].m_Cell.setIMarginColor(0xff000000);
												m_PriceGrid.arrGridCell[index][j].m_Cell.setILineStyle(Paint.Style.FILL);
												m_PriceGrid.arrGridCell[index][j].m_Cell.setBTopMargin(false);
									}
                                    break;
                                case 2:
                                    // Prefix is "+" for flag 2, "-" for flag 1 and a space
                                    // otherwise, the same mapping getColor uses for the last
                                    // column.
                                    String strColor = "";
                                    // 根据买卖标志取前缀
                                    if (tempTick.uFlag == 2) {//up
                                        strColor = "+";
                                    } else if(tempTick.uFlag == 1){
                                        strColor = "-";
                                    } else {
                                        strColor = " ";
                                    }
                                    // 成交量 * 数量单位
                                    String valueString = JUtil.countVolume(tempTick.m_uVolume, 0, true, iVolumeUnit);
                                    // 0
                                    if(valueString.equals("0")){
                                    	// A volume that formats as "0" is shown as "-".
                                    	valueString = "-";
                                	}
                                    strTemp = strColor + valueString;
                                    m_PriceGrid.arrGridCell[index][j].m_Cell.setStrContent(strTemp);
                                    if (bDrawDotted) {
                                    	 m_PriceGrid.arrGridCell[index][j].m_Cell.setIMarginColor(0xff7c7c7c);
                                    	 m_PriceGrid.arrGridCell[index][j].m_Cell.setILineStyle(Paint.Style.FILL_AND_STROKE);
                                    	 m_PriceGrid.arrGridCell[index][j].m_Cell.setBTopMargin(true);
									} else {
										m_PriceGrid.arrGridCell[index][j].m_Cell.setIMarginColor(0xff000000);
										m_PriceGrid.arrGridCell[index][j].m_Cell.setILineStyle(Paint.Style.FILL);
										m_PriceGrid.arrGridCell[index][j].m_Cell.setBTopMargin(false);
									}
                                    break;
                                case 3:
                                    // Shows the change in m_uAmount from the older tick: 5200
                                    // after 5150 shows " 50".
                                    strTemp = " " + String.valueOf(tempTick.m_uAmount - iUpVolume);
                                    
                                    Log.e("ddd", tempTick.m_uAmount + "");
                                    Log.e("ddd", iUpVolume + "");
                                    
                                    // This column's text is set to opaque yellow on every fill.
                                    m_PriceGrid.arrGridCell[index][j].m_Cell.setTxtColor(0xffffff00);
                                    m_PriceGrid.arrGridCell[index][j].m_Cell.setStrContent(strTemp);
                                    if (bDrawDotted) {
                                    	 m_PriceGrid.arrGridCell[index][j].m_Cell.setIMarginColor(0xff7c7c7c);
                                    	 m_PriceGrid.arrGridCell[index][j].m_Cell.setILineStyle(Paint.Style.FILL_AND_STROKE);
                                    	 m_PriceGrid.arrGridCell[index][j].m_Cell.setBTopMargin(true);
									} else {
										m_PriceGrid.arrGridCell[index][j].m_Cell.setIMarginColor(0xff000000);
										m_PriceGrid.arrGridCell[index][j].m_Cell.setILineStyle(Paint.Style.FILL);
										m_PriceGrid.arrGridCell[index][j].m_Cell.setBTopMargin(false);
									}
                                    break;
                                // Last column labels the tick from its volume, the m_uAmount
                                // change and the flag.
                                case 4:
                                    // 期货的性质
                                    strTemp = getFuturesNature(tempTick.m_uVolume, tempTick.m_uAmount - iUpVolume, tempTick.uFlag);
                                    m_PriceGrid.arrGridCell[index][j].m_Cell.setStrContent(strTemp);
                                    if (bDrawDotted) {
                                    	 m_PriceGrid.arrGridCell[index][j].m_Cell.setIMarginColor(0xff7c7c7c);
                                    	 m_PriceGrid.arrGridCell[index][j].m_Cell.setILineStyle(Paint.Style.FILL_AND_STROKE);
                                    	 m_PriceGrid.arrGridCell[index][j].m_Cell.setBTopMargin(true);
										} else {
											m_PriceGrid.arrGridCell[index][j].m_Cell.setIMarginColor(0xff000000);
											m_PriceGrid.arrGridCell[index][j].m_Cell.setILineStyle(Paint.Style.FILL);
											m_PriceGrid.arrGridCell[index][j].m_Cell.setBTopMargin(false);
									}
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            } else {
                return false;
            }
            return true;
        }
    }
    
    private String getFuturesNature(long iVolume,long iHoldSub,int iFlag) {
        // Defaults to "-" for any case the branches below do not match, for example a change
        // larger than the volume.
        String strNatur = "-";
        // A zero change maps flag 1 to 空换 and flag 2 to 多换; any other flag keeps "-".
        if (iHoldSub == 0) {
            if (iFlag == 1) {
                strNatur = "空换";
            } else if (iFlag == 2) {
                strNatur = "多换";
            }
        } else {
            // Equal volume and change, 10 and 10, gives 双开; change equal to minus the volume, 10
            // and -10, gives 双平.
            if (iVolume == iHoldSub) {
                strNatur = "双开";
            } else if (iVolume == -iHoldSub) {
                strNatur = "双平";
            } else if (iHoldSub < iVolume) {
                // A positive change below the volume, 10 and 4, gives 空开 for flag 1 and 多开 for
                // flag 2; a negative one, 10 and -4, gives 多平 or 空平.
                if (iHoldSub > 0) {
                    if (iFlag == 1) {
                        strNatur = "空开";
                    } else if (iFlag == 2) {
                        strNatur = "多开";
                    }
                } else if (iHoldSub < 0) {
                    if (iFlag == 1) {
                        strNatur = "多平";
                    } else if (iFlag == 2) {
                        strNatur = "空平";
                    }
                }
            }
        }
        // The label is prefixed with getColor's sign for the same flag.
        return getColor(iFlag) + strNatur;
    }
    
    private String getColor(int iFlag) {
        // Flag 1 gives "-", flag 2 gives "+", anything else a space.
        String strColor = "";
        switch (iFlag) {
            case 1:
                strColor = "-";
                break;
            case 2:
                strColor = "+";
                break;
            default:
                strColor = " ";
                break;
        }
        return strColor;
    }
    
    public GridCanvas getTable() {
        // Returns the live grid, or null before any build and after screenWhirl with no ticks.
        return m_PriceGrid;
    }

    
    /**
     * 设置商品
     * */
    public void setPhoneSymbolExPrice(PhoneSymbolEx temp) {
        // Copies the given symbol into this instance's own object, created on first use.
        if (psePhoneSymbolExPrice == null) {
        	psePhoneSymbolExPrice = new PhoneSymbolEx();  
        }
        psePhoneSymbolExPrice.copy(temp);
    }
    
    public PhoneSymbolEx getPhoneSymbolExPrice() {
        return psePhoneSymbolExPrice;
    }
    public  ResponseTick[] getResponseTick(){
    	return rtResponseTick;
    }

    
    /**
     * 清除分笔缓存数据
     *
     */
    public void clearCachePrice() {
        // Does nothing until both a symbol copy and a grid exist.
        if (psePhoneSymbolExPrice == null || m_PriceGrid == null) {
            return;
        }
        JTime lastTrendTime = new JTime();
        // The static newtime, the newest tick's time, is converted to seconds for comparison with
        // the session bounds.
        lastTrendTime.toTime(newtime);
        long iLastData = JQuoteTime.Date2Second(lastTrendTime);
        // On a true result the ticks are dropped, a header-only grid is rebuilt, and message 6 is
        // posted; bData is not reset.
        if (clearCacheData(iLastData, psePhoneSymbolExPrice.sb.m_uMarket)) {
            clearTable();
            clear();
            createPriceTable(true);
            JMessageControl.postMessage(6);
        }
    }

    /**
     * 清除缓存判断
     * 
     * @return boolean
     * @param iLastTrendTime 上一次分时的时间
     * @param marketId 市场ID
     */
    private boolean clearCacheData(long iLastTrendTime, int marketId) {
        // True only when system time lies in the recent trading day's open-to-close window and the
        // last tick is older than the open: open 9:00, now 9:05 and last tick at the previous
        // close gives true; outside the window it is always false.
        boolean bClear = false;
        // 保存市场数据
        MarektInfoResponse marketInfo = JPublic.JPUBLIC_INSTANCE.getMarketInfo(marketId);
        // 获取交易起始时间
        CMarketIOCTimeInfo cmtemp = JQuoteTime.GetRecentTradingDay(JQuoteKLineConst.I_SYSTEMTIME, marketInfo);
        long initTime = cmtemp.m_TimeInit;
        // 收盘时间
        long closeTime = cmtemp.m_TimeClose;

        JTime m_SystemTime = new JTime();
        m_SystemTime.toTime(JQuoteKLineConst.I_SYSTEMTIME);
        long systemTime = JQuoteTime.Date2Second(m_SystemTime);

        //判断当前系统日期是否处于市场开盘到收盘时间
        if (initTime <= systemTime && systemTime < closeTime) {
            if (iLastTrendTime < initTime) {
                bClear = true;
            }
        }
        return bClear;
    }
}
