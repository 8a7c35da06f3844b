/*
 * Manages the trade-server connection. tradeLogin or tradeReconnect starts a thread whose run()
 * connects to the single address set by setUrl and then asks the canvas to send the login request.
 * Outgoing byte packets are XOR-encrypted, then zipped, and framed with a JStockAuthHead;
 * responseServer reads one header and body, unzips it, decrypts it and hands the payload to the
 * canvas. Two timers share the instance state: a 180-second watchdog that ends in allNoConnection,
 * and an optional one-shot heartbeat. closeConnect cancels both and marks the close as manual.
 */
package com.data.trade;

import android.util.Log;

import com.comm.ConnectionControl;
import com.data.bo.JStockAuthHead;
import com.data.bo.JStockStruct;
import com.welmefen.JCommFactory;
import com.welmefen.JUtil;
import com.view.JMessageControl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class JTradeConnect extends ConnectionControl implements Runnable {
    private String[] aryServerIp;
    private String[] aryServerPort;
    private Thread th;
    private String strServerkey;
    private String strServerLen;
    private String strUserName = "";
    private String strPassword = "";
    JMainCanvas m_Tradepress;
    private int iAccountTypeIndex;
    public JOverTime jsfOverTime;
    Timer timerControl;
    public Timer timerOV;
    JSendFree jsfTradeSendTask;
    public boolean bFirstSend = false;
    /**
     * Set only by tradeReconnect and cleared by tradeLogin, so it tells a reconnect apart from a
     * fresh login.
     */
    public boolean bConHQAgain = false;

    public JTradeConnect(JMainCanvas m_Tradepress) {
        this.m_Tradepress = m_Tradepress;
    }

    public void tradeLogin(String strName, String strPwd) {
        // A fresh login clears the reconnect flag; each call starts a new thread running run().
        bConHQAgain = false;
        strUserName = strName;
        strPassword = strPwd;
        th = new Thread(this);
        th.start();
    }

    public void setUrl(String IP, String port, int iServerIndex) {
        // Only one address is kept, wrapped in one-element arrays because connectionServer is
        // called with arrays of IPs and ports.
        aryServerIp = new String[]{IP};
        aryServerPort = new String[]{port};
        this.iServerIndex = iServerIndex;
    }


    public void allNoConnection() {
        // The watchdog is stopped first because this method is what the watchdog itself runs on
        // timeout; the heartbeat and socket are stopped next so nothing fires against a closed
        // connection.
        timerCtrlEnd();
        System.out.println("所有交易服务器都没连上处理：");
        JMessageControl.postMessage(87);
        JCommFactory.m_bIntoTrade = false;
        JCommFactory.m_bTrade = false;
        timerEnd();
        this.closeConnect();
        JMessageControl.postMessage("由于网络原因，交易服务器连接不上，请设置网络。", 34837);
        // The flag keeps the reconnect prompt from being posted more than once; this method never
        // clears it.
        if (!m_Tradepress.bShowReconectDialog) {
            m_Tradepress.bShowReconectDialog = true;
            JMessageControl.postMessage(34848);
        }

    }

    public void onRequestXMLData(String setData) {
        this.send(setData);
    }

    public void conNextServer() {
    }

    public void onRequestXMLData(byte[] setData, short uType, byte uEncrypt) {
        // The unprocessed length travels in uOrgLen so the receiver can size the unzip.
        int orgLen = setData.length;//原始包长度

        JStockStruct jstockdata = new JStockStruct();

        jstockdata.jstockauthhead = new JStockAuthHead();

        // Encryption happens before compression, so responseServer must unzip first and decrypt
        // second.
        byte[] bs = jstockdata.Data = JUtil.Zip(JUtil.EncryXOR(setData));

        jstockdata.jstockauthhead.uLen = bs.length;//加密压缩后长度
        jstockdata.jstockauthhead.uOrgLen = orgLen;
        jstockdata.jstockauthhead.uType = uType;//包类型
        jstockdata.jstockauthhead.uEncrypt = 3;//加密方式 3异或
        jstockdata.jstockauthhead.uCompress = 1;//压缩方式  0未压缩 1ZIP压缩
        this.send(jstockdata);
    }

    public void run() {
        JCommFactory.CONNECTION_SERVER_TYPE = 2;
        // Starting the watchdog before connecting means that if no packet arrives within 180
        // seconds, allNoConnection runs.
        this.timerCtrlStart();
        this.connectionServer(aryServerIp, aryServerPort, iServerIndex, false, false, false, false);
        // Login is requested right after connectionServer returns, using the stored credentials,
        // for both fresh logins and reconnects.
        m_Tradepress.onRequest201(strUserName, strPassword);
    }

    public void post(String message, int type){
	    JMessageControl.postMessage(message,type);
    }

    public boolean responseServer(byte[] abyRecvData) {

        return false;
    }

    /**
     * Handles exactly one packet per call: every path through the loop body returns, so the loop
     * never repeats. Returns false on any read or decode error, and otherwise true unless
     * closeConnect has run.
     */
    public boolean responseServer(DataInputStream in) {
        for (; ; )
        {
            // Restarting the watchdog on each packet makes its 180 seconds an idle limit rather
            // than a total one.
            timerCtrlEnd();
            timerCtrlStart();

            JStockAuthHead sHead = new JStockAuthHead();
            try {
                sHead.serializeIn(in);
                int dataLen = sHead.uLen;

                iReceiveDataCount++;
                // The body can come back shorter than uLen if the stream ends early.
                byte[] pReceiveData = readPacketBody(in, dataLen);
                // Only uCompress 1 (ZIP) is undone; any other value passes the bytes through
                // unchanged.
                switch (sHead.uCompress) {
                    case 1:
                        pReceiveData = JUtil.UnZip(pReceiveData, sHead.uOrgLen);
                        break;
                    default:
                        break;
                }
                // Encryption types 1 and 3 both go through the XOR routine; 3 is the type
                // onRequestXMLData writes.
                switch (sHead.uEncrypt) {
                    case 1:
                    case 3:
                        pReceiveData = JUtil.DecryXOR(pReceiveData);
                        break;
                    default:
                        break;
                }

                // Records the on-wire (compressed) size, not the decoded size.
                this.iReceiveGPRSCount = dataLen;
                m_Tradepress.onTradeReceiveOk(sHead.uType, pReceiveData);

            } catch (IOException ex) {
                System.out.println("交易解析IO错误：" + ex.toString());
                return false;
            } catch (Exception ex) {
                System.out.println("交易解析其他错误：" + ex.toString());
                return false;
            }
            return !bManualCloseConnect;
        }
    }

    /**
     * Reads up to dataLen bytes in 8192-byte chunks and stops early at end of stream, so the
     * result can be shorter than dataLen. For dataLen 20000 it reads 8192, 8192 and 3616 bytes. A
     * negative length from a header is rejected.
     */
    private static byte[] readPacketBody(DataInputStream in, int dataLen) throws IOException {
        if (dataLen < 0)
            throw new IOException("invalid packet length: " + dataLen);
        byte[] chunk = new byte[8192];
        // Capping the initial capacity stops a large header value from allocating its full size
        // before any data arrives.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(dataLen, chunk.length));
        int nTotal = 0;
        while (nTotal < dataLen) {
            int nLen = in.read(chunk, 0, Math.min(chunk.length, dataLen - nTotal));
            if (nLen == -1)
                break;
            // A zero-byte read adds nothing, and the loop simply tries again.
            if (nLen > 0) {
                out.write(chunk, 0, nLen);
                nTotal += nLen;
            }
        }
        return out.toByteArray();
    }

    private void getHttpHeadInfo(String strData) {
        this.strServerkey = getHeaderField(strData, "encrypt-key");
        this.strServerLen = getHeaderField(strData, "Content-Length");
    }

    /**
     * Returns the text from two characters after the header name (skipping ": ") up to the next
     * CRLF, or an empty string if the name is absent. For "Content-Length: 12\r\n" it returns
     * "12".
     */
    private String getHeaderField(String strData, String strHead) {
        String s;
        int Index = strData.indexOf(strHead);
        if (Index < 0)
            return  "";

        int iStartIndex = Index + strHead.length() + 2;
        int iEndIndex = strData.indexOf("\r\n", iStartIndex);
        s = strData.substring(iStartIndex, iEndIndex);

        return s;
    }


    public String[] getAuthOrMarketName() {
        return null;
    }

    public void closeConnect() {
        //停止监控
        bManualCloseConnect = true;
        timerEnd();
        timerCtrlEnd();

        if (m_Superconnection != null) {
            m_Superconnection.close();
            m_Superconnection.destroy();
            m_Superconnection = null;
        }

    }

    /**
     * 交易重新登陆
     */
    public void tradeReconnect() {
        JMessageControl.postMessage(86);
        bConHQAgain = true;
        bFirstSend = true;
        // Works like tradeLogin but keeps the stored credentials and sets both reconnect flags.
        th = new Thread(this);
        th.start();
    }

    class JSendFree extends TimerTask {//交易心跳
        public void run() {

            // Cancelling its own timer first makes the heartbeat fire only once, 60 seconds after
            // timerStart, despite the one-second repeat period.
            timerEnd();
            m_Tradepress.onRequest200();
            System.out.println("交易心跳包。。。");
        }
    }

    public void timerEnd() {
        if (timerControl != null) {
            timerControl.cancel();
            timerControl = null;
            jsfTradeSendTask = null;
        }
    }

    public void timerStart() {
        // The heartbeat is scheduled only when JCommFactory.m_bCmnetMode is set; otherwise the
        // call does nothing.
        if (JCommFactory.m_bCmnetMode) {
            // Any pending heartbeat is cancelled so that two cannot run at once.
            if (timerControl != null) {
                timerControl.cancel();
                timerControl = null;
                jsfTradeSendTask = null;
            }
            timerControl = new Timer();
            jsfTradeSendTask = new JSendFree();
            timerControl.schedule(jsfTradeSendTask, 60000L, 1000L);
        }

    }

    class JOverTime extends TimerTask {
        public void run() {
            Log.e("ssssssssssss", "4444444444444444444");

            allNoConnection();
        }
    }

    /**
     * One-shot 180-second timeout; calling this again discards the pending one, which is how
     * responseServer resets it.
     */
    private void timerCtrlStart() {
        if (timerOV != null) {
            timerOV.cancel();
            timerOV = null;
            jsfOverTime = null;
        }
        timerOV = new Timer();
        jsfOverTime = new JOverTime();
        timerOV.schedule(jsfOverTime, 180000L);
    }

    public void timerCtrlEnd() {
        if (timerOV != null) {
            timerOV.cancel();
            timerOV = null;
            jsfOverTime = null;
        }
    }


}
