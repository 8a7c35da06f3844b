/*
 * Runs one TCP connection on its own thread. The constructor picks the starting server and starts
 * run, which opens the socket, wakes the waiting ConnectionControl through objMutex, replays the
 * login payload when reconnecting, and then hands the input stream to the controller's
 * responseServer in a loop. On failure, alreadyOpenAgainConnection and noOpenAgainConnection close
 * the socket, stop the loop and choose whether to retry the same server, move to the next index,
 * or report that every server failed. If the loop ends with bConAgain still set, run starts a
 * fresh thread on the current index. In encrypted mode each payload is scrambled with a time-based
 * key and given a small header.
 */
package com.comm;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class NetConnection extends SuperConnection {

	private DataInputStream disInputStream = null;// 声明对象为SuperConnection的接收数据
	private DataOutputStream dosOutputStream = null;// 声明对象为SuperConnection的发送数据
	private Socket streamConn;// NET连接的连接对象
	private boolean bAllNoOpen = false;// 当所有服务器都打不开连接时
	private boolean bSendDataOnce = false;// 为TRUE时接收一次数据后关闭连接
	private static final int MESSAGE_SEND_SERVERNAME_QUOTE = 49;
	private static final int MESSAGE_SEND_LOADING = 1365;
	String sIP;// 本地保存连接长链接的IP
	String sPort;// 本地保存连接长链接的端口
	
	public NetConnection(String[] arrIP, String[] port, int iIPindex,
			boolean bEncrypt, ConnectionControl m_ConnectionControl,
			boolean bSendDataOnce, boolean bAgainConHQ) {
		super(arrIP, port, iIPindex, bEncrypt, m_ConnectionControl,	bAgainConHQ);
		this.bSendDataOnce = bSendDataOnce;
		// init must come before startThread so sIP and sPort are set before run calls open.
		init();
		startThread();
	}

	public void init() {
		bConState = false;
		iConAgainCount = 0;
		bConnectionNoOpen = true;
		bThreadRun = true;
		// If the index is out of range, sIP and sPort stay null, so open throws and run falls into
		// its retry path.
		if (arrStrAllIP != null && strPort != null) {
			if (arrStrAllIP.length > iStrIPIndex) {
				// 获得三者的最小值
				iStrIPIndex = getMin(arrStrAllIP.length, strPort.length,
						iStrIPIndex);
				//保存（获取）新连接的IP和端口
				getNetUrl(arrStrAllIP[iStrIPIndex], strPort[iStrIPIndex]);
			}
		}
	}

	public boolean open() throws Exception {
		try {
			// Dropping any earlier socket first means a reopen never leaves the old streams
			// behind.
			close();
			//创建一个长连接
			streamConn = new Socket(sIP, Integer.parseInt(sPort));
			//创建Socket连接的发送数据对象
			dosOutputStream = new DataOutputStream(streamConn.getOutputStream());
			//创建Socket连接的接收数据对象
			disInputStream = new DataInputStream(streamConn.getInputStream());
			bConnectionNoOpen = false;
			bThreadRun = true;
			if (streamConn != null) {
				bConState = true;
				iConAgainCount = 0;
				bAlreadyConSuccess = true;
			}
		} catch (Exception e) {
			m_ConnectionControl.post("打开连接失败", MESSAGE_SEND_LOADING);
			throw new Exception("打开连接失败,请确认网络信号是否稳定！");
		}
		return bConState;
	}

	public boolean receive(DataInputStream dis) {//接收socket返回的数据
		boolean bResult = false;
		if (dis != null) {
			try {
				// responseServer blocks reading the stream, so each loop turn in run waits here
				// for one reply.
				bResult = m_ConnectionControl.responseServer(dis);
				m_ConnectionControl.iDisconnectionCount = 0;//无操作计数归零
				//判断是否需要发送一次数据就关闭连接
				if ((bSendDataOnce) || (!bResult)) {//解析数据不成功就不在重连
					close();
					destroy();
					bConAgain = false;
				}
			} catch (Exception te) {
				bResult = false;
				m_ConnectionControl.post("接收数据出错", MESSAGE_SEND_LOADING);
			}
		}
		return bResult;
	}

	public boolean send(byte[] date) {
		boolean bSendOver = false;
		// The encryption flag controls both the header wrapping and the scrambling done in
		// setHttpByte.
		if (bEncrypt) {
			// HTTP初始化
			date = setHttpByte(date);
		}
		if (dosOutputStream != null) {
			// Before the socket is open, or after a failure, the method just returns false without
			// trying to write.
			if (bConState) {
				try {
					synchronized (dosOutputStream) {
						//写发送数据
						dosOutputStream.write(date);
						// This holds the length of the last write, not a running total.
						m_ConnectionControl.iSendGPRSCount = date.length;
						m_ConnectionControl.iSendDataCount++;
						dosOutputStream.flush();
						bSendOver = true;
					}
				} catch (Exception ee) {
					m_ConnectionControl.post("发送数据错误", MESSAGE_SEND_LOADING);
					// A failed write goes through the same reconnect choice as a failed receive.
					alreadyOpenAgainConnection();
				}
			}
		}
		return bSendOver;
	}

	public void run() {
		while (bThreadRun) {
			try {
				// After a successful open, bConnectionNoOpen is false, so later turns skip
				// straight to receive until close sets it again.
				if (bConnectionNoOpen) {
					//打开连接(连一次)
					open();
					// 打开连接Socket成功后，释放连接锁
					synchronized (objMutex) {
						bOpenTried = true;
						objMutex.notify();
					}

					if (bAllNoOpen) {
						bConState = false;
						bConAgain = false;
						break;
					}

					
					// 是否自动重发sendfirst
					if ((bConAgain && bConState) == true) {
						m_ConnectionControl.conAgain();
					}
				}

			} catch (Exception herr) {
				m_ConnectionControl.post("尝试重连中，请等待", MESSAGE_SEND_LOADING);

				bConState = false;
				// 由于终止了Socket的连接，所以需释放连接锁
				synchronized (objMutex) {
					bOpenTried = true;
					objMutex.notify();
				}

				if (bAllNoOpen) {
					bConState = false;
					bConAgain = false;
					break;
				}
				// This closes the socket, clears bThreadRun and sets bConAgain only if another
				// server index is left, so the loop ends and the code after it may restart.
				noOpenAgainConnection();
			}

			if (bConState) {
				try {
					//接收Socket返回的数据
					boolean bAlready = receive(disInputStream);
					if (!bAlready) {
						alreadyOpenAgainConnection();
					}

				} catch (Exception tex) {
					m_ConnectionControl.post("发送数据失败", MESSAGE_SEND_LOADING);
				}
			}

		}
		//当网络断开后继续去重连IP
		if (bConAgain && arrStrAllIP != null && strPort != null) {
			if (arrStrAllIP.length > iStrIPIndex) {
				// 获得三者的最小值
				iStrIPIndex = getMin(arrStrAllIP.length, strPort.length,
						iStrIPIndex);
				getNetUrl(arrStrAllIP[iStrIPIndex], strPort[iStrIPIndex]);
				bConnectionNoOpen = true;
				bThreadRun = true;
				bConState = false;
				thread = new Thread(this);
				thread.start();
			}
		}

	}

	public void close() {
		try {
			if (disInputStream != null) {
				disInputStream.close();
				disInputStream = null;
			}
			if (dosOutputStream != null) {
				dosOutputStream.close();
				dosOutputStream = null;
			}
			if (streamConn != null) {
				streamConn.close();
				streamConn = null;
			}

			// Setting this flag tells run to reopen on its next turn.
			bConnectionNoOpen = true;
		} catch (IOException e) {
			m_ConnectionControl.post("发送数据失败", MESSAGE_SEND_LOADING);
		}
	}

	private void getNetUrl(String iP, String port) {
		if (m_ConnectionControl.getAuthOrMarketName() != null) {
			String[] str_arr = m_ConnectionControl.getAuthOrMarketName();
			int iNameLen = str_arr.length;
			// The display names may be fewer than the addresses, so the shared index is clamped to
			// the last name; this also changes which address the next retry uses.
			if (iStrIPIndex > iNameLen - 1) {
				iStrIPIndex = iNameLen - 1;
				if (iStrIPIndex < 0) {
					iStrIPIndex = 0;
				}
			}
			m_ConnectionControl
					.post(str_arr[iStrIPIndex], MESSAGE_SEND_SERVERNAME_QUOTE);
		}
		this.sIP = iP;
		this.sPort = port;
	}

	private void alreadyOpenAgainConnection() {
		//是否手动关闭连接
		if (m_ConnectionControl.bManualCloseConnect) {
			close();//关闭SOCKET的连接对象
			destroy();//释放请求连接的LINE
			bConAgain = false;
		} else {
			noOpenAgainConnection();
		}
	}

	private void noOpenAgainConnection() {
		close();//关闭SOCKET的连接对象
		destroy();//释放请求连接的LINE
		if (bAllNoOpen) {
			bConState = false;
			bConAgain = false;
			bThreadRun = false;
		} else {
			// Example with the threshold of 3: a live connection drops and the count becomes 1,
			// then three failed reopens bring it to 4, which is above 3, so the index moves on. A
			// server that never connected is left after its first failure.
			iConAgainCount++;
			if (bConState) {
				bConState = false;
			} else if (bAlreadyConSuccess) {
				if (iConAgainCount > I_ALL_ALLOW_CONAGAIN) {
					iStrIPIndex++;
					bAlreadyConSuccess = false;
					iConAgainCount = 0;
				}
			} else {
				iStrIPIndex++;
				bAlreadyConSuccess = false;
				iConAgainCount = 0;
			}
			bConAgain = false;
			if (iStrIPIndex < arrStrAllIP.length
					&& iStrIPIndex < strPort.length) {

				bConAgain = true;
			} else {
				// 遍历了所有地址后询问是否继续连接
				close();
				destroy();
				bAllNoOpen = true;
				Log.e("ssssssssssss", "3333333333333333");
				m_ConnectionControl.allNoConnection();
			}
		}
	}

	private byte[] setHttpByte(byte[] tempData) {
		if (bEncrypt) {
			// The key is the current time in milliseconds written as decimal digits; the same text
			// goes into the header.
			strKeys = null;
			strKeys = String.valueOf(System.currentTimeMillis());
			arrKeys = strKeys.getBytes();
			// Cloning keeps the caller's array, such as the stored login data, unscrambled, so
			// conAgain replays clean bytes.
			tempData = tempData.clone();
			EnCode(tempData, tempData.length, arrKeys, ((byte) 1));
		}
		byte[] bData = null;
		int iDataLen = tempData.length;
		StringBuffer sbCon = new StringBuffer();
		// The header is a space, a CRLF, Content-Length with the payload length only, an optional
		// encrypt-key line, and a blank line, followed by the payload.
		sbCon.append(" ");
		sbCon.append("\r\nContent-Length:");
		sbCon.append(iDataLen);
		if (bEncrypt) {
			sbCon.append("\r\nencrypt-key:");
			sbCon.append(strKeys);
		}
		sbCon.append("\r\n\r\n");
		String strHead = sbCon.toString();
		byte[] bHead = strHead.getBytes();
		int iAllLen = iDataLen + bHead.length;
		bData = new byte[iAllLen];
		System.arraycopy(bHead, 0, bData, 0, bHead.length);
		System.arraycopy(tempData, 0, bData, bHead.length, tempData.length);
		return bData;
	}

	/**
	 * Scrambles the buffer in place, first with XOR and then by moving bits around, and returns
	 * true only when both steps ran.
	 */
	public static boolean EnCode(byte[] pcBuffer, int iDataLen, byte[] pcKeys,
			byte cKeyExt) {
		boolean bSuccess = false;
		if (pcBuffer != null && pcKeys != null) {
			if (XorDatas(pcBuffer, iDataLen, pcKeys, cKeyExt)) {
				if (OffsetDatas(pcBuffer, iDataLen)) {
					System.out.println("加密数据````````````");
					bSuccess = true;
				}
			}
		}
		return bSuccess;
	}

	private static boolean XorDatas(byte[] pcBuffer, int iDataLen,
			byte[] pcKeys, byte cKeyExt) {
		boolean bSuccess = false;
		if (pcBuffer != null && pcKeys != null) {
			int iKeyLen = pcKeys.length;
			if (iDataLen > 0) {
				// Each byte is XORed with key byte i mod key length plus cKeyExt; with a 13-byte
				// key, byte 15 uses key[2].
				for (int i = 0; i < iDataLen; i++) {
					pcBuffer[i] = (byte) (pcBuffer[i] ^ (byte) (pcKeys[i
							% iKeyLen] + cKeyExt));
				}

			}
			bSuccess = true;
		}
		return bSuccess;
	}

	private static boolean OffsetDatas(byte[] pcBuffer, int iDataLen) {
		boolean bSuccess = false;
		if (pcBuffer != null) {
			byte[] acTempOffsetBytes = new byte[8];
			for (int i = 0; i < iDataLen; i++) {
				for (int j = 0; j < 8; j++) {
					// The & 1 keeps sign extension of negative bytes out of the bit values.
					acTempOffsetBytes[j] = (byte) ((pcBuffer[i] >> j) & 1);
				}
				// The four swaps are disjoint pairs, so running the pass twice restores the byte;
				// for example 0x01 has bit 0 set, which moves to bit 3 and gives 0x08.
				ExchangeChar(acTempOffsetBytes, (byte) 0, (byte) 3);
				ExchangeChar(acTempOffsetBytes, (byte) 1, (byte) 5);
				ExchangeChar(acTempOffsetBytes, (byte) 2, (byte) 7);
				ExchangeChar(acTempOffsetBytes, (byte) 4, (byte) 6);
				pcBuffer[i] = (byte) 0;
				for (int j = 0; j < 8; j++) {
					pcBuffer[i] = (byte) (pcBuffer[i] | (byte) (acTempOffsetBytes[j] << j));
				}

			}
			bSuccess = true;
		}
		return bSuccess;
	}

	private static void ExchangeChar(byte[] charData, byte cSrc, byte cDst) {
		byte cTempExchange = charData[cSrc];
		charData[cSrc] = charData[cDst];
		charData[cDst] = cTempExchange;
	}

}
