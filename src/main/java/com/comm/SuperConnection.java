/*
 * Holds the state that ConnectionControl and the concrete connection thread share: the server
 * lists and current index, retry counters, encryption key fields, and the flags that steer the run
 * loop. objMutex together with bOpenTried coordinates the caller waiting for the first open with
 * the worker thread. startThread and destroy start and stop the worker by setting thread and
 * bThreadRun.
 */
package com.comm;

import java.io.DataInputStream;

public abstract class SuperConnection extends Thread {

	public boolean bConAgain = false;// 是否重发sendfirst
	public boolean bConState = false;// 是否真的连接上服务器
	Thread thread;// 声明对象为SuperConnection的连接线程
	Object objMutex = new Object();// 声明对象为SuperConnection和线程间连接锁
	boolean bConnectionNoOpen = true;// 是否未初始化线程
	boolean bOpenTried = false;// 第一次打开连接已尝试过（成功或失败）
	boolean bThreadRun = false;// 线程是否开始
	boolean bAlreadyConSuccess = false;// 是否已连接上服务器
	boolean bEncrypt;// 保存是否启用加密
	int iStrIPIndex = 0;// 保存本地连接服务器IP地址的索引
	int iConAgainCount = 0;// 保存重连接次数
	/**
	 * noOpenAgainConnection moves to the next server only after the count goes above this, and
	 * only for a server that has connected before.
	 */
	final int I_ALL_ALLOW_CONAGAIN = 3;// 重连接次数
	String strKeys;// 用于HTTP加密的KEY
	byte[] arrKeys;// 用于HTTP加密的KEY
	String[] arrStrAllIP;//保存传入所有连接服务器的IP地址
	String[] strPort;//保存传入所有连接服务器的端口
	ConnectionControl m_ConnectionControl = null;// 声明对象为发送接收数据共用反问操作接口类的对象

	public SuperConnection(String[] arrIP, String[] port, int iIPindex,
			boolean bEncrypt, ConnectionControl m_ConnectionControl,boolean bAgainConHQ) {
		this.arrStrAllIP = arrIP;
		this.strPort = port;
		this.iStrIPIndex = iIPindex;
		this.bEncrypt = bEncrypt;
		this.m_ConnectionControl = m_ConnectionControl;
		// Seeding bConAgain from bAgainConHQ means the very first successful open already replays
		// the login data when it is true.
		this.bConAgain = bAgainConHQ;
	}

	public void startThread() {
		//非空值就初始化
		if (thread != null) {
			thread = null;
		}
		// This object's run executes on a separate Thread, not through this object's own start.
		thread = new Thread(this);
		thread.start();
	}

	public void destroy() {
		thread = null;
		// This only drops the reference and clears the loop flag; the loop stops at its next
		// check, after any blocking read returns.
		bThreadRun = false;
	}

	public int getMin(int iValue1, int iValue2, int iValue3) {
		int iResult = iValue1;
		if (iValue1 > iValue2) {
			iResult = iValue2;
		}
		return iValue3;
	}

	public abstract boolean open() throws Exception;

	public abstract boolean send(byte[] u) throws Exception;

	public abstract boolean receive(DataInputStream dis);

	public abstract void run();

	public abstract void close();
}
