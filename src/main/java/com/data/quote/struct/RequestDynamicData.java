/*
 * Writes a client header followed by every DynamicData entry in array order.
 */
package com.data.quote.struct;

import com.comm.SBaseAsk;

import java.io.DataOutputStream;

public class RequestDynamicData extends SBaseAsk{

    public JQuoteClientHead m_stHead;
	public DynamicData[] m_dynamicData;

	@Override
	public void serializeOut(DataOutputStream dos)
    {
		m_stHead.serializeOut(dos);
		int iLen = m_dynamicData.length;
		
		for (int i = 0; i < iLen; i++)
		{
			m_dynamicData[i].serializeOut(dos);
		}
    }
	
	public int sizeOf()
	{
		// The array must be non-null. For example, 3 entries give the header size plus 3 times
		// DynamicData.sizeOf().
		return JQuoteClientHead.sizeOf() + m_dynamicData.length*DynamicData.sizeOf();
	}
}
