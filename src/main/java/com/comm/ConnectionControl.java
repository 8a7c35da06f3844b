/*
 * Gives callers one front for a server connection. connectionServer either builds a NetConnection
 * and blocks until its worker thread has made a first open attempt, or, in HTTP-once mode, only
 * stores the server list and settings. The send overloads turn a request object, a string or raw
 * bytes into one byte array. They keep the very first payload as login data, which conAgain
 * replays after a reconnect, and hand each payload to the connection. Subclasses parse replies,
 * switch servers, post status and name the servers, and closeConnect routes teardown through a
 * Handler so it runs on that handler's looper thread.
 */
package com.comm;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public abstract class ConnectionControl {
	/**
	 * Null until connectionServer runs in socket mode, and set back to null by closeConnectPress;
	 * the first two send overloads test it before writing.
	 */
	public SuperConnection m_Superconnection;// 保存师傅打开连接的变量
	public int iServerIndex = 0;// 保存服务器IP地址的索引
	/**
	 * Nothing shown sets this back to true, so conAgain always replays the first payload this
	 * instance ever sent.
	 */
	private boolean bFirstSendData = true;// 保存师傅第一次交换数据的标识
	public int iSendGPRSCount = 0;// 保存发送的数据流量
	public int iReceiveGPRSCount = 0;// 保存接收的数据流量
	public int iSendDataCount = 0;// 保存发送数据包的数量
	public int iReceiveDataCount = 0;// 保存接收数据包的数量
	public int iDisconnectionCount = 0;// 客户端无操作计数
	protected byte[] arrILoginServerData;// 保存师傅 第一次交换的依赖数据
	protected byte[] arrISendData;
	private String[] strIP;// 请求服务器的IP数组地址
	private String[] strPort; // 请求服务器IP数组端口
	private boolean bEncrypt;// 保存是否加密
	private boolean bConHttpOnce = false;// true为httpOnce
	public boolean bManualCloseConnect = false;// 设置手动关闭连接的开关
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * created this object; any message it gets closes the connection there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			closeConnectPress();

		}
	};

	// 连接socket端口
	public void connectionServer(String[] url, String[] port, int iIPindex,// 初始化连接
			boolean bEncrypt, boolean bSendDataOnce, boolean bConHttpOnce,
			boolean bAgainConHQ) {
		if (!bConHttpOnce) {// 当不连接http时
			this.bManualCloseConnect = false;
			m_Superconnection = new NetConnection(url, port, iIPindex,
					bEncrypt, this, bSendDataOnce, bAgainConHQ);
			// The worker sets bOpenTried and notifies after its first open attempt, whether it
			// worked or not, so this returns either way. The while loop also covers a worker that
			// finished before wait was reached. An interrupt only logs and ends the wait early.
			synchronized (m_Superconnection.objMutex) {
				try {
					while (!m_Superconnection.bOpenTried)
						m_Superconnection.objMutex.wait();// 等待Socket连接
				} catch (InterruptedException ex) {
					System.out.println("等待NET连接的锁出错" + ex.toString());
				}
			}
		} else {// 当连接http时
			// HTTP-once mode only records the settings; no connection is opened and
			// m_Superconnection is left as it was.
			this.strIP = url;
			this.strPort = port;
			this.bEncrypt = bEncrypt;
			this.iServerIndex = iIPindex;
			this.bConHttpOnce = bConHttpOnce;
		}
	}

	public boolean send(SBaseAsk baseStructure) {// 数据封装后调用发送接口并返回发送状态
		// Both packet counters restart at zero on every send, so they count traffic since the last
		// request.
		iSendDataCount = 0;
		iReceiveDataCount = 0;
		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
		boolean bSendOK = true;
		try {
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			baseStructure.serializeOut(dos);
			if (bFirstSendData) {
				arrILoginServerData = baos.toByteArray();
				bFirstSendData = false;
			}
			// With no connection nothing is written and the subclass's allNoConnection handles it.
			if (m_Superconnection == null) {
				Log.e("ssssssssssss", "11111111111111");
				allNoConnection();
			} else if (!bConHttpOnce) {
				bSendOK = false;
				try {
					arrISendData = null;
					// arrISendData keeps the latest payload.
					arrISendData = baos.toByteArray();
					bSendOK = m_Superconnection.send(baos.toByteArray());
				} catch (Exception ex) {
					System.out.println("发送数据失败--baseStructure " + ex.toString());
				}
			}
		} catch (Exception ex) {
			// A failure in serializeOut ends up here, and the method returns false.
			System.out.println("转换数据失败--baseStructure " + ex.toString());
			bSendOK = false;
		} finally {
			try {
				if (dos != null) {
					dos.close();
				}
				if (baos != null) {
					baos.close();
				}
			} catch (Exception e) {
				System.out.println("关闭流失败--baseStructure " + e.toString());
			}
		}
		return bSendOK;
	}

	public boolean send(String xml) {// 数据未封装记发送接口并返回发送状态
		iSendDataCount = 0;
		iReceiveDataCount = 0;
		boolean isSendOk = true;
		// getBytes uses the platform default charset, so the bytes on the wire depend on the
		// device setting.
		byte[] tempData = xml.getBytes();
		if (bFirstSendData) {
			arrILoginServerData = tempData;
			bFirstSendData = false;
		}
		if (m_Superconnection == null) {
			Log.e("ssssssssssss", "2222222222222222222");
			allNoConnection();
		} else if (!bConHttpOnce) {
			try {
				isSendOk = false;
				arrISendData = null;
				arrISendData = tempData;
				isSendOk = m_Superconnection.send(tempData);
			} catch (Exception ex) {
				System.out.println("发送数据失败--xml " + ex.toString());
			}
		}
		return isSendOk;
	}

	public boolean send(byte[] date) {// 数据未封装的接口
		iSendDataCount = 0;
		iReceiveDataCount = 0;
		boolean isSendOk = false;
		// A null payload is never recorded as login data, so a later non-null send can still take
		// that place.
		if (bFirstSendData && date != null) {
			arrILoginServerData = date;
			bFirstSendData = false;
		}
		if (!bConHttpOnce) {
			try {
				isSendOk = false;
				arrISendData = null;
				arrISendData = date;
				// This overload does not test m_Superconnection for null; with no connection the
				// call throws inside the try and the method returns false.
				isSendOk = m_Superconnection.send(date);
			} catch (Exception ex) {
				System.out.println("发送数据失败--date " + ex.toString());
			}
		} else
			isSendOk = true;
		return isSendOk;
	}

	public void conAgain() {// 重连接口
		// NetConnection.run calls this after a successful reopen when bConAgain is set; if nothing
		// was ever sent, it passes null.
		send(arrILoginServerData);
	}

	public void closeConnectPress() {// 关闭Socket连接
		if (m_Superconnection != null) {
			m_Superconnection.close();
			// destroy clears bThreadRun so the worker's loop ends, and nulling the field sends
			// later calls to the allNoConnection path.
			m_Superconnection.destroy();
			m_Superconnection = null;
		}

	}

	public void closeConnect() {// 关闭Socket连接
		Message msg = new Message();
		mHandler.sendMessage(msg);

	}

	// 接收socket返回的数据
	public abstract boolean responseServer(DataInputStream dis);

	// 接收http返回的数据
	public abstract boolean responseServer(byte[] dis);

	// 去连接下一个服务端
	public abstract void conNextServer();

	// 当所有服务器都打不开连接时的操作
	public abstract void allNoConnection();

	// 发送提示信息
	public abstract void post(String strErrorList, int iMessage);

	// 获取站台或者代理名称
	public abstract String[] getAuthOrMarketName();

}
