/*
 * Builds authentication requests and sends each one on a background thread. It wraps an XML body
 * in a UserAuth with a JQuoteAuthHead, stores it in m_sendData, then starts a thread whose run
 * connects to the configured auth servers and sends it. authLogin builds a type 0x01 login request
 * from a name and password, while requestAuth and RequestAuth build a type 0x02 request carrying a
 * trade token. Either responseServer overload reads the reply head, collects a body of the length
 * that head gives and hands both to the shared JQuoteDataProcess.
 */
package com.data.quote;

import com.comm.ConnectionControl;
import com.comm.SBaseAsk;
import com.data.quote.struct.JQuoteAuthHead;
import com.data.quote.struct.JQuoteXmlProcess;
import com.data.quote.struct.UserAuth;
import com.welmefen.JCommFactory;
import com.view.JMessageControl;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

public class AuthLogin extends ConnectionControl implements Runnable
{

	/**
	 * Set only by authLogin after init succeeds; RequestAuth reuses them, so it sends whatever the
	 * last successful authLogin stored, or null if there was none.
	 */
	private String strUserName, strPassword;
	private Thread th;
	private String[] arrStrPort;
	private JQuoteDataProcess m_qdPress = null;
	/**
	 * Request that run sends; each request method replaces it just before starting a new thread.
	 */
	private SBaseAsk m_sendData = null;
	/** 构造器 */
	public AuthLogin(JQuoteDataProcess qdPress)
	{
		m_qdPress = qdPress;
	}

	/** 验证前初始化 */
	private boolean init()
	{
		// Without a configured auth address list the user is told and nothing is sent; otherwise a
		// port list of the same length is built so addresses and ports pair by index.
		if (JCommFactory.str_arr_AuthIP == null
		        || JCommFactory.str_arr_AuthIP.length < 0)
		{
			JMessageControl.postMessage("请配置认证服务器");
			return false;
		} else
		{
			getAuthPort(JCommFactory.str_arr_AuthIP.length);
		}
		return true;
	}

	public void authLogin(String strName, String strPwd)
	{
		if (init())
		{
			strUserName = strName;
			strPassword = strPwd;
			// 开始建立网络连接
			JMessageControl.postMessage("开始启动网络连接...", 1365);
			m_sendData = null;
			// The request is built before the thread starts, so run always finds it in m_sendData.
			m_sendData = getAuth(strUserName, strPassword);
			th = null;
			th = new Thread(this);
			th.start();
		}
	}

	@Override
	public void run()
	{
		// Marks the connection as the auth type (HQLogin sets 1) before connecting; send runs only
		// after connectionServer returns on this thread.
		JCommFactory.CONNECTION_SERVER_TYPE = 0;
		connectionServer(JCommFactory.str_arr_AuthIP, arrStrPort, iServerIndex,
		        false, true, false, false);
		send(m_sendData);
	}

	/**
	 * 获取端口号
	 */
	private void getAuthPort(int length)
	{
		arrStrPort = new String[length];
		for (int i = 0; i < length; i++)
		{
			// Every auth address is paired with the same STR_AUTHPORT.
			arrStrPort[i] = JCommFactory.STR_AUTHPORT;
		}
	}

