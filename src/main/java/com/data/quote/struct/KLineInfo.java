/*
 * Decodes one 28-byte bar record: a raw int time followed by six ints. Each of the six passes
 * through JMyFloat and is stored as a float for prices or as a long for volume and amount.
 */
package com.data.quote.struct;

import java.io.DataInputStream;
import java.io.IOException;

public class KLineInfo {
	public int  m_iTime=0;     //K线日期或分时线时间
	public float m_uOpen=0;    //开盘价
	public float m_uHigh=0;    //最高价
	public float m_uLow=0;     //最低价
	public float m_uClose=0;   //收盘价
	public long m_uVolume=0;   //成交量
	public long m_uAmount=0;     //成交金额

	/**
	 * Returns true even when the stream fails. Fields read before the failure keep their new
	 * values and the rest keep their old ones. One JMyFloat is reused for all six values.
	 */
	public boolean serializeIn(DataInputStream Input,int iExpand) {
		try {
			JMyFloat tempFloat = new JMyFloat();
			this.m_iTime = Input.readInt();

			int f_uOpen = Input.readInt();
			tempFloat.intToFloat(f_uOpen);
			this.m_uOpen = tempFloat.toFloat();
			
			int f_uHigh = Input.readInt();
			tempFloat.intToFloat(f_uHigh);
			this.m_uHigh = tempFloat.toFloat();
			
			int f_uLow = Input.readInt();
			tempFloat.intToFloat(f_uLow);
			this.m_uLow = tempFloat.toFloat();
			
			int f_uClose = Input.readInt();
			tempFloat.intToFloat(f_uClose);
			this.m_uClose = tempFloat.toFloat();
			
			int f_Volume = Input.readInt();
			tempFloat.intToFloat(f_Volume);
			this.m_uVolume = tempFloat.toInt();
			
			int f_uAmount = Input.readInt();
			tempFloat.intToFloat(f_uAmount);
			this.m_uAmount = tempFloat.toInt();
		
		} catch (IOException Ex) {
			Ex.printStackTrace();
		}

		return true;
	}
	/**
	 * Seven 4-byte ints: 7 * 4 = 28.
	 */
	public static int sizeOf() {
		return 7 * 4;
	}
}
