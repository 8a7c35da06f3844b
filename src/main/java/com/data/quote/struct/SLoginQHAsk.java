/*
 * Writes a login request as the frame head followed by the client auth block.
 */
package com.data.quote.struct;

import com.comm.SBaseAsk;

import java.io.DataOutputStream;

/**
 * 登录请求帧
 */
public class SLoginQHAsk extends SBaseAsk
{
	public JQuoteClientHead m_stFrameHead; // 请求帧头
	public ClientAuth m_clientAuth;

	@Override
	public void serializeOut(DataOutputStream dos)
	{
		m_stFrameHead.serializeOut(dos);
		m_clientAuth.serializeOut(dos);
	}

	public int sizeOf()
	{
		// Counts only the auth block, not the head.
		return m_clientAuth.sizeOf();
	}
}
