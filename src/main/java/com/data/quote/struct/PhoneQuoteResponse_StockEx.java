/*
 * Decodes the stock part of a quote, which follows the common header that the parent class reads.
 * serializeIn reads eight 4-byte values and turns each into a number through JMyFloat. It then
 * reads the buy and sell level counts, then that many buy levels followed by that many sell
 * levels, each using the inflat price scale.
 */
package com.data.quote.struct;

import java.io.DataInputStream;
import java.io.IOException;

public class PhoneQuoteResponse_StockEx extends PhoneQuoteResponseEx
{
	public float f_LastClose;		// 昨收
	public float f_fAvgPrice;       // 均价
	public long f_fCurVolume;       // 现量
	public long f_Volume;           // 总量
	public float f_fAmount;         // 金额

	public float f_fVolumeRate;     // 量比
	public long	f_fBuyVolume;       // 委买总量
	public long	f_fSellVolume;      // 委卖总量

	public byte m_iBPVCount;        // 买十档有效档数
	public byte m_iSPVCount;        // 卖十档有效档数

	public NVolumePrice[] aBuyVP;
	public NVolumePrice[] aSellVP;

	public boolean serializeIn(DataInputStream dis, int inflat)
	{
		try
		{
			int nTemp;
			JMyFloat jmf = new JMyFloat();

			// Each value arrives as a 4-byte int run through the same JMyFloat. Prices, amount and
			// volume rate come out through toFloat; volumes come out through toInt and are widened
			// to long.
			nTemp = dis.readInt(); jmf.intToFloat(nTemp); this.f_LastClose = jmf.toFloat();
			nTemp = dis.readInt(); jmf.intToFloat(nTemp); this.f_fAvgPrice = jmf.toFloat();
			nTemp = dis.readInt(); jmf.intToFloat(nTemp); this.f_fCurVolume = jmf.toInt();
			nTemp = dis.readInt(); jmf.intToFloat(nTemp); this.f_Volume = jmf.toInt();
			nTemp = dis.readInt(); jmf.intToFloat(nTemp); this.f_fAmount = jmf.toFloat();

			nTemp = dis.readInt(); jmf.intToFloat(nTemp); this.f_fVolumeRate = jmf.toFloat();
			nTemp = dis.readInt(); jmf.intToFloat(nTemp); this.f_fBuyVolume = jmf.toInt();
			nTemp = dis.readInt(); jmf.intToFloat(nTemp); this.f_fSellVolume = jmf.toInt();

			// Both counts are read before any level, so the wire order is count, count, all buy
			// levels, all sell levels.
			this.m_iBPVCount = dis.readByte();
			this.m_iSPVCount = dis.readByte();

			// The arrays are sized from the counts just read, so a count of 0 gives an empty array
			// and reads nothing.
			this.aBuyVP = new NVolumePrice[m_iBPVCount];
			int i = 0;
			for(i = 0; i < this.m_iBPVCount; i++) {
				aBuyVP[i]= new NVolumePrice();
				aBuyVP[i].serializeIn(dis, inflat);
			}

			this.aSellVP = new NVolumePrice[m_iSPVCount];
			for(i = 0; i < this.m_iSPVCount; i++) {
				aSellVP[i]= new NVolumePrice();
				aSellVP[i].serializeIn(dis, inflat);
			}

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return true;
	}
}
