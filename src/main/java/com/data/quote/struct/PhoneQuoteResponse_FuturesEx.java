package com.data.quote.struct;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Futures tail of a quote. serializeIn reads only the fields declared here; the inherited header
 * is read separately by the caller.
 */
public class PhoneQuoteResponse_FuturesEx extends PhoneQuoteResponseEx
{
	public float f_fLastClose;		// 昨收
	public float f_fLastAvg;		// 昨均价
	public float f_fAvgPrice;       // 均价
	public long f_fLastHold;		// 昨持仓
	public long f_fCurVolume;       // 现量
	public long f_fVolume;          // 总量
	public long f_fCurHold;         // 现持仓
	public long f_fHold;            // 日增仓

	public float f_fVolumeRate;     // 量比
	public long	f_fBuyVolume;       // 委买总量
	public long	f_fSellVolume;      // 委卖总量

	public byte m_iBPVCount;        // 买十档有效档数
	public byte m_iSPVCount;        // 卖十档有效档数

	public NVolumePrice[] aBuyVP;
	public NVolumePrice[] aSellVP;

	/**
	 * Reads eleven 4-byte values, then both level counts, then all buy levels and then all sell
	 * levels. inflat is the price scale handed to every level. On IOException the trace is printed
	 * and false is returned.
	 */
	public boolean serializeIn(DataInputStream dis, int inflat)
	{
		try
		{
			int nTemp;
			JMyFloat jmf = new JMyFloat();

			nTemp = dis.readInt(); jmf.intToFloat(nTemp); this.f_fLastClose = jmf.toFloat();
			nTemp = dis.readInt(); jmf.intToFloat(nTemp); this.f_fLastAvg = jmf.toFloat();
			nTemp = dis.readInt(); jmf.intToFloat(nTemp); this.f_fAvgPrice = jmf.toFloat();
			// The hold and volume fields are decoded the same way as the prices but kept through
			// toInt.
			nTemp = dis.readInt(); jmf.intToFloat(nTemp); this.f_fLastHold = jmf.toInt();

			nTemp = dis.readInt(); jmf.intToFloat(nTemp); this.f_fCurVolume = jmf.toInt();
			nTemp = dis.readInt(); jmf.intToFloat(nTemp); this.f_fVolume = jmf.toInt();
			nTemp = dis.readInt(); jmf.intToFloat(nTemp); this.f_fCurHold = jmf.toInt();
			nTemp = dis.readInt(); jmf.intToFloat(nTemp); this.f_fHold = jmf.toInt();

			nTemp = dis.readInt(); jmf.intToFloat(nTemp); this.f_fVolumeRate = jmf.toFloat();
			nTemp = dis.readInt(); jmf.intToFloat(nTemp); this.f_fBuyVolume = jmf.toInt();
			nTemp = dis.readInt(); jmf.intToFloat(nTemp); this.f_fSellVolume = jmf.toInt();

			// Both counts come before any level, so the buy levels and the sell levels follow back
			// to back.
			this.m_iBPVCount = dis.readByte();
			this.m_iSPVCount = dis.readByte();

			// A count of zero gives an empty array, not null.
			this.aBuyVP = new NVolumePrice[m_iBPVCount];
			int i = 0;
			for(i = 0; i < this.m_iBPVCount; i++) {
				aBuyVP[i] = new NVolumePrice();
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
			return false;
		}
		return true;
	}
};
