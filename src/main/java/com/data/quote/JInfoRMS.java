/*
 * Persists the app's settings and cached data in Android SharedPreferences, with one inner class
 * per preference file and each file name built from a fixed prefix plus NAME. Each inner class
 * copies its file into public fields with read and saves those fields back with a write or
 * writeBytes method, so callers edit the fields and then call the save method themselves. Byte
 * arrays are stored as Base64 strings through byteToStr and strToByte. Every inner class reaches
 * storage through the outer csContext, which must be set before any read or write.
 */
package com.data.quote;

import android.content.Context;
import android.content.SharedPreferences;

import com.data.quote.xmlStruct.UserRight;
import com.welmefen.JBase64;
import com.welmefen.JCommFactory;
import com.view.JMarketPublicInfo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class JInfoRMS {
	/**
	 * One holder per preference file; both constructors create them, but the no-argument one
	 * leaves rmsAuthInfo null and the Context one loads only some of them.
	 */
	public MarketParams rmsMarketParams = null;
	public KlineAge rmsKlineAge = null;
	public MarketName rmsMarketName = null;
	public TradeNmae rmsTradeName = null;
	public TradeAccount rmsTradeAccount = null;
	public GprsStatistics rmsGprsStatistics = null;
	public SelTaxisLoadOrder rmsSelTaxiLoadOrder = null;
	public FuturesTaxisLoadOrder rmsFuturesTaxiLoadOrder = null;
	public StockTaxisLoadOrder rmsStockTaxiLoadOrder = null;
	public ForeignTaxisLoadOrder rmsForeignTaxiLoadOrder = null;
	public ExpTaxisLoadOrder rmsExpTaxiLoadOrder = null;
	
	public StockInfo rmsStockInfo = null;
	
	public rUserRight rmsUserRight = null;
	public AuthInfo rmsAuthInfo = null;
	
	public SaveStockBlock rmsStockBlock = null;
	public SaveKLineNorm rmsKlineNorm = null;
	
    /**
     * Appended to every preference file name, so changing it points every holder at new files and
     * the stored values are no longer found.
     */
    public static final int NAME = 129;

    /**
     * Static copies of the K-line settings, built by KlineAge.initKline and KlineAge.writeBytes
     * from its six fields.
     */
    public static int[] AN_CURVE_PARAS = null;
    public static int[] AN_REMOVE_PARAS = null;
    
	/**
	 * Shared by every inner class for getSharedPreferences; with the no-argument constructor it
	 * stays null until setContext, and any read or write before that throws NullPointerException.
	 */
	private Context csContext = null;
	
	
	/**
	 * Builds the holders without touching storage, so every field keeps its initializer until a
	 * read after setContext.
	 */
	public JInfoRMS() {
		rmsMarketParams = new MarketParams();
	    rmsKlineAge = new KlineAge();
	    rmsMarketName = new MarketName();
	    rmsTradeName = new TradeNmae();
	    rmsTradeAccount = new TradeAccount();
	    rmsGprsStatistics = new GprsStatistics();
	    rmsSelTaxiLoadOrder = new SelTaxisLoadOrder();
	    rmsFuturesTaxiLoadOrder = new FuturesTaxisLoadOrder();
	    rmsStockTaxiLoadOrder = new StockTaxisLoadOrder();
	    rmsForeignTaxiLoadOrder = new ForeignTaxisLoadOrder();
	    rmsExpTaxiLoadOrder = new ExpTaxisLoadOrder();
	    rmsStockInfo = new StockInfo();
	    rmsStockBlock = new SaveStockBlock();
	    rmsKlineNorm = new SaveKLineNorm();
	    rmsUserRight = new rUserRight();
	}

	/**
	 * Builds the holders and loads only the K-line, market, both trade, traffic and five
	 * sort-order files; MarketParams, StockInfo, the block lists, user right and auth info are
	 * created but not read.
	 */
	public JInfoRMS(Context con) {
		csContext = con;
		rmsMarketParams = new MarketParams();
	    rmsKlineAge = new KlineAge();
	    // read must come before initKline, because initKline decides between defaults and stored
	    // values by testing the loaded fields.
	    rmsKlineAge.read();
	    // initKline reads JCommFactory.B_VIP, so that flag has to be set before this constructor
	    // runs.
	    rmsKlineAge.initKline();
	    rmsMarketName = new MarketName();
	    rmsMarketName.read();
	    rmsTradeAccount = new TradeAccount();
	    rmsTradeAccount.read();
	    rmsTradeName = new TradeNmae();
	    rmsTradeName.read();
	    rmsGprsStatistics = new GprsStatistics();
	    rmsGprsStatistics.read();
	    rmsSelTaxiLoadOrder = new SelTaxisLoadOrder();
	    rmsSelTaxiLoadOrder.read();
	    rmsFuturesTaxiLoadOrder = new FuturesTaxisLoadOrder();
	    rmsFuturesTaxiLoadOrder.read();
	    rmsStockTaxiLoadOrder = new StockTaxisLoadOrder();
	    rmsStockTaxiLoadOrder.read();
	    rmsForeignTaxiLoadOrder = new ForeignTaxisLoadOrder();
	    rmsForeignTaxiLoadOrder.read();
	    rmsExpTaxiLoadOrder = new ExpTaxisLoadOrder();
	    rmsExpTaxiLoadOrder.read();
	    
	    rmsStockInfo = new StockInfo();
	    
	    rmsStockBlock = new SaveStockBlock();
	    rmsKlineNorm = new SaveKLineNorm();
	    rmsUserRight = new rUserRight();
	    rmsAuthInfo = new AuthInfo();
	}
	
	public void setContext(Context con) {
		csContext = con;
	}

	
	/**
	 * Stores byte arrays as strings, since SharedPreferences has no byte-array type; strToByte
	 * reverses it.
	 */
	public String byteToStr(byte[] by)
	{
		return JBase64.encode(by);
	}

	public byte[] strToByte(String str)
	{
		return JBase64.decode(str);
	}
	
	/**
	 * Holds one Base64 blob plus two ints saved beside it, in the file AUTHINFO followed by NAME.
	 */
	public class AuthInfo {
		public String strAuthInfo = "AUTHINFO" + NAME;
		public byte[] aryAuthInfo = null;
		public int iCompress = 0;
		public int iOrgLen = 0;
		
		/**
		 * Returns false in every case, so callers cannot tell from the result whether data was
		 * found. An empty stored string leaves aryAuthInfo, iCompress and iOrgLen at their current
		 * values.
		 */
		public boolean read() {
			String strUser = "";
			boolean bTempRes =false;
			SharedPreferences settings = csContext.getSharedPreferences(strAuthInfo, 0);
			strUser = settings.getString("aryAuthInfo", "");
			if (!strUser.equals("")) {
				iCompress = settings.getInt("iCompress", 0);
				iOrgLen = settings.getInt("iOrgLen", 0);
				aryAuthInfo = strToByte(strUser);
			}
			
			return bTempRes;
		}
		
		/**
		 * Saves the blob and both ints in one commit and mirrors the ints into the fields, but
		 * does not assign aryAuthInfo; the in-memory array changes only through read or direct
		 * assignment.
		 */
		public boolean write(byte[] temp,int iComp,int iOrg) {
			String str = byteToStr(temp);
			SharedPreferences settings = csContext.getSharedPreferences(strAuthInfo, 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("aryAuthInfo", str);
			editor.putInt("iCompress", iComp);
			editor.putInt("iOrgLen", iOrg);
			iCompress = iComp;
			iOrgLen = iOrg;
			editor.commit();
			return true;
		}
		
		
		/**
		 * Drops only the in-memory copy; the stored entry stays and the next read brings it back.
		 */
		public void clear() {
			aryAuthInfo = null;
		}
		
	}
	
	/**
	 * Same layout as the other four sort-order classes and differs from them only in the file
	 * name. Each list is one Base64 blob with its length stored under a separate key.
	 */
	public class ExpTaxisLoadOrder {
		private String TAXIS = "EXPTAXIS" + NAME;
		private int allLoadLen = 0;
		private int focuLen = 0;
		public byte[] allLoad = null;
		public byte[] focu = null;
		
		/**
		 * A blob is decoded only when its stored length is nonzero, so a fresh file leaves allLoad
		 * and focu null. The length is not compared with the decoded size.
		 */
		public void read() {
			SharedPreferences settings = csContext.getSharedPreferences(TAXIS, 0);
			allLoadLen = settings.getInt("allLoadLen", 0);
			if (allLoadLen != 0)
				allLoad = strToByte(settings.getString("allLoad", ""));	
			
			focuLen = settings.getInt("focuLen", 0);
			if (focuLen != 0) 
				focu = strToByte(settings.getString("focu", ""));
		}
		
		/**
		 * Lengths are refreshed from the arrays before saving; when an array is null, its length
		 * keeps the value from the last read or write.
		 */
		public void writeBytes() {
			if (allLoad != null)
				allLoadLen = allLoad.length;
			if (focu != null)
				focuLen = focu.length;
			SharedPreferences settings = csContext.getSharedPreferences(TAXIS, 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("allLoadLen", allLoadLen);
			editor.putString("allLoad", byteToStr(allLoad));
			editor.putInt("focuLen", focuLen);
			editor.putString("focu", byteToStr(focu));
			editor.commit();
		}
	}
	
	/**
	 * Same scheme as ExpTaxisLoadOrder, stored in its own file.
	 */
	public class ForeignTaxisLoadOrder {
		private String TAXIS = "FOREIGNTAXIS" + NAME;
		private int allLoadLen = 0;
		private int focuLen = 0;
		public byte[] allLoad = null;
		public byte[] focu = null;
		
		public void read() {
			SharedPreferences settings = csContext.getSharedPreferences(TAXIS, 0);
			allLoadLen = settings.getInt("allLoadLen", 0);
			if (allLoadLen != 0)
				allLoad = strToByte(settings.getString("allLoad", ""));	
			
			focuLen = settings.getInt("focuLen", 0);
			if (focuLen != 0) 
				focu = strToByte(settings.getString("focu", ""));
		}
		
		public void writeBytes() {
			if (allLoad != null)
				allLoadLen = allLoad.length;
			if (focu != null)
				focuLen = focu.length;
			SharedPreferences settings = csContext.getSharedPreferences(TAXIS, 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("allLoadLen", allLoadLen);
			editor.putString("allLoad", byteToStr(allLoad));
			editor.putInt("focuLen", focuLen);
			editor.putString("focu", byteToStr(focu));
			editor.commit();
		}
	}
	
	/**
	 * Same scheme as ExpTaxisLoadOrder, stored in its own file.
	 */
	public class SelTaxisLoadOrder {
		private String TAXIS = "SELTAXIS" + NAME;
		private int allLoadLen = 0;
		private int focuLen = 0;
		public byte[] allLoad = null;
		public byte[] focu = null;
		
		public void read() {
			SharedPreferences settings = csContext.getSharedPreferences(TAXIS, 0);
			allLoadLen = settings.getInt("allLoadLen", 0);
			if (allLoadLen != 0)
				allLoad = strToByte(settings.getString("allLoad", ""));	
			
			focuLen = settings.getInt("focuLen", 0);
			if (focuLen != 0) 
				focu = strToByte(settings.getString("focu", ""));
		}
		
		public void writeBytes() {
			if (allLoad != null)
				allLoadLen = allLoad.length;
			if (focu != null)
				focuLen = focu.length;
			SharedPreferences settings = csContext.getSharedPreferences(TAXIS, 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("allLoadLen", allLoadLen);
			editor.putString("allLoad", byteToStr(allLoad));
			editor.putInt("focuLen", focuLen);
			editor.putString("focu", byteToStr(focu));
			editor.commit();
		}
	}
	
	/**
	 * Same scheme as ExpTaxisLoadOrder; the file prefix is spelled FUTRUETAXIS, and renaming it
	 * would orphan the saved data.
	 */
	public class FuturesTaxisLoadOrder {
		private String TAXIS = "FUTRUETAXIS" + NAME;
		private int allLoadLen = 0;
		private int focuLen = 0;
		public byte[] allLoad = null;
		public byte[] focu = null;
		
		public void read() {
			SharedPreferences settings = csContext.getSharedPreferences(TAXIS, 0);
			allLoadLen = settings.getInt("allLoadLen", 0);
			if (allLoadLen != 0)
				allLoad = strToByte(settings.getString("allLoad", ""));	
			
			focuLen = settings.getInt("focuLen", 0);
			if (focuLen != 0) 
				focu = strToByte(settings.getString("focu", ""));
		}
		
		public void writeBytes() {
			if (allLoad != null)
				allLoadLen = allLoad.length;
			if (focu != null)
				focuLen = focu.length;
			SharedPreferences settings = csContext.getSharedPreferences(TAXIS, 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("allLoadLen", allLoadLen);
			editor.putString("allLoad", byteToStr(allLoad));
			editor.putInt("focuLen", focuLen);
			editor.putString("focu", byteToStr(focu));
			editor.commit();
		}
	}
	
	/**
	 * Same scheme as ExpTaxisLoadOrder, stored in its own file.
	 */
	public class StockTaxisLoadOrder {
		private String TAXIS = "STOCKTAXIS" + NAME;
		private int allLoadLen = 0;
		private int focuLen = 0;
		public byte[] allLoad = null;
		public byte[] focu = null;
		
		public void read() {
			SharedPreferences settings = csContext.getSharedPreferences(TAXIS, 0);
			allLoadLen = settings.getInt("allLoadLen", 0);
			if (allLoadLen != 0)
				allLoad = strToByte(settings.getString("allLoad", ""));	
			
			focuLen = settings.getInt("focuLen", 0);
			if (focuLen != 0) 
				focu = strToByte(settings.getString("focu", ""));
		}
		
		public void writeBytes() {
			if (allLoad != null)
				allLoadLen = allLoad.length;
			if (focu != null)
				focuLen = focu.length;
			SharedPreferences settings = csContext.getSharedPreferences(TAXIS, 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("allLoadLen", allLoadLen);
			editor.putString("allLoad", byteToStr(allLoad));
			editor.putInt("focuLen", focuLen);
			editor.putString("focu", byteToStr(focu));
			editor.commit();
		}
	}
	
	/**
	 * Counts traffic in two sets: counters for the current session, which saveGprs adds to, and
	 * history fields, which this class only loads and stores. iCurSatrtTime is never written to
	 * the file.
	 */
	public class GprsStatistics {
		private static final String GPRSINFO = "GPRS" + NAME;
		public int cmnetSendGprsCount = 0;
		public int cmnetReceiveGprsCount = 0;
		public int cmnetSendGprsHistroy = 0;
		public int cmnetReceiveGprsHistroy = 0;
		public int cmnetSendDataCount = 0;
		public int cmnetReceiveDataCount = 0;
		public int cmnetSendDataCountHistroy = 0;
		public int cmnetReceiveDataCountHistroy = 0;
		public int cmnetDisconnectionCount = 0;
		public int cmnetDisconnectionCountHistroy = 0;
		public long iHistorySatrt = 0;
		public long iCurSatrtTime = 0;
		public long iHistoryOnlineTime = 0;
		
		/**
		 * Adds the deltas to the session counters and saves only when bWrite is true, so several
		 * calls can be batched before one commit. For example, two calls adding 100 and 50 sent
		 * bytes with bWrite false, then true, store 150.
		 */
		public void saveGprs (int iSendGprsCount, int iReceiveGprsCount, int iSendDataCount, int iReceiveDataCount, int iDisconnectionCount, boolean bWrite) {
			cmnetSendGprsCount += iSendGprsCount;
			cmnetReceiveGprsCount += iReceiveGprsCount;
			cmnetSendDataCount += iSendDataCount;
			cmnetReceiveDataCount += iReceiveDataCount;
			cmnetDisconnectionCount += iDisconnectionCount;
			 
			if (bWrite)
				writeData();
		}
		
		/**
		 * The session counters are loaded and then zeroed, so every read starts a new session
		 * while the history values and times carry over.
		 */
		public void read() {
			SharedPreferences settings = csContext.getSharedPreferences(GPRSINFO, 0);
			
			cmnetSendGprsCount = settings.getInt("cmnetSendGprsCount", 0);
			cmnetReceiveGprsCount = settings.getInt("cmnetReceiveGprsCount", 0);
			cmnetSendDataCount = settings.getInt("cmnetSendDataCount", 0);
			cmnetReceiveDataCount = settings.getInt("cmnetReceiveDataCount", 0);
			cmnetDisconnectionCount = settings.getInt("cmnetDisconnectionCount", 0);
			
			cmnetSendGprsHistroy = settings.getInt("cmnetSendGprsHistroy", 0);
			cmnetReceiveGprsHistroy = settings.getInt("cmnetReceiveGprsHistroy", 0);
			cmnetSendDataCountHistroy = settings.getInt("cmnetSendDataCountHistroy", 0);
			cmnetReceiveDataCountHistroy = settings.getInt("cmnetReceiveDataCountHistroy", 0);
			cmnetDisconnectionCountHistroy = settings.getInt("cmnetDisconnectionCountHistroy", 0);
			
			cmnetSendGprsCount = 0;
			cmnetReceiveGprsCount = 0;
			cmnetSendDataCount = 0;
			cmnetReceiveDataCount = 0;
			cmnetDisconnectionCount = 0;
			
			iHistorySatrt = settings.getLong("iHistorySatrt", 0);
			iHistoryOnlineTime = settings.getLong("iHistoryOnlineTime", 0);
		}
		
		/**
		 * Writes session counters, history counters and both long times in a single commit.
		 */
		public void writeData() {
			SharedPreferences settings = csContext.getSharedPreferences(GPRSINFO, 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("cmnetSendGprsCount", cmnetSendGprsCount); 
			editor.putInt("cmnetReceiveGprsCount", cmnetReceiveGprsCount); 
			editor.putInt("cmnetSendDataCount", cmnetSendDataCount); 
			editor.putInt("cmnetReceiveDataCount", cmnetReceiveDataCount); 
			editor.putInt("cmnetDisconnectionCount", cmnetDisconnectionCount); 
			
			editor.putInt("cmnetSendGprsHistroy", cmnetSendGprsHistroy);
			editor.putInt("cmnetReceiveGprsHistroy", cmnetReceiveGprsHistroy); 
			editor.putInt("cmnetSendDataCountHistroy", cmnetSendDataCountHistroy); 
			editor.putInt("cmnetReceiveDataCountHistroy", cmnetReceiveDataCountHistroy); 
			editor.putInt("cmnetDisconnectionCountHistroy", cmnetDisconnectionCountHistroy); 
			
			editor.putLong("iHistorySatrt", iHistorySatrt);
			editor.putLong("iHistoryOnlineTime", iHistoryOnlineTime);
			
			editor.commit();
		}
	}
	
	/**
	 * Login ID and password strings saved under their own keys in the tradeaccount file.
	 */
	public class TradeAccount {
		private String TRADEACCOUNT = "tradeaccount" + NAME;
		public String rmsStrTradeUserID = "";
		public String rmsStrTradeUserPW = "";
		
		public void read()
		{
			SharedPreferences settings = csContext.getSharedPreferences(TRADEACCOUNT, 0);
			rmsStrTradeUserID = settings.getString("TradeLoginID", "");
			rmsStrTradeUserPW = settings.getString("TradeLoginPW", "");
		}
		
		public void writeData()
		{
			SharedPreferences settings = csContext.getSharedPreferences(TRADEACCOUNT, 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("TradeLoginID", rmsStrTradeUserID);
			editor.putString("TradeLoginPW", rmsStrTradeUserPW);
			editor.commit();
		}
	}
	
	/**
	 * Besides its own fields, this file also holds the static JCommFactory.m_tradeShowRisk, which
	 * read overwrites and writeData saves.
	 */
	public class TradeNmae {
		private String TRADEINFO = "trade" + NAME;
		public String rmsStrTradeUserID = "";
		public String rmsStrTradeUserPW = "";
		public int rmsIntBSaveTrade = 1;
		public int rmsIntConTrade = 0;
		public String rmsStrTradePwd = "";
		public int m_iTradeOK = 1;
		public int m_iEntrustNumber = 1;
		public int m_iTradeSel = 0;
		
		public void read()
		{
			SharedPreferences settings = csContext.getSharedPreferences(TRADEINFO, 0);
			rmsStrTradeUserID = settings.getString("TradeUserID", "");
			rmsStrTradeUserPW = settings.getString("TradeUserPW", "");
			// On a fresh file SaveTrade reads as 0 even though the field starts at 1, and
			// m_iTradeSel reads as 1 even though it starts at 0, so the values after read differ
			// from the initializers.
			rmsIntBSaveTrade = settings.getInt("SaveTrade", 0);
			rmsIntConTrade = settings.getInt("ConTrade", 0);
			JCommFactory.m_tradeShowRisk = settings.getInt("ShowRisk", 0);
			rmsStrTradePwd = settings.getString("tradePwd", "");
			m_iTradeOK = settings.getInt("TradeOK", 1);
			m_iEntrustNumber = settings.getInt("EntrustNumber", 1);
			m_iTradeSel =  settings.getInt("m_iTradeSel", 1);
		}
		
		public void writeData()
		{
			SharedPreferences settings = csContext.getSharedPreferences(TRADEINFO, 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("TradeUserID", rmsStrTradeUserID);
			editor.putString("TradeUserPW", rmsStrTradeUserPW);
			editor.putInt("SaveTrade", rmsIntBSaveTrade);
			editor.putInt("ConTrade", rmsIntConTrade);
			editor.putInt("ShowRisk", JCommFactory.m_tradeShowRisk);
			editor.putString("tradePwd", rmsStrTradePwd);
			editor.putInt("TradeOK", m_iTradeOK);
			editor.putInt("EntrustNumber", m_iEntrustNumber);
			editor.putInt("m_iTradeSel", m_iTradeSel);
			editor.commit();
		}
	}
	
	/**
	 * Market login and display settings. read also pushes some of them into static fields
	 * elsewhere, so calling it has effects outside this object. cmBMarketConection is not stored.
	 */
	public class MarketName {
		private String MARKETINFO = "market" + NAME; 
		public String rmsStrMarketUserID = "";
		public String rmsStrMarketUserPW = "";
		public int rmsByMarketCmCon	= 0;
		public int rmsIntMarketSaveType = 0;
		public int rmsIntServerSelect = 0;
		public int m_showNotice = 0;
		public int m_showGoUp = 0;
		public String m_strVer = "";
		public int m_SaveSelClient = 0;
		public int m_ButtonCheck = 0;
		public boolean cmBMarketConection;
		public int m_SaveEnterType = 0;
		public int m_SaveFont = 0;
		public int m_AutoLogin = 0;
		public int rmsHttpTimer = 30;
		public int bLoadOpertion = 0;
		public int rmsOperationType = 0;
		public int taxisRowHeihgt = 0;
		public int m_iAuthServer = 0;
		public int m_isFirstRun = 0;
		public int isFirstCrash = 0;
		public String m_strRMSNotice = "";
		public int m_iMaxConNumber = 0;
		
		public void read()
		{
			SharedPreferences settings = csContext.getSharedPreferences(MARKETINFO, 0);
			rmsStrMarketUserID = settings.getString("UserID", "");
			rmsStrMarketUserPW = settings.getString("UserPW", "");
			// Keys such as SavaFont and RowHeihg are spelled as they are in the saved data;
			// changing a key silently falls back to its default.
			rmsByMarketCmCon = settings.getInt("CmCon", 0);
			rmsIntMarketSaveType = settings.getInt("SaveType", 0);
			rmsIntServerSelect = settings.getInt("SerSel", 0);
			m_showNotice = settings.getInt("Notice", 0);
			m_showGoUp = settings.getInt("showGoUp", 0);
			m_strVer = settings.getString("strVer", "");
			m_SaveSelClient = settings.getInt("SaveSelClient", 0);
			m_SaveEnterType = settings.getInt("SaveEnterType", 0);
			m_SaveFont = settings.getInt("SavaFont", 0);
			// Auto-login defaults to 1 and HttpTimer to 30 when the keys are absent.
			m_AutoLogin = settings.getInt("SaveAuto", 1);
			rmsHttpTimer = settings.getInt("HttpTimer", 30);
			bLoadOpertion = settings.getInt("LoadOpertion", 0);
			rmsOperationType = settings.getInt("OperationType", 0);
			taxisRowHeihgt = settings.getInt("RowHeihg", 0);
			m_iAuthServer = settings.getInt("AuthServer", 0);
			// The stored refresh timer also becomes the global refresh time, so the value written
			// by writeData takes effect at the next read.
			JCommFactory.REFURBISH_TIME = rmsHttpTimer;  
			m_isFirstRun = settings.getInt("FirstRun", 0);
			isFirstCrash = settings.getInt("FirstCrash", 0);
			m_strRMSNotice = settings.getString("notice", "");	
			m_iMaxConNumber = settings.getInt("MaxConNumber", 0);
			m_ButtonCheck = settings.getInt("ButtonCheck", 0);
			
					
			// An operation type of 2 also switches the shared gateway host in JCommFactory; other
			// values leave it as it is.
			if (rmsOperationType == 2) {
				JCommFactory.WAPGATEWAY = "10.0.0.200";
			}
			
			
			// The drawer height lives in a static field of JMarketPublicInfo rather than in this
			// class, yet this file is where it is stored.
			JMarketPublicInfo.BUTTOM_PORT_DRAWER_HEIGHT = settings.getInt("landdrawerheight", 0);
		}
		
		public void  writeData()
		{
			SharedPreferences settings = csContext.getSharedPreferences(MARKETINFO, 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("UserID", rmsStrMarketUserID);
			editor.putString("UserPW", rmsStrMarketUserPW);
			editor.putInt("CmCon", rmsByMarketCmCon);
			editor.putInt("SaveType", rmsIntMarketSaveType);
			editor.putInt("SerSel", rmsIntServerSelect);
			editor.putInt("Notice", m_showNotice);
			editor.putInt("showGoUp", m_showGoUp);
			editor.putString("strVer", m_strVer);
			editor.putInt("SaveSelClient", m_SaveSelClient);
			editor.putInt("SaveEnterType", m_SaveEnterType);
			editor.putInt("SavaFont", m_SaveFont);
			editor.putInt("SaveAuto", m_AutoLogin);
			editor.putInt("HttpTimer", rmsHttpTimer);
			editor.putInt("LoadOpertion", bLoadOpertion);
			editor.putInt("OperationType", rmsOperationType);
			editor.putInt("RowHeihg", taxisRowHeihgt);
			editor.putInt("AuthServer", m_iAuthServer);
			editor.putInt("FirstRun", m_isFirstRun);
			editor.putInt("FirstCrash", isFirstCrash);
			editor.putString("notice", m_strRMSNotice);
			editor.putInt("MaxConNumber", m_iMaxConNumber);
			
			// Saves the static drawer height back under the same key that read loads it from.
			editor.putInt("landdrawerheight", JMarketPublicInfo.BUTTOM_PORT_DRAWER_HEIGHT);
			editor.putInt("ButtonCheck", m_ButtonCheck);
			editor.commit();
		}
	}

	/**
	 * Screen and layout measurements, stored under keys equal to the field names; every missing
	 * key reads as 0.
	 */
	public class MarketParams {
		private String MARKETPARAMS = "params" + NAME; 
	    
		public int screen_width = 0;
		public int screen_height = 0;
		public int bottom_list_height = 0;
		public int padornot = 0;
		public int status_bar_height = 0;
		public int title_bar_height;
		public int content_view_height = 0;
		public int buttom_port_drawer_height = 0;
		public int btn_height = 0;
		    
		public void read() {
			SharedPreferences settings = csContext.getSharedPreferences(MARKETPARAMS, 0);
			screen_width = settings.getInt("screen_width", 0);
		    screen_height = settings.getInt("screen_height", 0);
		    bottom_list_height = settings.getInt("bottom_list_height", 0);
		    padornot = settings.getInt("padornot", 0);
		    status_bar_height = settings.getInt("status_bar_height", 0);
		    content_view_height = settings.getInt("content_view_height", 0);
		    title_bar_height = settings.getInt("title_bar_height", 0);
		    buttom_port_drawer_height = settings.getInt("buttom_port_drawer_height", 0);	
		    btn_height = settings.getInt("btn_height", 0);
		}
		    
		public void write() {
			SharedPreferences settings = csContext.getSharedPreferences(MARKETPARAMS, 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("screen_width", screen_width);
			editor.putInt("screen_height", screen_height);
			editor.putInt("bottom_list_height", bottom_list_height);
			editor.putInt("padornot", padornot);
			editor.putInt("status_bar_height", status_bar_height);
			editor.putInt("content_view_height", content_view_height);
			editor.putInt("title_bar_height", title_bar_height);
			editor.putInt("buttom_port_drawer_height", buttom_port_drawer_height);
			editor.putInt("btn_height", btn_height);
			editor.commit();
		}
	}
	
	/**
	 * Three curve parameters and three remove parameters; the static AN_CURVE_PARAS and
	 * AN_REMOVE_PARAS arrays are rebuilt from them by initKline and writeBytes.
	 */
	public class KlineAge {
		private String KLINEINFO = "KLINE" + NAME; 
		public int rmsKline1 = 0;		
		public int rmsKline2 = 0;		
		public int rmsKline3 = 0;		
		public int rmsklinRemove1 = 0;		
		public int rmsklinRemove2 = 0;		
		public int rmsklinRemove3 = 0;
		
		public void read()
		{
			SharedPreferences settings = csContext.getSharedPreferences(KLINEINFO, 0);
		    rmsKline1 = settings.getInt("rmsKline1", 0);		
		    rmsKline2 = settings.getInt("rmsKline2", 0);		
		    rmsKline3 = settings.getInt("rmsKline3", 0);		
		    rmsklinRemove1 = settings.getInt("rmsklinRemove1", 0);		
		    rmsklinRemove2 = settings.getInt("rmsklinRemove2", 0);		
		    rmsklinRemove3 = settings.getInt("rmsklinRemove3", 0);			
		}
		
		/**
		 * Saves the six values and rebuilds both static arrays, so new settings apply without
		 * another initKline.
		 */
		public void writeBytes()
		{
			SharedPreferences settings = csContext.getSharedPreferences(KLINEINFO, 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("rmsKline1", rmsKline1);
			editor.putInt("rmsKline2", rmsKline2);
			editor.putInt("rmsKline3", rmsKline3);
			editor.putInt("rmsklinRemove1", rmsklinRemove1);
			editor.putInt("rmsklinRemove2", rmsklinRemove2);
			editor.putInt("rmsklinRemove3", rmsklinRemove3);
			editor.commit();
			
			AN_CURVE_PARAS = new int[]{rmsKline1, rmsKline2, rmsKline3};
			AN_REMOVE_PARAS = new int[]{rmsklinRemove1, rmsklinRemove2, rmsklinRemove3};
		}
		
		/**
		 * Fills in defaults only in memory; nothing is saved until writeBytes. When all six loaded
		 * values are 0, a VIP build copies JCommFactory's arrays; any other build uses curves 5,
		 * 10 and 20 with removes 0, 0 and 0.
		 */
		public void initKline() {
			if (rmsKline1 == 0 && rmsKline2 == 0 && rmsKline3 == 0 && rmsklinRemove1 == 0 && rmsklinRemove2 == 0 && rmsklinRemove3 == 0) {
				if (JCommFactory.B_VIP) {
					rmsKline1 = JCommFactory.I_ARR_CURVEPARAS[0];
					rmsKline2 = JCommFactory.I_ARR_CURVEPARAS[1];
					rmsKline3 = JCommFactory.I_ARR_CURVEPARAS[2];
					rmsklinRemove1 = JCommFactory.I_ARR_REMOVEPARARAS[0];
					rmsklinRemove2 = JCommFactory.I_ARR_REMOVEPARARAS[1];
					rmsklinRemove3 = JCommFactory.I_ARR_REMOVEPARARAS[2];
				} else {
					rmsKline1 = 5;
					rmsKline2 = 10;
					rmsKline3 = 20;
					rmsklinRemove1 = 0;
					rmsklinRemove2 = 0;
					rmsklinRemove3 = 0;
				}
				
				AN_CURVE_PARAS = new int[]{rmsKline1, rmsKline2, rmsKline3};
				AN_REMOVE_PARAS = new int[]{rmsklinRemove1, rmsklinRemove2, rmsklinRemove3};
			} else {
				// At least one stored value is nonzero, so the stored curves are kept.
				AN_CURVE_PARAS = new int[]{rmsKline1, rmsKline2, rmsKline3};
				if (JCommFactory.B_VIP) {
					// The test groups as (first and second both 0) or third 0. Stored removes of
					// 0, 0, 7 or 4, 5, 0 are replaced; 3, 0, 7 are kept.
					if (rmsklinRemove1 == 0 && rmsklinRemove2 == 0 || rmsklinRemove3 == 0) {
						rmsklinRemove1 = JCommFactory.I_ARR_REMOVEPARARAS[0];
						rmsklinRemove2 = JCommFactory.I_ARR_REMOVEPARARAS[1];
						rmsklinRemove3 = JCommFactory.I_ARR_REMOVEPARARAS[2];
						
						// This assigns JCommFactory's own array instead of a copy, so later writes
						// through either name change both.
						AN_REMOVE_PARAS = JCommFactory.I_ARR_REMOVEPARARAS;
					} else {
						AN_REMOVE_PARAS = new int[]{rmsklinRemove1, rmsklinRemove2, rmsklinRemove3};	
					}
				} else {
					// Outside VIP all remove parameters are exposed as zeros, while the fields
					// keep their stored values.
					AN_REMOVE_PARAS = new int[3];
				}
			}
		}
		
	}	
	
	/**
	 * One Base64 blob under bSel, with a caller-supplied length under stockLen.
	 */
	public class StockInfo {
		private String STOCKINFO = "SEL" + NAME; 
		public int stockLen = 0;
		
		/**
		 * Sets stockLen from storage and returns the decoded bSel string; the value passed as
		 * symLen is not used here.
		 */
		protected byte[] read(int symLen) {
			byte[] bInfo = null;
			SharedPreferences settings = csContext.getSharedPreferences(STOCKINFO, 0);
			
			stockLen = settings.getInt("stockLen", 0);
			bInfo = strToByte(settings.getString("bSel", ""));
			
			
			return bInfo;
		}
		
		/**
		 * The length is saved exactly as passed and is not derived from bInfo, so the caller has
		 * to keep it consistent with the array.
		 */
		public boolean writeBytes(byte[] bInfo, int iLen) 
		{
			SharedPreferences settings = csContext.getSharedPreferences(STOCKINFO, 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("stockLen", iLen);
			String strInfo = byteToStr(bInfo);
			editor.putString("bSel", strInfo);
			editor.commit();
			return true;
		}
		
	}
	
	/**
	 * Saves the UserRight object as its serialized bytes, Base64-encoded under strRight.
	 */
	public class rUserRight {
		String STRUSERRIGHT = "USERINFO" + JInfoRMS.NAME;
		UserRight userRightInfo;
		
		/**
		 * Always builds a new UserRight and passes the decoded bytes to serializeIn, replacing any
		 * earlier object even when nothing is stored.
		 */
		public void read() 
		{
			String strUser = "";
			SharedPreferences settings = csContext.getSharedPreferences(STRUSERRIGHT, 0);
			strUser = settings.getString("strRight", "");
			
			ByteArrayInputStream bais = new ByteArrayInputStream(strToByte(strUser));
		    DataInputStream dis = new DataInputStream(bais);
			userRightInfo = new UserRight();
			userRightInfo.serializeIn(dis);	
		}
		
		/**
		 * Dereferences userRightInfo, which read assigns, so it must be set before saving.
		 */
		public boolean writeBytes() 
		{
			byte[] tempByte = userRightInfo.serializeOut();

			String str = byteToStr(tempByte);
			SharedPreferences settings = csContext.getSharedPreferences(STRUSERRIGHT, 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("strRight", str);
			editor.commit();
			return true;
		}
	}
	
	/**
	 * Two string lists, each with a parallel int array, stored one entry per key with the index
	 * appended, such as allLoad0 or focusort0, plus their lengths.
	 */
	public class SaveStockBlock {
		private String STOCKBLOCK = "SAVEBLOCK" + JInfoRMS.NAME;
		public int stockblocklen = 0;
		public int allLoadLen = 0;
		public int focuLen = 0;
		public String[] allLoad = null;
		public String[] focu = null;
		
		public int[] aloadsort = null;
		public int[] focusort = null;
		
		public void read() 
		{
			SharedPreferences settings = csContext.getSharedPreferences(STOCKBLOCK, 0);
			allLoadLen = settings.getInt("allLoadLen", 0);
			// A missing focuLen defaults to 4, so a fresh file yields four empty strings with sort
			// values of 0, while allLoad is empty.
			focuLen = settings.getInt("focuLen", 4);
			
			allLoad = new String[allLoadLen];
		    focu = new String[focuLen];
		    
		    aloadsort = new int[allLoadLen];
		    focusort = new int[focuLen];
		    
		    if (allLoadLen != 0) {
		    	for (int i = 0; i < allLoadLen; i++) {
		    		allLoad[i] = settings.getString("allLoad"+ i, "");
		    		aloadsort[i] = settings.getInt("aloadsort" + i, 0);
		    	}
		    }
		    
		    if (focuLen != 0) {
		    	for (int i = 0; i < focuLen; i++) {
		    		focu[i] = settings.getString("focu" + i, "");
		    		focusort[i] = settings.getInt("focusort" + i, 0);
		    	}
		    }
			
		}
		
		/**
		 * Writes entries from 0 up to each length; keys left from a longer earlier list stay in
		 * the file, but read ignores them because it reads only up to the stored length. aloadsort
		 * and focusort must be at least as long as their lists.
		 */
		public void write() {
			if (allLoad != null)
				allLoadLen = allLoad.length;
			if (focu != null)
				focuLen = focu.length;
			SharedPreferences settings = csContext.getSharedPreferences(STOCKBLOCK, 0);
			SharedPreferences.Editor editor = settings.edit();
			
			for (int i = 0; i < allLoadLen; i++) {	
				editor.putString("allLoad" + i, allLoad[i]);
				editor.putInt("aloadsort" + i, aloadsort[i]);
			}
			
			editor.putInt("allLoadLen", allLoadLen);
			editor.putInt("focuLen", focuLen);
			
			for (int i = 0; i < focuLen; i++) {	
				editor.putString("focu" + i, focu[i]);
				editor.putInt("focusort" + i, focusort[i]);
			}
			
			editor.putInt("focuLen", focuLen);
			editor.commit();
		}
	}
	
	/**
	 * Same indexed layout and defaults as SaveStockBlock, stored in the KLINENORM file.
	 */
	public class SaveKLineNorm {
		private String KLINENORM = "KLINENORM" + JInfoRMS.NAME;
		public int stockblocklen = 0;
		public int allLoadLen = 0;
		public int focuLen = 0;
		public String[] allLoad = null;
		public String[] focu = null;
		
		public int[] aloadsort = null;
		public int[] focusort = null;
		
		public void read() 
		{
			SharedPreferences settings = csContext.getSharedPreferences(KLINENORM, 0);
			allLoadLen = settings.getInt("allLoadLen", 0);
			// As in SaveStockBlock, a missing focuLen gives four empty entries.
			focuLen = settings.getInt("focuLen", 4);
			
			allLoad = new String[allLoadLen];
		    focu = new String[focuLen];
		    
		    aloadsort = new int[allLoadLen];
		    focusort = new int[focuLen];
		    
		    if (allLoadLen != 0) {
		    	for (int i = 0; i < allLoadLen; i++) {
		    		allLoad[i] = settings.getString("allLoad"+ i, "");
		    		aloadsort[i] = settings.getInt("aloadsort" + i, 0);
		    	}
		    }
		    
		    if (focuLen != 0) {
		    	for (int i = 0; i < focuLen; i++) {
		    		focu[i] = settings.getString("focu" + i, "");
		    		focusort[i] = settings.getInt("focusort" + i, 0);
		    	}
		    }
			
		}
		
		/**
		 * Same save order as SaveStockBlock.write; the sort arrays must cover each list's length.
		 */
		public void write() {
			if (allLoad != null)
				allLoadLen = allLoad.length;
			if (focu != null)
				focuLen = focu.length;
			SharedPreferences settings = csContext.getSharedPreferences(KLINENORM, 0);
			SharedPreferences.Editor editor = settings.edit();
			
			for (int i = 0; i < allLoadLen; i++) {	
				editor.putString("allLoad" + i, allLoad[i]);
				editor.putInt("aloadsort" + i, aloadsort[i]);
			}
			
			editor.putInt("allLoadLen", allLoadLen);
			editor.putInt("focuLen", focuLen);
			
			for (int i = 0; i < focuLen; i++) {	
				editor.putString("focu" + i, focu[i]);
				editor.putInt("focusort" + i, focusort[i]);
			}
			
			editor.putInt("focuLen", focuLen);
			editor.commit();
		}
	}
}