	/** 实现原父类接口 */
	@Override
	public boolean responseServer(DataInputStream in)
	{
		int dataLen;
		int nLen;
		int nTotal;
		byte[] pReceiveData;
		/** 获取回应的包头 */
		JQuoteAuthHead sAuthHead = new JQuoteAuthHead();
		try
		{
			sAuthHead.serializeIn(in);
			dataLen = sAuthHead.mAuthHeadLen;
			/** 记录接收的包数 */
			iReceiveDataCount++;
			if (dataLen < 0)
			{
				return false;
			}

			// The buffer starts at no more than 8192 bytes and doubles when full, capped at
			// dataLen; for dataLen 20000 it grows 8192, then 16384, then 20000. The 2L keeps the
			// doubling from overflowing int.
			pReceiveData = new byte[Math.min(dataLen, 8192)];
			nLen = 0;
			nTotal = 0;
			/** 获取回应的包体 */
			while (nTotal < dataLen)
			{
				if (nTotal == pReceiveData.length)
				{
					pReceiveData = Arrays.copyOf(pReceiveData,
					        (int) Math.min(dataLen, 2L * pReceiveData.length));
				}
				// Fills only the unused tail of the buffer; -1 means the stream ended, which
				// leaves nTotal below dataLen.
				nLen = in.read(pReceiveData, nTotal, pReceiveData.length - nTotal);
				if (nLen == -1)
				{
					break;
				} else if (nLen > 0)
				{
					nTotal += nLen;
				}
			}
		} catch (IOException e)
		{
			return false;
		}
		if (pReceiveData == null)
			return false;
		// A complete body is parsed and any parse exception is dropped; a short body posts message
		// 87, stops the data-process timer and closes the connection. Both paths return true.
		if (nTotal == dataLen)
		{
			try
			{
				iReceiveGPRSCount = dataLen;
				m_qdPress.parseData(pReceiveData, sAuthHead);
			} catch (Exception e)
			{}
		} else
		{
			JMessageControl.postMessage(87);
			m_qdPress.timerEnd();
			closeConnect();
		}
		return true;
	}

