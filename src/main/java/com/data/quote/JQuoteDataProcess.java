/*
 * Drives a quote client from sign-in to live data. requestAuth sends an XML auth request, and its
 * reply reaches processAuth, which stores user info and servers, picks the least-loaded quote
 * server and calls requestLogin. Quote-server replies enter parseData(byte[], JQuoteClientHead).
 * That method handles session, error, kick and trade-price types itself and routes the rest, by
 * the high byte of iCurView, to the trend, K-line, tick, list or news object. Requests are framed
 * with iConSession and sent through requestData, which restarts the keep-alive timer; iCurView,
 * psePhoneSymbolEx and the self-select vector are shared by both paths.
 */
package com.data.quote;

import android.content.Intent;

import com.comm.SBaseAsk;
import com.data.quote.calc.JQuoteTime;
import com.data.quote.struct.BlockNode;
import com.data.quote.struct.BlockOrMarket;
import com.data.quote.struct.CMarketIOCTimeInfo;
import com.data.quote.struct.CheckLive;
import com.data.quote.struct.ClientAuth;
import com.data.quote.struct.ClientAuthResponse;
import com.data.quote.struct.ClientPubHead;
import com.data.quote.struct.DynamicData;
import com.data.quote.struct.FuturesNowData;
import com.data.quote.struct.JPublic;
import com.data.quote.struct.JQuoteAuthHead;
import com.data.quote.struct.JQuoteClientHead;
import com.data.quote.struct.JQuoteKLineConst;
import com.data.quote.struct.JQuoteXmlProcess;
import com.data.quote.struct.LoginOut;
import com.data.quote.struct.MarektInfoResponse;
import com.data.quote.struct.MaskNode;
import com.data.quote.struct.NotAction;
import com.data.quote.struct.PhoneKickUser;
import com.data.quote.struct.PhoneQuotePush;
import com.data.quote.struct.PhoneQuoteStock_Futures;
import com.data.quote.struct.PhoneSymReportReq;
import com.data.quote.struct.PhoneSymbolEx;
import com.data.quote.struct.PriceReqHead;
import com.data.quote.struct.RKLine;
import com.data.quote.struct.ReqInfo;
import com.data.quote.struct.RequestCKLine;
import com.data.quote.struct.RequestDynamicData;
import com.data.quote.struct.RequestPriceUseTradeCode;
import com.data.quote.struct.RequestRealTimePrice;
import com.data.quote.struct.RequestStockCode;
import com.data.quote.struct.RequestSymbolInfo;
import com.data.quote.struct.RequestSymbolList;
import com.data.quote.struct.RequestSymbolReport;
import com.data.quote.struct.RequestSymbolTick;
import com.data.quote.struct.RequestTick;
import com.data.quote.struct.RequestTrend;
import com.data.quote.struct.ResponseSymbolList;
import com.data.quote.struct.SErrorResult;
import com.data.quote.struct.SLoginQHAsk;
import com.data.quote.struct.SMenu;
import com.data.quote.struct.SMenuHead;
import com.data.quote.struct.SUploadDataAsk;
import com.data.quote.struct.Server;
import com.data.quote.struct.Symbol;
import com.data.quote.struct.SymbolInfo;
import com.data.quote.struct.SymbolList;
import com.data.quote.struct.TradeCodePrice;
import com.data.quote.struct.UserAuth;
import com.data.quote.struct.UserInfo;
import com.data.quote.xmlStruct.FunctionRight;
import com.data.quote.xmlStruct.UserRight;
import com.data.trade.JTradePriceData;
import com.welmefen.JBase64;
import com.welmefen.JCommFactory;
import com.welmefen.JTime;
import com.welmefen.JUtil;
import com.view.JMain;
import com.view.JMarketPublicInfo;
import com.view.JMessageControl;
import com.view.market.JMarketView;
import com.view.market.JQuoteKick;
import com.view.market.JQuoteViewKLine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Built once per client; the constructor publishes the instance in m_csQuoteProcess, and init()
 * must run before any view or request method, because those dereference the per-view data objects
 * without null checks.
 */
public class JQuoteDataProcess {
	public static int I_COUNT_NUM = 0;
	/**
	 * Keep-alive and refresh timer and its task; timerStart replaces both together and timerEnd
	 * nulls both together, each under the lock on this.
	 */
	private Timer timerControl;
	private JSendFree jsfSendTask;
	/**
	 * User session from the type 2 login reply, overwritten by the int body of a type 1 reply, and
	 * sent back in keep-alive and logout frames.
	 */
	private int iSessionID;
	/**
	 * Connection session from the type 2 login reply; every later request copies it into
	 * m_uConnectionID, so requests sent before login carry 0.
	 */
	private int iConSession;
	public boolean m_bChangeSelfSelStockList;
	public String strCheckStockTitle;
	public String strUserID;
	public String strUserPW;
	/**
	 * Last constructed instance, set by the constructor so other classes can reach the running
	 * process.
	 */
	public static JQuoteDataProcess m_csQuoteProcess;
	/**
	 * Symbol shown by the detail views; getCurSelStockInfo refills it from the list and can set it
	 * to null, so readers must test for null.
	 */
	public PhoneSymbolEx psePhoneSymbolEx = null;
	/**
	 * Current view code; routing masks it with 0xff00, so 34817 set by the list requests still
	 * routes like 34816, while the low byte can carry a sub-code such as the K-line type.
	 */
	public int iCurView = 0;
	public JQuoteDataTrend jqdtQuoteDataTrend = null;
	public JQuoteDataKLine jqdkQuoteDataKLine = null;
	public JQuoteDataPrice jqdpQuoteDataPrice = null;
	public JQuoteDataTaxis jqdtQuoteDataTaxis = null;
	public JQuoteDataNews jqnQuoteNews = null;
	public AuthLogin m_authLogin = null;
	public HQLogin m_hqLogin = null;
	public String strEndData = "";
	public String strOrganizationName = "";
	public UserInfo uiUserInfo = null;
	public String strNewVerAdress = null;
	public String strNewVersionID = null;
	public String[] str_arr_ServerName = null;
	public String[] str_arr_ServerIP = null;
	public String[] str_arr_ServerPort = null;
	public String[] str_arr_Advertise = null;
	public String[] str_arr_TaxisName = null;
	public SMenu[] smenu_arr_AllSMenu = null;
	public SMenu smenuPreviousSMenu = null;
	/**
	 * Quote ("QT") servers kept by getCurServer; requestLogin indexes into it and processAuth
	 * checks its length to decide whether to offer a choice.
	 */
	public Server[] server_arr_HQServer = null;
	public int iCurrPage = 0;

	/**
	 * Self-select list of PhoneSymbolEx copies, filled by downloadUserData, pruned after login,
	 * capped at 50 by onQuoteSel and uploaded by requestUploadUserData.
	 */
	public Vector vcSelStockInfoVec = new Vector();
	
	public boolean bTradeDay = true;
	/**
	 * While true, the list and trend requests drop their caches and go to the server;
	 * requestRefurbish sets it for the duration of one refresh.
	 */
	public boolean bAgainRequst = false;
	/**
	 * Matches from the last code search; responseStockPrice fills it and showStock consumes it and
	 * then sets it to null.
	 */
	public PhoneSymbolEx[] pse_arr_CheckStock = null;
	public FuturesNowData futuresNowData = null;
	/**
	 * Symbol and last price data of the trade screen; the trade-price replies and pushes update
	 * them and onRreturnMarket clears both.
	 */
	public PhoneSymbolEx m_csTradePhoneSymbolEx = null;
	public FuturesNowData m_csTradefuturesNowData = null;
	public String m_strTp = "";
	public String m_strTitle = "";
	public String m_strNotice = "";
	/**
	 * Keep-alive counter: checkLive adds one, and in cmnet mode the timer task runs processUpdata
	 * and resets it once it reaches 3.
	 */
	public int iCheckNumber = 0;
	public boolean bSelList = false;
	/**
	 * Index of the least-loaded quote server, set by getCurServer and passed to requestLogin.
	 */
	public int iCurServerIndex = 0;
	public short iCurMarketID = 0;
	public byte iMarketBlock = 0;
	public int iSaveMarketIndex = 0;
	public int iRequestType = 0;
	/**
	 * Market or block id used as the cache key and request id for list and sort requests; isMakeUp
	 * sets it to 0 when the user lacks the market.
	 */
	public int iRequestMarketID = 0;
	private Timer timerClearCacheControl = null;
	private ClearTrendTask task = null;
	/**
	 * Seconds, used for both the first delay and the period of the cache-clearing timer, so caches
	 * are cleared every 60 s.
	 */
	private final int TASK_EXECUTE_SPACE_TIME = 60;
	public short iStockCheckType = 0;
	public String strMakeUpName = "";
	/**
	 * Last trade code passed to requestFuturesPrice, reused when that method is called with null.
	 */
	public String strSaveCode = "";
	public boolean bHQLogin = false;
	
	public JQuoteDataProcess() {
		// Publishing this before anything else lets AuthLogin and HQLogin, which receive this,
		// reach it through the static field as well.
		m_csQuoteProcess = this;
		
		if(m_authLogin == null)
		{
			m_authLogin = new AuthLogin(this);
		}
		if(m_hqLogin == null)
		{
			m_hqLogin = new HQLogin(this);
		}
	}

	public boolean init() {
		// -1 masked with 0xff00 gives 65280, which matches no view case, so no response is routed
		// and no view refresh runs until a view is chosen.
		iCurView = -1;
		if(jqdtQuoteDataTaxis == null)
		{
			jqdtQuoteDataTaxis = new JQuoteDataTaxis(this);
		}
		if(jqdtQuoteDataTrend == null)
		{
			jqdtQuoteDataTrend = new JQuoteDataTrend(this);
		}
		if(jqdkQuoteDataKLine == null)
		{
			jqdkQuoteDataKLine = new JQuoteDataKLine(this);
		}
		if(jqdpQuoteDataPrice == null)
		{
			jqdpQuoteDataPrice = new JQuoteDataPrice(this);
		}
		if(jqnQuoteNews == null)
		{
			jqnQuoteNews = new JQuoteDataNews(this);
		}


		return true;
	}
	
	
	/**
	 * Requires init() to have created jqdtQuoteDataTaxis; resets its paging and selection to the
	 * first row of the first page.
	 */
	public void initTaxis() {
		jqdtQuoteDataTaxis.iCurPage = 0;
		jqdtQuoteDataTaxis.m_bPageEnd = false;
		jqdtQuoteDataTaxis.iCurScreen = 0;
		jqdtQuoteDataTaxis.iSelectedItem = 0;
	}


	/**
	 * Drops the current symbol and the trend, K-line and tick data so the next view starts empty;
	 * the list data object is left untouched.
	 */
	public void clear() {
		psePhoneSymbolEx = null;
		if (jqdtQuoteDataTrend != null) {
			jqdtQuoteDataTrend.clear();
		}
		if (jqdkQuoteDataKLine != null) {
			jqdkQuoteDataKLine.clear();
		}
		if (jqdpQuoteDataPrice != null) {
			jqdpQuoteDataPrice.clear();
		}
		System.gc();
	}
	
	/**
	 * Releases the shared JPublic market data; synchronized so two callers cannot run it at the
	 * same time.
	 */
	public synchronized void destroy() {
		JPublic.destroy();
	}

	public void onConnected() {
		// conType starts at 0, so the first branch runs and requestAuth always receives 2.
		int conType = 0;
		if(conType == 0)
			conType = 2;
		else if(conType == 1)
			conType = 3;
		else
			conType = 1;
		requestAuth(strUserID, strUserPW, conType);
	}
	
	/**
	 * Starts the quote login with rights read back from storage (null) and server index 0.
	 */
	protected void onConLogo() {
		requestLogin(null, 0);
	}
	


	/**
	 * Handles a reply from the auth server; mAuthReqType selects the handling, and all branches
	 * return true.
	 */
	protected boolean parseData(byte[] byRecvData, JQuoteAuthHead sHead) {
		System.out.println("auth rturn...");
		// Saves the auth connection's traffic counters before any branch runs, so statistics are
		// kept even for error replies.
		JCommFactory.jirRmsForm.rmsGprsStatistics.saveGprs(m_authLogin.iSendGPRSCount, m_authLogin.iReceiveGPRSCount, m_authLogin.iSendDataCount, m_authLogin.iReceiveDataCount, m_authLogin.iDisconnectionCount, false);
		// Type 0 only dismisses the progress message (87).
		if(sHead.mAuthReqType == 0)
		{
			JMessageControl.postMessage(87);
			System.out.println("null，return");
		}
		else if(sHead.mAuthReqType == 1)
		{
			JMessageControl.postMessage("正在处理认证数据...", 1365);
			// The auth connection is closed first; processAuth then moves on to the quote server
			// through requestLogin.
			m_authLogin.closeConnect();
		    processAuth(byRecvData,sHead);
		}
		else if(sHead.mAuthReqType == 2)
		{
			JMessageControl.postMessage(87);
			JQuoteXmlProcess jkxml = new JQuoteXmlProcess(2);
			byte[] bDecodeData = jkxml.DecodeCA(byRecvData,byRecvData.length);
			byte[] tempByte;
			// The low nibble of mCompress marks a zipped body, which UnZip expands to mOrgLen
			// bytes after DecodeCA.
			if((sHead.mCompress & 0x0F) > 0)
				tempByte = JUtil.UnZip(bDecodeData,sHead.mOrgLen);
			else
				tempByte = bDecodeData;
			jkxml.parseXml(tempByte);
			System.out.println(JUtil.byteToStringUTF8(tempByte));
			m_authLogin.closeConnect();
			JMessageControl.postMessage("设置令牌成功！");
		}
		else if(sHead.mAuthReqType == 50)
		{
			// Type 50 carries an error in XML; the parsed error text is printed and shown through
			// showErrorInfo.
			JQuoteXmlProcess jkxml = new JQuoteXmlProcess(2);
			byte[] bDecodeData = jkxml.DecodeCA(byRecvData,byRecvData.length);
			byte[] tempByte;
			if((sHead.mCompress & 0x0F) > 0)
				tempByte = JUtil.UnZip(bDecodeData,sHead.mOrgLen);
			else
				tempByte = bDecodeData;
			jkxml.parseXml(tempByte);
			System.out.println(jkxml.getErrorInfo());
			showErrorInfo(1, 0, jkxml.getErrorInfo());
		}
		return true;
	}
	/**
	 * Turns the auth XML into user info, server lists, advert, self-select list, notice and
	 * rights, then starts the quote login or asks for a version upgrade; returns false only when
	 * no quote server can be used.
	 */
	public boolean processAuth(byte[] byRecvData, JQuoteAuthHead sHead) {

		byte[] tempByte = null;
		byte[] bDecodeData = null;
		int iCompress = 0;
		int iOrgLen = 0;
		// A null head replays the auth reply kept in storage; a real head writes the new reply
		// there first, so both paths parse the same bytes.
		if (sHead == null) {
			
			JCommFactory.jirRmsForm.rmsAuthInfo.read();
			iCompress = JCommFactory.jirRmsForm.rmsAuthInfo.iCompress;
			iOrgLen = JCommFactory.jirRmsForm.rmsAuthInfo.iOrgLen;
			byRecvData =JCommFactory.jirRmsForm.rmsAuthInfo.aryAuthInfo;
			
		} else {
			iCompress = sHead.mCompress;
			iOrgLen = sHead.mOrgLen;
			JCommFactory.jirRmsForm.rmsAuthInfo.write(byRecvData,sHead.mCompress,sHead.mOrgLen);
					
		}
		JCommFactory.jirRmsForm.rmsAuthInfo.clear();
		JQuoteXmlProcess jkxml = new JQuoteXmlProcess(1);
		bDecodeData = jkxml.DecodeCA(byRecvData,byRecvData.length) ;
		if((iCompress & 0x0F) > 0)
			tempByte = JUtil.UnZip(bDecodeData,iOrgLen) ;
		else
			tempByte = bDecodeData;
		System.out.println(JUtil.byteToStringUTF8(tempByte));
		jkxml.parseXml(tempByte);
		
		// Copies client update address, version, end date and organization from the user-info
		// attributes into fields and JCommFactory globals.
		uiUserInfo = new UserInfo();
		uiUserInfo.setInfo(jkxml.arrUserInfo);
		strNewVerAdress = uiUserInfo.m_strClentUpdateAdress;
		strNewVersionID = uiUserInfo.m_strClentVer;
		strEndData = uiUserInfo.m_strEndData;
		strOrganizationName = uiUserInfo.m_strOrgN;
		JCommFactory.STR_NEWVERSION = uiUserInfo.m_strClentVer; 
		JCommFactory.STR_ADRESS = uiUserInfo.m_strClentUpdateAdress;
		
		Server[] server = jkxml.serverArrServerInfo;
		
		// Trade servers are taken before the quote server is chosen; both read the same server
		// array.
		setTradeServer(server);

		Server sGoodserver = getCurServer(server);

		if (sGoodserver == null)
		{
			JMessageControl.postMessage("当前线上服务器均不能提供您的数据服务，请稍候再试。", 85);
			return false;
		}

		// The advert is a nested XML document parsed by a separate JQuoteXmlProcess in mode 3.
		if(jkxml.byAdvertise != null)
		{
			JQuoteXmlProcess jAdvXml = new JQuoteXmlProcess(3);
			jAdvXml.parseXml(jkxml.byAdvertise);
			str_arr_Advertise = jAdvXml.getAdvertise();
		}

		if (sHead != null)
			JMessageControl.postMessage("正在处理自选数据...", 1365);

		// A self-select string in the reply replaces the local list through downloadUserData.
		if (jkxml.strUserSel != null)
		{
			downloadUserData(jkxml.strUserSel);
		}
		if (jkxml.message != null)
		{
			m_strTitle = jkxml.message.title;
			m_strNotice = jkxml.message.notice;
		}

		JCommFactory.m_StrServerTradePwd =  uiUserInfo.m_strTradePwd;
		
		
		// Points the global quote address and port at the chosen server before any login attempt.
		processCurIP(sGoodserver);

       // Rights are saved before userRightProcess reads the function rights; getLoginQHAsk later
       // reads them back from storage when called with null.
       JCommFactory.jirRmsForm.rmsUserRight.userRightInfo = jkxml.urUserRight;
       JCommFactory.jirRmsForm.rmsUserRight.writeBytes();
       userRightProcess(jkxml.urUserRight.functionRight);
       
		// An upgrade is forced only when the minimum version is non-empty, differs from
		// JMain.strClientVer and bVerGoUp reports it as higher; with an empty minimum, no upgrade
		// is forced.
		boolean bGoUp = false;
		if (!JMain.strClientVer.equals(uiUserInfo.m_strMinVer)
				&& !uiUserInfo.m_strMinVer.equals("")) {
			bGoUp = JUtil.bVerGoUp(uiUserInfo.m_strMinVer, JMain.strClientVer);
		}
		if (bGoUp) {
			JMessageControl.postMessage("您的的版本过低，必须进行升级，给您带来不便尽请谅解！\n升级地址:\n"+strNewVerAdress, 2);
		} else {
			if(JCommFactory.m_bCmnetMode)
				JCommFactory.jirRmsForm.rmsMarketName.rmsByMarketCmCon = (byte) 0;
			else
				JCommFactory.jirRmsForm.rmsMarketName.rmsByMarketCmCon = (byte) 1;
			JCommFactory.jirRmsForm.rmsMarketName.writeData();
			JCommFactory.jirRmsForm.rmsUserRight.userRightInfo = jkxml.urUserRight;
            JCommFactory.jirRmsForm.rmsUserRight.writeBytes(); 
			// With server selection enabled and more than one quote server, message 3 is posted
			// for a choice instead of logging in at once.
			if (JCommFactory.bSelectHQServer && server_arr_HQServer.length > 1) {
				JMessageControl.postMessage(3);
			} else {
				JMessageControl.postMessage(sGoodserver.serverNA, 49);
				requestLogin(jkxml.urUserRight, iCurServerIndex);
			}
		}
		return true;
	}
	/**
	 * Stores the credentials for the later quote login and sends the auth XML; returns false
	 * outside cmnet mode, where nothing is sent.
	 */
	private boolean requestAuth(String strName,String strPwd, int conType) {
		JCommFactory.m_bQhLoginOK = false;
		
		strUserID = strName;
		strUserPW = strPwd;
		JQuoteXmlProcess jkxml = new JQuoteXmlProcess(0);
		jkxml.addXmlAttribute("Na",strName);
		jkxml.addXmlAttribute("Pa",strPwd);
		jkxml.addXmlAttribute("Pr",JCommFactory.STR_HARDKEY);
		jkxml.addXmlAttribute("CarType",String.valueOf(conType));

		jkxml.addXmlAttribute("SR","0");
		jkxml.addXmlAttribute("CR","0");
		jkxml.addXmlAttribute("BM","1");
		jkxml.addXmlAttribute("UR","31");
		jkxml.addXmlAttribute("UD","1");
		jkxml.addXmlAttribute("SER","QT,TD,NS");
		jkxml.addXmlAttribute("OD","2");

		UserAuth userauth = new UserAuth();
		userauth.clienthead = new JQuoteAuthHead();
		userauth.xmlInfo = jkxml.endAddXml();
		// The head carries the XML length, request type 1 and compress flag 1; parseData later
		// treats a reply of type 1 as the auth result.
		userauth.clienthead.mAuthHeadLen = userauth.xmlInfo.length;
		userauth.clienthead.mAuthReqType = 1;
		userauth.clienthead.mCompress = 1;
		boolean bool = false;
		if(JCommFactory.m_bCmnetMode)
		{
			JMessageControl.postMessage("net连接中...", 1365);
			bool = requestData(userauth);
		}
		return bool;
	}


