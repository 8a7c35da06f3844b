package com.data.quote.struct;

/**
 * K线查询常数;
 * **/
public class JQuoteKLineConst 
{
	/**
	 * Period codes do not follow period length: 60 minutes is 3 and 3 minutes is 4. Day, week and
	 * month jump to 10, 11 and 20, so new codes must not reuse these values.
	 */
	public static final int I_CHT_1MIN				= 1;						//1分钟
	public static final int I_CHT_5MIN				= (I_CHT_1MIN + 1);			//5分钟
	public static final int I_CHT_60MIN				= (I_CHT_1MIN + 2);			//60分钟(1小时)
	public static final int I_CHT_3MIN				= (I_CHT_1MIN + 3);			//3分钟
	public static final int I_CHT_15MIN				= (I_CHT_1MIN + 4);			//15分钟
	public static final int I_CHT_30MIN				= (I_CHT_1MIN + 5);			//30分钟
	public static final int I_CHT_DAY				= 10;						//日线
	public static final int I_CHT_WEEK				= (I_CHT_DAY + 1);			//周线
	public static final int I_CHT_MONTH				= 20;						//月线
	public static final int I_MPDAYDATA				= 35072;
	  
	//分时图字段掩码
	public static final int enPVFTime				= 0x00000001;		///<[int, 4Bytes]  int类型的时间 hhmmss 
	/**
	 * Each mask is a single bit, so fields combine with OR. For example, enPVFTime | enPVFNow |
	 * enPVFVolume is 0x411.
	 */
	public static final int enPVFMilliSecond		= 0x00000002;		///<[short, 2Bytes]秒内的毫秒时间
	public static final int enPVFLastClose			= 0x00000004;		///<[int, bytes]上一收盘价
	public static final int	enPVFLastAvg			= 0x00000008;		///<[int, 4Bytes]昨均价
	public static final int enPVFNow				= 0x00000010;		///<[int, 4Bytes]现价
	public static final int enPVFOpen				= 0x00000020;		///<[int, 4Bytes]今开
	public static final int enPVFHigh				= 0x00000040;		///<[int, 4Bytes]最高价
	public static final int enPVFLow				= 0x00000080;		///<[int, 4Bytes]最低价
	public static final int enPVFAvgPrice			= 0x00000100;		///<[int, 4Bytes]均价
	public static final int enPVFCurVolume			= 0x00000200;		///<[int, 4Bytes]单笔现量
	public static final int enPVFVolume				= 0x00000400;		///<[int, 4Bytes]成交量
	public static final int enPVFAmount				= 0x00000800;		///<[int, 4Bytes]成交金额（两位小数），元单位  万元 = 100 * 10000
	public static final int enPVFCurHold			= 0x00001000;		///<[int, 4Bytes]单笔虚盘现量
	public static final int enPVFHold				= 0x00002000;		//持仓量
	//用于Option 
	public static final int enPVFBuyVolume			= 0x00004000;		//买量(猜测的 没确认)
	public static final int enPVFSellVolume			= 0x00008000;		//卖量(猜测的 没确认)
	//拓展字段
	public static final int enPVFVolumeRate			= 0x00010000;		//量比1
	public static final int enPVFBuySell			= 0x00020000;		//内外盘
	
	/**
	 * This is not final. It is one mutable value shared by all users of the class and starts at 0.
	 */
	public static int I_SYSTEMTIME;
}
