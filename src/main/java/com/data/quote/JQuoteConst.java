/*
 * Static codes and lookup tables shared by other classes: packet header check values, screen and
 * menu IDs, request and push command codes, compression, encoding and encryption selectors,
 * indicator IDs and column indexes. Every field and method is static, so callers read the values
 * through the class name. The I_TAXIS_* indexes link three things: the header texts in
 * strAllTitle, which are indexed by them, and the byte arrays returned by the factory methods at
 * the end, whose elements are I_TAXIS_* values. Those arrays give the column order of each layout.
 */
package com.data.quote;

public class JQuoteConst {
	//应用程序唯一标识
	public static final short HeadSocketCheck = (short)8996;//0x2324
	/**
	 * Both header values are below 32767, so the (short) casts keep 8996 and 10788 unchanged, and
	 * the two values differ from each other.
	 */
	public static final short HeadHttpCheck = (short)10788;//0x2A24
	public static final byte HeadVersion = 1;
	
	// name
	public static final int MAX_NAME = 16;
	
	// canvas
	public static final int CANVAS_QUOTEACTIVITY = 0x0000;
	/**
	 * With CANVAS_QUOTEACTIVITY above, the screen IDs run 0x0000 to 0x0012, then 0x0016, 0x0017
	 * and 0x0019 to 0x001c. No two share a value, so each can be its own case label in one switch.
	 */
	public static final int CANVAS_QUOTENEWSCONTENT = 0x0001;
	public static final int CANVAS_QUOTENEWSTITLE = 0x0002;
	public static final int CANVAS_QUOTESETUP = 0x0003;
	public static final int CANVAS_QUOTEGPRS = 0x0004;
	public static final int CANVAS_QUOTEACHILDSETUP = 0x0005;
	public static final int CANVAS_QUOTEAGOUP = 0x0006;
	public static final int CANVAS_QUOTEAKLINEAVERAGE = 0x0007;
	public static final int CANVAS_QUOTEATAXISTITLESETUP = 0x0008;
	public static final int CANVAS_TRADELOGIN = 0x0009;
	public static final int CANVAS_TRADEORDER = 0x000a;
	public static final int CANVAS_TRADEMAIN = 0x000b;
	public static final int CANVAS_TRADEINFO = 0x000c;
	public static final int CANVAS_TRADEFUNDS = 0x000d;
	public static final int CANVAS_TRADESETUP = 0x000e;
	public static final int CANVAS_DIALOG = 0x000f;
	public static final int CANVAS_QUOTEMAIN = 0x0010;
	public static final int CANVAS_QUOTESYSTEMSTATE = 0x0011;
	public static final int CANVAS_TRANSFERRING = 0x0012;
	public static final int CANVAS_QUOTESLIDINGBLOCKSETUP = 0x0016;
	public static final int CANVAS_QUOTEKLINENORMSETUP = 0x0017;
	public static final int CANVAS_KLINENORM = 0x0019;
	public static final int CANVAS_TRADEPWD = 0x001a;
	public static final int CANVAS_TRADESHOPLIST = 0x001b;
	public static final int CANVAS_TRADESHOPINFO = 0x001c;

	// 4 branch
	// trend
	public static final int I_QUOTE_KEY_LEFT = 0x019d;
	/**
	 * The I_QUOTE_* values are consecutive from 0x019d to 0x01a6 and continue straight on from
	 * I_STOCK_BLOAD_TABLE at 0x019c.
	 */
	public static final int I_QUOTE_KEY_RIGHT = 0x019e;
	public static final int I_QUOTE_NEWS = 0x019f;
	public static final int I_QUOTE_GOUP = 0x01a0; 
	public static final int I_QUOTE_GPRS = 0x01a1; 
	public static final int I_QUOTE_SYSTEM = 0x01a2;
	public static final int I_QUOTE_HELP = 0x01a3;
	public static final int I_QUOTE_TOKEN = 0x01a4;
	public static final int I_QUOTE_NOTICE = 0x01a5; 	
	public static final int I_QUOTE_ABOUT = 0x01a6; 	