	/**
	 * Chooses the quote server reporting the fewest users. Example: serverOL "120", "45", "300"
	 * gives index 1, which is also stored in iCurServerIndex; returns null when no server has type
	 * "QT".
	 */
	public Server getCurServer(Server[] cServer)
	{
		int serverLen = cServer.length;
		Vector vcServer = new Vector();
		Server cureServer = null;

		for (int i = 0 ; i < serverLen ; i++)
		{
			if (cServer[i].serverTY.equals("QT"))
			{
				vcServer.addElement(cServer[i]);
			}
		}
		int vcHqLen = vcServer.size();

		if (vcHqLen <= 0)
		{
			return null;
		}
		server_arr_HQServer = new Server[vcHqLen];
		// A server reporting 1000000 or more users is never chosen; if all do, iGoodServer stays
		// -1 and null is returned.
		int maxPeople = 1000000;
		int iGoodServer = -1;
		for (int i = 0 ; i < vcHqLen ; i++)
		{
			server_arr_HQServer[i] = (Server)vcServer.elementAt(i);
			// parseInt throws NumberFormatException when serverOL is not a number, and nothing
			// here catches it.
			int serverOL = Integer.parseInt(server_arr_HQServer[i].serverOL);
			if(maxPeople > serverOL)
			{
				maxPeople = serverOL;
				iGoodServer = i;
				iCurServerIndex = i;
			}
		}
		vcServer.removeAllElements();
		
		if(iGoodServer == -1)
		{
			return null;
		}
		cureServer = server_arr_HQServer[iGoodServer];

		return cureServer;
	}
	
	/**
	 * In cmnet mode the normal port is used, otherwise serverHtPt; the same address and port are
	 * copied to the quote globals.
	 */
	public void processCurIP(Server sGoodserver) {
		JCommFactory.STR_WAPIP = sGoodserver.serverIP;
		if (JCommFactory.m_bCmnetMode)
			JCommFactory.STR_WAPPORT = sGoodserver.serverPort;
		else
			JCommFactory.STR_WAPPORT = sGoodserver.serverHtPt;
		JCommFactory.STR_QUOTE = JCommFactory.STR_WAPIP;
		JCommFactory.STR_QUOTEPORT = JCommFactory.STR_WAPPORT;


	}
	
	/**
	 * Collects the "TD" servers into the name, IP and port arrays; when there are none, the arrays
	 * keep their previous contents.
	 */
	public void setTradeServer(Server[] cServer)
	{
		int serverLen = cServer.length;
	
		Vector vcServer = new Vector();

		for(int i = 0 ; i < serverLen; i++)
		{
			if(cServer[i].serverTY.equals("TD"))
			{
				vcServer.addElement(cServer[i]);
			}
		}
		
		int iTradeLen = vcServer.size();
		
		Server[] cTradeServer = null;
		if(iTradeLen > 0)
		{
			cTradeServer = new Server[iTradeLen];
			str_arr_ServerName = new String[iTradeLen];
			str_arr_ServerIP = new String[iTradeLen];
			str_arr_ServerPort = new String[iTradeLen];
		}
		for(int i = 0 ; i < iTradeLen ; i++)
		{
			cTradeServer[i] = new Server();
			cTradeServer[i] = (Server)vcServer.elementAt(i);
			str_arr_ServerName[i] = cTradeServer[i].serverNA;
			str_arr_ServerIP[i] = cTradeServer[i].serverIP;
			str_arr_ServerPort[i] = cTradeServer[i].serverPort;
			// A port of "0" means the server has no normal port, so serverHtPt is listed instead.
			if(cTradeServer[i].serverPort.equals("0")){
				  str_arr_ServerPort[i] = cTradeServer[i].serverHtPt;
			  }
		}
		vcServer.removeAllElements();
	}
	
	/**
	 * Handles one frame from the quote server: it decrypts and unzips the body and acts on
	 * m_iType. Types that do not return early (251, 400, 3, 250, and others) fall through to
	 * processQuoteData for the current view.
	 */
	protected boolean parseData(byte[] tempByte, JQuoteClientHead sHead)
	{
		// Saves the quote connection's traffic counters, and records the first-use time once.
		JCommFactory.jirRmsForm.rmsGprsStatistics.saveGprs(m_hqLogin.iSendGPRSCount, m_hqLogin.iReceiveGPRSCount, m_hqLogin.iSendDataCount, m_hqLogin.iReceiveDataCount, m_hqLogin.iDisconnectionCount, false);
	    if(JCommFactory.jirRmsForm.rmsGprsStatistics.iHistorySatrt == 0)
	    	JCommFactory.jirRmsForm.rmsGprsStatistics.iHistorySatrt = JQuoteKLineConst.I_SYSTEMTIME;
		
		// The high nibble of mClintHeadCompress marks an encrypted body, the low nibble a zipped
		// one; decryption must come first because the zip is inside.
		if((sHead.mClintHeadCompress & 0xF0) > 0){
			 tempByte = JUtil.DecryPCA(tempByte);
		}
		byte[] byRecvData;
		if((sHead.mClintHeadCompress & 0x0F) > 0)
			byRecvData = JUtil.UnZip(tempByte, sHead.mOrginalLen-15);
		else
			byRecvData = tempByte;
		
		ByteArrayInputStream bais = new ByteArrayInputStream(byRecvData);
		DataInputStream dis = new DataInputStream(bais);
		// Type 300 is an error: error type 2 ends the trade state, or quits when a logout is in
		// progress; other errors show their Unicode text unless it equals the already-logged-in
		// text.
		if(sHead.clientPubHead.m_iType == 300){
			JMessageControl.postMessage(87);
			SErrorResult error  = new SErrorResult();
			error.serializeIn(dis);
			if(error.uErrorType == 2)
			{
				if(JMain.M_BQUIT)
				{
					JMarketView.m_csMain.quit();
					return true;
				}
				JCommFactory.m_bIntoTrade = false;
				JCommFactory.m_bTrade = false;
				JMessageControl.postMessage(81);
			}
	        else{
				String str = JUtil.bytesToString_Unicode(error.aMsg);
				if(!str.equals("你已经登录")){
					JMessageControl.postMessage(str);
				}
	        }
	        return true;
            
		}else if(sHead.clientPubHead.m_iType == 2){
	           if(!m_hqLogin.m_Superconnection.bConAgain)
	        	   JMessageControl.postMessage("正在初始化行情...", 1365);
		       ClientAuthResponse cap = new ClientAuthResponse();
		       cap.serializeIn(dis);
		       iSessionID = cap.m_uUserSession;
		       iConSession  = cap.m_uConnectionSession;
		       JPublic.newInstance().addMarket(cap.cRMI,cap.bi);
		       
		       int i;
		       // Runs backwards so removeElementAt does not shift entries not yet checked; entries
		       // whose market JPublic does not know are dropped.
		       for(i = vcSelStockInfoVec.size() -1; i >= 0 ;i--)
		       {
		    	  PhoneSymbolEx stockInfoSel = (PhoneSymbolEx)vcSelStockInfoVec.elementAt(i);
	               if(JPublic.JPUBLIC_INSTANCE.getMarketInfo(stockInfoSel.sb.m_uMarket) == null)
	               {
	            	   vcSelStockInfoVec.removeElementAt(i);
	               }
		       }
		       
		       SMenuHead pstMenuHead = new SMenuHead();
		       UserRight  userR = new UserRight();
		       JCommFactory.jirRmsForm.rmsUserRight.read();
		       userR = JCommFactory.jirRmsForm.rmsUserRight.userRightInfo;
               int marketLen = 0;
		       if(userR.marketSmall != null)
		       { 
		           marketLen = userR.marketSmall.length;
		           pstMenuHead.copy(userR.marketSmall);
		           SMenu[] marketMenu = new SMenu[marketLen];
		           
		           for(i = 0 ; i < marketLen ;i++)
		           {
		               marketMenu[i] = new SMenu();
		               marketMenu[i].copy(pstMenuHead.m_astMenu[i]);
		           }
		       }
		       // Bubble sort by iBigMarket, then iMenuId. Example: (2,5),(1,9),(1,3) becomes
		       // (1,3),(1,9),(2,5).
		       for( i=0; i<marketLen; i++ )
		       {
		            for( int j=0; j<marketLen-i-1; j++)
		            {
		                if( !compareAuthBigMarket(pstMenuHead.m_astMenu[j],pstMenuHead.m_astMenu[j+1]) )
		                {
		                    SMenu stTmp;
		                    stTmp = pstMenuHead.m_astMenu[j];
		                    pstMenuHead.m_astMenu[j] = pstMenuHead.m_astMenu[j+1];
		                    pstMenuHead.m_astMenu[j+1] = stTmp;
		                }
		            }
		        }

		       // Block menus come from cap.bi, and each takes its iSmallMarketID and iBigMarket
		       // from the same index of userR.marketCode; a parse error is printed and leaves the
		       // defaults.
		       int bms,togetherLen = 0;
		       SMenu[] blcokMenu = null;
		       if(cap.bi != null )
		       {
		    	   togetherLen = cap.bi.length;
		       }
		       if(togetherLen != 0)
		       {
		    	   blcokMenu = new SMenu[togetherLen];
		    	   for(bms = 0; bms < togetherLen ; bms++)
		    	   {
		    		   blcokMenu[bms] = new SMenu();
		    		   blcokMenu[bms].copy(cap.bi[bms]);
		    		   try {
		    			   blcokMenu[bms].iSmallMarketID = Short.parseShort(userR.marketCode[bms].code[0].marketCodeM);
		    			   blcokMenu[bms].iBigMarket = Short.parseShort(userR.marketCode[bms].marketCodeSID);
					   } catch (Exception e) {
						e.printStackTrace();
					   }
		    	   }
		       }

		       // smenu_arr_AllSMenu holds the sorted markets first and the blocks after them, so
		       // onQuoteTaxis(index) indexes both with one number.
		       int count = togetherLen + marketLen;
		       smenu_arr_AllSMenu = new SMenu[count];
		       
		       if(marketLen != 0)
		    	   System.arraycopy(pstMenuHead.m_astMenu, 0, smenu_arr_AllSMenu, 0,pstMenuHead.m_astMenu.length);
		       if(togetherLen != 0)
		    	   System.arraycopy(blcokMenu, 0, smenu_arr_AllSMenu, marketLen,blcokMenu.length);

		       m_strTp = uiUserInfo.m_strTp;
		       bHQLogin = true;

		       // On a reconnect the current view is re-requested (or, in trade, the trade symbol
		       // is resubscribed) instead of starting from scratch.
		       if (m_hqLogin.m_Superconnection.bConAgain)
		       {
		               JCommFactory.m_bQhLoginOK = true;

		              if(JCommFactory.m_bTrade == false){
		            	   	requestRefurbish(false);
							if (m_hqLogin.bConHQAgain) {
								JMessageControl.postMessage("登录成功！");
								m_hqLogin.bConHQAgain = false;
							}
							JMessageControl.postMessage(6);

		               }else{
			               if(JCommFactory.m_bIntoTrade)
			               {
			            	   if(m_csTradePhoneSymbolEx != null)
			            	   {
			            		   requestUpdatePush(m_csTradePhoneSymbolEx.sb);
			            	   }
		            		   else
		            		   {
		            			   requestFuturesPrice(null);
		            		   }
			            	   return true;
			               }
		               }
		               
		       }
		       else
		       {
		               // On the first login, message 36 moves the UI on and the keep-alive timer
		               // starts.
		               JMessageControl.postMessage(36);
		               JCommFactory.m_bQhLoginOK = true;

						timerStart();

		       }
		       return true;
		 }
		else if ( sHead.clientPubHead.m_iType == 3 )
		{
				// Type 3 is the logout reply; M_BQUIT is cleared before quitting the main view.
				JMessageControl.postMessage(87);
				JMain.M_BQUIT = false;
                JMarketView.m_csMain.quit();
	    }
		else if(sHead.clientPubHead.m_iType == 1)
		{
				// Type 1 is the keep-alive reply, whose int body replaces iSessionID; a short body
				// is printed and ignored.
				try {
						iSessionID = dis.readInt();
					} catch (Exception e) {
						e.printStackTrace();
					}
				
				return true;
		}
		else if(sHead.clientPubHead.m_iType == 351)
	    {
			     // Type 351 means this user was logged out by the server; phoneKick tears the
			     // session down.
			     return phoneKick(dis,sHead);
	    }
		else if(sHead.clientPubHead.m_iType == 200)
	    {
				// Type 200 replies are read and dropped.
				NotAction na = new NotAction();
		        na.serializeIn(dis);
		        return true;
	    }
		else if ( sHead.clientPubHead.m_iType == 251 )
		{
				// handed to the current view below
		}
		else if(sHead.clientPubHead.m_iType == 201)
		{
	            // Types 201 and 202 are push cancel and update acknowledgements, read by
	            // responseDeleteUpdatePush.
	            return responseDeleteUpdatePush(dis,sHead);
		}
		else if(sHead.clientPubHead.m_iType == 202)
		{	
				return responseDeleteUpdatePush(dis,sHead);
		}
		else if(sHead.clientPubHead.m_iType == 54)
		{
				return responseStockPrice(dis,sHead);
		}
		else if(sHead.clientPubHead.m_iType == 53)
		{
			
			// Type 53 (sort report) always goes to the list object, whatever the view, and a
			// non-empty result rebuilds the table columns for the first row's market type.
			JMessageControl.postMessage(88);
			boolean iRerurnInfo = jqdtQuoteDataTaxis.onProcess(dis,sHead);
			JMessageControl.postMessage(87);
			if(iRerurnInfo)
			{
				if(jqdtQuoteDataTaxis.fnd_arr_FuturesNowDataTxais != null && jqdtQuoteDataTaxis.fnd_arr_FuturesNowDataTxais.length != 0){
					MarektInfoResponse m_marketInfo =  JPublic.newInstance().getMarketInfo(jqdtQuoteDataTaxis.fnd_arr_FuturesNowDataTxais[0].stSymbol.sb.m_uMarket);
					int iTypeId = m_marketInfo.m_iSymbolType;
					if(jqdtQuoteDataTaxis != null)
					{
						jqdtQuoteDataTaxis.reInitTaxisTable(iTypeId);
					}
				}
			}
			
			return iRerurnInfo;
		}
		else if(sHead.clientPubHead.m_iType == 400)
		{
				// Type 400 confirms a self-select upload, then falls through to the view dispatch.
				System.out.println("上传数据成功...");
	    }
	    else if (sHead.clientPubHead.m_iType == 154)
		{						
			    // Type 154 (price by trade code) starts the trade state before
			    // responseFuturesPrice reads it.
			    futuresNowData = new FuturesNowData();
			    JCommFactory.m_bIntoTrade = true;
				return responseFuturesPrice(dis,sHead);								
		}
	    else if(JCommFactory.m_bIntoTrade && sHead.clientPubHead.m_iType == 250)
	    {
				 // A second stream over the same bytes gives the trade-push handler its own read
				 // position, so the view dispatch below still reads the body from the start.
				 ByteArrayInputStream tempBais = new ByteArrayInputStream(byRecvData);
		         DataInputStream tempDis = new DataInputStream(tempBais);
	             responseFuturesPushPrice(tempDis,sHead);
	    }
	    else if(JCommFactory.m_bIntoTrade && sHead.clientPubHead.m_iType == 153)
		{
				// Type 153 in the trade state carries real-time prices for the trade screen only
				// and is not passed to the view.
				responseFuturesHistory(dis,sHead);
				return true;
		}

		processQuoteData(dis,sHead);
		return true;
	}
	
	
	/**
	 * Returns false when the first menu should come after the second: a larger iBigMarket, or an
	 * equal one with a larger iMenuId. Equal menus return true, so they are not swapped.
	 */
	private boolean compareAuthBigMarket(SMenu m_astMenu1,SMenu m_astMenu2){
		 boolean b = true;	
         if ( m_astMenu1.iBigMarket != m_astMenu2.iBigMarket ) {
			if (m_astMenu1.iBigMarket > m_astMenu2.iBigMarket) {
				b = false;
				return b;
			}
		} else {
			if (m_astMenu1.iMenuId > m_astMenu2.iMenuId) {
				b = false;
				return b;
			}
		}
         return b;
		
	}


	
	
