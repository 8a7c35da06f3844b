/*
 * Parses one market description: fixed header fields, then four trading-period ints, then a
 * counted list of OCTime pairs read in order.
 */
package com.data.quote.struct;

import java.io.DataInputStream;
import java.io.IOException;

public class MarektInfoResponse
{
	public short m_uSize = 0;           //一个功能包大小
	public byte m_uType = 0;            //类型
	public short m_uBigMarket = 0;      //大市场
	public short m_uMarket = 0;         //市场编号
	public byte m_iSymbolType = 0;      
	public byte m_iTimeZone = 0;        //时区
	public int m_iOpenTime = 0;         //开盘时间，读入为秒，存为分钟
	public short m_uShowVolumeUnit = 0; // 成交量显示单位
	public int []  m_uTradeTime = new int[4];    //交易时段
	
	public byte m_iOCCount;
	public OCTime [] aOCTimes;

	
	public boolean serializeIn(DataInputStream Input) throws IOException
	{
		try{
			int i = 0; 
			m_uSize = Input.readShort();
			m_uType= Input.readByte();	
			m_uBigMarket = Input.readShort();  
			m_uMarket = Input.readShort();
			m_iSymbolType = Input.readByte();
			m_iTimeZone = Input.readByte();
			m_iOpenTime = Input.readInt();
			// Integer division drops any leftover seconds; for example, 34230 seconds becomes 570
			// minutes.
			m_iOpenTime /= 60;
			m_uShowVolumeUnit = Input.readShort();
			
			for(i = 0;i < 4;i++) 
			{
			     m_uTradeTime[i] = Input.readInt();
			}
			
			// The count is a signed byte, so there can be at most 127 pairs. A negative count
			// makes the array allocation throw, and the catch below turns that into an
			// IOException.
			m_iOCCount = Input.readByte();
			aOCTimes = new OCTime[m_iOCCount];
			
			for (i = 0; i < m_iOCCount; i++) 
			{
				aOCTimes[i] = new OCTime();
				aOCTimes[i].serializeIn(Input);
			}
		} catch (Exception Ex)
		{
			// Any exception, not only an IOException, is printed and rethrown as a bare
			// IOException, so callers only ever see that one type.
			Ex.printStackTrace();
			throw new IOException();
		}

		return true;
	}
}