	// stock head
	// stock type
	public static final int I_STOCK_EXIT = 0x0197;	
	/**
	 * These two sit at 0x01f3 and 0x01f4, apart from the 0x0190 to 0x01a6 block used by the other
	 * menu IDs.
	 */
	public static final int I_STOCK_ENTER_CODE = 0x01f4;
	public static final int I_STOCK_TXAIS_MENU = 0x01f3;
	// left menu
	public static final int I_STOCK_ENTRUST_TRADE = 0x0190;
	/**
	 * The left-menu IDs take 0x0190 to 0x0192. This file places I_STOCK_QUOTE_SEL between the
	 * other two by value, not by order of declaration.
	 */
	public static final int I_STOCK_CANCELQUOTE_SEL = 0x0192;
	public static final int I_STOCK_QUOTE_SEL = 0x0191;
	// right menu
	public static final int SEL_GOODS_ID = 8888; //自选股临时的商品ID
	/**
	 * Across the left, right and trend menu IDs, the values from 0x0190 to 0x01a6 are all
	 * distinct. 0x0196 and 0x0199 are not assigned in this file.
	 */
	public static final int I_STOCK_KLINE_CYCLE = 0x0193;
	public static final int I_STOTK_KLINE_SETUP = 0x0195;
	public static final int I_STOCK_KLINE_NORM = 0x0194; 
	public static final int I_STOCK_REFURBISH_MARKET = 0x0198;
	public static final int I_STOCK_TO_UP = 0x019a;
	public static final int I_STOCK_TO_DOWN = 0x019b;
	public static final int I_STOCK_BLOAD_TABLE = 0x019c;

	// stock sel
	/** Kline */
	public static final int I_STOCK_KLINE = 0x8900;
	/** stockInfo */
	public static final int I_MPREPORTDATA = 0x08800;
	/** 报价 */
	public static final int I_STOCK_SEL = 0x7000;
	/** 新闻 */
	public static final int I_STOCK_NEWS = 0x7100;
	/** 潮流 */
	public static final int I_STOCK_TREND = 0x8400;
	/** 排行 */
	public static final int I_STOCK_TAXIS = 0x8800;
	/** 行情一行 */
	public static final int I_STOCK_PRICE = 0x8f00;
	/** 行情 */
	public static final int I_STOCK_MAIN = 0x9000;
	/** 涨跌幅 */
	public static final int I_MPREPORTRISE = 0x08801;

	// stock array
	public static int I_CHT_CHOICE = 10;
	/**
	 * These three and I_CHT_CHOICE above are not final, so any assignment elsewhere changes the
	 * value that every later reader sees.
	 */
	public static int I_REAL_ARRAY_LEN = 241;
	public static int I_NORM_TECHTYPE = 440;

	// down menu
	public static final int I_TAXIS_START = -1;
	/**
	 * I_TAXIS_NAME through I_TAXIS_CLOSE number 0 to 31, one for each of the 32 entries of
	 * strAllTitle, and they are the byte values stored by the default-title methods below.
	 * I_TAXIS_START, at -1, lies outside that range, so indexing strAllTitle with it throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int I_TAXIS_NAME = 0;
	public static final int I_TAXIS_NEWPRICE = 1;
	public static final int I_TAXIS_ADR = 2;
	public static final int I_TAXIS_BUYPRICE = 3;
	public static final int I_TAXIS_SELLPRICE = 4;
	public static final int I_TAXIS_BUYVOLUME = 5;
	public static final int I_TAXIS_SELLVOLUME = 6;
	public static final int I_TAXIS_VOLUME = 7;
	public static final int I_TAXIS_AMOUNT = 8;
	public static final int I_TAXIS_SETTLE = 9;
	public static final int I_TAXIS_OPEN = 10;
	public static final int I_TAXIS_MAX = 11;
	public static final int I_TAXIS_MIN = 12;
	public static final int I_TAXIS_LASTAVG = 13;
	public static final int I_TAXIS_CURVOL = 14;
	public static final int I_TAXIS_AMPLITUDE = 15;
	public static final int I_TAXIS_CODE = 16;
	public static final int I_TAXIS_TIME = 17;
	public static final int I_TAXIS_SWING = 18;
	public static final int I_TAXIS_MONEY = 19;
	public static final int I_TAXIS_DIFF = 20;
	public static final int I_TAXIS_DAY_OPEN = 21;
	public static final int I_TAXIS_DAY_EQUAL = 22;
	public static final int I_TAXIS_SINGLE_OPEN = 23;
	public static final int I_TAXIS_SINGLE_EQUAL = 24;
	public static final int I_TAXIS_SINGLE_INCR = 25;
	public static final int I_TAXIS_FLOW_COMP = 26;
	public static final int I_TAXIS_INNER_TRAY = 27;
	public static final int I_TAXIS_OUT_TRAY = 28;
	public static final int I_TAXIS_ENTRUST_RATIO = 29;
	public static final int I_TAXIS_ENTRUST_DIFF = 30;
	public static final int I_TAXIS_CLOSE = 31;
	/**
	 * Shares the value 8 with I_TAXIS_AMOUNT, so code that compares a column index against these
	 * constants sees the two as equal.
	 */
	public static final int I_TIME_ZONE = 8;