	@Override
	public boolean responseServer(byte[] abyRecvData)
	{
		int len = abyRecvData.length;
		DataInputStream dis = null;
		ByteArrayInputStream bais = null;
		if (abyRecvData == null)
		{
			try
			{
				if (bais != null)
				{
					bais.close();
				}
				if (dis != null)
				{
					dis.close();
				}
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
			return false;
		}

		try
		{
			bais = new ByteArrayInputStream(abyRecvData);
			dis = new DataInputStream(bais);

			/** 获取回应的包头 */
			JQuoteAuthHead sAuthHead = new JQuoteAuthHead();
			sAuthHead.serializeIn(dis);
			int dataLen = sAuthHead.mAuthHeadLen;

			// The body is taken to start after a fixed 22-byte head: a 122-byte array passes with
			// dataLen 100 but is rejected with dataLen 101.
			int headLen = 22;
			if (dataLen < 0 || dataLen > len - headLen)
			{
				return false;
			}
			byte[] pReceiveData = new byte[dataLen];

			System.arraycopy(abyRecvData, headLen, pReceiveData, 0, dataLen);
			if (len - headLen >= dataLen)
			{
				m_qdPress.parseData(pReceiveData, sAuthHead);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		} finally
		{
			try
			{
				if (bais != null)
				{
					bais.close();
				}
				if (dis != null)
				{
					dis.close();
				}
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return true;
	}

	/** 请求认证信息 */
	public boolean requestAuth(String strTradeToken)
	{
		/** 登录需要的XML配置 */
		JQuoteXmlProcess jkxml = new JQuoteXmlProcess(4);
		/** 用户名 */
		jkxml.addXmlAttribute("Na", m_qdPress.strUserID);
		/** 密码 */
		jkxml.addXmlAttribute("Pa", m_qdPress.strUserPW);
		/** 交易密码 */
		jkxml.addXmlAttribute("Tk", strTradeToken);
		/** 认证参数初始化 */
		UserAuth userauth = new UserAuth();
		userauth.clienthead = new JQuoteAuthHead();
		userauth.xmlInfo = jkxml.endAddXml();
		// The head carries the XML byte count as its length; 0x02 marks the trade-token request,
		// as opposed to 0x01 for login.
		userauth.clienthead.mAuthHeadLen = userauth.xmlInfo.length;
		userauth.clienthead.mAuthReqType = 0x02;
		userauth.clienthead.mCompress = 1;
		JMessageControl.postMessage("开始连接网络...", 1365);
		m_sendData = null;
		m_sendData = userauth;
		th = null;
		th = new Thread(this);
		th.start();
		return true;
	}

	/** 获取XML信息 */
	private UserAuth getAuth(String strName, String strPwd)
	{
		// The login-done flag is reset each time a login request is built.
		JCommFactory.m_bQhLoginOK = false;
		JQuoteXmlProcess jkxml = new JQuoteXmlProcess(0);

		/** 用户名 */
		jkxml.addXmlAttribute("Na", strName);

		/** 密码 */
		jkxml.addXmlAttribute("Pa", strPwd);

		/** 公司密码 */
		jkxml.addXmlAttribute("Pr", JCommFactory.STR_HARDKEY);

		/** 终端类别 */
		jkxml.addXmlAttribute("CarType", "0");

		/** 返回多少条市场信息 */
		jkxml.addXmlAttribute("SR", "0");

		/** 返回多少条汇率信息 */
		jkxml.addXmlAttribute("CR", "0");

		/** 压缩标示 */
		jkxml.addXmlAttribute("BM", "1");

		/** 需要标示位 */
		jkxml.addXmlAttribute("UR", "31");

		jkxml.addXmlAttribute("UD", "1");

		jkxml.addXmlAttribute("SER", "QT,TD,NS");

		jkxml.addXmlAttribute("OD", "2");
		/** 认证参数初始化 */
		UserAuth userauth = new UserAuth();
		userauth.clienthead = new JQuoteAuthHead();
		userauth.xmlInfo = jkxml.endAddXml();
		userauth.clienthead.mAuthHeadLen = userauth.xmlInfo.length;
		userauth.clienthead.mAuthReqType = 0x01;
		userauth.clienthead.mCompress = 1;
		return userauth;
	}

	/**
	 * Unlike requestAuth, this runs init first, takes the credentials from the last authLogin call
	 * rather than from m_qdPress, and points the global WAP address at STR_AUTH with port 8006
	 * before sending.
	 */
	public boolean RequestAuth(String strTradePwd)
	{
		if (!init())
		{
			return false;
		}
		JCommFactory.STR_WAPIP = JCommFactory.STR_AUTH;
		JCommFactory.STR_WAPPORT = "8006";
		JQuoteXmlProcess jkxml = new JQuoteXmlProcess(4);
		/** 用户名 */
		jkxml.addXmlAttribute("Na", strUserName);
		/** 密码 */
		jkxml.addXmlAttribute("Pa", strPassword);
		/** 交易密码 */
		jkxml.addXmlAttribute("Tk", strTradePwd);
		/** 认证参数初始化 */
		UserAuth userauth = new UserAuth();
		userauth.clienthead = new JQuoteAuthHead();
		userauth.xmlInfo = jkxml.endAddXml();
		userauth.clienthead.mAuthHeadLen = userauth.xmlInfo.length;
		userauth.clienthead.mAuthReqType = 0x02;
		userauth.clienthead.mCompress = 1;
		JMessageControl.postMessage("开始连接网络...", 1365);
		m_sendData = null;
		m_sendData = userauth;
		th = null;
		th = new Thread(this);
		th.start();
		return true;
	}

	@Override
	public void allNoConnection()
	{
		// Called when no server could be reached: clears the status text, posts message 87, closes
		// the connection and posts message 64.
		JMessageControl.postMessage("", 1365);
		JMessageControl.postMessage(87);
		closeConnect();
		JMessageControl.postMessage(64);
	}

	@Override
	public String[] getAuthOrMarketName()
	{
		return JCommFactory.str_arr_AuthName;
	}

	@Override
	public void conNextServer()
	{
		// Moves to the next address; the inherited iServerIndex is what run passes to
		// connectionServer.
		iServerIndex++;
	}

	@Override
	public void post(String message, int type)
	{
		JMessageControl.postMessage(message, type);
	}
}