	/**
	 * Hands the body to the data object of the current view (masked with 0xff00); returns false
	 * when no case matches or the object is null.
	 */
	private boolean processQuoteData(DataInputStream in,JQuoteClientHead sHead)
	{
		boolean bProcessOk = false;
		switch (iCurView&0xff00){
		case 28672:
		case 34816: {
			if (jqdtQuoteDataTaxis != null) {
				bProcessOk = jqdtQuoteDataTaxis.onProcess(in, sHead);

			}
		} break;		
		case 28928: {
			if (jqnQuoteNews != null) {
				bProcessOk = jqnQuoteNews.onProcess(in, sHead);
			}
		}	break;
		case 33792: {
			if (jqdtQuoteDataTrend != null) {
				bProcessOk = jqdtQuoteDataTrend.onProcess(in, sHead);
			}
		}	break;
		case 35072: {
			if (jqdkQuoteDataKLine != null) {
				bProcessOk = jqdkQuoteDataKLine.onProcess(in, sHead);
			}
		}	break;
		case 36608: {
			if (jqdpQuoteDataPrice != null) {
				bProcessOk = jqdpQuoteDataPrice.onProcess(in, sHead);
			}
		}	break;
		default:
			break;
		}
		return bProcessOk;
	}
	
	/**
	 * Re-requests the data of the current view, or resubscribes the trade symbol in the trade
	 * state; always returns true, and message 87 clears the progress display when a request was
	 * not sent.
	 */
	public boolean requestRefurbish(boolean bAgainR) {
		boolean z = true;
		if (JCommFactory.m_bIntoTrade) {
			if (m_csTradePhoneSymbolEx != null) {
				requestUpdatePush(m_csTradePhoneSymbolEx.sb);
			} else {
				requestFuturesPrice(null);
			}
		}else{
			// bAgainR is kept in bAgainRequst while the request runs, so the list and trend
			// requests skip their caches; it is reset afterwards.
			bAgainRequst = bAgainR;
			PhoneSymbolEx[] a_csPhoneSymbolEx = new PhoneSymbolEx[1];
			a_csPhoneSymbolEx[0] = psePhoneSymbolEx;
			boolean bReq = true;
			switch (iCurView&0xff00)
			{
			case 28672:
				{
					jqdtQuoteDataTaxis.requestSelInfo(vcSelStockInfoVec);
				}
				break;

			// News is re-requested only on a plain refresh, not when bAgainR is set.
			case 28928: {
					if (!bAgainR) {
						JMessageControl.postMessage(86);
						onQuoteF10();
						System.out.println("登录重新请求新闻_request_news。。。。");
					}
				}
				break;

			case 33792:
				{
					int iDataNumPerPage = jqdtQuoteDataTrend.iDataNumPerPage;
					jqdtQuoteDataTrend.iDataNum = 0;
					bReq = requestTrendData();					
				}
				break;

			case 34816:
				{
					requestSymbolList();
				}
				break;

			case 35072:
				{
					// K-line refresh restarts from no loaded data and requests one screen of the
					// last chosen K-line type.
					int nType  = JQuoteConst.I_CHT_CHOICE;
					jqdkQuoteDataKLine.iDataNum = 0;
					int nSize = jqdkQuoteDataKLine.iKlineScreenLoad;
					bReq = requestKLineUp(nType,nSize);
				}
				break;

			case 36608:
				{
					bReq = requestSymbolTick();					
				}
				break;
			default:
				return false;
			}

			bAgainRequst = false;
			if (!bReq)
			{
				JMessageControl.postMessage(87);
			}
		}
		return z;
	}
	
	/**
	 * Like requestRefurbish but without cache control: it re-requests the current view and returns
	 * false only for views it does not handle.
	 */
	public boolean requestResendQuote(PhoneSymbolEx[] acsCodeInfo)
	{
		PhoneSymbolEx[] a_csPhoneSymbolEx = acsCodeInfo;

		if(a_csPhoneSymbolEx == null)
		{
			 a_csPhoneSymbolEx = new PhoneSymbolEx[1];
			 a_csPhoneSymbolEx[0] = psePhoneSymbolEx;
		}
		boolean bReq;
		switch (iCurView&0xff00)
		{
		case 28672:
			{
				bReq = jqdtQuoteDataTaxis.requestSelInfo(vcSelStockInfoVec);
			}
			break;

		case 33792:
			{
				int iDataNumPerPage = jqdtQuoteDataTrend.iDataNumPerPage;
				bReq = requestTrendData();					
			}
			break;

		case 35072:
			{
					int nType  = JQuoteConst.I_CHT_CHOICE;
					int nSize = jqdkQuoteDataKLine.iKlineScreenLoad;
					bReq = requestKLineUp(nType,nSize);
			}
			break;

		case 34816:
			{
				// The market list is re-requested only when neither sort mode nor code-search mode
				// is active; otherwise nothing is sent and message 87 is posted.
				if(!jqdtQuoteDataTaxis.bSort && !jqdtQuoteDataTaxis.bStockCheck){
					jqdtQuoteDataTaxis.bSort = false;
					jqdtQuoteDataTaxis.bEverSort = false;
					bReq = requestSymbolList();
				}else{
					 bReq =false;
				}
				
			}
			break;

		case 36608:
			{
				bReq = requestSymbolTick();					
			}
			break;
		default:
			return false;
		}

		
		if (!bReq)
		{
			JMessageControl.postMessage(87);
		}
		return true;
	}
	
	/**
	 * Maps a self-select result code to its message; codes outside -2..6 give an empty string.
	 */
	private String getSelSelString(int nChangeType)
	{
		String strSelfSel = "";
		switch (nChangeType)
		{
		case -2:
			strSelfSel = "该功能只在自选中有效！";
			break;
		case -1:
			strSelfSel = "该品种已存在于自选中！";
			break;
		case 0:
			strSelfSel = "成功添加该品种到自选中！";
			break;
		case 1:
			strSelfSel = "该品种已存在于自选中！";
			break;
		case 2:
			strSelfSel = "成功添加该品种到自选中！";
			break;
		case 3:
			strSelfSel = "已经是第一个，无法继续上移！";
			break;
		case 4:
			strSelfSel = "已经最后一个，无法继续下移！";
			break;
		case 5:
			strSelfSel = "上传自选失败！";
			break;
		case 6:
			strSelfSel = "已超过最大自选数（最多50个自选）！";
			break;
		}
		return strSelfSel;
	}
	/**
	 * Adds the current symbol to the self-select list. Outside the self-select view a copy is
	 * added unless an equal entry exists (code 0 or 1); inside that view nExistSel stays -1.
	 */
	public void onQuoteSel() {
		try {
			if (!JCommFactory.m_bQhLoginOK) {
				JMessageControl.postMessage("操作失败，系统正在重连请稍候操作...");
			} else {
				int nExistSel = -1;
				if ( (iCurView&0xff00) != 28672)
				{
					nExistSel = 0;
					// A copy is stored so later changes to psePhoneSymbolEx do not alter the list
					// entry.
					PhoneSymbolEx stockInfCopy = new PhoneSymbolEx();
					stockInfCopy.copy(getCurSelStockInfo());
					PhoneSymbolEx stockInf = stockInfCopy;
					if (stockInf != null) {
						int nTotalNum = vcSelStockInfoVec.size();
						// With 50 entries already, adding is refused before the duplicate check
						// runs.
						if(nTotalNum > 49)
						{
							JMessageControl.postMessage(getSelSelString(6));
							return;
						}
						for (int i = 0; i < nTotalNum; i++) {
							PhoneSymbolEx stockInfoSel = (PhoneSymbolEx) vcSelStockInfoVec
									.elementAt(i);
							if (stockInf.isEquals(stockInfoSel)) {
								nExistSel = 1;
								break;
							}
						}
						if(nExistSel == 0)
						{
							vcSelStockInfoVec.addElement(stockInf);
							m_bChangeSelfSelStockList = true;
						}						
					}
				}				
				// Uploads only when some edit has set m_bChangeSelfSelStockList.
				requestUploadUserData();	
				JMessageControl.postMessage(getSelSelString(nExistSel));				
			}
		} catch (Exception ex) {
			// Any failure, such as getCurSelStockInfo returning null, is printed and the add is
			// abandoned.
			ex.printStackTrace();
		}
	}
	/**
	 * Removes the current symbol from the self-select list, uploads the list and reloads page 0
	 * with row 1 selected; code -2 is shown when the symbol is not in the list.
	 */
	public void onQuoteCancelSel() {
		int nExistSel = -2;
		if (!JCommFactory.m_bQhLoginOK) {
			JMessageControl.postMessage("操作失败，系统正在重连请稍候操作...");
		} else {
			PhoneSymbolEx stockInf = getCurSelStockInfo();
			if (stockInf != null) {
				int nIndex = -1;
				int nTotalNum = vcSelStockInfoVec.size();
				for (int i = 0; i < nTotalNum; i++) {
					PhoneSymbolEx stockInfoSel = (PhoneSymbolEx) vcSelStockInfoVec
							.elementAt(i);
					if (stockInf.isEquals(stockInfoSel)) {
						nIndex = i;
						break;
					}
				}
				if(nIndex >= 0)
				{
					vcSelStockInfoVec.removeElementAt(nIndex);
					nExistSel = 2;
					m_bChangeSelfSelStockList = true;
					boolean iBool = requestUploadUserData();
					// 8888 rebuilds the table for the self-select layout, which getDataType maps
					// to 0.
					jqdtQuoteDataTaxis.reInitTaxisTable(8888);
					// When the list is now empty, message 548 is posted instead of a reload.
					if(vcSelStockInfoVec.size() <= 0){
						JMessageControl.postMessage(548);
						JMessageControl.postMessage(getSelSelString(nExistSel),0);
						return;
					}
					jqdtQuoteDataTaxis.iCurPage = 0;
					jqdtQuoteDataTaxis.iSelectedItem = 1;
					onQuoteTaxis(false,true);
					// The current symbol is dropped only when the upload request was sent.
					if(iBool) psePhoneSymbolEx = null;
					return;
				}
			}
			JMessageControl.postMessage(getSelSelString(nExistSel),0);
		}
	}
	