	// position a-stockInfo
	public static final int I_SHA_UNDERLINE = 1;
	/**
	 * The I_SHA_* values are distinct powers of two, from 1 to 64, that occupy bits 0 to 6, so
	 * they combine with bitwise OR. For example, I_SHA_UNDERLINE | I_SHA_SHOWSIGN is 5, and (flags
	 * & I_SHA_SHOWSIGN) != 0 tests one flag.
	 */
	public static final int I_SHA_PENDASH = 2;
	public static final int I_SHA_SHOWSIGN = 4;
	public static final int I_SHA_SHOWFIRST = 8;
	public static final int I_SHA_SHOWLAST = 16;
	public static final int I_SHA_NOTSHOW = 32;
	public static final int I_SHA_DOWNWARD = 64;
	/** 分时图默认调用数据的数量 */
	public static final int I_MINUTE120 = 112;
	/** 每页最多新闻标题数 */
	public static final int I_MAX_NEWS_TITLE_PER_PAGE = 10;
	
	// axis
	public static final int I_AXIS_LINE_WIDTH = 0x0001;				//	轴线宽度
	// about E_
	public static final byte E_CompressType_enCTNone = 0x00;
	//	压缩方式:ZLIB
	public static final byte E_CompressType_enCTZlib = 0x01;
	//	压缩方式:请由程序自动选择
	public static final byte E_CompressType_enCTAuto = 0x0F;
	//	编码方式:UTF8
	public static final byte E_Encoding_en_UTF8 = 0x00;
	//	编码方式:ANSI
	public static final byte E_Encoding_en_ANSI = 0x01;
	//	编码方式:UNICODE
	public static final byte E_Encoding_en_Unicode = 0x02;
	//	加密方式:使用老式的XOR方式
	public static final byte E_EncryptType_enETXORNoneDES = 0x02;
	//	加密方式:创建用户之后使用XOR密钥，登录成功后使用DES密钥
	public static final byte E_EncryptType_enETXORDES = 0x03;
	//	加密方式:使用XOR密钥
	public static final byte E_EncryptType_enETXORDESNone = 0x01;
	//	加密方式:不加密
	public static final byte E_EncryptType_enETNone = 0x00;
	//-----------------通用网络错误-----------------//
	//	提交资源时间到达
	public static final int enSERPushTick = 0x00fb;
	public static final int enSERErrorMsg = 0x012c;
	//	提交资源价格
	public static final int enSERPushPrice = 0x00fa;
	// enPNetRequestType
	//	更新UseTraderCode数据
	public static final int enCRTRequestPriceUseTradeCode = 0x009a;
	//	取交易代码表
	public static final int enCRTReqeustCodeList = 0x0036;
	//	取现价数据
	public static final int enCRTRequestRealTimePrice = 0x0099;
	//用上传地址包向服务器上传地址和标识
	public static final int enCRTReqeustUploadData = 0x0190;
	//请求查询币种列表
	public static final int enIPTReqInfoList = 0x03e8;
	//查询币种列表成功
	public static final int enIPTReqInfo = 0x03e9;
	//---------------域系统基类------------------
	public static final int enQTStock = 0x0000;		//股票
	/**
	 * enQTStock (0) and enQTFutures (1) are the only two kind values defined here.
	 */
	public static final int enQTFutures = 0x0001;		//期货
	//域系统基类-------------
	public static final int enSERErrorMsgAUTH = 0x0032;
	/**
	 * enSERErrorMsgAUTH above has the same value, 0x0032, as enCRTRequestMarketInfo below. One
	 * switch cannot list both as case labels.
	 */
	public static final int enPSerPushUpdateSym = 0x015e;
	//---------------------client request-------------------------
	public static final int enPCRTTickUser = 0x015f;
	//	登出
	public static final int enPRTLogout = 0x0003;
	/**
	 * enAUTHNone (0) and enAUTHAuth (1), further down, are the two authentication values in this
	 * file.
	 */
	public static final int enAUTHNone = 0x0000;
	//	取分时走势数据
	public static final int enCRTRequestTrend = 0x0098;
	//	取成交TICK数据
	public static final int enCRTRequestSymbolTick = 0x0097;
	// 请求REPORT数据
	public static final int enPRTRequestSymbolReport = 0x0035;
	//	请求行情商品定义
	public static final int enCRTRequestSymbolList = 0x0034;
	//	取市场信息
	public static final int enCRTRequestMarketInfo = 0x0032;
	//	不需要认证的命令
	public static final int enCRTNone = 0x0000;
	public static final int enCRTCheckLive = 0x0001;
	/**
	 * enCRToken and enCRTAuth both equal 0x0002. Equality tests treat them as the same code, and a
	 * switch that names both fails to compile with a duplicate case label.
	 */
	public static final int enCRToken = 0x0002;
	public static final int enCRTAuth = 0x0002;
	// 认证
	public static final int enAUTHAuth = 0x0001;
	//	客户端请求异常提示
	public static final int enPRTErrInfoMsg = 0x047e;
	//时间类型
	public static final int enCRTimeTypeBC = 0x0001;
	//	请求商品信息
	public static final int enCRTRequestSymbolInfo = 0x0033;
	//添加推送
	public static final int enCRTRequestAddPush = 0x00c8;
	//时间类型
	public static final int enCRTimeTypeCE = 0x0002;
	//	取指定商品K线数据
	public static final int enCRTRequestSymbolKLine = 0x0096;
	//时间类型
	public static final int enCRTimeTypeBE = 0x0000;
	//删除推送
	public static final int enCRTRequestDeletePush = 0x00c9;
	//更新推送
	public static final int enCRTRequestUpdatePush = 0x00ca;
	
