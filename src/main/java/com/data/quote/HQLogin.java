/*
 * Connects to a list of quote servers and sends one request on a background thread, guarding the
 * session with a 120-second timer. hqLogin copies each Server's address, port and name into
 * parallel arrays, publishes the names globally and starts the thread. requestConAgain reruns the
 * same thread with the reconnect flag, reusing the last list and request. Every reply restarts the
 * timer before either responseServer overload reads the head, collects a body whose length is the
 * head's mClientHeadLen minus 15 and passes both to JQuoteDataProcess. If the timer fires,
 * JSendFree closes the connection and runs allNoConnection.
 */
package com.data.quote;

import com.comm.ConnectionControl;
import com.comm.SBaseAsk;
import com.data.quote.struct.JQuoteClientHead;
import com.data.quote.struct.Server;
import com.welmefen.JCommFactory;
import com.view.JMessageControl;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class HQLogin extends ConnectionControl implements Runnable
{
	/** 超时控制定时器 */
	public Timer timerControl;

	/** 超时任务 */
	public JSendFree jsfSendTask;
	/**
	 * Parallel arrays indexed by server position, filled by hqLogin.
	 */
	private String[] url;

	private String[] port;

	private String[] name;

	private Thread th;

	private JQuoteDataProcess m_qdPress = null;

	/** 发送请求的结构体 */
	private SBaseAsk HQData;

	/** 是否是执行重连 */
	public boolean bConHQAgain = false;

	/** 构造器 */
	public HQLogin(JQuoteDataProcess qdPross)
	{
		m_qdPress = qdPross;
	}

	/** 登录行情服务器 */
	public void hqLogin(Server[] server, SBaseAsk baseStructure,
	        int HQServerIndex)
	{
		// A null server list is ignored: no arrays are built and no thread starts.
		if (server != null)
		{
			int iServerLen = server.length;
			url = new String[iServerLen];
			port = new String[iServerLen];
			name = new String[iServerLen];
			for (int i = 0; i < iServerLen; i++)
			{
				url[i] = server[i].serverIP;
				port[i] = server[i].serverPort;
				name[i] = server[i].serverNA;
			}
			HQData = baseStructure;
			iServerIndex = HQServerIndex;
			JCommFactory.str_arr_MarketName = name;
			bConHQAgain = false;
			th = null;
			th = new Thread(this);
			th.start();
		}
	}

	/** 网络自动重连行情 */
	public void requestConAgain()
	{
		/** 提示自动连接 */
		JMessageControl.postMessage(86);
		/** 行情或交易自动重连次数 */
		JCommFactory.iConAgain++;
		/** 行情或交易自动重连次数 */
		iDisconnectionCount++;

		// Passed as the last argument to connectionServer, so the rerun is marked as a reconnect.
		bConHQAgain = true;

		th = null;
		th = new Thread(this);
		th.start();
	}

	@Override
	public void run()
	{
		// The timeout is armed before connecting, so a connect attempt that hangs still ends
		// through JSendFree after 120 seconds.
		timerCtrlStart();
		JCommFactory.CONNECTION_SERVER_TYPE = 1;
		connectionServer(url, port, iServerIndex, false, false, false,
		        bConHQAgain);
		send(HQData);
	}

	/** 实现原父类接口 */
	@Override
	public boolean responseServer(DataInputStream in)
	{
		int dataLen;
		int nLen;
		int nTotal;
		// 暂存接收的数据
		byte[] pReceiveData;
		// Restarting the timer on each reply means the timeout fires only after 120 seconds with
		// no data.
		timerCtrlEnd();
		timerCtrlStart();

		JQuoteClientHead sHead = new JQuoteClientHead();
		try
		{
			sHead.serializeIn(in);
			// The head length counts 15 bytes beyond the body: mClientHeadLen 115 gives a 100-byte
			// body.
			dataLen = sHead.mClientHeadLen - 15;
			iReceiveDataCount++;
			if (dataLen < 0)
			{
				return false;
			}
			pReceiveData = new byte[Math.min(dataLen, 8192)];
			nLen = 0;
			nTotal = 0;
			while (nTotal < dataLen)
			{
				if (nTotal == pReceiveData.length)
				{
					pReceiveData = Arrays.copyOf(pReceiveData,
					        (int) Math.min(dataLen, 2L * pReceiveData.length));
				}
				nLen = in.read(pReceiveData, nTotal, pReceiveData.length - nTotal);
				if (nLen == -1)
				{
					break;
				} else if (nLen > 0)
				{
					nTotal += nLen;
				}
			}
		} catch (Exception e)
		{
			return false;
		}
		if (nTotal == dataLen)
		{
			iReceiveGPRSCount = dataLen;
			m_qdPress.parseData(pReceiveData, sHead);
			// After parsing, a manual close makes this return false.
			if (bManualCloseConnect)
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean responseServer(byte[] abyRecvData)
	{
		timerCtrlEnd();
		timerCtrlStart();
		int len = abyRecvData.length;
		DataInputStream dis = null;
		ByteArrayInputStream bais = null;
		try
		{
			// The data-process timer is started unless JCommFactory.m_bCmnetMode is set.
			if (!JCommFactory.m_bCmnetMode)
			{
				m_qdPress.timerStart();
			}
			bais = new ByteArrayInputStream(abyRecvData);
			dis = new DataInputStream(bais);

			/** 获取回应的包头 */
			JQuoteClientHead sHead = new JQuoteClientHead();
			sHead.serializeIn(dis);
			int dataLen = sHead.mClientHeadLen - 15;

			// The body is taken to start after a fixed 26-byte head. An out-of-range length here
			// still returns true, where AuthLogin returns false.
			int headLen = 26;
			if (dataLen < 0 || dataLen > len - headLen)
			{
				return true;
			}
			byte[] pReceiveData = new byte[dataLen];

			System.arraycopy(abyRecvData, headLen, pReceiveData, 0, dataLen);
			if (len - headLen >= dataLen)
			{
				m_qdPress.parseData(pReceiveData, sHead);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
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

	@Override
	public void allNoConnection()
	{
		// The timer is cancelled first so it cannot fire during the shutdown; bHQLogin is cleared
		// last.
		timerCtrlEnd();
		JMessageControl.postMessage(1365);
		JMessageControl.postMessage(87);
		m_qdPress.timerEnd();
		closeConnect();
		JMessageControl.postMessage(81);
		m_qdPress.bHQLogin = false;
	}

	@Override
	public void conNextServer()
	{
		iServerIndex++;
	}

	/** 用来判断gsmgprs系统是否断掉 */
	class JSendFree extends TimerTask
	{
		@Override
		public void run()
		{
			// Runs on the Timer's own thread, not the connection thread.
			closeConnect();
			JMessageControl.postMessage("您当前已超时！");
			allNoConnection();
		}
	}

	/** 定时超时控制，防止gsm网络断掉却得不到任务状态 */
	private void timerCtrlStart()
	{
		// Any earlier Timer is cancelled before a new one is made, so only one timeout is ever
		// pending.
		if (timerControl != null)
		{
			timerControl.cancel();
			timerControl = null;
			jsfSendTask = null;
		}
		timerControl = new Timer();
		jsfSendTask = new JSendFree();
		timerControl.schedule(jsfSendTask, 120000L);
	}

	public void timerCtrlEnd()
	{
		if (timerControl != null)
		{
			timerControl.cancel();
			timerControl = null;
			jsfSendTask = null;
		}
	}

	@Override
	public String[] getAuthOrMarketName()
	{
		return JCommFactory.str_arr_MarketName;
	}

	@Override
	public void post(String message, int type)
	{
		JMessageControl.postMessage(message, type);
	}
}