	/**
	 * Adds the trade screen's symbol to the self-select list without the 50-entry check or any
	 * message.
	 */
	public void onTradeSel() {
		try {
			if (m_csTradePhoneSymbolEx != null) {
				int nExistSel = 0;
				PhoneSymbolEx stockInfCopy = new PhoneSymbolEx();
				stockInfCopy.copy(m_csTradePhoneSymbolEx);
				PhoneSymbolEx stockInf = stockInfCopy;
				if (stockInf != null) {
					int nTotalNum = vcSelStockInfoVec.size();
					for (int i = 0; i < nTotalNum; i++) {
						PhoneSymbolEx stockInfoSel = (PhoneSymbolEx) vcSelStockInfoVec
								.elementAt(i);
						if (stockInf.isEquals(stockInfoSel)) {
							nExistSel = 1;
							break;
						}
					}
					if(nExistSel == 0)
					{
						vcSelStockInfoVec.addElement(stockInf);
						m_bChangeSelfSelStockList = true;
					}						
				}
				
				requestUploadUserData();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Moves the selected self-select entry up by one and uploads the new order; code 3 is shown
	 * when it is first or not found, and lists shorter than two are left as they are.
	 */
	public void onToUpSel() {
		int nExistSel = -2;
		if ( (iCurView&0xff00) == 28672)
		{
			PhoneSymbolEx stockInf = getCurSelStockInfo();
			if (stockInf != null) {
				int nIndex = -1;
				int nTotalNum = vcSelStockInfoVec.size();
				if(nTotalNum < 2) return;
				for (int i = 0; i < nTotalNum; i++) {
					PhoneSymbolEx stockInfoSel = (PhoneSymbolEx) vcSelStockInfoVec
							.elementAt(i);
					if (stockInf.isEquals(stockInfoSel)) {
						nIndex = i;
						break;
					}
				}
				if(nIndex >= 1)
				{
					// The list is rebuilt into a new vector with the two entries swapped, then
					// copied back into the same vector object so other holders of it see the
					// change.
					Vector vcSel = new Vector();
					PhoneSymbolEx stockInfoSel1 = (PhoneSymbolEx) vcSelStockInfoVec.elementAt(nIndex);
					PhoneSymbolEx stockInfoSel2 = (PhoneSymbolEx) vcSelStockInfoVec.elementAt(nIndex-1);
					int i ;
					for (i = 0; i < nTotalNum; i++) {						
						if(i == nIndex -1)
						{
							vcSel.addElement(stockInfoSel1);
						}
						else if(i == nIndex)
						{
							vcSel.addElement(stockInfoSel2);
						}
						else
						{
							vcSel.addElement((PhoneSymbolEx) vcSelStockInfoVec.elementAt(i));
						}
					}
				    vcSelStockInfoVec.removeAllElements();
				    int iCurSel = vcSel.size();
				    
				    for(i = 0; i < iCurSel; i++)
				    {
				    	vcSelStockInfoVec.addElement(vcSel.elementAt(i));
				    }
				    vcSel.removeAllElements();
				    
				    m_bChangeSelfSelStockList = true;
				    requestUploadUserData();					
					// The selection follows the entry. Example: row 1 on page 2 becomes row 0, so
					// the selection moves to row iLoadNumber of page 1, and the page is reloaded.
					int sel = this.jqdtQuoteDataTaxis.iSelectedItem;
					this.jqdtQuoteDataTaxis.iSelectedItem = sel -1;
					
					if( jqdtQuoteDataTaxis.iSelectedItem == 0){
						this.jqdtQuoteDataTaxis.iSelectedItem = JMarketPublicInfo.iLoadNumber;
						this.jqdtQuoteDataTaxis.iCurPage--;
						// Below page 0 the row is pulled back by iSurplusNumber and the surplus is
						// cleared.
						if( this.jqdtQuoteDataTaxis.iCurPage < 0){
							this.jqdtQuoteDataTaxis.iCurPage = 0;
							this.jqdtQuoteDataTaxis.iSelectedItem = this.jqdtQuoteDataTaxis.iSelectedItem-this.jqdtQuoteDataTaxis.iSurplusNumber;
							this.jqdtQuoteDataTaxis.iSurplusNumber = 0;
						}
						onQuoteTaxis(false,false);
					}else{
						this.jqdtQuoteDataTaxis.onRepaintSelData(vcSelStockInfoVec);
					}
					
									
					return;
				}
				nExistSel = 3;
			}
		}		
		JMessageControl.postMessage(getSelSelString(nExistSel));
	}
	/**
	 * Moves the selected self-select entry down by one and uploads the new order; code 4 is shown
	 * when it is already last.
	 */
	public void onToDownSel() {
		int nExistSel = -2;
		if ( (iCurView&0xff00) == 28672)
		{
			PhoneSymbolEx stockInf = getCurSelStockInfo();
			if (stockInf != null) {
				int nIndex = -1;
				int nTotalNum = vcSelStockInfoVec.size();
				if(nTotalNum < 2) return;
				for (int i = 0; i < nTotalNum; i++) {
					PhoneSymbolEx stockInfoSel = (PhoneSymbolEx) vcSelStockInfoVec
							.elementAt(i);
					if (stockInf.isEquals(stockInfoSel)) {
						nIndex = i;
						break;
					}
				}
				if(nTotalNum > 1 && nIndex != nTotalNum - 1)
				{
					Vector vcSel = new Vector();
					PhoneSymbolEx stockInfoSel1 = (PhoneSymbolEx) vcSelStockInfoVec.elementAt(nIndex);
					PhoneSymbolEx stockInfoSel2 = (PhoneSymbolEx) vcSelStockInfoVec.elementAt(nIndex +1);
					int i ;
					for (i = 0; i < nTotalNum; i++) {						
						if(i == nIndex)
						{
							vcSel.addElement(stockInfoSel2);
						}
						else if(i == nIndex + 1)
						{
							vcSel.addElement(stockInfoSel1);
						}
						else
						{
							vcSel.addElement((PhoneSymbolEx) vcSelStockInfoVec.elementAt(i));
						}
					}	
				   vcSelStockInfoVec.removeAllElements();
				   int iCurSel = vcSel.size();
					for(i = 0; i < iCurSel; i++)
				    {
				    	vcSelStockInfoVec.addElement(vcSel.elementAt(i));
				    }
				    vcSel.removeAllElements();
				    m_bChangeSelfSelStockList = true;
				    requestUploadUserData();							
					int sel = this.jqdtQuoteDataTaxis.iSelectedItem;
					this.jqdtQuoteDataTaxis.iSelectedItem = sel+1;
					// Moving past the last row of a full page goes to row 1 of the next page.
					// Example: iLoadNumber 10, row 10 becomes 11, so the page advances when the
					// list holds more than 10 entries.
					if(jqdtQuoteDataTaxis.iSelectedItem == JMarketPublicInfo.iLoadNumber+1 && iCurSel > JMarketPublicInfo.iLoadNumber){
						this.jqdtQuoteDataTaxis.iCurPage++;
						this.jqdtQuoteDataTaxis.iSelectedItem = 1;
						onQuoteTaxis(false,false);
					}else{
						this.jqdtQuoteDataTaxis.onRepaintSelData(vcSelStockInfoVec);
					}
					return;
				}
				nExistSel = 4;
			}
		}
		JMessageControl.postMessage(getSelSelString(nExistSel));
	}


	
	/**
	 * Switches to the trend view for the current symbol and resets the trend data; nothing changes
	 * when no symbol can be resolved.
	 */
	public void initDataTrend()
	{
		PhoneSymbolEx psePhoneSymbolEx = getCurSelStockInfo();
		if(psePhoneSymbolEx != null)
		{
			iCurView = 33792;
			if(jqdtQuoteDataTrend == null)
			{
				jqdtQuoteDataTrend = new JQuoteDataTrend(this);
				jqdtQuoteDataTrend.reInit();
			}
			else
			{
				jqdtQuoteDataTrend.reInit();
			}
		}
	}
	/**
	 * Switches to the tick view code when a symbol can be resolved, and resets the trend data
	 * object.
	 */
	public void initDataPrice()
	{
		PhoneSymbolEx psePhoneSymbolEx = getCurSelStockInfo();
		if(psePhoneSymbolEx != null)
		{
			iCurView = 36608;
			if(jqdtQuoteDataTrend == null)
			{
				jqdtQuoteDataTrend = new JQuoteDataTrend(this);
				jqdtQuoteDataTrend.reInit();
			}
			else
			{
				jqdtQuoteDataTrend.reInit();
			}
		}
	}
	
	/**
	 * Passes the indicator choice to the K-line object only in the K-line view, but the indicator
	 * count is updated in every view.
	 */
	public void  setNorm(int strNorm)
	{
		switch (iCurView&0xff00){
		case 35072:
		{
			jqdkQuoteDataKLine.setTechType(strNorm);
		}
			break;
		default: 			
			break;
		}
		jqdkQuoteDataKLine.iTechType = JQuoteViewKLine.iUsedNormType.length;
		
	}
	/**
	 * Opens the self-select list view. Pushes are cancelled first, sorting is turned off, and
	 * requestSelInfo asks for quotes of the list entries; bInit also resets the list object and
	 * posts message 86.
	 */
	public boolean onQuoteTaxis(boolean bSelList, boolean bInit) {
		iCurView = 28672;

		requestUpdatePush(null);
		if (jqdtQuoteDataTaxis != null) {
			jqdtQuoteDataTaxis.bSort = false;
			jqdtQuoteDataTaxis.iTaxisType = 0;
		}

		if (jqdtQuoteDataTaxis == null) {
			jqdtQuoteDataTaxis = new JQuoteDataTaxis(this);
			jqdtQuoteDataTaxis.iCurPage = 0;
		}
		this.bSelList = bSelList;
		if (bInit) {
			JMessageControl.postMessage(86);
			jqdtQuoteDataTaxis.reInit();
		}
		jqdtQuoteDataTaxis.initTaxisParam(bInit);
		jqdtQuoteDataTaxis.requestSelInfo(vcSelStockInfoVec);
		return true;
	}
	/**
	 * Opens market or block menu entry index: its symbol type sets up the table columns, pushes
	 * are cancelled, and either a sort report (when the list was sorted before) or a plain symbol
	 * list is requested. Returns false when served from cache.
	 */
	public boolean onQuoteTaxis(int index) {
		if(jqdtQuoteDataTaxis != null && jqdtQuoteDataTaxis.bEverSort)
		{
			jqdtQuoteDataTaxis.clearTaxisTable();
		}

		this.iSaveMarketIndex = index;
		// index must be within smenu_arr_AllSMenu, which exists only after the login reply.
		SMenu selMenu = smenu_arr_AllSMenu[index];

		iMarketBlock = (byte) selMenu.iMarketBlock;

		smenuPreviousSMenu = selMenu;
		// A market (iMarketBlock 1) is looked up by its own id. A block (0) keeps its own id too,
		// which keys its cached pages apart from its first code's market; that market
		// (iSmallMarketID) only gives the block its column layout.
		iRequestMarketID = smenuPreviousSMenu.iMenuId;
		MarektInfoResponse m_marketInfo =  JPublic.newInstance().getMarketInfo(smenuPreviousSMenu.iMarketBlock == 1 ? iRequestMarketID : smenuPreviousSMenu.iSmallMarketID);
		int iId   = m_marketInfo.m_iSymbolType;

		if(jqdtQuoteDataTaxis != null)
		{
			jqdtQuoteDataTaxis.reInitTaxisTable(iId);
		}

		requestUpdatePush(null);
		iCurView = 34816;
		jqdtQuoteDataTaxis.iTaxisType = 1;
		if (jqdtQuoteDataTaxis != null && jqdtQuoteDataTaxis.bEverSort)
		{
			this.iCurMarketID = selMenu.iMenuId;

			jqdtQuoteDataTaxis.bSort = true;
			jqdtQuoteDataTaxis.fnd_arr_FuturesNowDataTxais = null;
			jqdtQuoteDataTaxis.clearTableContent();

			// The sort report starts at the first row of the page. Example: iLoadNumber 10 on page
			// 2 starts at 20.
			return requestSymbolReport(iMarketBlock,iCurMarketID,
					(byte)jqdtQuoteDataTaxis.iTaxisCode,jqdtQuoteDataTaxis.iUpOrDown,
					JMarketPublicInfo.iLoadNumber *jqdtQuoteDataTaxis.iCurPage,JMarketPublicInfo.iLoadMaxNumber);
		}
		else
		{
			// The plain list adds the surplus rows. Example: page 2, iLoadNumber 10, surplus 3
			// starts at 23.
			boolean bReqest = requestSymbolList(selMenu.iMenuId,
					iMarketBlock, true, JMarketPublicInfo.iLoadNumber	*jqdtQuoteDataTaxis.iCurPage	+ jqdtQuoteDataTaxis.iSurplusNumber,
					JMarketPublicInfo.iLoadMaxNumber);
			return bReqest;
		}
	}

	/**
	 * Resolves the symbol under the cursor into the shared psePhoneSymbolEx and returns it,
	 * possibly null; it also refreshes futuresNowData from the selected row.
	 */
	public PhoneSymbolEx getCurSelStockInfo() {
		PhoneSymbolEx ex = null;
		if(psePhoneSymbolEx == null)
		{
			psePhoneSymbolEx = new PhoneSymbolEx();
		}
		FuturesNowData[] acsSendReportData;
		
		switch (iCurView&0xff00)
		{
		case 28672:
			{
				// Example: page 2, iGridVisualRow 11, row 3, no surplus gives 2*10 + 3 - 1 = 22,
				// the 23rd self-select entry; an index past the end leaves the symbol unchanged.
				int nIndexSel = jqdtQuoteDataTaxis.iCurPage*(jqdtQuoteDataTaxis.iGridVisualRow-1) + jqdtQuoteDataTaxis.iSelectedItem - 1 + jqdtQuoteDataTaxis.iSurplusNumber;
				if(vcSelStockInfoVec.size() > nIndexSel)
				{
					PhoneSymbolEx tempPE = (PhoneSymbolEx) vcSelStockInfoVec.elementAt(nIndexSel);
					psePhoneSymbolEx.copy(tempPE);
				} 
				if(futuresNowData == null){
					futuresNowData = new FuturesNowData();
				}
				futuresNowData.copy(jqdtQuoteDataTaxis.fnd_arr_FuturesNowDataTxais[jqdtQuoteDataTaxis.iSelectedItem - 1]);
			}
			break;
		case 33792:
		case 35072:
		case 36608:
		{
			// In the detail views the symbol is taken from the list only when its trade code is
			// blank, so an opened symbol is kept.
			String strCode = JUtil.bytesToString(psePhoneSymbolEx.aTradeCode);
			if (strCode.trim().equals(""))
			{
				acsSendReportData = jqdtQuoteDataTaxis.fnd_arr_FuturesNowDataTxais;
				if (acsSendReportData == null)
				{
					psePhoneSymbolEx = null;
				}
				else
				{
					int nIndex = jqdtQuoteDataTaxis.iSelectedItem - 1;
					psePhoneSymbolEx.copy(acsSendReportData[nIndex].stSymbol);
				}
			}
		}
			break;
		default:			
			acsSendReportData = jqdtQuoteDataTaxis.fnd_arr_FuturesNowDataTxais;
			if (acsSendReportData == null)
			{
				psePhoneSymbolEx = null;
			}
			else
			{
				int nIndex = jqdtQuoteDataTaxis.iSelectedItem - 1;
				if(futuresNowData == null){
					futuresNowData = new FuturesNowData();
				}
				// A selected row beyond the loaded rows shows the switching-too-fast message and
				// keeps the previous symbol.
				if(nIndex>=acsSendReportData.length ){
					JMessageControl.postMessage("切换行情过快！");
				}else{
				 futuresNowData.copy(jqdtQuoteDataTaxis.fnd_arr_FuturesNowDataTxais[nIndex]);
				 psePhoneSymbolEx.copy(acsSendReportData[nIndex].stSymbol);
				}
			}
			break;
		}
		 ex = psePhoneSymbolEx;
		
	    return ex;
	}

	/**
	 * Builds the price summary for the trade screen from the selected row, and records that row as
	 * the trade symbol and data. Returns null when no rows are loaded or the row has an empty
	 * name.
	 */
	public JTradePriceData getCurSelStockProp(){
		synchronized(this){
			
		
		getCurSelStockInfo();
		JTradePriceData tradePRriceData = new JTradePriceData();
		FuturesNowData acsSendReportData = new FuturesNowData();
		if (jqdtQuoteDataTaxis.fnd_arr_FuturesNowDataTxais == null)
		{
			tradePRriceData = null;
		}	
		else
		{
			acsSendReportData.copy(jqdtQuoteDataTaxis.fnd_arr_FuturesNowDataTxais[jqdtQuoteDataTaxis.iSelectedItem - 1]);
		    // When the row is no longer the shown symbol, the trend and K-line views use
		    // futuresNowData instead, and the tick view requests the price by trade code.
		    if(!psePhoneSymbolEx.sb.isEquals(acsSendReportData.stSymbol.sb))
		    {
			    switch (iCurView&0xff00) 
		        {
				case 33792:
				case 35072:
					{
						acsSendReportData.copy(futuresNowData);
						break;
					}
				case 36608:
					{
						acsSendReportData.stSymbol.copy(psePhoneSymbolEx);
						requestFuturesPrice(JUtil.bytesToString(psePhoneSymbolEx.aTradeCode));
						break;
					}
			    }
		    }
				
			if(m_csTradefuturesNowData == null)
			{
				m_csTradefuturesNowData = new FuturesNowData();
			}
			m_csTradefuturesNowData.copy(acsSendReportData);
			if(m_csTradePhoneSymbolEx == null)
			{
				m_csTradePhoneSymbolEx = new PhoneSymbolEx();
			}

			m_csTradePhoneSymbolEx.copy(m_csTradefuturesNowData.stSymbol);
			String strBuyPrice = null;
			String strSellPrice = null;
			String strGroup;
			int nDecimal = acsSendReportData.stSymbol.iDec;
			tradePRriceData.strMarketName = JUtil.bytesToString_Unicode(acsSendReportData.stSymbol.aName);
			// "".endsWith(s) is true only when s is empty, so a blank name yields null.
			if("".endsWith(tradePRriceData.strMarketName))
			{
				tradePRriceData = null;
			}
			else
			{
				tradePRriceData.strCode = new String(acsSendReportData.stSymbol.sb.aCode);
				tradePRriceData.strTradeCode = new String(acsSendReportData.stSymbol.aTradeCode);
				if(tradePRriceData.strTradeCode != null){
				    tradePRriceData.strTradeCode = tradePRriceData.strTradeCode.trim();
				}
				tradePRriceData.strNewPrice = JUtil.floattostring(acsSendReportData.f_fNew,nDecimal);
				// Bid and ask fields are filled only when at least one level exists; missing
				// prices show "-".
				if(acsSendReportData.m_iBPVCount > 0){
					strBuyPrice = JUtil.floattostring(acsSendReportData.aBuyVP[0].f_fPrice,nDecimal);
					tradePRriceData.strBuyVol = String.valueOf(acsSendReportData.aBuyVP[0].f_fVolume);
				}
				if(acsSendReportData.m_iSPVCount > 0){
					strSellPrice = JUtil.floattostring(acsSendReportData.aSellVP[0].f_fPrice,nDecimal);
					tradePRriceData.strSellVol = String.valueOf(acsSendReportData.aSellVP[0].f_fVolume);
				}
				if(strBuyPrice == null){
					strBuyPrice = "-";
				}
				if(strSellPrice == null){
					strSellPrice = "-";
				}
				
				String strAdr;
				String strAmplitude;
				String strAmout;
				String strLastClose;
				String strDiff;


				StringBuffer strBuffer = new StringBuffer();
				// Example: new 105 and last average 100 give change "5" at nDecimal places and
				// amplitude "5.00"; if either price is 0, change is "0" and amplitude " -".
				float iNewPrice = acsSendReportData.f_fNew;
				float iColsePrice = acsSendReportData.f_fLastAvg;
				float iZd = iNewPrice - iColsePrice;
				if(iColsePrice==0 || iNewPrice==0 )
				{
					strAdr = "0";
				}
				else
				{
					strAdr = JUtil.floattostring(iZd,nDecimal);
				}
				strBuffer.delete(0,strBuffer.length());
				// A zero divisor does not throw for float; the Infinity or NaN text is replaced
				// just below.
				strBuffer.append(JUtil.floattostring((iZd*100)/iColsePrice,2));
				if(iColsePrice==0 || iNewPrice==0 )
				{
					strBuffer.delete(0,strBuffer.length());
					strBuffer.insert(0," -");
				}
				strAmplitude =  strBuffer.toString();

				strAmout = String.valueOf(acsSendReportData.f_fHold);
				strLastClose = JUtil.floattostring(iColsePrice,nDecimal);
				// Hold change is the current hold minus the last hold.
				strDiff = String.valueOf(acsSendReportData.f_fHold-acsSendReportData.f_fLastHold);

				tradePRriceData.strBuyPrice = strBuyPrice;
				tradePRriceData.strSellPrice = strSellPrice;
				strGroup = String.valueOf(getCurSelGroup(acsSendReportData.stSymbol.sb.m_uMarket));
				tradePRriceData.strMarketID = String.valueOf(acsSendReportData.stSymbol.sb.m_uMarket);
				tradePRriceData.strGroup = strGroup;
				tradePRriceData.strAdr = strAdr;
				tradePRriceData.strAmplitude = strAmplitude;
				tradePRriceData.strAmout = strAmout;
				tradePRriceData.strLastClose = strLastClose;
				tradePRriceData.strDiff = strDiff;
			}
		}
		return tradePRriceData;
	
		}
	}
	
	/**
	 * Markets 3000 to 3003 map to groups 0 to 3; any other market gives 0.
	 */
	private int getCurSelGroup(int market){
		int iGroup = 0;
		if(market == 3000)
		{
			iGroup = 0;
		}
		else if(market == 3001)
		{
			iGroup = 1;
		}
		else if(market == 3002)
		{
			iGroup = 2;
		}
		else if(market == 3003)
		{
			iGroup = 3;
		}
		return iGroup;
	}
	
	
	private boolean requestOnceData(SBaseAsk baseAsk)
	{
		
		return true;
	}

	/**
	 * Sends one request on the quote connection in cmnet mode. It returns false when there is no
	 * connection, the send fails or serializing throws; outside cmnet mode it sends nothing and
	 * returns true.
	 */
	public boolean requestData(SBaseAsk baseAsk)
	{

		boolean bFlag = false;
		if(JCommFactory.m_bCmnetMode)
		{
			if(m_hqLogin.m_Superconnection == null)
			{
				m_hqLogin.allNoConnection();
				return bFlag;
			}
			// The timer is stopped before sending and restarted only after a successful send, so
			// each request pushes the next keep-alive back by a full delay; a failed send leaves
			// it stopped.
			timerEnd();
			if(baseAsk == null) return bFlag;
			ByteArrayOutputStream baos = null;
			DataOutputStream dos = null;
			try{
				baos = new ByteArrayOutputStream(); 
				dos = new DataOutputStream(baos); 
				baseAsk.serializeOut(dos);

				if(!m_hqLogin.send(baos.toByteArray()) )
				{ 
					JMessageControl.postMessage(87);
					return bFlag;
				}
			
			}catch(Exception ex){
				return bFlag;
			}finally{
				try{
					if(baos != null) baos.close();
					if(dos != null) dos.close();
				}catch(Exception ex){
					ex.printStackTrace();
					return bFlag;
				}
			}
			timerStart();
		}
		return true;
	}
	
	/**
	 * Points the quote globals at the chosen server and starts the login through HQLogin with the
	 * full server list; returns false only when no quote servers are known.
	 */
	public boolean requestLogin(UserRight userR,int iSelServer)
	{   
		boolean bFlag = true;
		if(server_arr_HQServer == null) 
		{
			return false;
		}
		// An out-of-range index falls back to 0. Example: 3 servers and index 3 gives 3 < 4, so
		// server 0 is used.
		if(server_arr_HQServer.length <= 1){
			iSelServer = 0;
		}else if(server_arr_HQServer.length < iSelServer+1){
			iSelServer = 0;
		}
		Server tempS = server_arr_HQServer[iSelServer];

		processCurIP(tempS);
		JMessageControl.postMessage("正在登录行情...", 1365);
		
		m_hqLogin.hqLogin(server_arr_HQServer,getLoginQHAsk(userR),iSelServer);
		return bFlag;
	}
		
	/**
	 * Builds the type 2 login frame from the credentials, market and block rights and the auth
	 * user info; missing rights or credentials are read from storage.
	 */
	public SLoginQHAsk getLoginQHAsk(UserRight userR)
	{
		
		if(userR == null)
		{
			userR = new UserRight();
			JCommFactory.jirRmsForm.rmsUserRight.read();
			userR = JCommFactory.jirRmsForm.rmsUserRight.userRightInfo;
		}
		
		if(strUserID == null)
		{
						
			JCommFactory.jirRmsForm.rmsMarketName.read();
			strUserID = JCommFactory.jirRmsForm.rmsMarketName.rmsStrMarketUserID;
			strUserPW = JCommFactory.jirRmsForm.rmsMarketName.rmsStrMarketUserPW;
		}
		
		SLoginQHAsk loginQh = new SLoginQHAsk();
		loginQh.m_stFrameHead = new JQuoteClientHead();
		loginQh.m_clientAuth = new ClientAuth();
		byte[] byUser = strUserID.getBytes();
		// The credential bytes go into the fixed arrays from offset 0; arraycopy throws if they
		// are longer than m_aUser or m_aPass.
		System.arraycopy(byUser, 0, loginQh.m_clientAuth.m_aUser, 0, byUser.length);
		
		byte[] byPass = strUserPW.getBytes();
		System.arraycopy(byPass, 0,  loginQh.m_clientAuth.m_aPass, 0, byPass.length);
		int iMarketLen = 0;
		if(userR.marketSmall != null){
			iMarketLen = userR.marketSmall.length;
		}
		loginQh.m_clientAuth.m_uMarketCount = (byte) iMarketLen;
		if(iMarketLen != 0){
			loginQh.m_clientAuth.uMarket = new short[iMarketLen];
		}
		
	    // Market ids come from the rights as text; parseShort throws on a non-number.
	    for( int i = 0 ; i < iMarketLen;i++)	{
	    	loginQh.m_clientAuth.uMarket[i] = Short.parseShort(userR.marketSmall[i].marketSmallM);
		} 
		
	    int mCodeLen = 0;
	    if(userR.marketCode != null){
	    	mCodeLen = userR.marketCode.length;
	    }
	    
	    loginQh.m_clientAuth.m_uUserBlockCount = (byte) mCodeLen;
	    // Each block carries its Unicode name and one mask per code, holding the code's market and
	    // mask text.
	    loginQh.m_clientAuth.stBlock =  new BlockNode[ loginQh.m_clientAuth.m_uUserBlockCount];
	    
	    for(int i = 0; i < mCodeLen; i++)
	    {
	    	loginQh.m_clientAuth.stBlock[i] = new BlockNode(); 
	    	byte[] byBlockName = JUtil.stringToBytes_Unicode(userR.marketCode[i].marketCodeName);
	    	System.arraycopy(byBlockName, 0, loginQh.m_clientAuth.stBlock[i].m_aBlockName, 0, byBlockName.length);
			
	    	loginQh.m_clientAuth.stBlock[i].m_uMaskCount =  (byte) userR.marketCode[i].code.length;
	    	loginQh.m_clientAuth.stBlock[i].iCurCount = userR.marketCode[i].code.length;
	    	
	    	int iMaskCountLen = userR.marketCode[i].code.length;
	    	loginQh.m_clientAuth.stBlock[i].stMast = new MaskNode[iMaskCountLen];
	    	
	    	for (int j = 0 ; j < iMaskCountLen ;j++)
	    	{
	    		loginQh.m_clientAuth.stBlock[i].stMast[j] = new MaskNode();
	    		loginQh.m_clientAuth.stBlock[i].stMast[j].m_uMarket = Short.parseShort(userR.marketCode[i].code[j].marketCodeM);
	    		byte[] mask = userR.marketCode[i].code[j].marketCodeC.getBytes();
	    		System.arraycopy(mask, 0, loginQh.m_clientAuth.stBlock[i].stMast[j].m_uMask, 0, mask.length);
	    	}
	    }
	    
		// Needs uiUserInfo from processAuth; called before auth, this throws.
		loginQh.m_clientAuth.m_uProduct = uiUserInfo.m_iProduct;
		loginQh.m_clientAuth.m_uSubProduct =uiUserInfo.m_iSubProduct;
		loginQh.m_clientAuth.m_uUserSession = uiUserInfo.m_iUserSession;
		loginQh.m_clientAuth.m_uUserID = uiUserInfo.m_iUserID;
		
		loginQh.m_clientAuth.m_uAuthSerID = uiUserInfo.m_iAuthSerID;
		// The head length counts the auth body plus the public head.
		loginQh.m_stFrameHead.mClientHeadLen = loginQh.m_clientAuth.sizeOf() + ClientPubHead.sizeOf();
		loginQh.m_stFrameHead.clientPubHead.m_iType =(short)2;
		loginQh.m_stFrameHead.clientPubHead.m_iEncode =0;
 		return loginQh;
	}

	
	/**
	 * Sends a type 51 request for one symbol's info, copying only its market and code.
	 */
	public boolean requestSymbolInfo(SymbolInfo sybolinfo)
	{
		
		RequestSymbolInfo rsInfo =new RequestSymbolInfo();
		rsInfo.clienthead =new JQuoteClientHead();
		rsInfo.symlInfo = new SymbolInfo();
		rsInfo.clienthead.mClientHeadLen =ClientPubHead.sizeOf() + rsInfo.symlInfo.sizeOf();
		rsInfo.clienthead.clientPubHead.m_iType = 51;
		rsInfo.clienthead.clientPubHead.m_uConnectionID = iConSession;
		rsInfo.symlInfo.m_iMarket = sybolinfo.m_iMarket;
		rsInfo.symlInfo.acCode = sybolinfo.acCode;
		
		
		return (JCommFactory.m_bCmnetMode)?requestData(rsInfo):requestOnceData(rsInfo);
	}
	
	/**
	 * Reads a symbol-info reply into a local object and returns true.
	 */
	public boolean responseSymbolInfo(DataInputStream dis,JQuoteClientHead sHead)
	{
		
		PhoneSymbolEx symbolEx = new PhoneSymbolEx();
		symbolEx.serializeIn(dis);
		
		return true;
	}

	/**
	 * Requests one page of a market or block list (type 52) and records it as the current market,
	 * block and page. Returns false without sending when the list object supplies the page from
	 * its cache.
	 */
	public boolean requestSymbolList(short iMarketID,byte iMarketBlockTemp, boolean bInit, int iBeginPos, int iNumber)
	{
		boolean z = false;
		short resID = iMarketID;
		// For a block (0) the cache key is iRequestMarketID, while the request itself carries
		// iMarketID.
		if(iMarketBlockTemp == 0){
			resID = (short) iRequestMarketID;
		}
		// A request from row 0 starts a new list, so the surplus rows are cleared.
		if(iBeginPos == 0){
			jqdtQuoteDataTaxis.iSurplusNumber = 0;
		}
		iCurView = 34817;
		if(jqdtQuoteDataTaxis.iTaxisType == 2)
		{
			jqdtQuoteDataTaxis.bStockCheck = true;
		} else
			jqdtQuoteDataTaxis.bStockCheck = false;
		
			
    	// A forced refresh clears the sort arrows and the list cache so the page comes from the
    	// server.
    	if(bAgainRequst)
    	{
    		jqdtQuoteDataTaxis.clearTaxisArrow();
    		jqdtQuoteDataTaxis.clearCacheTaxis();
    	}
    	if (!bAgainRequst && jqdtQuoteDataTaxis.pressTaxisCacheData(resID, jqdtQuoteDataTaxis.iCurPage))
    		 return false;
    	
		jqdtQuoteDataTaxis.bSort = false;
		jqdtQuoteDataTaxis.iTaxisType = 1;
		jqdtQuoteDataTaxis.reInit();
		RequestSymbolList reqs = new RequestSymbolList();
		reqs.clienthead = new JQuoteClientHead();
		reqs.symbolLIst = new SymbolList();
		reqs.clienthead.mClientHeadLen = JQuoteClientHead.sizeOf() + reqs.symbolLIst.sizeOf();
		reqs.clienthead.clientPubHead.m_iType = 52;
		reqs.clienthead.clientPubHead.m_uConnectionID = iConSession;
		
		this.iRequestType = reqs.clienthead.clientPubHead.m_iType;
		reqs.symbolLIst.bm.m_uMarketID = iMarketID;
		reqs.symbolLIst.bm.m_bMarketID = iMarketBlockTemp;
		this.iCurMarketID = iMarketID;
		this.iMarketBlock = iMarketBlockTemp;
		this.iCurrPage = jqdtQuoteDataTaxis.iCurPage;
		
		int iTempBegin = iBeginPos;
		// Begin and count go out as short values.
		reqs.symbolLIst.m_uBeginPos = (short)iTempBegin;
		reqs.symbolLIst.m_uCount =(short)(iNumber);
		reqs.symbolLIst.m_bGetQuote = 1;
		reqs.symbolLIst.m_bAddPush = 61;
		z = (JCommFactory.m_bCmnetMode)?requestData(reqs):requestOnceData(reqs);
		
		
		return z;
	}

	/**
	 * Re-requests the current market page from the stored market, block and page.
	 */
	public boolean requestSymbolList()
	{
		iCurrPage = jqdtQuoteDataTaxis.iCurPage;
		return requestSymbolList(this.iCurMarketID,this.iMarketBlock, false, iCurrPage*JMarketPublicInfo.iLoadNumber +  jqdtQuoteDataTaxis.iSurplusNumber, JMarketPublicInfo.iLoadMaxNumber);
	}	
	
	/**
	 * Sort report for iRequestMarketID as a market (block 1), marking the list as code-search
	 * mode.
	 */
	public boolean requestSymbolReport(byte byTaxis, byte ascOrDesc,int iBeginPos, int iNumber)
	{
		jqdtQuoteDataTaxis.iTaxisType = 2;
		return requestSymbolReport((byte)1,(short)iRequestMarketID,byTaxis,ascOrDesc,iBeginPos,iNumber);
	}
	/**
	 * Requests a sorted page (type 53) by sort field and direction for one market or block. A new
	 * sort field on the first page rebuilds the table; returns false without sending when the
	 * cache supplies the page.
	 */
	public boolean requestSymbolReport(byte iMarketBlock,short iMarketID,byte byTaxis, byte ascOrDesc,int iBeginPos, int iNumber)
	{	
		boolean z = false;
		if(iBeginPos == 0){
			jqdtQuoteDataTaxis.iSurplusNumber = 0;
		}
		iCurView = 34817;
		if(jqdtQuoteDataTaxis.iTaxisType == 2)
		{
			jqdtQuoteDataTaxis.bStockCheck = true;
		}
		else
		{
			jqdtQuoteDataTaxis.bStockCheck = false;
		}
		int iTaxis = jqdtQuoteDataTaxis.getTaxisID(byTaxis);
		
		if(iTaxis != jqdtQuoteDataTaxis.iOldID && iBeginPos == 0)
		{
			jqdtQuoteDataTaxis.iOldID = iTaxis;
			jqdtQuoteDataTaxis.createTaxisTable(true);
		}
		
		boolean bPull = false;
		// The sort cache is keyed by market, page, sort code and direction, the plain cache by
		// market and page only.
		if(jqdtQuoteDataTaxis.bSort)
		{
			bPull = jqdtQuoteDataTaxis.pressSortCacheData(iMarketID, jqdtQuoteDataTaxis.iCurPage,jqdtQuoteDataTaxis.iTaxisCode,jqdtQuoteDataTaxis.iUpOrDown);
		}
		else
		{
			bPull = jqdtQuoteDataTaxis.pressTaxisCacheData(iMarketID, jqdtQuoteDataTaxis.iCurPage);
		}
		if (!bPull)
		{
			RequestSymbolReport symbolReport = new RequestSymbolReport();
			symbolReport.clienthead = new JQuoteClientHead();
			symbolReport.symReport = new PhoneSymReportReq();
			this.iCurrPage = jqdtQuoteDataTaxis.iCurPage;
			jqdtQuoteDataTaxis.iPreMarketId = this.iCurMarketID;
			
			symbolReport.symReport.m_iType = byTaxis;
			symbolReport.symReport.m_iDesc = ascOrDesc;
			symbolReport.symReport.m_uBeginPos = (short)iBeginPos;
			symbolReport.symReport.m_uCout = (short)iNumber;
			symbolReport.symReport.m_bGetQuote = 1;
			symbolReport.symReport.m_uPushFlag = 11; 
			symbolReport.symReport.m_uMarketCount = 1;
			symbolReport.symReport.stMarket = new BlockOrMarket[1];
			symbolReport.symReport.stMarket[0] = new BlockOrMarket();
			symbolReport.symReport.stMarket[0].m_bMarketID = iMarketBlock;
			symbolReport.symReport.stMarket[0].m_uMarketID = iMarketID;
			
			symbolReport.clienthead.mClientHeadLen = JQuoteClientHead.sizeOf() + symbolReport.symReport.sizeOf();
			symbolReport.clienthead.clientPubHead.m_iType = 53;
			symbolReport.clienthead.clientPubHead.m_uConnectionID = iConSession;
		
			this.iRequestType = symbolReport.clienthead.clientPubHead.m_iType;
			z = requestData(symbolReport);
		}
		return z;
	}
	/**
	 * Sends a type 200 request with one entry per symbol, each tagged with type; symbol must not
	 * be null.
	 */
	public boolean requestDynamicDate(int type,Symbol[] symbol)
	{
		int psymBolLen = symbol.length;
		RequestDynamicData rqdData = new RequestDynamicData();
		rqdData.m_stHead = new JQuoteClientHead();
		rqdData.m_dynamicData = new DynamicData[psymBolLen];
		for (int i = 0; i < psymBolLen; i++) {
			rqdData.m_dynamicData[i] = new DynamicData();
			rqdData.m_dynamicData[i].m_uType = (byte)type;
			rqdData.m_dynamicData[i].m_stSymbol.copy(symbol[i]);
		}
		rqdData.m_stHead.clientPubHead.m_iType = 200;
		rqdData.m_stHead.clientPubHead.m_uConnectionID = iConSession;
		rqdData.m_stHead.mClientHeadLen = rqdData.sizeOf();
		return (JCommFactory.m_bCmnetMode)?requestData(rqdData):requestOnceData(rqdData);
	}
	
	/**
	 * Requests real-time prices (type 153) for the given symbols; null or empty input posts
	 * message 87 and returns false.
	 */
	public boolean requestRealTimePrice(Symbol[] symBol,int iPushFireMarket)
	{	
		
		boolean z = false;
		byte iAddPush;
		// iPushFireMarket 0 asks for push flag 53, any other value for 49.
		if(iPushFireMarket == 0)
		{
			iAddPush = 53;
		}
		else
		{
			iAddPush = 49;
		}
		if(symBol == null)
			JMessageControl.postMessage(87);
		else
		{
			int symbolLen = symBol.length;
			if(symbolLen > 0){
				RequestRealTimePrice rRealTimePrice = new RequestRealTimePrice();
				rRealTimePrice.clienthead = new JQuoteClientHead();
			
				rRealTimePrice.clienthead.clientPubHead.m_iType = 153;
				rRealTimePrice.clienthead.clientPubHead.m_uConnectionID = iConSession;
				this.iRequestType = rRealTimePrice.clienthead.clientPubHead.m_iType;
				// Only the push flag depends on cmnet mode; bGetSymInf is always set.
				if(JCommFactory.m_bCmnetMode)
				rRealTimePrice.priceHead.m_bAddPush = iAddPush;
				rRealTimePrice.priceHead.bGetSymInf = 1;
				rRealTimePrice.symbol = new Symbol[symbolLen];
			for (int i = 0; i < symbolLen; i++) {
				rRealTimePrice.symbol[i] = new Symbol();
				rRealTimePrice.symbol[i].copy(symBol[i]);
			}
			// m_iID carries the current view code in the frame head.
			rRealTimePrice.clienthead.clientPubHead.m_iID = iCurView;
			// Example: one symbol gives head size + Symbol.sizeOf() + price-head size.
			rRealTimePrice.clienthead.mClientHeadLen = JQuoteClientHead.sizeOf() + Symbol.sizeOf()*symbolLen + rRealTimePrice.priceHead.sizeOf();
			z = (JCommFactory.m_bCmnetMode)?requestData(rRealTimePrice):requestOnceData(rRealTimePrice);
			}else{
				JMessageControl.postMessage(87);
			}
		}
				return z;
	}
	
	/**
	 * Reads a symbol list reply; the larger of mClientHeadLen and mOrginalLen decides how many
	 * records follow.
	 */
	public boolean responseSymbolList(DataInputStream dis,JQuoteClientHead sHead)
	{
		ResponseSymbolList responseSymbolList = new ResponseSymbolList();
		int iLen = sHead.mClientHeadLen;
		if(sHead.mOrginalLen > iLen) iLen = sHead.mOrginalLen;
		// Example: a length of 10 + S + 3R, with public head 10, list head S and record size R,
		// gives 3 records; leftover bytes are not read.
		int listLen = (iLen - ClientPubHead.sizeOf() - responseSymbolList.sizeOf())/PhoneSymbolEx.sizeOf();
		PhoneSymbolEx[] symbolEx = new PhoneSymbolEx[listLen];
		responseSymbolList.serializeIn(dis); 
		for (int i = 0; i < listLen; i++) {
			symbolEx[i] = new PhoneSymbolEx();
			symbolEx[i].serializeIn(dis);
		}	
		return true;
	}
	
	/**
	 * Requests trend data (type 152) for the most recent trading day of the shown symbol's market,
	 * and hands the request head and trading times to the trend object. Returns false when that
	 * day's open time is after its close.
	 */
	public boolean requestTrendNewServer(PhoneSymbolEx poneSymbolEx,int rTimeType,int iNumber,int tempTime,int iAddLastMark) {		
		boolean z = false;
		
		jqdtQuoteDataTrend.bData = false;
		
		RequestTrend rTrend = new RequestTrend();
		rTrend.m_stHead.mClientHeadLen = JQuoteClientHead.sizeOf() + rTrend.trendHead.sizeOf();
		rTrend.m_stHead.clientPubHead.m_iType = 152;
		rTrend.m_stHead.clientPubHead.m_uConnectionID = iConSession;
		rTrend.m_stHead.clientPubHead.m_iID = iAddLastMark;

		rTrend.trendHead.m_stSymbol.copy(poneSymbolEx.sb);
		// Push flag 53 keeps the trend updating after the first reply.
		rTrend.trendHead.m_bAddPush =  (byte)53;
		
		MarektInfoResponse marketInfo =  JPublic.JPUBLIC_INSTANCE.getMarketInfo(psePhoneSymbolEx.sb.m_uMarket);
		CMarketIOCTimeInfo cmtemp = JQuoteTime.GetRecentTradingDay(JQuoteKLineConst.I_SYSTEMTIME,marketInfo);
		JTime jDay = new JTime();
		JQuoteTime.Second2Date(cmtemp.m_TimeClose,jDay);
		
		if(cmtemp.m_TimeOpen > cmtemp.m_TimeClose)
		{
			return false;
		}
		// m_uDay is the date of the trading day's close time.
		rTrend.trendHead.m_uDay = jDay.timeToDate();
		if(JQuoteTime.bTradeDay(JQuoteKLineConst.I_SYSTEMTIME,marketInfo))
		{
			bTradeDay = true;
		}
		else
		{
			bTradeDay = false;
		}
		
		rTrend.trendHead.m_uTimeType = (byte)rTimeType;
		rTrend.trendHead.m_uTimeValue1 = (short)iNumber;
		rTrend.trendHead.m_uTimeValue2 = (short)tempTime;
		
		jqdtQuoteDataTrend.bData = false;
		jqdtQuoteDataTrend.setTrendHead(rTrend.trendHead);
		jqdtQuoteDataTrend.setMarketIOCTimeInfo(cmtemp);
		z = (JCommFactory.m_bCmnetMode)?requestData(rTrend):requestOnceData(rTrend);
		
		
		return z;
	}
	/**
	 * Loads the trend for psePhoneSymbolEx, from cache unless a forced refresh is running; returns
	 * false when served from cache or the market is unknown.
	 */
	public boolean requestTrendData()
	{
		boolean z = false;
		
			if(bAgainRequst)
			{
				jqdtQuoteDataTrend.clearCacheTrend();
				jqdtQuoteDataTrend.reInit();
			}
			if(bAgainRequst || !jqdtQuoteDataTrend.processTrendCacheData(psePhoneSymbolEx))
			{	
				MarektInfoResponse marketInfo =  JPublic.JPUBLIC_INSTANCE.getMarketInfo(psePhoneSymbolEx.sb.m_uMarket);
				// With an unknown market, the view code falls back according to iTaxisType and
				// nothing is requested.
				if (marketInfo == null)
				{
					if (jqdtQuoteDataTaxis.iTaxisType == 0)					{
						iCurView = 34816;
					}
					else if(jqdtQuoteDataTaxis.iTaxisType == 1)					{
						iCurView = 28672;
					}
				}
				else
				{
					// The span runs from the first session's open to the last session's close.
					// Example: with m_iOCCount 2 the close comes from aOCTimes[1].
					int timeNumber = marketInfo.m_iOCCount;
					int iColseTime = marketInfo.aOCTimes[timeNumber-1].m_iCloseTime;
					int iOpenTime = marketInfo.aOCTimes[0].m_iOPenTime;
					z = requestTrendNewServer(psePhoneSymbolEx,0,iOpenTime,iColseTime,0);
				}			
			}

		return z;
	}
	/**
	 * Requests K-line data (type 150) for psePhoneSymbolEx, falling back to the K-line object's
	 * symbol when it is null.
	 */
	public boolean requestKLineNewServer(int kLineType,int timeType,int value1,int value2,int iAddLastMark)
	{
		boolean z = false;
		
		JTime curJTime = new JTime();
		curJTime.toTime(value1);
		// value1 is read as a time; years outside 1981 to 2036 are refused.
		if(curJTime.mnYear >= 2037 || curJTime.mnYear <= 1980)   return  false;
		 
		// A type of 0 or below is replaced by 10.
		if(kLineType <= 0){
			kLineType = 10;
		}
		if(psePhoneSymbolEx == null){
			if(jqdkQuoteDataKLine.psePhoneSymbolEx == null){
				return false;
			}
			psePhoneSymbolEx = new PhoneSymbolEx();
			psePhoneSymbolEx.copy(jqdkQuoteDataKLine.psePhoneSymbolEx);
		}
		RequestCKLine rcKline = new RequestCKLine();
		rcKline.m_stHead = new JQuoteClientHead();
		rcKline.m_rKline = new RKLine();
		rcKline.m_stHead.clientPubHead.m_iType = 150;
		rcKline.m_stHead.mClientHeadLen = rcKline.m_rKline.sizeOf() + JQuoteClientHead.sizeOf();
		rcKline.m_stHead.clientPubHead.m_uConnectionID =iConSession;
		rcKline.m_stHead.clientPubHead.m_iID = iAddLastMark;
		rcKline.m_rKline.m_stSymbol =  new Symbol();
		rcKline.m_rKline.m_stSymbol.copy(psePhoneSymbolEx.sb);
		rcKline.m_rKline.m_uKLineType = (byte)kLineType;
		rcKline.m_rKline.m_uWeight = (byte) 0;
		rcKline.m_rKline.m_bAddPush = 53;
		rcKline.m_rKline.m_uTimeType = (byte)timeType;
		rcKline.m_rKline.uTimeValue1 = value1;
		rcKline.m_rKline.uTimeValue2 = value2; 
		
		z = (JCommFactory.m_bCmnetMode)?requestData(rcKline):requestOnceData(rcKline);
		return z;
	}
	

	/**
	 * Serves K-lines from cache when possible, otherwise asks for number bars up to the current
	 * system time (time type 2).
	 */
	public boolean requestKLineUp(int kLineType,int number)
	{
		boolean z = false;
		if (!jqdkQuoteDataKLine.pressCacheKLineData(psePhoneSymbolEx,kLineType))
		{
			z  = requestKLineNewServer(kLineType,2,JQuoteKLineConst.I_SYSTEMTIME,number,0);
		}
		return z ;
	}
	

	/**
	 * Records the K-line type, switches to the K-line view and resends; nothing is sent unless
	 * getKLineType returns a code that masks to the K-line view.
	 */
	public boolean requestKline(int kLineType)
	{
		boolean z = false;
		
		JQuoteConst.I_CHT_CHOICE = kLineType;
		
		if (psePhoneSymbolEx == null && getCurSelStockInfo() == null)
		{
			JMessageControl.postMessage(87);
		}
		else
		{	
			iCurView = 35072;
			if(jqdkQuoteDataKLine == null)
			{
				jqdkQuoteDataKLine = new JQuoteDataKLine(this);
				jqdkQuoteDataKLine.reInit();
			}
			else
			{
				jqdkQuoteDataKLine.reInit();
			}
			
			int nCurView = jqdkQuoteDataKLine.getKLineType(kLineType);
			if ((nCurView&0xff00) == 35072)
			{
				iCurView = nCurView;
				z = requestResendQuote(null);
			}
		}
		return z;
	}

/**
 * Requests ticks (type 151) for the most recent trading day of phoneSymbol's market, clearing the
 * tick data first; a null symbol is resolved from the current selection.
 */
public boolean requestTickNewServer(PhoneSymbolEx phoneSymbol,int timeType,int value1,int value2,int iReDay,int m_iAddPush) 
{
	
	if(jqdpQuoteDataPrice == null)
	{
		jqdpQuoteDataPrice = new JQuoteDataPrice(this);
	}
	jqdpQuoteDataPrice.reInit();
	jqdpQuoteDataPrice.clear();
	jqdpQuoteDataPrice.bData = false;
	
	if(phoneSymbol == null)
	{
		phoneSymbol = getCurSelStockInfo();
	}
	
	
	iCurView = 36608;
	boolean z = false;	
	
	MarektInfoResponse marketInfo =  JPublic.JPUBLIC_INSTANCE.getMarketInfo(phoneSymbol.sb.m_uMarket);
	CMarketIOCTimeInfo cmtemp = JQuoteTime.GetRecentTradingDay(JQuoteKLineConst.I_SYSTEMTIME,marketInfo);
	JTime jDay = new JTime();
	JQuoteTime.Second2Date(cmtemp.m_TimeClose,jDay);
	if(cmtemp.m_TimeOpen > cmtemp.m_TimeClose)
	{	
		return false;
	}
	RequestTick tick = new RequestTick();
	tick.m_stHead = new JQuoteClientHead();
	tick.symbolTick = new RequestSymbolTick();
	tick.m_stHead.clientPubHead.m_iType = 151;
	tick.m_stHead.mClientHeadLen = tick.symbolTick.sizeOf() + JQuoteClientHead.sizeOf();
	tick.m_stHead.clientPubHead.m_uConnectionID = iConSession;
	tick.symbolTick.m_stSymbol =  new Symbol();
	tick.symbolTick.m_stSymbol.copy(phoneSymbol.sb);
	int i = value1;
	// Time type 2 replaces value1 with the market's last close time, so ticks are counted back
	// from the close.
	if(timeType == 2)
	{
		i = marketInfo.aOCTimes[marketInfo.aOCTimes.length-1].m_iCloseTime; 
	}

	tick.symbolTick.m_uTimeType = (byte)timeType;
	// Both time values go out as short.
	tick.symbolTick.m_uTimeValue1 = (short)i;
	tick.symbolTick.m_uTimeValue2 = (short)value2;
	
	tick.symbolTick.m_uDay = jDay.timeToDate();
	
	if(JQuoteTime.bTradeDay(JQuoteKLineConst.I_SYSTEMTIME,marketInfo))
	{	
		bTradeDay = true;
	}
	else
	{
		bTradeDay = false;
	}
	
	tick.symbolTick.m_bAddPush = (byte)m_iAddPush;
	z =  (JCommFactory.m_bCmnetMode)?requestData(tick):requestOnceData(tick);
	
	
	return z;
}
/**
 * Requests the last iLoadMaxNumber + 1 ticks with push flag 3; in the list views or with no
 * symbol, the symbol is resolved again first.
 */
public boolean requestSymbolTick() 
{
	boolean result = false;
	if( psePhoneSymbolEx == null || (iCurView&0xff00) == 34816||(iCurView&0xff00) == 28672 ){
		psePhoneSymbolEx = getCurSelStockInfo();
	}
	if (psePhoneSymbolEx == null)
	{
		JMessageControl.postMessage(87);
	}
	else
	{		
		Symbol[] symBol = new Symbol[1];
		symBol[0] = new Symbol();
		symBol[0].copy(psePhoneSymbolEx.sb);
		result = requestTickNewServer(psePhoneSymbolEx,2,0,JMarketPublicInfo.iLoadMaxNumber+1,0,3);
		  
	}
	
	return result;
}

	
	
	/**
	 * Builds a push-control frame of type m_iType with one entry per symbol, each tagged with
	 * updateType; null symbols send a frame with no entries.
	 */
	public boolean requestSymbolProcess(Symbol[] symbol,int updateType,int m_iType)
	{
			RequestDynamicData dynamicData = new RequestDynamicData();
			dynamicData.m_stHead = new JQuoteClientHead();
			int dataLen = 0;
			if(symbol != null){
				dataLen = symbol.length;
			}
			dynamicData.m_dynamicData = new DynamicData[dataLen];
			for (int i = 0; i < dataLen; i++) {
				dynamicData.m_dynamicData[i] = new DynamicData();
				dynamicData.m_dynamicData[i].m_stSymbol.copy(symbol[i]);
				dynamicData.m_dynamicData[i].m_uType = (byte)updateType;
			}
			// Example: 2 symbols give 2 * DynamicData.sizeOf() + head size.
			dynamicData.m_stHead.mClientHeadLen = dataLen * DynamicData.sizeOf()  + JQuoteClientHead.sizeOf();
			dynamicData.m_stHead.clientPubHead.m_iType = (short)m_iType;
			dynamicData.m_stHead.clientPubHead.m_uConnectionID = iConSession;
			return (JCommFactory.m_bCmnetMode)?requestData(dynamicData):requestOnceData(dynamicData);
	}
	
	/**
	 * Reads the optional int body of a push reply; the success text is printed when exactly 4
	 * bytes follow the head.
	 */
	public boolean responseDeleteUpdatePush(DataInputStream dis, JQuoteClientHead sHead) {
		
		if(sHead.mClientHeadLen - JQuoteClientHead.sizeOf() == 4)
			System.out.println("删除数据推送成功");
		try {
			dis.readInt();
		} catch (Exception e) {
			// the reply body is optional
		}
		
		return true;
	}
	
	/**
	 * Cancels pushes (type 201) for the symbols the list object returns; returns false when it has
	 * none.
	 */
	public boolean requestDeleteTaxisData()
	{
		Symbol[] symbol = jqdtQuoteDataTaxis.getSymBol(null);
		if(symbol == null) {
			return false;
		}
		
		return requestSymbolProcess(symbol,1,201);
			
	}
	
	
	/**
	 * Replaces the current push with one for symbol, or with none when null (type 202); only in
	 * cmnet mode.
	 */
	public boolean requestUpdatePush(Symbol symbol)
	{
		boolean bReturn = false;
		if(JCommFactory.m_bCmnetMode)
		{
			Symbol[] tempSymbol = null;
			if(symbol != null)
			{
				tempSymbol = new Symbol[1];
				tempSymbol[0] = new Symbol();
				tempSymbol[0].copy(symbol);
			}

			// Update type 2 is used only in the tick view outside the trade state; every other
			// view uses 1.
			int iUpdateType = 1;
			switch (iCurView&0xff00)
			{
			case 36608:
				if(JCommFactory.m_bIntoTrade)
				{
					iUpdateType = 1;
				}
				else
					iUpdateType = 2;
				break;
			case 34816:
			case 28672:
			case 33792:
			case 35072:
				iUpdateType = 1;
				break;
			default:
				break;
			}
			
			bReturn =  requestSymbolProcess(tempSymbol,iUpdateType,202);
		}
		
		return bReturn;
	}
	
	/**
	 * Same as requestUpdatePush but always with update type 1, whatever the view.
	 */
	public boolean requestTradeUpdatePush(Symbol symbol)
	{
		boolean bReturn = false;
		if(JCommFactory.m_bCmnetMode)
		{
			Symbol[] tempSymbol = null;
			if(symbol != null)
			{
				tempSymbol = new Symbol[1];
				tempSymbol[0] = new Symbol();
				tempSymbol[0].copy(symbol);
			}

			int iUpdateType = 1;
			bReturn =  requestSymbolProcess(tempSymbol,iUpdateType,202);
		}
		
		return bReturn;
	}
	
	/**
	 * Subscribes every symbol the list object derives from symbol, with update type 9.
	 */
	public boolean requestUpdateAllPush(PhoneSymbolEx[] symbol)
	{
		boolean bReturn = false;
		if(JCommFactory.m_bCmnetMode)
		{
			Symbol[] sym = jqdtQuoteDataTaxis.getSymBol(symbol);
			bReturn = requestSymbolProcess(sym,9,202);
		}
		
		return bReturn;
		
	}
	
	/**
	 * Resubscribes the shown symbol with the trade update type; psePhoneSymbolEx must not be null.
	 */
	public boolean requestUpdatePushTrade()
	{
		Symbol sb = new Symbol();
		sb.copy(psePhoneSymbolEx.sb);
		requestTradeUpdatePush(sb);
		return true;
	}
	
	/**
	 * Replaces the self-select list, either from local storage (m_SaveSelClient 1) or from the
	 * Base64 string in the auth reply.
	 */
	public boolean downloadUserData(String strSel)
	{
		boolean z = false;
		DataInputStream dis = null;
		int dataLen = 0;
		
		if(JCommFactory.jirRmsForm.rmsMarketName.m_SaveSelClient == 1){
			byte[] byRecvData = null;
			byRecvData = (byte[]) JCommFactory.jirRmsForm.rmsStockInfo.read(PhoneSymbolEx.sizeOf());
			if(byRecvData == null) return z;
			ByteArrayInputStream bais = new ByteArrayInputStream(byRecvData);
			dis = new DataInputStream(bais);
			// Only whole records are read. Example: 3 records plus 5 extra bytes gives 3 entries.
			dataLen = byRecvData.length/PhoneSymbolEx.sizeOf();
		}else{
			byte[] byRecvData = null;
			byRecvData = JBase64.decode(strSel);
			ByteArrayInputStream bais = new ByteArrayInputStream(byRecvData);
			dis = new DataInputStream(bais);
			dataLen = byRecvData.length/PhoneSymbolEx.sizeOf();
		}
		if( dis != null )
		{
			// Cleared only after a source was found, so a missing local record keeps the current
			// list.
			vcSelStockInfoVec.removeAllElements();
			PhoneSymbolEx[] m_mSymbol = new PhoneSymbolEx[dataLen];
			for (int i = 0; i < dataLen; i++) {
				m_mSymbol[i] = new PhoneSymbolEx();
				m_mSymbol[i].serializeIn(dis);
				vcSelStockInfoVec.addElement(m_mSymbol[i]);
			}
			return true;
		}
		return z;
	}
	
	/**
	 * Saves the self-select list after an edit: locally when m_SaveSelClient is 1 (returns true
	 * without sending), otherwise as a Base64 type 400 upload; returns false when nothing has
	 * changed.
	 */
	public boolean requestUploadUserData()
	{
		boolean z=false;
		if(m_bChangeSelfSelStockList)
		{
			SUploadDataAsk downloadDataAsk = new SUploadDataAsk();
			downloadDataAsk.m_stHead = new JQuoteClientHead();
			int nSize = vcSelStockInfoVec.size();
	        PhoneSymbolEx m_mSymbol[] = new PhoneSymbolEx[ nSize];
	        int i ;
	        for (i = 0; i < nSize; i++) {
	        	PhoneSymbolEx stockInfo = (PhoneSymbolEx) vcSelStockInfoVec.elementAt(i);
	        	m_mSymbol[i] = new PhoneSymbolEx();
	        	m_mSymbol[i].copy(stockInfo);
			}
	        ByteArrayOutputStream baos=new ByteArrayOutputStream();    
	        DataOutputStream dos=new DataOutputStream(baos);
	        
	        int SymbolLen = 0;
	        if(m_mSymbol != null)
	        	SymbolLen = m_mSymbol.length;
	        
			for ( i = 0; i < SymbolLen; i++) {
				m_mSymbol[i].serializeOut(dos);
			}
            
			if(JCommFactory.jirRmsForm.rmsMarketName.m_SaveSelClient == 1){
				JCommFactory.jirRmsForm.rmsStockInfo.writeBytes(baos.toByteArray(),nSize);
				return true;
			}else{
				// The serialized records are Base64-encoded and sent as UTF-8 bytes.
				byte[] strBase64 = JUtil.getUTF8(JBase64.encode(baos.toByteArray()));
				int iBase64Len = strBase64.length;
				downloadDataAsk.strBase64 = new byte[iBase64Len];
				System.arraycopy(strBase64, 0, downloadDataAsk.strBase64, 0, iBase64Len);
				// uDataLen is the encoded length plus one.
				downloadDataAsk.uDataLen = iBase64Len + 1;
				downloadDataAsk.m_stHead.mClientHeadLen = JQuoteClientHead.sizeOf() + downloadDataAsk.sizeOf();
		    	downloadDataAsk.m_stHead.clientPubHead.m_iType = 400;
		    	downloadDataAsk.m_stHead.clientPubHead.m_uConnectionID = iConSession;
		    	z = (JCommFactory.m_bCmnetMode)?requestData(downloadDataAsk):requestOnceData(downloadDataAsk);
			}
	        
	    	return z;
		}
		return z;
	}
	
	/**
	 * Refreshes the view after leaving the trade screen; the list views bypass their caches.
	 */
	public boolean processReturnQH()
	{	
		switch (iCurView&0xff00)
		{
		case 34816:
		case 28672:
			{
				requestRefurbish(true);
			}
			break;
		default:
			requestRefurbish(false);
			break;
		}
		return true;
	}
	
	/**
	 * Marks a logout in progress so a later error reply of type 2 quits, and builds the logout
	 * frame with the product, session and user ids.
	 */
	public void requestLoginOut()
	{
		JMain.M_BQUIT = true;
		JMessageControl.postMessage("正在退出系统...");
		LoginOut loginOut = new LoginOut();
		loginOut.m_stFrameHead = new JQuoteClientHead();
		
		loginOut.m_stFrameHead.clientPubHead.m_iType = 3;
		loginOut.m_stFrameHead.clientPubHead.m_uConnectionID = iConSession;
		loginOut.m_stFrameHead.mClientHeadLen = JQuoteClientHead.sizeOf() + loginOut.sizeOf();
		loginOut.m_uProduct = uiUserInfo.m_iProduct;
		loginOut.m_uSession = iSessionID;
		loginOut.m_uUserID =  uiUserInfo.m_iUserID;
		if(!JCommFactory.m_bCmnetMode)
		{
				if (requestOnceData(loginOut)) 
				{
					
				}
		}
	}
	
	/**
	 * Timer task of timerStart, run on the Timer's own thread.
	 */
	class JSendFree extends TimerTask{
		public void run() {
			
			// Outside cmnet mode with a refresh time set, a refresh is sent and checkLive runs
			// only when processUpdata returns false. In cmnet mode, three keep-alives are followed
			// by one refresh, which resets the count; otherwise a keep-alive is sent.
			if(!JCommFactory.m_bCmnetMode && JCommFactory.REFURBISH_TIME != 0)
			{
				if(!processUpdata())
				{
					checkLive();
				}
			}
			else if(JCommFactory.m_bCmnetMode && iCheckNumber >= 3){
				processUpdata();
				iCheckNumber = 0;
			}
			else {
				checkLive();
			}
				
		}

       
    }

	/**
	 * Sends a type 1 keep-alive carrying iSessionID and counts it in iCheckNumber.
	 */
	private boolean checkLive() {
		iCheckNumber++;
		CheckLive checkLine = new CheckLive();
		checkLine.clienthead = new JQuoteClientHead();
		checkLine.clienthead.clientPubHead.m_iType = 1;
		checkLine.clienthead.clientPubHead.m_uConnectionID = iConSession;
		checkLine.clienthead.mClientHeadLen = JQuoteClientHead.sizeOf() + checkLine.sizeOf(); 
		checkLine.m_uConnectionSession = iSessionID;
		return (JCommFactory.m_bCmnetMode)?requestData(checkLine):requestOnceData(checkLine);
	}
	
/**
 * Handles a kick reply: it shows the reason in JQuoteKick, ends the trade state, closes the quote
 * connection, stops both timers and releases JPublic. Returns false to parseData.
 */
private boolean phoneKick(DataInputStream dis,JQuoteClientHead sHead) {
		
		PhoneKickUser phoneKick = new PhoneKickUser();
		phoneKick.serializeIn(dis);
        System.out.println(JUtil.bytesToString_Unicode(phoneKick.m_szReason));
		JMarketView.m_csMain.startActivity(new Intent(JMarketView.m_csMain, JQuoteKick.class).putExtra("strKick", JUtil.bytesToString_Unicode(phoneKick.m_szReason)));
		JCommFactory.m_bIntoTrade = false;
		JCommFactory.m_bTrade = false;
		// Set before closeConnect, so HQLogin sees the close as manual.
		m_hqLogin.bManualCloseConnect = true;
		m_hqLogin.closeConnect();
		m_hqLogin.timerCtrlEnd();
		timerEnd();
		destroy();
		JMessageControl.postMessage(80);
		
		return false;
		
	}

	/**
	 * Requests the price of a trade code (type 154) with push flags 0x20 and 0x10; null reuses the
	 * last code.
	 */
	public boolean requestFuturesPrice(String code)
	{
		if(code == null)
		{
			code = strSaveCode;
		}
		else
		{
			strSaveCode = code;
		}

		
		boolean bReturn = false;
		// The timer is stopped here; requestData restarts it only after a successful send.
		timerEnd();
		try{
			RequestPriceUseTradeCode rPriceUseTradeCode = new RequestPriceUseTradeCode();
			rPriceUseTradeCode.clienthead = new JQuoteClientHead();
			rPriceUseTradeCode.clienthead.clientPubHead.m_iType = 154;
			rPriceUseTradeCode.clienthead.clientPubHead.m_uConnectionID = iConSession;
			rPriceUseTradeCode.clienthead.mClientHeadLen = JQuoteClientHead.sizeOf() + rPriceUseTradeCode.sizeOf();
			byte iAddPush = (byte)( 0x20 | 0x10);
			rPriceUseTradeCode.m_bAddPush = iAddPush;
             
        
			// Code bytes go into aCode from index 0; a longer code throws, which is printed, and
			// false is returned.
			byte[] bCode = code.getBytes();
			int bCodeLen = bCode.length;
			for (int i = 0; i < bCodeLen; i++) {
				rPriceUseTradeCode.aCode[i] = bCode[i];
			}
        
			bReturn = (JCommFactory.m_bCmnetMode)?requestData(rPriceUseTradeCode):requestOnceData(rPriceUseTradeCode);

        
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
        return bReturn;
		
	}
	
	/**
	 * Shows the reply to requestFuturesPrice on the trade screen and subscribes that symbol for
	 * real-time prices; a body shorter than 5 bytes shows the not-found message and returns false.
	 */
	private boolean responseFuturesPrice(DataInputStream dis,JQuoteClientHead sHead)
	{
		int iLen = sHead.mClientHeadLen - JQuoteClientHead.sizeOf();
		// When the head length gives 0, mOrginalLen is not used, so the short-body check fails.
		if(sHead.mOrginalLen > iLen && iLen != 0) iLen = sHead.mOrginalLen;

		if(iLen < 5)
		{
			JMessageControl.postMessage(87);
			JMessageControl.postMessage("输入的代码不存在,或当前用户无此权限,请重新输入！");
			return false;
		}
		TradeCodePrice tCodePrice = new TradeCodePrice();
		tCodePrice.serializeIn(dis);
		 
		if(m_csTradefuturesNowData == null)
		{
			m_csTradefuturesNowData = new FuturesNowData();
		}
		m_csTradefuturesNowData.copy(tCodePrice);
		
		FuturesNowData tempfuturesNowData = new FuturesNowData();
		tempfuturesNowData.copy(m_csTradefuturesNowData);
		// Without a trade symbol yet, the current selection is copied; otherwise the symbol from
		// the reply is taken.
		if(m_csTradePhoneSymbolEx == null)
		{
			m_csTradePhoneSymbolEx = new PhoneSymbolEx();
			m_csTradePhoneSymbolEx.copy(getCurSelStockInfo());
		}
		else
		{
			m_csTradePhoneSymbolEx.copy(tempfuturesNowData.stSymbol);
		}
	
		int nDecimal = tempfuturesNowData.stSymbol.iDec;
		String strNewPrice =JUtil.floattostring(tempfuturesNowData.f_fNew,nDecimal);
		// Assumes at least one bid and one ask level in the reply.
		String strBuyPrice = JUtil.floattostring(tempfuturesNowData.aBuyVP[0].f_fPrice,nDecimal);
		String strBuyVol = String.valueOf(tempfuturesNowData.aBuyVP[0].f_fVolume);
		String strSellVol = String.valueOf(tempfuturesNowData.aSellVP[0].f_fVolume);
		String strSellPrice = JUtil.floattostring(tempfuturesNowData.aSellVP[0].f_fPrice,nDecimal);
		String strNameToHode = new String(tempfuturesNowData.stSymbol.aTradeCode);
		String strCodeName = JUtil.bytesToString_Unicode(tempfuturesNowData.stSymbol.aName);
		String strGroup = String.valueOf(getCurSelGroup(tempfuturesNowData.stSymbol.sb.m_uMarket));
		
		JTradePriceData tradeParam = new JTradePriceData();
		tradeParam.strMarketName = strCodeName;
		tradeParam.strCode = JUtil.bytesToString(tempfuturesNowData.stSymbol.sb.aCode)	;
		tradeParam.strTradeCode = strNameToHode;
		tradeParam.strGroup = strGroup;
		tradeParam.strNewPrice = strNewPrice;
		tradeParam.strBuyPrice = strBuyPrice;
		tradeParam.strSellPrice = strSellPrice;
		tradeParam.strBuyVol = strBuyVol;
		tradeParam.strSellVol = strSellVol;

		 // Mode 1 marks this as the answer to a code lookup; pushes and history use 0.
		 JMarketView.m_csMain.cs_JMainCanvas.setHodeBuySell(tradeParam,1);
		requestRealTimePrice(m_csTradePhoneSymbolEx);
		
     	return true;
	 
	}
	/**
	 * Wraps one symbol and requests its real-time prices with push flag 49.
	 */
	public void requestRealTimePrice(PhoneSymbolEx phs) {
		Symbol[] sb = new Symbol[1];
		sb[0] = new Symbol();
		sb[0].copy(phs.sb);
	
		requestRealTimePrice(sb,1);
		
	}
    /**
     * Applies a type 250 push to the trade screen when it is for the trade symbol; an empty body
     * returns true, and every other path returns false.
     */
    private boolean responseFuturesPushPrice(DataInputStream dis,JQuoteClientHead sHead)
    {
    	PhoneQuotePush ddr = new PhoneQuotePush();
  
		int iLen = sHead.mClientHeadLen - JQuoteClientHead.sizeOf();
		// The body length uses mOrginalLen when it is larger than mClientHeadLen.
		if(sHead.mOrginalLen > sHead.mClientHeadLen) 
			iLen = sHead.mOrginalLen - JQuoteClientHead.sizeOf();
		
		if(iLen == 0) {return true;}
		
		if(m_csTradePhoneSymbolEx == null)
		{
			m_csTradePhoneSymbolEx = new PhoneSymbolEx();
			m_csTradePhoneSymbolEx.copy(psePhoneSymbolEx);
		}
		
		
		ddr.serializeIn(dis,m_csTradePhoneSymbolEx);
		
		// Pushes for other symbols are ignored, leaving the trade data unchanged.
		if(!ddr.m_stSymbol.isEquals(m_csTradePhoneSymbolEx.sb))
		{
			return false;
		}
		
		m_csTradefuturesNowData.copy(ddr);
		FuturesNowData tempfuturesNowData = new FuturesNowData();
		tempfuturesNowData.copy(m_csTradefuturesNowData);
		
		
        String strNewPrice = "";
		String strBuyPrice = "";
		String strSellPrice = "";
		String strNameToHode=  "";
		String strCodeName = "";
		String strGroup = "";
		String strBuyVol = "";
		String strSellVol = "";

		int nDecimal = m_csTradePhoneSymbolEx.iDec;
		strNewPrice =JUtil.floattostring( tempfuturesNowData.f_fNew,nDecimal);
		if(tempfuturesNowData.m_iBPVCount != 0)
		{
			strBuyPrice = JUtil.floattostring(tempfuturesNowData.aBuyVP[0].f_fPrice,nDecimal);
		}
		
		if(tempfuturesNowData.m_iSPVCount != 0)
		{
			strSellPrice = JUtil.floattostring(tempfuturesNowData.aSellVP[0].f_fPrice,nDecimal);
		}
		strNameToHode = new String(m_csTradePhoneSymbolEx.aTradeCode);
	    strCodeName = JUtil.bytesToString_Unicode(m_csTradePhoneSymbolEx.aName);
		strGroup = String.valueOf(getCurSelGroup(m_csTradePhoneSymbolEx.sb.m_uMarket));
		
		if(tempfuturesNowData.m_iBPVCount != 0)
		{
			strBuyVol = String.valueOf(tempfuturesNowData.aBuyVP[0].f_fVolume);
		}
		if(tempfuturesNowData.m_iSPVCount != 0)
		{
			strSellVol = String.valueOf(tempfuturesNowData.aSellVP[0].f_fVolume);
		}

				String strAdr;
				String strAmplitude;
				String strAmout;
				String strLastClose;
				String strDiff;
	          
				StringBuffer strBuffer = new StringBuffer();
				float iNewPrice = tempfuturesNowData.f_fNew;
				float iColsePrice = tempfuturesNowData.f_fLastAvg;
				float iZd = iNewPrice -iColsePrice;
				// A zero price turns the change into 0 and the amplitude into " -".
				if(iColsePrice==0 || iNewPrice==0 )
					iZd = 0;
				strAdr = JUtil.floattostring(iZd,nDecimal);
				strBuffer.delete(0,strBuffer.length());
				strBuffer.append(JUtil.floattostring((iZd*100)/iColsePrice,2));
				if(iColsePrice==0 || iNewPrice==0 )
				{
					strBuffer.delete(0,strBuffer.length());
					strBuffer.insert(0," -");
				}

				strAmplitude =  strBuffer.toString();
				strAmout = String.valueOf(tempfuturesNowData.f_fHold);
				strLastClose = JUtil.floattostring(iColsePrice,nDecimal);
				strDiff =String.valueOf(tempfuturesNowData.f_fHold-tempfuturesNowData.f_fLastHold);

				JTradePriceData tradeParam = new JTradePriceData();
				tradeParam.strMarketName = strCodeName;
				tradeParam.strCode = JUtil.bytesToString(tempfuturesNowData.stSymbol.sb.aCode);
				tradeParam.strTradeCode = strNameToHode;
				tradeParam.strGroup = strGroup;
				tradeParam.strNewPrice = strNewPrice;
				tradeParam.strBuyPrice = strBuyPrice;
				tradeParam.strSellPrice = strSellPrice;
				tradeParam.strBuyVol = strBuyVol;
				tradeParam.strSellVol = strSellVol;
				tradeParam.strAdr = strAdr;
				tradeParam.strAmplitude = strAmplitude;
				tradeParam.strAmout = strAmout;
				tradeParam.strLastClose = strLastClose;
				tradeParam.strDiff = strDiff;
			
					 
			JMarketView.m_csMain.cs_JMainCanvas.setHodeBuySell(tradeParam,0);
		    return false;
   }

    /**
     * Reads the type 153 price records for the trade symbol and shows the last one on the trade
     * screen.
     */
    private boolean responseFuturesHistory(DataInputStream in,JQuoteClientHead sHead)
    {
    	PriceReqHead priceHead = new PriceReqHead();
		priceHead.serializeIn(in);
		boolean bEnd = false;
		// count is the bytes left after the public head and price head; each record's m_uSize is
		// taken off.
		int count = sHead.mOrginalLen - ClientPubHead.sizeOf() - priceHead.sizeOf();
		Vector vc = new Vector();
		// Stops when the bytes are used up or a record has size 0 or less. Example: 300 bytes and
		// records of 120 and 180 give two records.
		while(!bEnd)
		{
			PhoneQuoteStock_Futures rqsf = new PhoneQuoteStock_Futures();			
			rqsf.serializeIn(in,priceHead.bGetSymInf,m_csTradePhoneSymbolEx);
			count = count - rqsf.pqre.m_uSize;
			if(rqsf.pqre.m_uSize >= 0)
				vc.addElement(rqsf);			
			if(count <= 0 || rqsf.pqre.m_uSize <= 0) {
			bEnd = true;
			}
		}
		int listLen = vc.size();
		PhoneQuoteStock_Futures[] phoneQuoteStock_Futures =	new PhoneQuoteStock_Futures[listLen];		
		for (int i = 0; i < listLen; i++) {
			phoneQuoteStock_Futures[i] = new PhoneQuoteStock_Futures();
			phoneQuoteStock_Futures[i] = (PhoneQuoteStock_Futures)vc.elementAt(i);
			// Each record overwrites m_csTradefuturesNowData, so only the last one remains.
			m_csTradefuturesNowData.copy(phoneQuoteStock_Futures[i]);
		}	

    	FuturesNowData tempfuturesNowData = new FuturesNowData();
		tempfuturesNowData.copy(m_csTradefuturesNowData);
		String strNewPrice = "";
		String strBuyPrice = "";
		String strSellPrice = "";
		String strNameToHode=  "";
		String strCodeName = "";
		String strGroup = "";
		String strBuyVol = "";
		String strSellVol = "";

		int nDecimal = m_csTradePhoneSymbolEx.iDec;
		strNewPrice =JUtil.floattostring( tempfuturesNowData.f_fNew,nDecimal);
		if(tempfuturesNowData.m_iBPVCount != 0)
		{
		    strBuyPrice = JUtil.floattostring(tempfuturesNowData.aBuyVP[0].f_fPrice,nDecimal);
		}			
		if(tempfuturesNowData.m_iSPVCount != 0)
		{
		    strSellPrice = JUtil.floattostring(tempfuturesNowData.aSellVP[0].f_fPrice,nDecimal);
		}
		strNameToHode = new String(m_csTradePhoneSymbolEx.aTradeCode);
		strCodeName = JUtil.bytesToString_Unicode(m_csTradePhoneSymbolEx.aName);
		strGroup = String.valueOf(getCurSelGroup(m_csTradePhoneSymbolEx.sb.m_uMarket));		
		if(tempfuturesNowData.m_iBPVCount != 0)
		{
		    strBuyVol = String.valueOf(tempfuturesNowData.aBuyVP[0].f_fVolume);
		}
		if(tempfuturesNowData.m_iSPVCount != 0)
		{
		    strSellVol = String.valueOf(tempfuturesNowData.aSellVP[0].f_fVolume);
		}	 	
        String strAdr;
		String strAmplitude;
		String strAmout;
		String strLastClose;
		String strDiff;
	          
		StringBuffer strBuffer = new StringBuffer();
			float iNewPrice = tempfuturesNowData.f_fNew;
			float iColsePrice = tempfuturesNowData.f_fLastAvg;
			float iZd = iNewPrice -iColsePrice;
			if(iColsePrice==0 || iNewPrice==0 )
			{
				strAdr = "0";
			}
			else
			{
				strAdr = JUtil.floattostring(iZd,nDecimal);
		    }
		    strBuffer.delete(0,strBuffer.length());
			strBuffer.append(JUtil.floattostring((iZd*100)/iColsePrice,2));
			if(iColsePrice==0 || iNewPrice==0 )
			{
				strBuffer.delete(0,strBuffer.length());
				strBuffer.insert(0," -");
			}
			strAmplitude =  strBuffer.toString();
			strAmout = String.valueOf(tempfuturesNowData.f_fHold);
			strLastClose = JUtil.floattostring(iColsePrice,nDecimal);
			strDiff =String.valueOf(tempfuturesNowData.f_fHold-tempfuturesNowData.f_fLastHold);
				
			JTradePriceData tradeParam = new JTradePriceData();
			tradeParam.strMarketName = strCodeName;
			tradeParam.strCode = JUtil.bytesToString(tempfuturesNowData.stSymbol.sb.aCode);
			tradeParam.strTradeCode = strNameToHode;
			tradeParam.strGroup = strGroup;
			tradeParam.strNewPrice = strNewPrice;
			tradeParam.strBuyPrice = strBuyPrice;
			tradeParam.strSellPrice = strSellPrice;
			tradeParam.strBuyVol = strBuyVol;
			tradeParam.strSellVol = strSellVol;
			tradeParam.strAdr = strAdr;
			tradeParam.strAmplitude = strAmplitude;
		    tradeParam.strAmout = strAmout;
		    tradeParam.strLastClose = strLastClose;
		    tradeParam.strDiff = strDiff;			 
		    JMarketView.m_csMain.cs_JMainCanvas.setHodeBuySell(tradeParam, 0);
		    return true;
    }
	
	/**
	 * Leaves the trade screen: it ends the trade state, cancels the push, refreshes the view and
	 * forgets the trade symbol and data.
	 */
	public void onRreturnMarket()
	{
		JCommFactory.m_bIntoTrade = false;
		requestUpdatePush(null);
		processReturnQH();
		m_csTradefuturesNowData = null;
		m_csTradePhoneSymbolEx = null;
	}
	
	/**
	 * Searches by code text (type 54) and keeps the text in strCheckStockTitle; code bytes longer
	 * than aCode throw.
	 */
	public boolean requestStockPrice(String code)
	{	
		timerEnd();
		strCheckStockTitle = code;		
		RequestStockCode rPriceUseTradeCode = new RequestStockCode();
		rPriceUseTradeCode.clienthead = new JQuoteClientHead();
		rPriceUseTradeCode.clienthead.clientPubHead.m_iType = 54;
		rPriceUseTradeCode.clienthead.clientPubHead.m_uConnectionID = iConSession;
		rPriceUseTradeCode.clienthead.mClientHeadLen = JQuoteClientHead.sizeOf() + rPriceUseTradeCode.sizeOf();

		byte[] bCode = code.getBytes();
		int bCodeLen = bCode.length;
		for (int i = 0; i < bCodeLen; i++) {
			rPriceUseTradeCode.aCode[i] = bCode[i];
		}
		return (JCommFactory.m_bCmnetMode)?requestData(rPriceUseTradeCode):requestOnceData(rPriceUseTradeCode);
	}
	
	/**
	 * Stores the matches of a code search in pse_arr_CheckStock and posts message 83 for one match
	 * or 84 for several; a body shorter than 5 bytes shows the not-found message.
	 */
	private boolean responseStockPrice(DataInputStream dis,JQuoteClientHead sHead)
	{
		int iLen = sHead.mClientHeadLen - JQuoteClientHead.sizeOf();
		if(sHead.mOrginalLen > iLen && iLen != 0) iLen = sHead.mOrginalLen;

		if(iLen < 5 || iLen == 0)
		{
			JMessageControl.postMessage(87);
			JMessageControl.postMessage("输入的代码不存在,或当前用户无此权限,请重新输入！");
			return false;
		}	
		try{
		pse_arr_CheckStock = null;
		// Example: a length of H + 2R, with head size H and record size R, gives 2 matches.
		int mStock = (iLen - JQuoteClientHead.sizeOf())/PhoneSymbolEx.sizeOf();
		pse_arr_CheckStock =  new  PhoneSymbolEx[mStock];
		for (int i = 0; i < mStock; i++) {
			pse_arr_CheckStock[i] = new PhoneSymbolEx();
			pse_arr_CheckStock[i].serializeIn(dis);
		}		
		if (mStock == 1)
		{
			JMessageControl.postMessage(83);
		}
		else if (mStock > 1)
		{
			JMessageControl.postMessage(84);
		}
		
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return true;
	}
	
	/**
	 * True when JPublic has info for the market, meaning the user has rights to it.
	 */
	public boolean marketPower(int market)
	{
		
		MarektInfoResponse m_marketInfo =  JPublic.newInstance().getMarketInfo(market);
		if(m_marketInfo == null)
		{
			return false;
		}else
		{
			return true;
		}
		
	
	}

	/**
	 * Lists the search matches as "name(trade code)"; it must run before showStock, which clears
	 * the array.
	 */
	public String[] getCheckStock(){
		int mStock = pse_arr_CheckStock.length;
		String[] m_stockName = new String[mStock];
		for (int i = 0; i < mStock; i++) {
			m_stockName[i] = JUtil.bytesToString_Unicode(pse_arr_CheckStock[i].aName).trim()+"("+JUtil.bytesToString(pse_arr_CheckStock[i].aTradeCode).trim()+")";
		}
		return m_stockName;
	}
	
	/**
	 * Opens search match index in the K-line or tick view when one of them is shown, otherwise in
	 * the trend view, and then frees the match array.
	 */
	public void showStock(int index)
	{
		psePhoneSymbolEx = null;
		psePhoneSymbolEx = new PhoneSymbolEx();
		psePhoneSymbolEx.copy(pse_arr_CheckStock[index]);
		
		if((iCurView&0xff00) == 35072)
		{
			iCurView = 35072;
			if(jqdkQuoteDataKLine == null)
			{
				jqdkQuoteDataKLine = new JQuoteDataKLine(this);
			}
			jqdkQuoteDataKLine.reInit();
		}
		else if((iCurView&0xff00) == 36608)
		{
			iCurView = 36608;
			jqdpQuoteDataPrice = new JQuoteDataPrice(this);
			jqdpQuoteDataPrice.setPhoneSymbolExPrice(psePhoneSymbolEx);
		}

		else
		{
			iCurView = 33792;
			if(jqdtQuoteDataTrend == null)
			{
				jqdtQuoteDataTrend = new JQuoteDataTrend(this);
			}
			jqdtQuoteDataTrend.reInit();
		}
		
		// The resend uses psePhoneSymbolEx, set above, since null is passed.
		requestResendQuote(null);
		int iCheckStockLen = pse_arr_CheckStock.length;
		for ( int i = 0; i < iCheckStockLen; i++)
		{
			pse_arr_CheckStock[i] = null;
		}
		pse_arr_CheckStock = null;
	}
	/**
	 * Shows the error text with message 37 when it is not null; always returns false.
	 */
	private boolean showErrorInfo(int iType,int uErrorType,String strErrorInfo)
	{
		boolean bError = false;
		if(strErrorInfo != null)
		{
			StringBuffer sbError = new StringBuffer();
			sbError.append("\n");
			sbError.append("错误信息:");
			sbError.append(strErrorInfo);
			JMessageControl.postMessage(sbError.toString(), 37);
		}
		return bError;
	}
	
	public void onQuoteF10()
	{
		requestInfoList();
	}
	
	/**
	 * Cancels the timer and forgets it; safe to call repeatedly, since a null timer is skipped.
	 */
	public void timerEnd()
	{
		synchronized(this){
		if(timerControl != null)
		{
			timerControl.cancel();	
			timerControl = null;
			jsfSendTask = null;
		}
		}
		
	}
	/**
	 * Replaces any running timer with a new one: the first run comes after iRefurbish seconds,
	 * then every 2 seconds.
	 */
	public void timerStart()
	{
		synchronized(this){
			int iRefurbish = JCommFactory.REFURBISH_TIME;
			// In cmnet mode, or when REFURBISH_TIME is 0, the delay is 30 seconds.
			if(JCommFactory.m_bCmnetMode || JCommFactory.REFURBISH_TIME==0) iRefurbish = 5*6;
				if(timerControl!= null)
				{
					timerControl.cancel();	
					timerControl = null;
					jsfSendTask = null;
				}
				timerControl = new Timer();
				jsfSendTask=new JSendFree();
				timerControl.schedule(jsfSendTask,iRefurbish*1000, 2L*1000);
			}
	}
	
	/**
	 * Renews the push for what is on screen: the trade symbol in the trade state, every row in the
	 * list views, the shown symbol in the detail views, and no symbols otherwise. Always returns
	 * true.
	 */
	public boolean processUpdata()
	{
		if(JCommFactory.m_bIntoTrade){
			if(m_csTradePhoneSymbolEx!=null)
				requestUpdatePush(m_csTradePhoneSymbolEx.sb);
			else
				requestUpdatePush(null);
		}
		else
		{
			switch (iCurView&0xff00)
			{
			case 28672:
			case 34816:
				{
					requestUpdateAllPush(jqdtQuoteDataTaxis.pse_arr_PhoneSymbolEx);
					break;
				}
			case 28928:
				{
					requestUpdatePush(null);
					break;
				}
			case 33792:
			case 35072:
			case 36608:
				{
					if(psePhoneSymbolEx != null)
						requestUpdatePush(psePhoneSymbolEx.sb);
					else
						requestUpdatePush(null);
					break;
				}
			default:
				requestUpdatePush(null);
				break;
			}
		}
		return true;
	}
	
	/**
	 * Handles a search entry. Two-character market codes from 61 to 68 open a sorted market list,
	 * other texts of 2 to 8 characters send a code search, and texts with multi-byte characters
	 * are ignored.
	 */
	public void searchStock(String stock) {
		// Equal byte and character counts means every character fits in one byte under the default
		// charset.
		if(stock.getBytes().length == stock.length()){
			 // The exact text ZSCFER only sets m_ButtonCheck to 1 and saves it.
			 if(stock.equals("ZSCFER"))
			 {
				 JCommFactory.jirRmsForm.rmsMarketName.m_ButtonCheck = 1;
				 JCommFactory.jirRmsForm.rmsMarketName.writeData();
			 }else if(stock.length() >= 2 && stock.length() < 9)
			 {
				 boolean bShowGuage = false;
				 if(isMakeUp(stock))
				 {			
				     if(jqdtQuoteDataTaxis == null)
				     {
					     jqdtQuoteDataTaxis = new JQuoteDataTaxis(this);
				     }
				     else
				     {
					     jqdtQuoteDataTaxis.clearTaxisTable();
				     }
				     jqdtQuoteDataTaxis.iCurPage = 0;
				     jqdtQuoteDataTaxis.reInitTaxisTable(1);
				     jqdtQuoteDataTaxis.iTaxisType = 2;
				     jqdtQuoteDataTaxis.iTaxisCode = 1;
				     // requestSymbolReport returns false when the page came from cache; the table
				     // is then rebuilt from the cached first row and message 88 is posted.
				     bShowGuage = this.requestSymbolReport((byte)1,(byte)1,0,JMarketPublicInfo.iLoadMaxNumber);
				     if(!bShowGuage)
				     {
				    	 MarektInfoResponse m_marketInfo =  JPublic.newInstance().getMarketInfo(jqdtQuoteDataTaxis.fnd_arr_FuturesNowDataTxais[0].stSymbol.sb.m_uMarket);
							int iTypeId = m_marketInfo.m_iSymbolType;
							if(jqdtQuoteDataTaxis != null)
							{
								jqdtQuoteDataTaxis.reInitTaxisTable(iTypeId);
							}
							JMessageControl.postMessage(88);
				     }
		         }
                 else
		         {
			         bShowGuage = this.requestStockPrice(stock);
		         }
				 // Message 86 is posted only when a request was actually sent.
				 if(bShowGuage){
					 JMessageControl.postMessage(86);
				 }
					
			 }else
				JMessageControl.postMessage("您输入的代码长度过短！",0);
		}
	}
	
	/**
	 * Maps two-character codes 61 to 68 to a market id and display name, and turns on sorting when
	 * the user has that market. Returns false for other texts or a missing right, so the text is
	 * searched as a code.
	 */
	private boolean isMakeUp(String stock)
	{
		boolean z = false;
		if(stock.length() == 2)
		{
			if(stock.equals("61"))
			{	
				iStockCheckType = 1;
				iRequestMarketID = 1;
				strMakeUpName = "上证A股";
			}
			else if(stock.equals("62"))
			{
				iStockCheckType = 2;
				iRequestMarketID = 2;
				strMakeUpName = "上证B股";
			}
			else if(stock.equals("63"))
			{
				strMakeUpName = "深证A股";
				iStockCheckType = 1001;
				iRequestMarketID = 1001;
			}
			else if(stock.equals("64"))
			{
				iStockCheckType = 1002;
				iRequestMarketID = 1002;
				strMakeUpName = "深证B股";
			}
			else if(stock.equals("65"))
			{
				iStockCheckType = 5;
				iRequestMarketID = 5;
				strMakeUpName = "上证债券";
			}

			else if(stock.equals("66"))
			{
				iStockCheckType = 1005;
				iRequestMarketID = 1005;
				strMakeUpName = "深证债券";
			}
			else if(stock.equals("67"))
			{
				iStockCheckType = 3;
				iRequestMarketID = 3;
				strMakeUpName = "上证基金";
			}
			else if(stock.equals("68"))
			{
				iStockCheckType = 1003;
				iRequestMarketID = 1003;
				strMakeUpName = "深证基金";
			}
			else 
			{
				return z;
			}
			if(!marketPower(iStockCheckType))
			{
				// Without the market right the request id is reset to 0.
				iRequestMarketID = 0;
			}
			else
			{				
				jqdtQuoteDataTaxis.bEverSort = true;
				jqdtQuoteDataTaxis.bSort = true;
				z = true;
			}
		}
		
		return z;
	}
	
	public void initSelBlock()
	{
		iCurView = 28672;
		if(jqdtQuoteDataTaxis != null)
		{
			jqdtQuoteDataTaxis.pse_arr_PhoneSymbolEx = null;
			jqdtQuoteDataTaxis.fnd_arr_FuturesNowDataTxais = null;
		}
		onQuoteTaxis(false,false);
	}

	/**
	 * Applies function rights: "01" turns on B_VIP and resets the K-line store, "010" enables the
	 * trade password; without that right the server trade password is cleared. A null array
	 * changes nothing.
	 */
	private  void  userRightProcess(FunctionRight[]  functionRight)
	{
		if(functionRight != null){

			int fRightLen = functionRight.length;
			for (int i = 0; i < fRightLen; i++) {
				String strRight = functionRight[i].strFunctionID;
				if(strRight.equals("01"))
				{
					JCommFactory.B_VIP = true;
					JCommFactory.jirRmsForm.rmsKlineAge.initKline();
				}
				else if(strRight.equals("010"))
				{
					JCommFactory.m_bTradePwd = true;
				}
			}
			
			if(!JCommFactory.m_bTradePwd)
			{
				JCommFactory.m_StrServerTradePwd = "";
			}
			return;
		}
	}
	
	/**
	 * Opens the news view and loads the menu index (50, rows 0 to 20) when no menu is loaded yet;
	 * returns true when it already is.
	 */
	public boolean requestInfoList()
	{
		boolean z = true;
		iCurView = 28928;
		if(jqnQuoteNews == null)
		{
			jqnQuoteNews = new JQuoteDataNews(this);
		}
		
		if(jqnQuoteNews.vcMenu.size()<=0)
		{
			return requestInfo(true,50,0,20);
		}
		
		return z;
	}
	/**
	 * Sends a type 1001 news request unless flag allows the cache and pressNewsData serves it; the
	 * cache is checked from position 0, whatever iBeginPos is.
	 */
	public boolean requestInfo(boolean flag,int iInfoIndex,int iBeginPos,int iCount)
	{	
		boolean z = false;
		
		if(!flag || !jqnQuoteNews.pressNewsData(iInfoIndex,0,iCount))
		{			
			JQuoteDataNews.START_REQ_DATA_TIME = System.currentTimeMillis();
			// Fields are split by 0x01. Example: (50, 0, 20) gives 3,0,0, three field names, then
			// 50, 0 and 20, each followed by 0x01, and one extra 0x01 at the end.
			char bGap = 0X01;
			iCurView = 28928;
			StringBuffer tStrBuffer = new StringBuffer();
			tStrBuffer.append("3").append(bGap);
			tStrBuffer.append("0").append(bGap);
			tStrBuffer.append("0").append(bGap);
			tStrBuffer.append("InfoIndex").append(bGap);
			tStrBuffer.append("BeginPos").append(bGap);
			tStrBuffer.append("Count").append(bGap);
			tStrBuffer.append(String.valueOf(iInfoIndex)).append(bGap);
			tStrBuffer.append(String.valueOf(iBeginPos)).append(bGap);
			tStrBuffer.append(String.valueOf(iCount)).append(bGap);
			tStrBuffer.append(bGap);
			String strTemp = tStrBuffer.toString();
			System.out.println(strTemp);
			
			
			byte[] bTemp = JUtil.stringToBytes_Unicode(strTemp);
			ReqInfo csInfo = new ReqInfo();
			csInfo.m_stHead = new JQuoteClientHead();
			// The head length counts the Unicode bytes of the string, not the text length.
			csInfo.m_stHead.mClientHeadLen = ClientPubHead.sizeOf() + bTemp.length;
			csInfo.m_stHead.clientPubHead = new ClientPubHead();

			csInfo.m_stHead.clientPubHead.m_iType = 1001;
			csInfo.m_stHead.clientPubHead.m_uConnectionID = iConSession;
			csInfo.bReqByte = bTemp;
			z = (JCommFactory.m_bCmnetMode)?requestData(csInfo):requestOnceData(csInfo);
		}
		
		return z;
	}
	/**
	 * Market types 0, 5, 8, 9 and 11 give 1; every other type gives 0.
	 */
	public int getStockOrFutures(int type)
	{	
		int iStock = 0;
		
		switch(type)
		{
		case 0:
		case 5:
		case 8:
		case 9:
		case 11:
			{
				iStock = 1;
			}
			break;
		default:
			iStock = 0;
			break;
		}
		
		return iStock;
	}
	/**
	 * Maps the list object's market type to a data group: 1 for 0, 5, 8, 9 and 11, 2 for 1, 4, 6
	 * and 7, 3 for 2, 4 for 3 and 10, and 0 for 8888. Unknown types, and a missing list object
	 * (-1), give 1.
	 */
	public int getDataType()
	{	
		int iDataType = -1;
		int iType;
		if(jqdtQuoteDataTaxis != null)
		{
			iDataType = jqdtQuoteDataTaxis.iMarketType;
		}
		
		switch(iDataType)
		{
		case 0:
		case 5:
		case 8:
		case 9:
		case 11:
			{						
				iType = 1;
			}
			break;
		case 1:
		case 4:
		case 6:
		case 7:
			{	
				iType = 2;
			}
			break;
		case 2:
			{
				iType = 3;
			}
			break;
		case 3:
		case 10:
			{
				iType = 4;
			}
			break;
		case 8888:
			{
				iType = 0;
			}
			break;
		default:
			iType =1;
			break;
		}		
		return iType;
	}
	
	class ClearTrendTask  extends TimerTask {
		public void run() {
			System.out.println("清理数据...");
			clearData();
		}
	};
	/**
	 * Starts the cache-clearing timer once; later calls keep the running one.
	 */
	public void startClearCacheTask()
	{
		if(timerClearCacheControl == null)
		{
			timerClearCacheControl = new Timer();
			task = new ClearTrendTask();
			timerClearCacheControl.schedule(task, TASK_EXECUTE_SPACE_TIME*1000,TASK_EXECUTE_SPACE_TIME*1000);
		}
	}
	/**
	 * Saves the current view's data to its cache; the list and trend views also start the clearing
	 * timer, the K-line view does not. Errors are printed and ignored.
	 */
	public void saveCacheData()
	{
		try {
			switch (iCurView&0xff00) 
			{
			case 28672:
				{
					jqdtQuoteDataTaxis.saveSelDataCache();
					startClearCacheTask();
				}
				break;
			case 33792:
				{
					jqdtQuoteDataTrend.saveCacheTrend();
					startClearCacheTask();
				}
				break;
			case 34816:
				{
					jqdtQuoteDataTaxis.saveTaxisDataCache();
					startClearCacheTask();
				}
				break;
			case 35072:
				{
					jqdkQuoteDataKLine.saveKLineViewCacheData();
				}
				break;
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Clears the trend and list caches every time, but the tick cache only while the tick view is
	 * shown.
	 */
	public void clearData()
	{
		if(jqdtQuoteDataTrend != null)
		{
			jqdtQuoteDataTrend.clearCacheTrend();
			
		}
		if(jqdtQuoteDataTaxis != null)
		{
			jqdtQuoteDataTaxis.clearCacheTaxis();
		}
		if((iCurView&0xff00) == 36608)
		{
			if(jqdpQuoteDataPrice != null)
			{
				jqdpQuoteDataPrice.clearCachePrice();
			}
		}
	}
}