	//技术线
	public static final int I_STOCK_KLINE_CFHT = 0x01d6;			//持仓

	/**
	 * From VOL to WR the indicator IDs are consecutive, 0x01b8 to 0x01cc, which gives 21 values.
	 * I_STOCK_KLINE_CFHT, at 0x01d6, lies outside that range, so a range test from VOL to WR
	 * excludes it.
	 */
	public static final int I_STOCK_KLINE_VOL = 0x01b8;			//成交量
	public static final int I_STOCK_KLINE_MACD = 0x01b9;			//MACD
	public static final int I_STOCK_KLINE_KDJ = 0x01ba;				//KDJ
	public static final int I_STOCK_KLINE_DMA = 0x01bb;				//DMA
	public static final int I_STOCK_KLINE_RSI = 0x01bc;				//RSI
	public static final int I_STOCK_KLINE_ASI = 0x01bd;				//ASI
	public static final int I_STOCK_KLINE_BIAS = 0x01be;			//乖离率
	public static final int I_STOCK_KLINE_BOLL = 0x01bf;			//布林线
	public static final int I_STOCK_KLINE_BRAR = 0x01c0;			//BRAR
	public static final int I_STOCK_KLINE_CCI = 0x01c1;				//CCI
	public static final int I_STOCK_KLINE_CR = 0x01c2;				//CR
	public static final int I_STOCK_KLINE_DMI = 0x01c3;				//DMI
	public static final int I_STOCK_KLINE_EMV = 0x01c4;				//EMV
	public static final int I_STOCK_KLINE_MTM = 0x01c5;				//MTM
	public static final int I_STOCK_KLINE_OBV = 0x01c6;				//OBV
	public static final int I_STOCK_KLINE_PSY = 0x01c7;				//PSY
	public static final int I_STOCK_KLINE_ROC = 0x01c8;				//ROC
	public static final int I_STOCK_KLINE_SAR = 0x01c9;				//SAR
	public static final int I_STOCK_KLINE_TRIX = 0x01ca;			//TRIX
	public static final int I_STOCK_KLINE_VR = 0x01cb;				//VOLUME RATIO
	public static final int I_STOCK_KLINE_WR = 0x01cc;				//威廉指标
	
