/*
 * Runs the client side of a trading session. Each request is built as a field list in m_Basedata
 * and sent through JTradeConnect under a numeric function id. Each delimited byte reply becomes
 * status messages, result arrays or grid tables. Every request method first stores its id in
 * ReqfunID, and onTradeReceiveOk, getAllname and onReceiveXMLData forward a reply to its onRecv
 * handler only when its id matches that last request. Login (201) fills the static session_no,
 * branch_no and fund_account that all later requests send. Query replies fill m_asTableContent,
 * which handleTableData paints into a GridCanvas built by createTradeTable, while mutex lets a
 * thread block in startTime until cancel or setTask wakes it.
 */
package com.data.trade;

import com.data.GridCanvas;
import com.data.bo.JBaseBoData;
import com.data.bo.JBaseBoDataResult;
import com.data.bo.JVectorStockDataset;
import com.data.fix.JUserData;
import com.welmefen.JCommFactory;
import com.welmefen.JDC;
import com.welmefen.JDes;
import com.welmefen.JUtil;
import com.view.JMarketPublicInfo;
import com.view.JMessageControl;
import com.view.market.JMarketView;
import com.view.trade.ListViewTable;
import com.view.trade.QueryTranTable;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class JMainCanvas
{

    /**
     * Order value from the last onRequestEntrustBuySell, computed as price times quantity in
     * floats.
     */
    private float strTotalPrice;
    private JBaseBoData m_Basedata = new JBaseBoData();
    private JUserData m_Userdata = new JUserData();
    private JVectorStockDataset jvectordRequestXML = new JVectorStockDataset();
    private JVectorStockDataset jvectordReceiveXml = new JVectorStockDataset();
    /**
     * Reads error status and records from replies; every handler calls isErrorInfo on the reply
     * vector before reading strSaveErrorNo, strError_Msg or records through this object.
     */
    public JBaseBoDataResult jbrBaseResult;
    public String strReqfunID;
    public String strSaveID;
    public float enBalance;
    private int iSizeSeat;
    private String str_arr_MarketType[];
    private String str_arr_MarketFontType[];
    private String str_arr_MarketHolderID[];
    protected String strCustomerTypes;
    private boolean isSHsaveType;
    /**
     * Collects one result line per successful single withdrawal during a batch; the whole text is
     * posted once m_vSelectedIndex is empty.
     */
    public StringBuffer sbCode;
    public JTradePriceData m_tradeParam;
    public String m_strRequestCode;
    public String amount;
    public String strResultInfo[];
    public GridCanvas m_Gridcanvas;
    public int iCurLine;
    public int iRowNumber;
    /**
     * 1-based grid row of the highlighted line. Grid row 0 holds the titles, so holdType reads
     * content row iSelectedItem-1.
     */
    public int iSelectedItem;
    public int iGridVisualRow;
    public int iBlocksRowHeight;
    private int iScrollWidth;
    private int iColWidth;
    private int iFirstColWidth;
    public int arrColWidth[];
    public boolean bDrawTable;
    public boolean m_bInTradeCanvas;
    public boolean m_bTradeLogin;
    public boolean isEntry;
    private String strSH;
    public String strPC;
    public int bToDayHod;
    public int iBuyOrSell;
    protected String m_strQuery;
    /**
     * Raw fields of the withdrawable orders, entrust_no first, kept beside the formatted table so
     * a batch withdrawal sends unformatted entrust numbers.
     */
    public String m_aasCanWidthDrawData[][];
    /**
     * Queue of row indices into m_aasCanWidthDrawData, stored as Strings; the head is the order
     * being withdrawn now.
     */
    public Vector m_vSelectedIndex;
    protected String m_strExchangeType;
    private int m_iRowNum;
    protected String m_asTableTitle[];
    /**
     * Formatted rows of the current query, one String[] per record, with the column count taken
     * from m_asTableTitle; null when the reply had no rows.
     */
    public String m_asTableContent[][];
    public boolean holdOrBill;
    /**
     * Monitor shared by startTime, cancel and setTask.
     */
    private Object mutex;
    public JTradeConnect m_csTradeProcess;
    protected int m_iStartRowIndex;
    protected int m_iEndRowIndex;
    protected int m_iStartColIndex;
    protected int m_iEndColIndex;
    protected int m_iRowH;
    protected int m_iRowAdjustX;
    protected int m_iRowAdjustY;
    /**
     * Bank rows from the 401 reply in the order bank_no, bank_account, bank_name;
     * RequestBankFutures reads column 0.
     */
    public String strBankInfo[][];
    public int iCurQueryType;
    /**
     * Login parameters remembered by boLogin: index 0 account, 1 password, 2 and 3 integer strings
     * saved by onRequest201, 4 host, 5 port.
     */
    private String m_strTradeLogoInfo[];
    /**
     * Static and so shared by all instances: one single-entry map per product, stock_code to
     * stock_name, rebuilt by onRecv204 only when it returns more than one row.
     */
    public static ArrayList<HashMap<String,String>> cachemItems = null;
    public static HashMap<String,String> itemcontent = null;
    public static String strID = "0";
    /**
     * Session values returned by login. They are static, so every instance sends the same values,
     * and they stay "0" until a 201 reply succeeds.
     */
    private static String session_no = "0";
    private static String branch_no = "0";
    private static String fund_account = "0";
    /**
     * When true, onRecv203 only updates enBalance and posts a bare message instead of filling
     * strResultInfo.
     */
    public static boolean receiveflag = false;
    /**
     * Set when a price request starts from a hold row; it makes the next setHodeBuySell run
     * holdType and makes getQuoteData post an extra message.
     */
    public boolean isFirstEntrustBill;
    private ArrayList<Boolean> cellflag;
    /**
     * Function id of the request sent last. It is -1 before any request, so no reply reaches a
     * handler until something has been sent.
     */
    private short ReqfunID;
    private String strEntrustNo;
    public int iLoadRowIndex;
    public boolean bShowReconectDialog;
    public static final int MENU_ID_WITHDRAW_ALL = 0;
    public static final int MENU_ID_QUERY_HOLD = 1;
    public static final int MENU_ID_ENTRUST = 2;
    public static final int MENU_ID_QUERY_DEAL = 3;
    public static final int MENU_ID_QUERY_CAN_WITHDRAW = 4;
    public static final int MENU_ID_QUERY_BALANCE = 5;
    public static final int MENU_ID_BANK_FUTURES = 6;
    public static final int MENU_ID_BANK_CHECK = 7;
    public static final int MENU_ID_ENTRUST_SETUP = 8;
    public static final int MENU_ID_QUOTE_EXIT = 9;
    public static final int MENU_ID_UPDATE_PWD = 10;
    public static final int MENU_ID_SHOP_LIST = 11;

    /**
     * Sets every field to its starting value. JTradeConnect is created last and receives this, so
     * it gets an instance whose fields are already set.
     */
    public JMainCanvas()
    {
        // Built around the request dataset initialised above; init rebuilds both together so they
        // stay paired.
        jbrBaseResult = new JBaseBoDataResult(jvectordRequestXML);
        strReqfunID = "";
        strSaveID = "";
        iSizeSeat = 0;
        str_arr_MarketType = null;
        str_arr_MarketFontType = null;
        str_arr_MarketHolderID = null;
        strCustomerTypes = "";
        isSHsaveType = false;
        sbCode = new StringBuffer();
        m_tradeParam = new JTradePriceData();
        m_strRequestCode = "";
        amount = "0";
        strResultInfo = null;
        m_Gridcanvas = null;
        iCurLine = 0;
        iRowNumber = 0;
        iSelectedItem = 1;
        iGridVisualRow = 0;
        iBlocksRowHeight = 25;
        iScrollWidth = 0;
        iColWidth = 0;
        iFirstColWidth = 0;
        bDrawTable = false;
        m_bInTradeCanvas = true;
        m_bTradeLogin = false;
        isEntry = false;
        strSH = "";
        strPC = "";
        bToDayHod = 0;
        iBuyOrSell = 0;
        m_strQuery = null;
        m_aasCanWidthDrawData = null;
        m_vSelectedIndex = new Vector();
        m_strExchangeType = null;
        m_asTableTitle = null;
        m_asTableContent = null;
        holdOrBill = true;
        mutex = new Object();
        m_csTradeProcess = null;
        strBankInfo = null;
        iCurQueryType = 0;
        m_strTradeLogoInfo = null;
        isFirstEntrustBill = false;
        cellflag = null;
        ReqfunID = -1;
        strEntrustNo = "";
        iLoadRowIndex = 0;
        bShowReconectDialog = false;
        // Replaces the null assigned a few lines above with the live connection object.
        m_csTradeProcess = new JTradeConnect(this);
    }

    /**
     * Replaces the request, user and dataset objects with fresh ones, which drops the stored
     * account id and password. jbrBaseResult is recreated so it refers to the new request dataset
     * and not the discarded one.
     */
    public void init()
    {
        m_Basedata = new JBaseBoData();
        m_Userdata = new JUserData();
        jvectordRequestXML = new JVectorStockDataset();
        jvectordReceiveXml = new JVectorStockDataset();
        jbrBaseResult = new JBaseBoDataResult(jvectordRequestXML);
    }

    public void onTradeReceiveOk(short m_funID, byte abyRecvData[])
    {
        Vector strReceive;
        if(m_csTradeProcess.bConHQAgain)
        {
            // Posted once after a reconnect; clearing the flag keeps later replies from posting it
            // again.
            JMessageControl.postMessage("\u767B\u5F55\u6210\u529F\uFF01");
            m_csTradeProcess.bConHQAgain = false;
        }
        try
        {
            // getAllname splits the reply and unescapes each field; any exception posts an error
            // with code 5 and the reply is dropped.
            strReceive = getAllname(abyRecvData);
        }
        catch(Exception ex)
        {
            JMessageControl.postMessage((new StringBuilder("\u4EA4\u6613\u8BF7\u6C42\u6570\u636E\u8F6C\u6362\u9519\u8BEF\uFF1A")).append(ex.toString()).toString(), 5);
            return;
        }
        try
        {
            // Failures here are swallowed; dispatch below works on the field vector, not on this
            // dataset.
            jvectordReceiveXml.createXMLDataset(strReceive);
        }
        catch(Exception exception)
        {  	
        }
        onReceiveXMLData(m_funID, strReceive);
        // Runs after the handler, so a handler that logged out through tradeErrorLogin has already
        // cleared m_bTradeLogin and the timer is not restarted.
        if(m_bTradeLogin)
            m_csTradeProcess.timerStart();
    }

    // Removes the backslash escape in front of '\\', 0x01 and '|'
    private String ReceData(String str)
    {
		byte[] datas=JUtil.getUTF8(str);  
        byte buffer[]=new byte[datas.length];  
        int tempcount = 0;
        int tmpcount = 0;
        while(tempcount < datas.length)
        {
            // Example: bytes 'a', '\\', '|'. At index 1 the escape branch copies '|' into the
            // current output slot without advancing it and moves input onto '|'. The next pass
            // copies '|' into the same slot and advances both, giving "a|". A backslash before any
            // other byte is kept.
            if(datas[tempcount] == 92 && tempcount + 1 < datas.length && (datas[tempcount + 1] == 92 || datas[tempcount + 1] == 1 || datas[tempcount + 1] == 124))
            {
                buffer[tmpcount] = datas[++tempcount];
            } else
            {
                buffer[tmpcount++] = datas[tempcount++];
            }
        }
        String str1;
        try
        {
            // Only the first tmpcount bytes were filled, so only they are decoded; a decoding
            // failure yields a single space.
            str1 = new String(buffer,0,tmpcount, "UTF-8");  
        }
        catch(Exception ex)
        {
            str1 = new String(" ");
            ex.printStackTrace();
        }
        return str1;
    }

    // Splits the received bytes into fields separated by unescaped 0x01 bytes
    private Vector getAllname(byte strHttp[])
    {
        Vector things = new Vector();
        String every = null;
        byte buffer[] = strHttp;
        int uPreIndex = -1;
        for(int i = 0; i < buffer.length; i++)
        {
            // A 0x01 right after a backslash is escaped data and not a separator; it stays in the
            // field for ReceData to unescape.
            if(buffer[i] != 1 || (i > 0 && buffer[i - 1] == 92))
                continue;
            // Field bytes lie between the previous separator and this one: separators at 3 and 7
            // give a field starting at 4 with length 3. Two adjacent separators give length 0,
            // which becomes " ".
            int iLen = i - uPreIndex - 1;
            if(iLen > buffer.length)
                iLen = buffer.length;
            try
            {
                if(iLen <= 0)
                    every = new String(" ");
                else
                    every = new String(buffer, uPreIndex + 1, iLen, "UTF-8");
            }
            catch(UnsupportedEncodingException e) { }
            every = ReceData(every);
            // A field is added only when its closing 0x01 is reached, so bytes after the last
            // separator are not returned.
            things.addElement(every);
            uPreIndex = i;
        }

        // Prints the decoded fields to standard output for every reply.
        System.out.println(things);
        return things;
    }

    private byte[] encrypt(String str)
    {
        // str.getBytes uses the platform default charset before the bytes go to JUtil.EncryXOR.
        return JUtil.EncryXOR(str.getBytes());
    }

    /**
     * Routes one parsed reply; empty vectors are ignored. Error code -64 on any reply posts a
     * re-login message with 34852 and stops. A 200 error ends in tradeErrorLogin for -1 and in a
     * message otherwise. All other replies reach a handler only when m_funID equals ReqfunID.
     */
    public void onReceiveXMLData(short m_funID, Vector strR)
    {
    	System.out.println("strR--" + strR + "    m_funID==" + m_funID);
        int len = strR.size();
        if(len > 0)        	
        {
            boolean m_result;
            int itype = -1;
            // The list screen's iCurType gates the table replies: 501 needs 2, 502 needs 3, 503
            // needs 1, and 302 and 504 need 4. With no list screen itype stays -1 and those
            // replies are skipped.
            if(ListViewTable.m_ListViewTable != null)
                itype = ListViewTable.m_ListViewTable.iCurType;
            m_result = jbrBaseResult.isErrorInfo(strR);
            if(m_result && jbrBaseResult.strSaveErrorNo.equals("-64"))
                JMessageControl.postMessage("\u64CD\u4F5C\u505C\u6B62\u65F6\u95F4\u8D85\u8FC720\u5206\u949F\uFF0C\u8BF7\u91CD\u65B0\u767B\u5F55\uFF01", 34852);
            else
            {
                // The assignment evaluates isErrorInfo again on the same vector, so the error
                // fields are set from this reply.
                if(m_funID == 200 && (m_result = jbrBaseResult.isErrorInfo(strR)))
                {
                    if(jbrBaseResult.strSaveErrorNo.equals("-1"))
                    {
                        tradeErrorLogin(jbrBaseResult.strError_Msg);
                        return;
                    }
                    JMessageControl.postMessage(jbrBaseResult.strError_Msg, 34841);
                    return;
                }
                // Example: submitHold sets ReqfunID to 503. If submitDeal runs before the 503
                // reply arrives, ReqfunID becomes 502 and the 503 reply matches no branch here.
                if(ReqfunID != -1 && m_funID == ReqfunID)
                {
                    if(m_funID == 201)
                        onRecv201(strR);
                    if(m_funID == 202)
                        onRecv202(strR);
                    if(m_funID == 203)
                        onRecv203(strR);
                    if(m_funID == 204)
                        onRecv204(strR);
                    if(m_funID == 301)
                        onRecv301(strR);
                    if((m_funID == 302 || m_funID == 504) && itype == 4)
                        onRecvWithDrawXMLData(strR, m_funID);
                    if(m_funID == 501 && itype == 2)
                        onRecv501(strR);
                    if(m_funID == 502 && itype == 3)
                        onRecv502(strR);
                    if(m_funID == 503 && itype == 1)
                        onRecv503(strR);
                    if(m_funID == 205)
                        onRecvBigNum(strR);
                    if(m_funID == 401)
                        onRecvBankInfo(strR);
                    if(m_funID == 402)
                        onRecvBankFutures(strR);
                    if(m_funID == 403)
                        onRecvQueryBalanceXMLData(strR);
                    if(m_funID == 505)
                        onRecBankCheck(strR);
                }
            }
        }
    }

    /**
     * Logs in with new parameters or, when passed null, with those kept from an earlier non-null
     * call. The password is DES-encoded once, then both stored and sent, and host and port go into
     * JCommFactory's static fields. The old connection is closed before setUrl and tradeLogin, so
     * the login goes to the new address.
     */
    public void boLogin(String strInfo[])
    {
        if(strInfo == null)
        {
            strInfo = m_strTradeLogoInfo;
        } else
        {
            m_strTradeLogoInfo = strInfo;
        }
        String pwd = JDes.Encode(strInfo[1]);
        m_Userdata.setCashID(strInfo[0]);
        m_Userdata.setPWD(pwd);
        JCommFactory.STR_TRADEIP = strInfo[4];
        JCommFactory.STR_TRADEPORT = strInfo[5];
        m_csTradeProcess.closeConnect();
        m_csTradeProcess.setUrl(JCommFactory.STR_TRADEIP, JCommFactory.STR_TRADEPORT, 0);
        m_csTradeProcess.tradeLogin(strInfo[0], pwd);
    }

    /**
     * Handles the login reply. Error -1 disconnects through tradeErrorLogin and other errors post
     * the message. On success the three session values come from record 0 of dataset 1.
     * m_bTradeLogin turns true only if all three reads succeed, but message 34821 is posted either
     * way.
     */
    private void onRecv201(Vector vectorReceive)
    {
        try
        {
            boolean bResult;
            int nDatasetNo = 1;
            bResult = jbrBaseResult.isErrorInfo(vectorReceive);
            if(bResult)
                if(jbrBaseResult.strSaveErrorNo.equals("-1"))
                {
                    tradeErrorLogin(jbrBaseResult.strError_Msg);
                } else
                {
                    JMessageControl.postMessage(jbrBaseResult.strError_Msg, 34840);
                }
            else
            {
                try
                {
                    session_no = jbrBaseResult.getRecordValue("session_no", 0, nDatasetNo);
                    branch_no = jbrBaseResult.getRecordValue("branch_no", 0, nDatasetNo);
                    fund_account = jbrBaseResult.getRecordValue("fund_account", 0, nDatasetNo);
                    m_bTradeLogin = true;
                }
                catch(Exception ex)
                {
                    JMessageControl.postMessage((new StringBuilder("\u670D\u52A1\u5668\u8FD4\u56DE\u6570\u636E\u9519\u8BEF\uFF1A")).append(vectorReceive).append(" ").append(ex.toString()).toString());
                    System.out.println((new StringBuilder("\u670D\u52A1\u5668\u8FD4\u56DE\u6570\u636E\u9519\u8BEF\uFF1A")).append(vectorReceive).append(" | ").append(ex.toString()).toString());
                }
                System.out.println("session_no\uFF1A" + session_no + "   branch_no:" + branch_no + "   fund_account:" + fund_account);
                JMessageControl.postMessage(34821);
            }
        }
        catch(Exception exception) { }
    }

    /**
     * Requests funds (203) with the session, the stored account id and the stored DES-encoded
     * password. Values are added in the same order as the field names, which is how m_Basedata
     * pairs them.
     */
    public void onQueryFund()
    {
        String strDataFileds[] = {
            "session_no", "account", "password"
        };
        ReqfunID = 203;
        m_Basedata.setFieldData(strDataFileds);
        m_Basedata.setData(session_no);
        m_Basedata.setData(m_Userdata.getCashID());
        m_Basedata.setData(m_Userdata.getPWD());
        m_csTradeProcess.onRequestXMLData(JUtil.getUTF8(m_Basedata.createXMLData()), ReqfunID, (byte)0);
    }

    /**
     * On success first_balance is parsed into enBalance. Unless receiveflag is set, strResultInfo
     * then gets all sixteen values in DataFileds order. Error replies return before the final two
     * messages; a parse or read failure is reported and the two messages are still posted.
     */
    private void onRecv203(Vector vectorReceive)
    {
        try
        {
            boolean bResult;
            int nDatasetNo = 1;
            bResult = jbrBaseResult.isErrorInfo(vectorReceive);
            if(bResult)
            {
                if(jbrBaseResult.strSaveErrorNo.equals("-1"))
                {
                    tradeErrorLogin(jbrBaseResult.strError_Msg);
                    return;
                }
                JMessageControl.postMessage(jbrBaseResult.strError_Msg, 34841);
                return;
            }
            try
            {
                String DataFileds[] = {
                    "trade_id", "first_balance", "last_caution", "last_income", "io_fund", "today_balance", "other", "today_caution", "today_income", "freeze", 
                    "other_freeze", "today_fee", "today_enable", "booking_income", "impawn", "balance"
                };
                int ilen = DataFileds.length;
                String eb = jbrBaseResult.getRecordValue(DataFileds[1],0, nDatasetNo);
                // Float.parseFloat throws on null or non-numeric text; the catch below reports it
                // and leaves strResultInfo as it was.
                enBalance = Float.parseFloat(eb);
                if(receiveflag)
                {
                    JMessageControl.postMessage(" ", 1365);
                    return;
                }
                strResultInfo = null;
                strResultInfo = new String[ilen];
                for(int i = 0; i < ilen; i++)
                    strResultInfo[i] = jbrBaseResult.getRecordValue(DataFileds[i], 0, nDatasetNo);

            }
            catch(Exception ex)
            {
                JMessageControl.postMessage((new StringBuilder("\u670D\u52A1\u5668\u8FD4\u56DE\u6570\u636E\u9519\u8BEF\uFF1A")).append(vectorReceive).append(" ").append(ex.toString()).toString());
                System.out.println((new StringBuilder("\u670D\u52A1\u5668\u8FD4\u56DE\u6570\u636E\u9519\u8BEF\uFF1A")).append(vectorReceive).append(" | ").append(ex.toString()).toString());
            }
        }
        catch(Exception exception) { }
        JMessageControl.postMessage(87);
        JMessageControl.postMessage(38);
    }

    /**
     * Places an order (301); strTotalPrice keeps price × quantity, so "3500.5" and "2" give
     * 7001.0. Either string failing Float.parseFloat throws before anything is sent. Direction
     * goes through getDirectionStr, entrust_prop is always "0", and iTradeType is sent as eo_flag.
     */
    public void onRequestEntrustBuySell(String strPrice, String strCode, String iNumber, String iDirection, String iTradeType)
    {
        strTotalPrice = Float.parseFloat(strPrice) * Float.parseFloat(iNumber);
        String intoCode = strCode.trim();
        String strDataFileds[] = {
            "session_no", "account", "password", "stock_code", "entrust_price", "entrust_amount", "entrust_bs", "entrust_prop", "eo_flag"
        };
        ReqfunID = 301;
        m_Basedata.setFieldData(strDataFileds);
        m_Basedata.setData(session_no);
        m_Basedata.setData(m_Userdata.getCashID());
        m_Basedata.setData(m_Userdata.getPWD());
        m_Basedata.setData(intoCode);
        m_Basedata.setData(strPrice);
        m_Basedata.setData(iNumber);
        // iDirection must parse as an int: odd values send "S" and even ones "B".
        m_Basedata.setData(getDirectionStr(Integer.parseInt(iDirection)));
        m_Basedata.setData("0");
        m_Basedata.setData(iTradeType);
        m_csTradeProcess.onRequestXMLData(JUtil.getUTF8(m_Basedata.createXMLData()), ReqfunID, (byte)0);
    }

    /**
     * Success posts a fixed confirmation and resets bToDayHod to 0; errors follow the same -1 rule
     * as the other handlers.
     */
    private void onRecv301(Vector vectorReceive)
    {
        try
        {
            boolean bResult = jbrBaseResult.isErrorInfo(vectorReceive);
            if(bResult)
            {
                if(jbrBaseResult.strSaveErrorNo.equals("-1"))
                    tradeErrorLogin(jbrBaseResult.strError_Msg);
                else
                    JMessageControl.postMessage(jbrBaseResult.strError_Msg, 34841);
            } else
            {
                JMessageControl.postMessage("\u59D4\u6258\u4EA4\u6613\u6210\u529F\uFF01", 34841);
                bToDayHod = 0;
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Withdraws one order (302) and sends only element 0, which is the entrust_no of a row of
     * m_aasCanWidthDrawData.
     */
    public void submitSingel(String entrustNum[])
    {
        String strDataFileds[] = {
            "session_no", "account", "password", "entrust_no"
        };
        ReqfunID = 302;
        m_Basedata.setFieldData(strDataFileds);
        m_Basedata.setData(session_no);
        m_Basedata.setData(m_Userdata.getCashID());
        m_Basedata.setData(m_Userdata.getPWD());
        m_Basedata.setData(entrustNum[0]);
        m_csTradeProcess.onRequestXMLData(JUtil.getUTF8(m_Basedata.createXMLData()), ReqfunID, (byte)0);
    }

    /**
     * Clears old table data, sets the eight titles and builds the header grid before sending 501,
     * so onRecv501 can size its rows from m_asTableTitle. The paging fields are all sent as "0".
     */
    public void submitQueryEntrust(int iPage)
    {
        clearTable();
        String STR_QUERY_ENTRUST_TITLE[] = {
            "\u59D4\u6258\u53F7", "\u65F6\u95F4 ", "\u5546\u54C1\u7801", "\u4E70/\u5356", "\u8F6C/\u8BA2", 
            "\u4EF7\u683C", "\u6570\u91CF", "\u72B6\u6001"
        };
        m_asTableTitle = STR_QUERY_ENTRUST_TITLE;
        createTradeTable(0);
        JCommFactory.m_bTrade = true;
        String strDataFileds[] = {
            "session_no", "account", "password", "query_direction", "start_num", "request_num", "query_mode"
        };
        ReqfunID = 501;
        m_Basedata.setFieldData(strDataFileds);
        m_Basedata.setData(session_no);
        m_Basedata.setData(m_Userdata.getCashID());
        m_Basedata.setData(m_Userdata.getPWD());
        m_Basedata.setData("0");
        m_Basedata.setData("0");
        m_Basedata.setData(String.valueOf(0));
        m_Basedata.setData("0");
        m_csTradeProcess.onRequestXMLData(JUtil.getUTF8(m_Basedata.createXMLData()), ReqfunID, (byte)0);
    }

    /**
     * startTime blocks this thread until cancel or setTask notifies mutex. The dispatcher calls
     * this only when the list screen existed, so the wait happens only if it was cleared in
     * between.
     */
    private void onRecv501(Vector vectorReceive)
    {
        boolean bResult = jbrBaseResult.isErrorInfo(vectorReceive);
        if(ListViewTable.m_ListViewTable == null)
            startTime();
        if(bResult)
        {
            if(jbrBaseResult.strSaveErrorNo.equals("-1"))
                tradeErrorLogin(jbrBaseResult.strError_Msg);
            else
                JMessageControl.postMessage(jbrBaseResult.strError_Msg, 34841);
        } else
        {
            // The record count sets the row count. Each row gets one cell per title (8), so only
            // the first eight names fill columns.
            m_iRowNum = jbrBaseResult.getRecordCount();
            String fileNames[] = {
                "entrust_no", "entrust_time", "stock_code", "entrust_bs", "eo_flag", "entrust_price", "entrust_amount", "entrust_status", "entrust_deal", "entrust_less"
            };
            int nDatasetNo = 1;
            if(m_iRowNum != 0)
                m_asTableContent = new String[m_iRowNum][m_asTableTitle.length];
            else
                m_asTableContent = null;
            for(int i = 0; i < m_iRowNum; i++)
            {
                m_asTableContent[i][0] = jbrBaseResult.getRecordValue(fileNames[0], i, nDatasetNo);
                // removeDateTime keeps the part after the single space, so "day 09:30:15" becomes
                // "09:30:15".
                m_asTableContent[i][1] = removeDateTime(jbrBaseResult.getRecordValue(fileNames[1], i, nDatasetNo));
                m_asTableContent[i][2] = JUtil.subCode(jbrBaseResult.getRecordValue(fileNames[2], i, nDatasetNo));
                m_asTableContent[i][3] = JBaseBoData.getEntrust_bs(jbrBaseResult.getRecordValue(fileNames[3], i, nDatasetNo));
                m_asTableContent[i][4] = JBaseBoData.getEntrust_eo_flag(jbrBaseResult.getRecordValue(fileNames[4], i, nDatasetNo));
                m_asTableContent[i][5] = removePontPrice(jbrBaseResult.getRecordValue(fileNames[5], i, nDatasetNo));
                m_asTableContent[i][6] = removePontNum(jbrBaseResult.getRecordValue(fileNames[6], i, nDatasetNo));
                m_asTableContent[i][7] = JBaseBoData.getWithDrawStatus(jbrBaseResult.getRecordValue(fileNames[7], i, nDatasetNo));
            }

            // An empty result posts three messages and leaves no table; otherwise
            // handleTableData(2) paints the rows.
            if(m_iRowNum == 0)
            {
                JMessageControl.postMessage(87);
                JMessageControl.postMessage(6);
                JMessageControl.postMessage("\u5F53\u524D\u6CA1\u6709\u59D4\u6258\u8BB0\u5F55\uFF01");
            } else
            {
                handleTableData(2);
            }
        }
    }

    /**
     * Same setup as submitQueryEntrust, with the deal titles and request 502, which sends only
     * session, account and password.
     */
    public void submitDeal(int iPage)
    {
        clearTable();
        String STR_QUERY_DEAL_TITLE[] = {
            "\u6210\u4EA4\u53F7", "\u65F6\u95F4 ", "\u4EA4\u6613\u7801", "\u5546\u54C1\u7801", "\u4E70/\u5356", 
            "\u8F6C/\u8BA2", "\u4EF7\u683C", "\u6570\u91CF"
        };
        m_asTableTitle = STR_QUERY_DEAL_TITLE;
        createTradeTable(0);
        String strDataFileds[] = {
            "session_no", "account", "password"
        };
        ReqfunID = 502;
        m_Basedata.setFieldData(strDataFileds);
        m_Basedata.setData(session_no);
        m_Basedata.setData(m_Userdata.getCashID());
        m_Basedata.setData(m_Userdata.getPWD());
        m_csTradeProcess.onRequestXMLData(JUtil.getUTF8(m_Basedata.createXMLData()), ReqfunID, (byte)0);
    }

    private void onRecv502(Vector vectorReceive)
    {
        boolean bResult = jbrBaseResult.isErrorInfo(vectorReceive);
        if(ListViewTable.m_ListViewTable == null)
            startTime();
        if(bResult)
        {
            if(jbrBaseResult.strSaveErrorNo.equals("-1"))
                tradeErrorLogin(jbrBaseResult.strError_Msg);
            else
                JMessageControl.postMessage(jbrBaseResult.strError_Msg, 34841);
        } else
        {
            m_iRowNum = jbrBaseResult.getRecordCount();
            String fileNames[] = {
                "entrust_no", "business_time", "deal_no", "stock_code", "entrust_bs", "eo_flag", "business_price", "business_amount"
            };
            int nDatasetNo = 1;
            if(m_iRowNum != 0)
                m_asTableContent = new String[m_iRowNum][m_asTableTitle.length];
            else
                m_asTableContent = null;
            for(int i = 0; i < m_iRowNum; i++)
            {
                // Columns follow fileNames one to one; deal_no stays as received while stock_code
                // goes through JUtil.subCode.
                m_asTableContent[i][0] = jbrBaseResult.getRecordValue(fileNames[0], i, nDatasetNo);
                m_asTableContent[i][1] = removeDateTime(jbrBaseResult.getRecordValue(fileNames[1], i, nDatasetNo));
                m_asTableContent[i][2] = jbrBaseResult.getRecordValue(fileNames[2], i, nDatasetNo);
                m_asTableContent[i][3] = JUtil.subCode(jbrBaseResult.getRecordValue(fileNames[3], i, nDatasetNo));
                m_asTableContent[i][4] = JBaseBoData.getEntrust_bs(jbrBaseResult.getRecordValue(fileNames[4], i, nDatasetNo));
                m_asTableContent[i][5] = JBaseBoData.getEntrust_eo_flag(jbrBaseResult.getRecordValue(fileNames[5], i, nDatasetNo));
                m_asTableContent[i][6] = removePontPrice(jbrBaseResult.getRecordValue(fileNames[6], i, nDatasetNo));
                m_asTableContent[i][7] = removePontNum(jbrBaseResult.getRecordValue(fileNames[7], i, nDatasetNo));
            }

            // Unlike the 501 and 503 handlers, the empty case here does not post 87.
            if(m_iRowNum == 0)
            {
                JMessageControl.postMessage(6);
                JMessageControl.postMessage("\u5F53\u524D\u6CA1\u6709\u6210\u4EA4\u8BB0\u5F55\uFF01");
            } else
            {
                handleTableData(3);
            }
        }
    }

    /**
     * Hold query (503) with five titles; the paging fields are sent as "0" as in the entrust
     * query.
     */
    public void submitHold(int iPage)
    {
        clearTable();
        String STR_QUERY_HOLD_TITLE[] = {
            "\u5546\u54C1\u7801", "\u4E70/\u5356", "\u6570\u91CF ", "\u53EF\u7528", "\u5747\u4EF7"
        };
        m_asTableTitle = STR_QUERY_HOLD_TITLE;
        createTradeTable(0);
        String strDataFileds[] = {
            "session_no", "account", "password", "query_direction", "start_num", "request_num", "query_mode"
        };
        ReqfunID = 503;
        m_Basedata.setFieldData(strDataFileds);
        m_Basedata.setData(session_no);
        m_Basedata.setData(m_Userdata.getCashID());
        m_Basedata.setData(m_Userdata.getPWD());
        m_Basedata.setData("0");
        m_Basedata.setData("0");
        m_Basedata.setData("0");
        m_Basedata.setData("0");
        m_csTradeProcess.onRequestXMLData(JUtil.getUTF8(m_Basedata.createXMLData()), ReqfunID, (byte)0);
    }

    private void onRecv503(Vector vectorReceive)
    {
        try
        {
            boolean bResult = jbrBaseResult.isErrorInfo(vectorReceive);
            if(ListViewTable.m_ListViewTable == null)
                startTime();
            if(bResult)
            {
                if(jbrBaseResult.strSaveErrorNo.equals("-1"))
                    tradeErrorLogin(jbrBaseResult.strError_Msg);
                else
                    JMessageControl.postMessage(jbrBaseResult.strError_Msg, 34841);
            } else
            {
            	m_iRowNum = jbrBaseResult.getRecordCount();
            	String fileNames[] = {
            			"stock_code", "entrust_bs", "hold_amount", "hold_enable", "avg"
            	};
            	int nDatasetNo = 1;
            	if(m_iRowNum != 0)
            		m_asTableContent = new String[m_iRowNum][m_asTableTitle.length];
            	else
            		m_asTableContent = null;
            	for(int i = 0; i < m_iRowNum; i++)
            	{
            		m_asTableContent[i][0] = JUtil.subCode(jbrBaseResult.getRecordValue(fileNames[0], i, nDatasetNo));
            		m_asTableContent[i][1] = JBaseBoData.getEntrust_bs(jbrBaseResult.getRecordValue(fileNames[1], i, nDatasetNo));
            		// getAmount maps a null value to "". removePontNum and removePontPrice need
            		// this because both call indexOf on their argument.
            		m_asTableContent[i][2] = removePontNum(getAmount(jbrBaseResult.getRecordValue(fileNames[2], i, nDatasetNo)));
            		m_asTableContent[i][3] = removePontNum(getAmount(jbrBaseResult.getRecordValue(fileNames[3], i, nDatasetNo)));
            		m_asTableContent[i][4] = removePontPrice(getAmount(jbrBaseResult.getRecordValue(fileNames[4], i, nDatasetNo)));
            	}

            	if(m_iRowNum == 0)
            	{
            		JMessageControl.postMessage(87);
            		JMessageControl.postMessage(6);
            		JMessageControl.postMessage("\u5F53\u524D\u6CA1\u6709\u6301\u4ED3\u8BB0\u5F55\uFF01");
            	} else
            	{
            		handleTableData(1);
            	}
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

	/**
	 * Lists withdrawable orders (504) using the same eight titles as the entrust query.
	 */
	public void requestWithDraw(int iPage)
    {
        clearTable();
        String STR_WITH_DRAW_TITLE[] = {
            "\u59D4\u6258\u53F7", "\u65F6\u95F4 ", "\u5546\u54C1\u7801", "\u4E70/\u5356", "\u8F6C/\u8BA2", 
            "\u4EF7\u683C", "\u6570\u91CF", "\u72B6\u6001"
        };
        m_asTableTitle = STR_WITH_DRAW_TITLE;
        createTradeTable(0);
        String strDataFileds[] = {
            "session_no", "account", "password", "query_direction", "start_num", "request_num", "query_mode"
        };
        ReqfunID = 504;
        m_Basedata.setFieldData(strDataFileds);
        m_Basedata.setData(session_no);
        m_Basedata.setData(m_Userdata.getCashID());
        m_Basedata.setData(m_Userdata.getPWD());
        m_Basedata.setData("0");
        m_Basedata.setData("0");
        m_Basedata.setData("0");
        m_Basedata.setData("0");
        m_csTradeProcess.onRequestXMLData(JUtil.getUTF8(m_Basedata.createXMLData()), ReqfunID, (byte)0);
    }

    /**
     * Handles two replies. 504 fills the display table and the raw m_aasCanWidthDrawData, wakes
     * any startTime waiter, resets the highlight to row 1 and paints the grid. 302 is one step of
     * a batch withdrawal: the queue head's result line goes into sbCode, the head is removed, and
     * the next withdrawal is sent. Once the queue is empty, all lines are posted together. An
     * error reply stops the chain with the remaining indices still queued.
     */
    public void onRecvWithDrawXMLData(Vector vectorReceive, short m_funID)
    {
        boolean m_result = jbrBaseResult.isErrorInfo(vectorReceive);
        if(ListViewTable.m_ListViewTable == null)
            startTime();
        if(m_result)
        {
            if(jbrBaseResult.strSaveErrorNo.equals("-1"))
                tradeErrorLogin(jbrBaseResult.strError_Msg);
            else
                JMessageControl.postMessage(jbrBaseResult.strError_Msg, 34841);
        } else
        {
            if(m_funID != 302)
            {
                int nSize = jbrBaseResult.getRecordCount();
                String fildeNames[] = {
                    "entrust_no", "entrust_time", "stock_code", "entrust_bs", "eo_flag", "entrust_price", "entrust_amount", "entrust_status"
                };
                int nCount = fildeNames.length;
                int nDatasetNo = 1;
                m_iRowNum = nSize;
                if(m_iRowNum != 0)
                {
                    m_asTableContent = new String[m_iRowNum][m_asTableTitle.length];
                    // With zero rows m_aasCanWidthDrawData is not reassigned here; the clearTable
                    // call in requestWithDraw has already left it null.
                    m_aasCanWidthDrawData = new String[m_iRowNum][fildeNames.length];
                } else
                {
                    m_asTableContent = null;
                }
                for(int i = 0; i < nSize; i++)
                {
                    for(int j = 0; j < nCount; j++)
                        m_aasCanWidthDrawData[i][j] = jbrBaseResult.getRecordValue(fildeNames[j], i, nDatasetNo);

                    m_asTableContent[i][0] = jbrBaseResult.getRecordValue(fildeNames[0], i, nDatasetNo);
                    m_asTableContent[i][1] = removeDateTime(jbrBaseResult.getRecordValue(fildeNames[1], i, nDatasetNo));
                    m_asTableContent[i][2] = JUtil.subCode(jbrBaseResult.getRecordValue(fildeNames[2], i, nDatasetNo));
                    m_asTableContent[i][3] = JBaseBoData.getEntrust_bs(jbrBaseResult.getRecordValue(fildeNames[3], i, nDatasetNo));
                    m_asTableContent[i][4] = JBaseBoData.getEntrust_eo_flag(jbrBaseResult.getRecordValue(fildeNames[4], i, nDatasetNo));
                    m_asTableContent[i][5] = removePontPrice(jbrBaseResult.getRecordValue(fildeNames[5], i, nDatasetNo));
                    m_asTableContent[i][6] = removePontNum(jbrBaseResult.getRecordValue(fildeNames[6], i, nDatasetNo));
                    m_asTableContent[i][7] = JBaseBoData.getWithDrawStatus(jbrBaseResult.getRecordValue(fildeNames[7], i, nDatasetNo));
                }

                cancel();
                iSelectedItem = 1;
                if(m_iRowNum == 0)
                {
                    JMessageControl.postMessage(87);
                    JMessageControl.postMessage(6);
                    JMessageControl.postMessage("\u5F53\u524D\u6CA1\u6709\u53EF\u64A4\u5355\uFF01");
                } else
                {
                    handleTableData(4);
                }
            } else
            {
                // getWithCodeAndName reads the queue head, so this line must run before the
                // removeElementAt below.
                sbCode.append((new StringBuilder("\u59D4\u6258\u53F7")).append(getWithCodeAndName()).append("\uFF0C\u64A4\u5355\u7ED3\u679C\uFF1A\u64A4\u5355\u6210\u529F\uFF01\n").toString());
                if(m_vSelectedIndex.size() > 0)
                    m_vSelectedIndex.removeElementAt(0);
                // Example: with queue ["2","0"], the reply for row 2 removes "2" and
                // withDrawOneByOne sends row 0. That reply empties the queue, and sbCode, now
                // holding two lines, is posted with 34833.
                if(m_vSelectedIndex.size() <= 0)
                    JMessageControl.postMessage(sbCode.toString(), 34833);
                else
                    withDrawOneByOne();
            }
        }
    }

    /**
     * Password change (202). The old password is sent exactly as passed, not the stored one.
     */
    public void onRequest202(String old_Pwd, String new_Pwd)
    {
        String strDataFileds[] = {
            "session_no", "account", "password", "new_password"
        };
        ReqfunID = 202;
        m_Basedata.setFieldData(strDataFileds);
        m_Basedata.setData(session_no);
        m_Basedata.setData(m_Userdata.getCashID());
        m_Basedata.setData(old_Pwd);
        m_Basedata.setData(new_Pwd);
        m_csTradeProcess.onRequestXMLData(JUtil.getUTF8(m_Basedata.createXMLData()), ReqfunID, (byte)0);
    }

    private void onRecv202(Vector vectorReceive)
    {
        try
        {
            boolean bResult = jbrBaseResult.isErrorInfo(vectorReceive);
            if(bResult)
            {
                // Error -1 normally forces re-login. A reply whose message equals the fixed text
                // here is shown as an ordinary message instead and keeps the session.
                if(jbrBaseResult.strSaveErrorNo.equals("-1") && !jbrBaseResult.strError_Msg.equals("\u539F\u53E3\u4EE4\u4E0D\u6B63\u786E!"))
                    tradeErrorLogin(jbrBaseResult.strError_Msg);
                else
                    JMessageControl.postMessage(jbrBaseResult.strError_Msg, 34841);
            } else
            {
                JMessageControl.postMessage("\u5BC6\u7801\u4FEE\u6539\u6210\u529F\uFF0C\u8BF7\u91CD\u65B0\u767B\u5F55\u3002", 34849);
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Product info request (204) for stockCode; the reply handler replaces m_asTableTitle with its
     * own field names.
     */
    public void onRequest204(String stockCode)
    {
        String strDataFileds[] = {
            "session_no", "account", "password", "stock_code"
        };
        ReqfunID = 204;
        String stockCodeInfo = stockCode;
        m_Basedata.setFieldData(strDataFileds);
        m_Basedata.setData(session_no);
        m_Basedata.setData(m_Userdata.getCashID());
        m_Basedata.setData(m_Userdata.getPWD());
        m_Basedata.setData(stockCodeInfo);
        m_csTradeProcess.onRequestXMLData(JUtil.getUTF8(m_Basedata.createXMLData()), ReqfunID, (byte)0);
    }

    /**
     * Fills m_asTableContent with all sixteen fields per row. For more than one row it also
     * rebuilds the static cachemItems, so three rows give three maps, while one row leaves
     * cachemItems as it was. Rows post 38 and return; zero rows post 87 and a message.
     */
    private void onRecv204(Vector vectorReceive)
    {
        boolean bResult = jbrBaseResult.isErrorInfo(vectorReceive);
        if(bResult)
        {
            if(jbrBaseResult.strSaveErrorNo.equals("-1"))
                tradeErrorLogin(jbrBaseResult.strError_Msg);
            else
                JMessageControl.postMessage(jbrBaseResult.strError_Msg, 34841);
        } else
        {
            m_iRowNum = jbrBaseResult.getRecordCount();
            String fileNames[] = {
                "stock_code", "trade_unit", "price_minchange", "up_price", "down_price", "stock_name", "bail_type", "buy_bail", "sell_bail", "last_day", 
                "charge_con_type", "charge_con_buy", "charge_con_sell", "charge_tra_type", "charge_tra_buy", "charge_tra_sell"
            };
            // The titles become the raw field names, so later code sizing from m_asTableTitle sees
            // sixteen columns.
            m_asTableTitle = fileNames;
            int nDatasetNo = 1;
            int colNum = fileNames.length;
            if(m_iRowNum != 0)
            {
                m_asTableContent = new String[m_iRowNum][m_asTableTitle.length];
                if(m_iRowNum > 1)
                    cachemItems = new ArrayList<>();
                for(int i = 0; i < m_iRowNum; i++)
                {
                    for(int j = 0; j < colNum; j++)
                        m_asTableContent[i][j] = jbrBaseResult.getRecordValue(fileNames[j], i, nDatasetNo);

                    if(m_iRowNum > 1)
                    {
                        itemcontent = new HashMap<>();
                        itemcontent.put(m_asTableContent[i][0], m_asTableContent[i][5]);
                        cachemItems.add(itemcontent);
                    }
                }

                JMessageControl.postMessage(38);
                return;
            }
            m_asTableContent = null;
            JMessageControl.postMessage(87);
            JMessageControl.postMessage("\u5F53\u524D\u6CA1\u6709\u5546\u54C1\u8BB0\u5F55\uFF01");
        }
    }

    /**
     * Enabled-amount request (205) at a price; the code goes through JUtil.subCode and is trimmed.
     */
    public void onRequestHoldInfo(String strCode, String strPrice, int iDir)
    {
        String strDataFileds[] = {
            "session_no", "account", "password", "stock_code", "entrust_price"
        };
        ReqfunID = 205;
        m_Basedata.setFieldData(strDataFileds);
        m_Basedata.setData(session_no);
        m_Basedata.setData(m_Userdata.getCashID());
        m_Basedata.setData(m_Userdata.getPWD());
        m_Basedata.setData(JUtil.subCode(strCode).trim());
        m_Basedata.setData(strPrice);
        m_csTradeProcess.onRequestXMLData(JUtil.getUTF8(m_Basedata.createXMLData()), ReqfunID, (byte)0);
    }

    /**
     * Returns its argument with null mapped to "", so callers that call indexOf on the result do
     * not fail.
     */
    private String getAmount(String strAmountSrc)
    {
        if(strAmountSrc == null)
        {
            strAmountSrc = "";
        } else
        {
            String strTarget = strAmountSrc;
            if(strAmountSrc.indexOf(".") > 0)
            {
                int nIndex = strAmountSrc.indexOf(".");
                int iLastIndex = nIndex + 3;
                if(iLastIndex > strAmountSrc.length() - 1)
                    iLastIndex = strAmountSrc.length() - 1;
                strTarget.substring(0, iLastIndex);
            }
        }
        return strAmountSrc;
    }

    // Shows an error reply the way the other handlers do; true if the reply was an error
    private boolean isTradeError(Vector vectorReceive)
    {
        if(!jbrBaseResult.isErrorInfo(vectorReceive))
            return false;
        // -1 means the session is gone, so tradeErrorLogin closes the connection; any other code
        // posts the text with 34841.
        if(jbrBaseResult.strSaveErrorNo.equals("-1"))
            tradeErrorLogin(jbrBaseResult.strError_Msg);
        else
            JMessageControl.postMessage(jbrBaseResult.strError_Msg, 34841);
        return true;
    }

    /**
     * Posts enable_amount from record 0 of dataset 1 with code 34820.
     */
    private void onRecvBigNum(Vector strReceive)
    {
        if(!isTradeError(strReceive))
            JMessageControl.postMessage(jbrBaseResult.getRecordValue("enable_amount", 0, 1), 34820);
    }

    /**
     * Bank list request (401); the reply either hands over to the transfer screen or goes on to
     * request the transfer records.
     */
    public void RequestBankInfo()
    {
        String strDataFileds[] = {
            "session_no", "account", "password"
        };
        ReqfunID = 401;
        m_Basedata.setFieldData(strDataFileds);
        m_Basedata.setData(session_no);
        m_Basedata.setData(m_Userdata.getCashID());
        m_Basedata.setData(m_Userdata.getPWD());
        m_csTradeProcess.onRequestXMLData(JUtil.getUTF8(m_Basedata.createXMLData()), ReqfunID, (byte)0);
    }

    // Rows are bank_no, bank_account, bank_name; iCurQueryType 1 is the transfer screen, 0 the transfer records
    public void onRecvBankInfo(Vector strReceive)
    {
        if(isTradeError(strReceive))
            return;
        String fileNames[] = {
            "bank_no", "bank_account", "bank_name"
        };
        // One row per record; zero records give an empty array, not null.
        strBankInfo = new String[jbrBaseResult.getRecordCount()][fileNames.length];
        for(int i = 0; i < strBankInfo.length; i++)
            for(int j = 0; j < fileNames.length; j++)
                strBankInfo[i][j] = jbrBaseResult.getRecordValue(fileNames[j], i, 1);

        // The else branch chains RequestBankCheck, which changes ReqfunID to 505, so the bank list
        // is followed by the transfer records reply.
        if(iCurQueryType == 1)
            JMessageControl.postMessage(34836);
        else
            RequestBankCheck();
    }

    // strType "01" bank to futures, "02" futures to bank, "05" bank balance (sent as 403)
    public void RequestBankFutures(String strType, int strBankIndex, String strBankPwd, String strFundsPwd, String strAmount)
    {
        String strDataFileds[] = {
            "session_no", "account", "password", "bank_no", "bank_password", "fund_password", "transfer_type", "occur_balance"
        };
        // The id picks the reply handler: 403 goes to onRecvQueryBalanceXMLData and 402 to
        // onRecvBankFutures.
        ReqfunID = (short)(strType.equals("05") ? 403 : 402);
        m_Basedata.setFieldData(strDataFileds);
        m_Basedata.setData(session_no);
        m_Basedata.setData(m_Userdata.getCashID());
        m_Basedata.setData(m_Userdata.getPWD());
        // strBankInfo must already be set by a 401 reply, and an index outside its rows sends an
        // empty bank_no. Example: strType "01", index 0 and amount " 500 " send strBankInfo[0][0],
        // "01" and "500" under 402.
        m_Basedata.setData(strBankIndex >= 0 && strBankIndex < strBankInfo.length ? strBankInfo[strBankIndex][0] : "");
        // Both passwords are DES-encoded by JDes before sending; the session password is the
        // stored encoded one.
        m_Basedata.setData(JDes.Encode(strBankPwd));
        m_Basedata.setData(JDes.Encode(strFundsPwd));
        m_Basedata.setData(strType);
        m_Basedata.setData(strAmount == null ? "0" : strAmount.trim());
        m_csTradeProcess.onRequestXMLData(JUtil.getUTF8(m_Basedata.createXMLData()), ReqfunID, (byte)0);
    }

    /**
     * Success posts a fixed message with 34841.
     */
    public void onRecvBankFutures(Vector strReceive)
    {
        if(!isTradeError(strReceive))
            JMessageControl.postMessage("\u8F6C\u8D26\u6210\u529F\uFF01", 34841);
    }

    /**
     * Transfer records request (505), answered by onRecBankCheck.
     */
    public void RequestBankCheck()
    {
        String strDataFileds[] = {
            "session_no", "account", "password"
        };
        ReqfunID = 505;
        m_Basedata.setFieldData(strDataFileds);
        m_Basedata.setData(session_no);
        m_Basedata.setData(m_Userdata.getCashID());
        m_Basedata.setData(m_Userdata.getPWD());
        m_csTradeProcess.onRequestXMLData(JUtil.getUTF8(m_Basedata.createXMLData()), ReqfunID, (byte)0);
    }

    /**
     * Builds a nine-column table in fileNames order with every value trimmed. transfer_type "01"
     * and trans_status "0" each map to one fixed label, and any other value maps to a second
     * label. The table goes to QueryTranTable when it exists; with zero rows that screen gets null
     * and 0, and a message is posted.
     */
    private void onRecBankCheck(Vector strRece)
    {
        if(isTradeError(strRece))
            return;
        String STR_BANK_CHECK_TITLE[] = {
            "\u6D41\u6C34\u53F7", "\u65E5\u671F", "\u65F6\u95F4", "\u94F6\u884C", "\u7C7B\u578B", "\u5907\u6CE8", "\u91D1\u989D", "\u72B6\u6001", "\u94F6\u884C\u8D26\u53F7"
        };
        String fileNames[] = {
            "serial_no", "occur_date", "occur_time", "bank_name", "transfer_type", "remark", "occur_balance", "trans_status", "bank_account"
        };
        m_iRowNum = jbrBaseResult.getRecordCount();
        m_asTableContent = m_iRowNum != 0 ? new String[m_iRowNum][fileNames.length] : null;
        for(int i = 0; i < m_iRowNum; i++)
        {
            for(int j = 0; j < fileNames.length; j++)
                m_asTableContent[i][j] = jbrBaseResult.getRecordValue(fileNames[j], i, 1).trim();
            m_asTableContent[i][4] = m_asTableContent[i][4].equals("01") ? "\u94F6\u884C\u8F6C\u671F\u8D27" : "\u671F\u8D27\u8F6C\u94F6\u884C";
            m_asTableContent[i][7] = m_asTableContent[i][7].equals("0") ? "\u6210\u529F" : "\u5931\u8D25";
        }

        if(QueryTranTable.m_QueryTranTable != null)
        {
            QueryTranTable.m_QueryTranTable.initTranTitle(STR_BANK_CHECK_TITLE);
            QueryTranTable.m_QueryTranTable.initTranData(m_asTableContent, m_iRowNum);
        }
        if(m_iRowNum == 0)
            JMessageControl.postMessage("\u5F53\u524D\u6CA1\u6709\u8F6C\u8D26\u8BB0\u5F55\uFF01");
    }

    /**
     * Prepares an order from a hold row after a 200 ms pause. iRow is a grid row, so content row
     * iRow-1 is used, with column 0 as the code and column 1 as the direction label. Quote prices
     * are reset to "0" and the direction set from the label. RequestPc then asks for a price with
     * isFirstEntrustBill true. A null table or a row past the end does nothing.
     */
    public void onRequestEntrustBuySellByHold(int iRow)
    {
        try
        {
            new Thread();
            Thread.sleep(200L);
        }
        catch(Exception e) { }
        if(m_asTableContent == null || iRow - 1 >= m_asTableContent.length)
        {
        } else
        {
            int i = iRow - 1;
            strSH = "";
            strPC = m_asTableContent[i][1];
            m_tradeParam.strTradeCode = JUtil.subAddCode(m_asTableContent[i][0]);
            strCustomerTypes = "";
            isSHsaveType = false;
            m_tradeParam.strBuyPrice = "0";
            m_tradeParam.strSellPrice = "0";
            // iBuyOrSell is 1 only when the label equals this fixed text, and 0 for anything else.
            if(strPC.equals("\u4E70\u5165"))
                iBuyOrSell = 1;
            else
                iBuyOrSell = 0;
            RequestPc(m_tradeParam.strTradeCode, true);
        }
    }

    /**
     * Cuts at the first ".0": "12.0" gives "12", while "12.5" has no ".0" and is unchanged. A ".0"
     * at index 0 is also left alone.
     */
    private String removePontNum(String str)
    {
        String reStr;
        if(str.indexOf(".0") > 0)
            reStr = str.substring(0, str.indexOf(".0"));
        else
            reStr = str;
        return reStr;
    }

    /**
     * Keeps at most two digits after the point: for "3500.456" the point is at 4 and min(7, 8) =
     * 7, giving "3500.45", while "3500.4" stays whole. A point at index 0 leaves the text
     * unchanged.
     */
    private String removePontPrice(String str)
    {
        String reStr;
        if(str.indexOf(".") > 0)
            reStr = str.substring(0, Math.min(str.indexOf(".") + 3, str.length()));
        else
            reStr = str;
        return reStr;
    }

    /**
     * Keeps the text after the only space; text with no space or several spaces, such as "a b c"
     * splitting into three parts, gives "".
     */
    private String removeDateTime(String time)
    {
        String parts[] = time.split(" ");
        return parts.length != 2 ? "" : parts[1];
    }

    public void onRecvQueryBalanceXMLData(Vector strReceive)
    {
        // 403 reply: posts a fixed label followed by bank_balance, with code 34841.
        if(!isTradeError(strReceive))
            JMessageControl.postMessage("\u94F6\u884C\u4F59\u989D\uFF1A" + jbrBaseResult.getRecordValue("bank_balance", 0, 1), 34841);
    }

    protected String getDirectionStr(int iDirection)
    {
        // 0 and 2 give "B", while 1 and -1 give "S", since Java's % keeps the sign and -1 % 2 is
        // -1.
        return iDirection % 2 != 0 ? "S" : "B";
    }

    /**
     * Returns entrust_no, column 0 of the raw row at the queue head, or "" for an empty queue; the
     * head must be a String holding an int.
     */
    private String getWithCodeAndName()
    {
        String s;
        if(m_vSelectedIndex.size() > 0)
        {
            int index = Integer.parseInt((String)m_vSelectedIndex.elementAt(0));
            String strIndex[] = m_aasCanWidthDrawData[index];
            s = strIndex[0];
        } else
        {
            s = "";
        }
        return s;
    }

    /**
     * Sends the withdrawal for the queue head only. Each 302 reply removes that head and calls
     * this again, so orders go one at a time, and an empty queue sends nothing.
     */
    public void withDrawOneByOne()
    {
        if(m_vSelectedIndex.size() > 0)
        {
            int index = Integer.parseInt((String)m_vSelectedIndex.elementAt(0));
            submitSingel(m_aasCanWidthDrawData[index]);
        }
    }

    /**
     * Remembers the code so setHodeBuySell can reject quotes for other codes, then asks the quote
     * process of JMarketView.m_csMain for its price.
     */
    public void RequestPc(String stockcode, boolean bFirst)
    {
        m_strRequestCode = stockcode;
        m_tradeParam.strTradeCode = stockcode;
        isFirstEntrustBill = bFirst;
        JMarketView.m_csMain.cs_JViewQuote.m_csQuoteProcess.requestFuturesPrice(stockcode);
    }

    /**
     * Repeats the price request for the current trade code, marked as first so the reply runs
     * holdType.
     */
    public void RequestPc()
    {
        isFirstEntrustBill = true;
        JMarketView.m_csMain.cs_JViewQuote.m_csQuoteProcess.requestFuturesPrice(m_tradeParam.strTradeCode);
    }

    /**
     * Takes a price reply. When a code was requested and this quote is for another one, it is
     * dropped unless type is 0, so a request for "X1" answered with "Y2" and type 1 is ignored.
     * Otherwise the data is copied, the exchange type set, holdType run for a hold-started request
     * and the direction taken from strPC. getQuoteData then posts its messages before waiters are
     * woken and the first flag cleared.
     */
    public void setHodeBuySell(JTradePriceData tradeParam, int type)
    {
        if(!m_strRequestCode.equals("") && !m_strRequestCode.trim().equals(tradeParam.strTradeCode.trim()) && type != 0)
        {
            return;
        } else
        {
            m_tradeParam.copy(tradeParam);
            setExchangeType();
            if(isFirstEntrustBill)
                holdType();
            if(strPC.equals("\u4E70\u5165"))
                iBuyOrSell = 1;
            else
                iBuyOrSell = 0;
            getQuoteData();
            cancel();
            // Cleared only after getQuoteData, so that call still sees the flag and posts 559108.
            isFirstEntrustBill = false;
            return;
        }
    }

    /**
     * Price data pushed from the quote screen replaces the order parameters and becomes the
     * requested code; it is never treated as a hold-started request.
     */
    public void quoteSendTradeData(JTradePriceData tradeParam)
    {
        m_tradeParam.copy(tradeParam);
        m_strRequestCode = tradeParam.strTradeCode;
        bToDayHod = 0;
        isFirstEntrustBill = false;
    }

    public void getQuoteData()
    {
        // The extra message is posted only for hold-started requests; setExchangeType then runs
        // again on the current parameters.
        if(isFirstEntrustBill)
            JMessageControl.postMessage(559108);
        JMessageControl.postMessage(34818);
        setExchangeType();
    }

    public void initTradeInfo()
    {
        bToDayHod = 0;
        iBuyOrSell = 0;
        strReqfunID = "";
    }

    /**
     * Picks strCustomerTypes for the quote's group "0" to "3" by scanning iSizeSeat seat entries.
     * A positive holder id matches only its group's number (10, 11, 12, 13), and a zero or
     * negative id matches by market text. An empty or null id sets the type but scanning goes on,
     * so without a match the last such entry stays. A holder id that is not an integer makes
     * parseInt throw.
     */
    public void setExchangeType()
    {
        // Reset first; it turns true only on a match in group "0".
        isSHsaveType = false;
        String strGroup = m_tradeParam.strGroup;
        if(strGroup.equals("0"))
        {
            for(int i = 0; i < iSizeSeat; i++)
                if(str_arr_MarketHolderID[i] != null && !str_arr_MarketHolderID[i].equals(""))
                {
                    if(Integer.parseInt(str_arr_MarketHolderID[i]) > 0)
                    {
                        if(Integer.parseInt(str_arr_MarketHolderID[i]) == 10)
                        {
                            isSHsaveType = true;
                            strCustomerTypes = str_arr_MarketType[i];
                            return;
                        }
                        continue;
                    }
                    if(str_arr_MarketFontType[i].trim().equals("sfe"))
                    {
                        isSHsaveType = true;
                        strCustomerTypes = str_arr_MarketType[i];
                        return;
                    }
                } else
                {
                    strCustomerTypes = str_arr_MarketType[i];
                }

        } else
        if(strGroup.equals("1"))
        {
            // Example: holder ids "", "5" and "11" with types A, B and C. Entry 0 sets A, entry 1
            // is skipped, and entry 2 matches 11 and sets C.
            for(int i = 0; i < iSizeSeat; i++)
                if(str_arr_MarketHolderID[i] != null && !str_arr_MarketHolderID[i].equals(""))
                {
                    if(Integer.parseInt(str_arr_MarketHolderID[i]) > 0)
                    {
                        if(Integer.parseInt(str_arr_MarketHolderID[i]) == 11)
                        {
                            strCustomerTypes = str_arr_MarketType[i];
                            return;
                        }
                        continue;
                    }
                    if(str_arr_MarketFontType[i].trim().equals("dce"))
                    {
                        strCustomerTypes = str_arr_MarketType[i];
                        return;
                    }
                } else
                {
                    strCustomerTypes = str_arr_MarketType[i];
                }

        } else
        if(strGroup.equals("2"))
        {
            for(int i = 0; i < iSizeSeat; i++)
                if(str_arr_MarketHolderID[i] != null && !str_arr_MarketHolderID[i].equals(""))
                {
                    if(Integer.parseInt(str_arr_MarketHolderID[i]) > 0)
                    {
                        if(Integer.parseInt(str_arr_MarketHolderID[i]) == 12)
                        {
                            strCustomerTypes = str_arr_MarketType[i];
                            return;
                        }
                        continue;
                    }
                    if(str_arr_MarketFontType[i].trim().equals("czce"))
                    {
                        strCustomerTypes = str_arr_MarketType[i];
                        return;
                    }
                } else
                {
                    strCustomerTypes = str_arr_MarketType[i];
                }

        } else
        if(strGroup.equals("3"))
            for(int i = 0; i < iSizeSeat; i++)
                if(str_arr_MarketHolderID[i] != null && !str_arr_MarketHolderID[i].equals(""))
                {
                    if(Integer.parseInt(str_arr_MarketHolderID[i]) > 0)
                    {
                        if(Integer.parseInt(str_arr_MarketHolderID[i]) == 13)
                        {
                            strCustomerTypes = str_arr_MarketType[i];
                            return;
                        }
                        continue;
                    }
                    if(str_arr_MarketFontType[i].trim().equals("cffex") || str_arr_MarketFontType[i].trim().equals("cffe") || str_arr_MarketFontType[i].trim().equals("204201") || str_arr_MarketFontType[i].trim().equals("2369"))
                    {
                        strCustomerTypes = str_arr_MarketType[i];
                        return;
                    }
                } else
                {
                    strCustomerTypes = str_arr_MarketType[i];
                }
    }

    /**
     * Uses content row iSelectedItem-1, the highlighted grid row. In every branch bToDayHod
     * becomes 1 and amount takes column 2 of that row, which is the quantity column of the hold
     * table.
     */
    private void holdType()
    {
        int i = iSelectedItem - 1;
        getAmount(jbrBaseResult.getRecordValue("buy_hold_today", i, 1)).trim();
        if(strSH == "1" && isSHsaveType)
        {
            bToDayHod = 1;
            boolean bdh = false;
            if(m_asTableContent != null)
                bdh = JUtil.bStringIsNumOrPoint(m_asTableContent[i][2], false);
            if(m_asTableContent[i][2].equals("0") || !bdh)
                amount = m_asTableContent[i][2];
            else
                amount = m_asTableContent[i][2];
        } else
        {
            bToDayHod = 1;
            if(m_asTableContent != null)
                amount = m_asTableContent[i][2];
        }
    }

    /**
     * Drops the titles, the rows and the raw withdrawal rows; every query request calls this
     * before building its header.
     */
    public void clearTable()
    {
        m_asTableTitle = null;
        m_asTableContent = null;
        m_aasCanWidthDrawData = null;
    }

    /**
     * Wakes every thread blocked in startTime.
     */
    public void cancel()
    {
        synchronized(mutex)
        {
            mutex.notifyAll();
        }
    }

    /**
     * Blocks the caller on mutex until cancel or setTask calls notifyAll, and an interrupt ends
     * the wait with a stack trace. A notify sent before the wait starts is not remembered.
     */
    public void startTime()
    {
        synchronized(mutex)
        {
            try
            {
                mutex.wait();
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same wake-up as cancel.
     */
    public void setTask()
    {
        synchronized(mutex)
        {
            try
            {
                mutex.notifyAll();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends 200 with session and account only; a -1 error reply triggers tradeErrorLogin in
     * onReceiveXMLData. Nothing is sent when no connection object exists.
     */
    public void onRequest200()
    {
        if(m_csTradeProcess != null)
        {
            String strDataFields[] = {
                "session_no", "account"
            };
            ReqfunID = 200;
            m_Basedata.setFieldData(strDataFields);	
            m_Basedata.setData(session_no);
            m_Basedata.setData(m_Userdata.getCashID());
            m_csTradeProcess.onRequestXMLData(JUtil.getUTF8(m_Basedata.createXMLData()), ReqfunID, (byte)0);
        }
    }

    /**
     * Resets session_no and branch_no to "0" before sending the 201 login, so requests sent before
     * the reply carry "0"; fund_account keeps its old value.
     */
    public void onRequest201(String strName, String strPwd)
    {
        session_no = "0";
        branch_no = "0";
        String strDataFileds[] = {
            "account", "password"
        };
        ReqfunID = 201;
        m_Basedata.setFieldData(strDataFileds);
        m_Basedata.setData(strName);
        m_Basedata.setData(strPwd);
        m_csTradeProcess.onRequestXMLData(JUtil.getUTF8(m_Basedata.createXMLData()), ReqfunID, (byte)0);
        // Saving reads m_strTradeLogoInfo, so boLogin must have run first. Entries 2 and 3 must be
        // integer strings, or parseInt throws after the request has already been sent.
        if(strPwd != null)
        {
            JCommFactory.jirRmsForm.rmsTradeAccount.rmsStrTradeUserID = m_strTradeLogoInfo[0];
            JCommFactory.jirRmsForm.rmsTradeAccount.rmsStrTradeUserPW = m_strTradeLogoInfo[1];
            JCommFactory.jirRmsForm.rmsTradeName.rmsIntBSaveTrade = Integer.parseInt(m_strTradeLogoInfo[2]);
            JCommFactory.jirRmsForm.rmsTradeName.rmsIntConTrade = Integer.parseInt(m_strTradeLogoInfo[3]);
            JCommFactory.jirRmsForm.rmsTradeName.writeData();
        }
    }

    /**
     * Marks the session logged out, closes the connection and posts jbrBaseResult.strError_Msg
     * with 34851. The parameter is not read, and every caller here passes that same field.
     */
    public void tradeErrorLogin(String strMessage)
    {
        m_bTradeLogin = false;
        JCommFactory.m_bTrade = true;
        if(m_csTradeProcess != null)
            m_csTradeProcess.closeConnect();
        JMessageControl.postMessage(jbrBaseResult.strError_Msg, 34851);
    }

    /**
     * Changes flags only; the connection is left as it is.
     */
    public void exitTrade()
    {
        m_bInTradeCanvas = false;
        m_bTradeLogin = false;
        isEntry = false;
    }

    /**
     * Wakes waiters first, then resets the trade flags and the table data.
     */
    public void initTradeInit()
    {
        cancel();
        JCommFactory.m_bIntoTrade = false;
        JCommFactory.m_bTrade = false;
        strReqfunID = "";
        clearTable();
    }

    /**
     * Builds the grid and the title row for m_asTableTitle; without titles nothing changes. A row
     * argument of 0 means JMarketPublicInfo.iLoadNumber visible rows.
     */
    public void createTradeTable(int row)
    {
        if(m_asTableTitle != null)
        {
            iLoadRowIndex = 0;
            if(row == 0)
                row = JMarketPublicInfo.iLoadNumber;
            arrColWidth = new int[m_asTableTitle.length];
            int iaColWidth = JMarketPublicInfo.stringWidth("\u4E0A\u6D77\u671F\u8D27");
            // Visible columns are the screen width divided by the width of a sample text, minus 1,
            // capped at the title count. Example: width 470, sample 64, no scroll bar, 8 titles
            // gives 470/64 = 7, minus 1 is 6; each column is 470/6 = 78 and the first gets 78 +
            // (470 - 468) = 80.
            int iTempLoadCol = JMarketPublicInfo.SCREEN_WIDTH / iaColWidth - 1;
            if(iTempLoadCol > m_asTableTitle.length)
                iTempLoadCol = m_asTableTitle.length;
            iColWidth = (JMarketPublicInfo.SCREEN_WIDTH - iScrollWidth) / iTempLoadCol;
            iFirstColWidth = iColWidth + ((JMarketPublicInfo.SCREEN_WIDTH - iScrollWidth) - iColWidth * iTempLoadCol);
            int iTemp = m_asTableTitle.length;
            for(int i = 1; i < iTemp; i++)
                arrColWidth[i] = iColWidth;

            arrColWidth[0] = iFirstColWidth;
            // One extra grid row holds the titles.
            iGridVisualRow = row + 1;
            // Row height always divides by iLoadNumber + 1, so a grid rebuilt for fewer rows keeps
            // the same row height.
            iBlocksRowHeight = (JMarketPublicInfo.DRAW_VIEW_HEIGHT - JMarketPublicInfo.BOTTOM_BTN_HEIGHT) / (JMarketPublicInfo.iLoadNumber + 1);
            iCurLine = iGridVisualRow;
            m_Gridcanvas = new GridCanvas(iCurLine, m_asTableTitle.length, arrColWidth, iBlocksRowHeight, arrColWidth[0], iBlocksRowHeight, JMarketPublicInfo.SCREEN_WIDTH - iScrollWidth, (JMarketPublicInfo.DRAW_VIEW_HEIGHT - JMarketPublicInfo.BOTTOM_BTN_HEIGHT) - JMarketPublicInfo.BOTTOM_LIST_HEIGHT, JMarketPublicInfo.SCREEN_WIDTH, JMarketPublicInfo.DRAW_VIEW_HEIGHT, iScrollWidth, JMarketPublicInfo.DEFAULT_FONT_HEIGHT, true, false, false, 0, iTempLoadCol);
            int iTmpLen = m_asTableTitle.length;
            for(int k = 0; k < iTmpLen; k++)
            {
                m_Gridcanvas.arrGridCell[0][k].m_Cell.setTxtColor(-16711681);
                m_Gridcanvas.arrGridCell[0][k].m_Cell.setStrContent(m_asTableTitle[k]);
                // Column 1 gets "<" before its title and the last column gets ">" after it; with a
                // single title, that title gets only ">".
                if(k == 1)
                    m_Gridcanvas.arrGridCell[0][k].m_Cell.setStrContent((new StringBuilder("<")).append(m_asTableTitle[k]).toString());
                if(k == iTmpLen - 1)
                    m_Gridcanvas.arrGridCell[0][k].m_Cell.setStrContent((new StringBuilder(String.valueOf(m_asTableTitle[k]))).append(">").toString());
            }

            m_Gridcanvas.arrGridCell[0][0].m_Cell.setICellStyle(JDC.I_DT_LEFT);
            bDrawTable = false;
        }
    }

    /**
     * iType picks the painter: 1 hold, 2 entrust, 3 deal, 4 withdraw. Type 0 or no rows wakes
     * waiters, marks the table drawable and posts 87 and 6. Otherwise a grid is built first if
     * none exists, and even an unknown type marks the table drawable and posts 6.
     */
    public void handleTableData(int iType)
    {
        if(iType == 0 || m_asTableContent == null)
        {
            cancel();
            bDrawTable = true;
            JMessageControl.postMessage(87);
            JMessageControl.postMessage(6);
            return;
        }
        if(m_Gridcanvas == null)
            createTradeTable(0);
        switch(iType)
        {
        case 1:
            handleHold();
            break;

        case 2:
            handleEntrust();
            break;

        case 3:
            handleDeal();
            break;

        case 4:
            handleWithdraw();
            break;
        }
        bDrawTable = true;
        JMessageControl.postMessage(6);
    }

    /**
     * Copies the check state of the first-column cells into cellflag, one Boolean per content row,
     * read from grid rows 0 to n-1; the grid must have at least that many rows.
     */
    public void withdrawflags()
    {
        if(m_asTableContent != null)
        {
            int iRow = m_asTableContent.length;
            cellflag = new ArrayList<>();
            int i;
            for(i = 0; i < iRow; i++)
                cellflag.add(Boolean.valueOf(false));

            for(i = 0; i < iRow; i++)
                cellflag.set(i, Boolean.valueOf(m_Gridcanvas.arrGridCell[i][0].m_Cell.isBCheckCellSelected()));

        }
    }

    public void clearwithdrawflags()
    {
        cellflag = null;
    }

    /**
     * Paints withdrawable orders into grid rows 1 to n. The grid is rebuilt when there are fewer
     * rows than visible lines minus the title, or more than it holds; with iCurLine 11 and 4 rows
     * it is rebuilt with 5 grid rows. Only this painter also stops at the grid's row count. Column
     * 0 is a check cell whose state comes from ListViewTable's list at the same index i, or is
     * false when that entry is missing.
     */
    public void handleWithdraw()
    {
        int iRow = 0;
        int iCol = 8;
        if(m_asTableContent != null)
        {
            iRow = m_asTableContent.length;
            iCol = m_asTableContent[0].length;
        }
        int i;
        if(iRow < iCurLine - 1 || m_Gridcanvas.getGridRow() - 1 < iRow)
            createTradeTable(iRow);
        iRowNumber = iRow;
        for(i = 1; i < iRow + 1 && m_Gridcanvas.arrGridCell.length > i; i++)
        {
            String strTemp[] = m_asTableContent[i - 1];
            int t = 0;
            while(t < iCol) 
            {
                m_Gridcanvas.arrGridCell[i][t].m_Cell.setBackColor(-16777216);
                // The highlighted row is recoloured on every cell pass, so it stays highlighted
                // after row i's background is reset; iSelectedItem must be a valid grid row.
                m_Gridcanvas.arrGridCell[iSelectedItem][t].m_Cell.setBackColor(-12500671);
                m_Gridcanvas.arrGridCell[i][t].m_Cell.setTxtColor(-7);
                switch(t)
                {
                case 0:
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strTemp[t]);
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setBCheckCell(true);
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setBCheckCellSelected(false);
                    if(ListViewTable.m_ListViewTable != null && ListViewTable.m_ListViewTable.getList() != null && ListViewTable.m_ListViewTable.getList().size() != 0)
                        if(i >= ListViewTable.m_ListViewTable.getList().size())
                            m_Gridcanvas.arrGridCell[i][t].m_Cell.setBCheckCellSelected(false);
                        else
                            m_Gridcanvas.arrGridCell[i][t].m_Cell.setBCheckCellSelected(((Boolean)ListViewTable.m_ListViewTable.getList().get(i)).booleanValue());
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setICellStyle(JDC.I_DT_LEFT);
                    break;

                case 1:
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strTemp[t]);
                    break;

                case 2:
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strTemp[t]);
                    break;

                case 3:
                    // Text colour of the direction column depends on whether the cell equals the
                    // fixed label.
                    if(strTemp[t].equals("\u4E70\u5165"))
                        m_Gridcanvas.arrGridCell[i][t].m_Cell.setTxtColor(-65536);
                    else
                        m_Gridcanvas.arrGridCell[i][t].m_Cell.setTxtColor(-16711936);
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strTemp[t]);
                    break;

                case 4:
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strTemp[t]);
                    break;

                case 5:
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strTemp[t]);
                    break;

                case 6:
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strTemp[t]);
                    break;

                case 7:
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strTemp[t]);
                    break;
                }
                t++;
            }
        }
    }

    /**
     * Same layout rules as handleWithdraw but without check cells; grid row 1 shows content row 0.
     */
    public void handleEntrust()
    {
        int iRow = 0;
        int iCol = 8;
        if(m_asTableContent != null)
        {
            iRow = m_asTableContent.length;
            iCol = m_asTableContent[0].length;
        }
        int i;
        if(iRow < iCurLine - 1 || m_Gridcanvas.getGridRow() - 1 < iRow)
            createTradeTable(iRow);
        iRowNumber = iRow;
        for(i = 1; i < iRow + 1; i++)
        {
            String strTemp[] = m_asTableContent[i - 1];
            int t = 0;
            while(t < iCol) 
            {
                m_Gridcanvas.arrGridCell[i][t].m_Cell.setBackColor(-16777216);
                m_Gridcanvas.arrGridCell[iSelectedItem][t].m_Cell.setBackColor(-12500671);
                m_Gridcanvas.arrGridCell[i][t].m_Cell.setTxtColor(-7);
                switch(t)
                {
                case 0:
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strTemp[t]);
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setICellStyle(JDC.I_DT_LEFT);
                    break;

                case 1:
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strTemp[t]);
                    break;

                case 2:
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strTemp[t]);
                    break;

                case 3:
                    if(strTemp[t].equals("\u4E70\u5165"))
                        m_Gridcanvas.arrGridCell[i][t].m_Cell.setTxtColor(-65536);
                    else
                        m_Gridcanvas.arrGridCell[i][t].m_Cell.setTxtColor(-16711936);
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strTemp[t]);
                    break;

                case 4:
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strTemp[t]);
                    break;

                case 5:
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strTemp[t]);
                    break;

                case 6:
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strTemp[t]);
                    break;

                case 7:
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strTemp[t]);
                    break;
                }
                t++;
            }
        }

    }

    /**
     * Deal rows have eight columns, with the direction colour on column 4, because column 2 here
     * is deal_no.
     */
    public void handleDeal()
    {
        int iRow = 0;
        int iCol = 8;
        if(m_asTableContent != null)
        {
            iRow = m_asTableContent.length;
        }
        int i;
        if(iRow < iCurLine - 1 || m_Gridcanvas.getGridRow() - 1 < iRow)
            createTradeTable(iRow);
        iRowNumber = iRow;
        for(i = 1; i < iRow + 1; i++)
        {
            String strTemp[] = m_asTableContent[i - 1];
            int t = 0;
            while(t < iCol) 
            {
                m_Gridcanvas.arrGridCell[i][t].m_Cell.setBackColor(-16777216);
                m_Gridcanvas.arrGridCell[iSelectedItem][t].m_Cell.setBackColor(-12500671);
                m_Gridcanvas.arrGridCell[i][t].m_Cell.setTxtColor(-7);
                switch(t)
                {
                case 0:
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strTemp[t]);
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setICellStyle(JDC.I_DT_LEFT);
                    break;

                case 1:
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strTemp[t]);
                    break;

                case 2:
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strTemp[t]);
                    break;

                case 3:
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strTemp[t]);
                    break;

                case 4:
                    if(strTemp[t].equals("\u4E70\u5165"))
                        m_Gridcanvas.arrGridCell[i][t].m_Cell.setTxtColor(-65536);
                    else
                        m_Gridcanvas.arrGridCell[i][t].m_Cell.setTxtColor(-16711936);
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strTemp[t]);
                    break;

                case 5:
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strTemp[t]);
                    break;

                case 6:
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strTemp[t]);
                    break;

                case 7:
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strTemp[t]);
                    break;
                }
                t++;
            }
        }

    }

    /**
     * Hold rows have five columns, with the direction colour on column 1.
     */
    public void handleHold()
    {
        int iRow = 0;
        int iCol = 5;
        if(m_asTableContent != null)
        {
            iRow = m_asTableContent.length;
        }
        int i;
        if(iRow < iCurLine - 1 || m_Gridcanvas.getGridRow() - 1 < iRow)
            createTradeTable(iRow);
        iRowNumber = iRow;
        for(i = 1; i < iRow + 1; i++)
        {
            String strTemp[] = m_asTableContent[i - 1];
            int t = 0;
            while(t < iCol) 
            {
                m_Gridcanvas.arrGridCell[i][t].m_Cell.setBackColor(-16777216);
                m_Gridcanvas.arrGridCell[iSelectedItem][t].m_Cell.setBackColor(-12500671);
                m_Gridcanvas.arrGridCell[i][t].m_Cell.setTxtColor(-7);
                switch(t)
                {
                case 0:
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strTemp[t]);
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setICellStyle(JDC.I_DT_LEFT);
                    break;

                case 1:
                    if(strTemp[t].equals("\u4E70\u5165"))
                        m_Gridcanvas.arrGridCell[i][t].m_Cell.setTxtColor(-65536);
                    else
                        m_Gridcanvas.arrGridCell[i][t].m_Cell.setTxtColor(-16711936);
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strTemp[t]);
                    break;

                case 2:
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strTemp[t]);
                    break;

                case 3:
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strTemp[t]);
                    break;

                case 4:
                    m_Gridcanvas.arrGridCell[i][t].m_Cell.setStrContent(strTemp[t]);
                    break;
                }
                t++;
            }
        }

    }

    /**
     * Returns the current grid, which is null before the first createTradeTable.
     */
    public GridCanvas getTable()
    {
        return m_Gridcanvas;
    }

}