	// 列标题，按 I_TAXIS_* 索引
	public static String strAllTitle[] = { 
		"品种名称",
		"最新",
		"涨跌",
		"买价",
		"卖价",
		"买量",
		"卖量",
		"总量",
		"持仓",
		"结算",
		"开盘",
		"最高",
		"最低",
		"昨结",
		"现手",
		"涨幅%",
		"代码",
		"时间",
		"振幅%",
		"金额",
		"仓差",
		"开仓",
		"平仓",
		"单开",
		"单平",
		"单增",
		"量比",
		"内盘",
		"外盘",
		"委比%",
		"委差",
		"昨收"
	};
	
	/**
	 * Builds an 18-column order. Each element is an I_TAXIS_* index into strAllTitle, and element
	 * 0 keeps Java's default of 0, I_TAXIS_NAME, so the name column leads. For example, element 8
	 * is 14, so the ninth column shows strAllTitle[14]. Each call allocates a new array, so a
	 * caller can reorder it without affecting later calls.
	 */
	public static byte[] getFuturesDefaultTitle(){
		// Indexes 1 to 17 are filled below; index 0 is left as 0 on purpose.
		byte[] getTitle = new byte[18];
		getTitle[1] = 1;
		getTitle[2] = 2;
		getTitle[3] = 3;
		getTitle[4] = 4;
		getTitle[5] = 5;
		getTitle[6] = 6;
		getTitle[7] = 7;
		getTitle[8] = 14;
		getTitle[9] = 8;
		getTitle[10] = 20;
		getTitle[11] = 9;
		getTitle[12] = 10;
		getTitle[13] = 11;
		getTitle[14] = 12;
		getTitle[15] = 13;
		getTitle[16] = 15;
		getTitle[17] = 16;
		
		return getTitle;
	}
	
	/**
	 * A 20-column order with index 15 (I_TAXIS_AMPLITUDE) placed right after the name, then 1 to
	 * 4. Index 31 (I_TAXIS_CLOSE) appears at element 9. Its 20 elements match the first 20 of
	 * getAllStockDefaultTitle exactly.
	 */
	public static byte[] getStockDefaultTitle(){
		byte[] getTitle = new byte[20];
		getTitle[1] = 15;
		getTitle[2] = 1;
		getTitle[3] = 2;
		getTitle[4] = 3;
		getTitle[5] = 4;
		getTitle[6] = 7;
		getTitle[7] = 14;
		getTitle[8] = 10;
		getTitle[9] = 31;
		getTitle[10] = 11;
		getTitle[11] = 12;
		getTitle[12] = 19;
		getTitle[13] = 18;
		getTitle[14] = 26;
		getTitle[15] = 9;
		getTitle[16] = 29;
		getTitle[17] = 27;
		getTitle[18] = 28;
		getTitle[19] = 16;
		
		return getTitle;
	}	
	
	/**
	 * A 15-column order that matches the stock layout for elements 0 to 6 and differs from element
	 * 7 on, where it holds 19 instead of 14. It equals the first 15 elements of
	 * getAllExpDefaultTitle.
	 */
	public static byte[] getExpDefaultTitle(){
		byte[] getTitle = new byte[15];
		getTitle[1] = 15;
		getTitle[2] = 1;
		getTitle[3] = 2;
		getTitle[4] = 3;
		getTitle[5] = 4;
		getTitle[6] = 7;
		getTitle[7] = 19;
		getTitle[8] = 10;
		getTitle[9] = 31;
		getTitle[10] = 11;
		getTitle[11] = 12;
		getTitle[12] = 18;
		getTitle[13] = 9;
		getTitle[14] = 16;
		
		return getTitle;
	}	
	
	/**
	 * An 11-column order that puts 3 and 4 before 2 (1, 3, 4, 2). It equals the first 11 elements
	 * of getAllForeignDefaultTitle.
	 */
	public static byte[] getForeignDefaultTitle(){
		byte[] getTitle = new byte[11];
		getTitle[1] = 1;
		getTitle[2] = 3;
		getTitle[3] = 4;
		getTitle[4] = 2;
		getTitle[5] = 10;
		getTitle[6] = 31;
		getTitle[7] = 11;
		getTitle[8] = 12;
		getTitle[9] = 15;
		getTitle[10] = 16;
		
		return getTitle;
	}
	
	/**
	 * Holds the same values as getFuturesDefaultTitle, element for element. Because it builds its
	 * own array, a change to either method leaves the other layout untouched.
	 */
	public static byte[] getSelDefaultTitle(){
		byte[] getTitle = new byte[18];
		getTitle[1] = 1;
		getTitle[2] = 2;
		getTitle[3] = 3;
		getTitle[4] = 4;
		getTitle[5] = 5;
		getTitle[6] = 6;
		getTitle[7] = 7;
		getTitle[8] = 14;
		getTitle[9] = 8;
		getTitle[10] = 20;
		getTitle[11] = 9;
		getTitle[12] = 10;
		getTitle[13] = 11;
		getTitle[14] = 12;
		getTitle[15] = 13;
		getTitle[16] = 15;
		getTitle[17] = 16;
		return getTitle;
	}
	
	/**
	 * Returns a full 32-column order in which each index from 0 to 31 appears exactly once. Its
	 * first 18 elements equal getFuturesDefaultTitle, so the short layout is a prefix of this one.
	 */
	public static byte[] getAllFuturesDefaultTitle(){
		byte[] getTitle = new byte[32];
		getTitle[1] = 1;
		getTitle[2] = 2;
		getTitle[3] = 3;
		getTitle[4] = 4;
		getTitle[5] = 5;
		getTitle[6] = 6;
		getTitle[7] = 7;
		getTitle[8] = 14;
		getTitle[9] = 8;
		getTitle[10] = 20;
		getTitle[11] = 9;
		getTitle[12] = 10;
		getTitle[13] = 11;
		getTitle[14] = 12;
		getTitle[15] = 13;
		getTitle[16] = 15;
		getTitle[17] = 16;
		// Elements 18 to 31 add the indexes that the 18-column layout leaves out: 31, then 17 to
		// 30 with 20 skipped, because 20 already sits at element 10.
		getTitle[18] = 31;
		getTitle[19] = 17;
		getTitle[20] = 18;
		getTitle[21] = 19;
		getTitle[22] = 21;
		getTitle[23] = 22;
		getTitle[24] = 23;
		getTitle[25] = 24;
		getTitle[26] = 25;
		getTitle[27] = 26;
		getTitle[28] = 27;
		getTitle[29] = 28;
		getTitle[30] = 29;
		getTitle[31] = 30;	
		return getTitle;
	}
	
	/**
	 * A 32-element permutation of 0 to 31 whose first 20 elements equal getStockDefaultTitle.
	 */
	public static byte[] getAllStockDefaultTitle(){
		byte[] getTitle = new byte[32];
		getTitle[1] = 15;
		getTitle[2] = 1;
		getTitle[3] = 2;
		getTitle[4] = 3;
		getTitle[5] = 4;
		getTitle[6] = 7;
		getTitle[7] = 14;
		getTitle[8] = 10;
		getTitle[9] = 31;
		getTitle[10] = 11;
		getTitle[11] = 12;
		getTitle[12] = 19;
		getTitle[13] = 18;
		getTitle[14] = 26;
		getTitle[15] = 9;
		getTitle[16] = 29;
		getTitle[17] = 27;
		getTitle[18] = 28;
		getTitle[19] = 16;
		// The remaining twelve are exactly the indexes missing from the 20-column stock order: 5,
		// 6, 8, 17, 20 to 25, 30, and finally 13.
		getTitle[20] = 5;
		getTitle[21] = 6;
		getTitle[22] = 8;
		getTitle[23] = 17;
		getTitle[24] = 20;
		getTitle[25] = 21;
		getTitle[26] = 22;
		getTitle[27] = 23;
		getTitle[28] = 24;
		getTitle[29] = 25;
		getTitle[30] = 30;
		getTitle[31] = 13;
		return getTitle;
	}	
	
	/**
	 * A 32-element permutation of 0 to 31 whose first 15 elements equal getExpDefaultTitle.
	 */
	public static byte[] getAllExpDefaultTitle(){
		byte[] getTitle = new byte[32];
		getTitle[1] = 15;
		getTitle[2] = 1;
		getTitle[3] = 2;
		getTitle[4] = 3;
		getTitle[5] = 4;
		getTitle[6] = 7;
		getTitle[7] = 19;
		getTitle[8] = 10;
		getTitle[9] = 31;
		getTitle[10] = 11;
		getTitle[11] = 12;
		getTitle[12] = 18;
		getTitle[13] = 9;
		getTitle[14] = 16;
		// Elements 15 to 31 supply the 17 missing indexes: 5, 6, 8, 14, 17, 20 to 30, and 13 last.
		// Here 14 appears, which the short layout replaced with 19.
		getTitle[15] = 5;
		getTitle[16] = 6;
		getTitle[17] = 8;
		getTitle[18] = 14;
		getTitle[19] = 17;
		getTitle[20] = 20;
		getTitle[21] = 21;
		getTitle[22] = 22;
		getTitle[23] = 23;
		getTitle[24] = 24;
		getTitle[25] = 25;
		getTitle[26] = 26;
		getTitle[27] = 27;
		getTitle[28] = 28;
		getTitle[29] = 29;
		getTitle[30] = 30;
		getTitle[31] = 13;	
		return getTitle;
	}	
	
	/**
	 * A 32-element permutation of 0 to 31 whose first 11 elements equal getForeignDefaultTitle.
	 */
	public static byte[] getAllForeignDefaultTitle(){
		byte[] getTitle = new byte[32];
		getTitle[1] = 1;
		getTitle[2] = 3;
		getTitle[3] = 4;
		getTitle[4] = 2;
		getTitle[5] = 10;
		getTitle[6] = 31;
		getTitle[7] = 11;
		getTitle[8] = 12;
		getTitle[9] = 15;
		getTitle[10] = 16;
		// Elements 11 to 31 add the 21 indexes absent from the 11-column order: 5 to 9, 14, 17 to
		// 30, and 13 last.
		getTitle[11] = 5;	
		getTitle[12] = 6;	
		getTitle[13] = 7;	
		getTitle[14] = 8;	
		getTitle[15] = 9;	
		getTitle[16] = 14;	
		getTitle[17] = 17;	
		getTitle[18] = 18;	
		getTitle[19] = 19;	
		getTitle[20] = 20;	
		getTitle[21] = 21;	
		getTitle[22] = 22;	
		getTitle[23] = 23;	
		getTitle[24] = 24;	
		getTitle[25] = 25;	
		getTitle[26] = 26;	
		getTitle[27] = 27;	
		getTitle[28] = 28;	
		getTitle[29] = 29;	
		getTitle[30] = 30;	
		getTitle[31] = 13;
		
		return getTitle;
	}
	
	/**
	 * A 32-element permutation of 0 to 31 that matches getAllFuturesDefaultTitle for elements 0 to
	 * 17 and so also starts with getSelDefaultTitle.
	 */
	public static byte[] getAllSelDefaultTitle(){
		byte[] getTitle = new byte[32];
		getTitle[1] = 1;
		getTitle[2] = 2;
		getTitle[3] = 3;
		getTitle[4] = 4;
		getTitle[5] = 5;
		getTitle[6] = 6;
		getTitle[7] = 7;
		getTitle[8] = 14;
		getTitle[9] = 8;
		getTitle[10] = 20;
		getTitle[11] = 9;
		getTitle[12] = 10;
		getTitle[13] = 11;
		getTitle[14] = 12;
		getTitle[15] = 13;
		getTitle[16] = 15;
		getTitle[17] = 16;
		// From element 18 the order differs from getAllFuturesDefaultTitle: 19, 18, 31, 17 here
		// versus 31, 17, 18, 19 there. Both then continue with 21 to 30.
		getTitle[18] = 19;
		getTitle[19] = 18;
		getTitle[20] = 31;
		getTitle[21] = 17;
		getTitle[22] = 21;
		getTitle[23] = 22;
		getTitle[24] = 23;
		getTitle[25] = 24;
		getTitle[26] = 25;
		getTitle[27] = 26;
		getTitle[28] = 27;
		getTitle[29] = 28;
		getTitle[30] = 29;
		getTitle[31] = 30;
		return getTitle;
	}
	
}
