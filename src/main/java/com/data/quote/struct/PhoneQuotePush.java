/*
 * Decodes a quote push packet. Its header carries the packet size, the symbol, the trade type and
 * a bit mask, and only the fields whose mask bits are set follow, in fixed bit order. The decoder
 * counts the bytes it consumes and skips whatever the packet size says is left, which keeps the
 * stream aligned on the next packet. Fields whose bits are clear are not touched, so one object
 * can carry values from earlier pushes until clear() resets it. copy() duplicates a decoded push,
 * and the single-symbol overload wraps its argument for the array form.
 */
package com.data.quote.struct;

import java.io.DataInputStream;
import java.io.IOException;

public class PhoneQuotePush 
{
	/**
	 * Total packet length in bytes. Given how iCurReadLen starts, this length includes these two
	 * size bytes, and it is used to work out how many trailing bytes to skip.
	 */
	public short  m_uSize;
	public Symbol m_stSymbol = new Symbol();
	public byte   m_iTradeType ;         //1-期货，0-非期货
    public int    m_uFlag = 0;           //掩码标识,例如,0x07 表示 有效的字段为 time,millisecond和f_fLastClose
	
    public int     m_iTime ;
    public short   m_uMilliSecond; 
    public float  f_fLastClose ;     //昨收
    public float  f_fLastAvg ;       //昨均
	
    public float  f_fNew;
    public float  f_fOpen;
    public float  f_fHigh;
    public float  f_fLow;
    public float  f_fAvgPrice;
    
    public long   f_fCurVolume;
    public long   f_fVolume;
    public float  f_fAmount;        
    
    public long   f_fCurHold;       //现手
    public long   f_fHold;          //持仓量
    public float  f_fBuyVolume;     //买盘总量
    public float  f_fSellVolume;    //卖盘总量
    public float  f_fVolumeRate;    //量比

    public byte        m_iBSPVCount;    //买卖价格的个数
                                  //前面4bit是卖盘挂单数，后面4bit是买盘挂单数
    public NVolumePrice[] aBuyVP;

    public NVolumePrice[] aSellVP;
    
    /**
     * Bytes consumed by the last serializeIn call, counted before the trailing skip.
     */
    public int iCurReadLen = 0;
    
    /**
     * pSymBol and each of its entries must be non-null, because only an IOException is caught
     * here.
     */
    public boolean serializeIn(DataInputStream Input, PhoneSymbolEx[] pSymBol)
	{
		try {
			JMyFloat tempFloat = new JMyFloat();
			int iSize = 0; 
			int iExpand = 0;
			m_uSize = Input.readShort();
			
			m_stSymbol.serializeIn(Input);
			m_iTradeType = Input.readByte();
			m_uFlag = Input.readInt();
			
			// The 7 is the 2-byte size plus the 1-byte trade type plus the 4-byte mask, added to
			// the symbol's size.
			iCurReadLen = Symbol.sizeOf() + 7; 
			int s=pSymBol.length;
			// The loop does not stop at a match, so the last matching entry sets iExpand. With no
			// match, iExpand stays 0.
			for(int j=0;j<s;j++){
				if(pSymBol[j].sb.isEquals(this.m_stSymbol)){
					iExpand =getUnit(pSymBol[j].iDec);
				}
			}
			
			// Each set bit reads one field and adds its width to iCurReadLen. For example, mask
			// 0x13 reads the time (4), the milliseconds (2) and the new price (4), which is 10
			// bytes after the header.
			if((m_uFlag & 0x1) == 0x1)
			{
				m_iTime = Input.readInt();
				iCurReadLen += 4;
			}
			if((m_uFlag & 0x2) == 0x2)
			{
				m_uMilliSecond = Input.readShort();
				iCurReadLen += 2;
			}
			if((m_uFlag & 0x4) == 0x4)
			{				
				int iLastClose = Input.readInt();
				tempFloat.intToFloat(iLastClose);
				f_fLastClose = tempFloat.toFloat();
				iCurReadLen += 4;
			}
			if((m_uFlag & 0x8) == 0x8)
			{
				int iLastAvg = Input.readInt();
				tempFloat.intToFloat(iLastAvg);
				f_fLastAvg = tempFloat.toFloat();
				iCurReadLen += 4;
			}

			if((m_uFlag & 0x10) == 0x10)
			{
				int iNow = Input.readInt();
				tempFloat.intToFloat(iNow);
				f_fNew = tempFloat.toFloat();
				iCurReadLen += 4;
			}
			if((m_uFlag & 0x20) == 0x20)
			{
				int iOpen = Input.readInt();
				tempFloat.intToFloat(iOpen);
				f_fOpen = tempFloat.toFloat();
				iCurReadLen += 4;
			}
			if((m_uFlag & 0x40) == 0x40)
			{
				int iHigh = Input.readInt();
				tempFloat.intToFloat(iHigh);
				f_fHigh = tempFloat.toFloat();
				iCurReadLen += 4;
			}
			if((m_uFlag & 0x80) == 0x80)
			{
				int iLow = Input.readInt();
				tempFloat.intToFloat(iLow);
				f_fLow = tempFloat.toFloat();
				iCurReadLen += 4;
			}

			if((m_uFlag & 0x100) == 0x100)
			{
				int iAvgPrice = Input.readInt();
				tempFloat.intToFloat(iAvgPrice);
				f_fAvgPrice = tempFloat.toFloat();
				iCurReadLen += 4;
			}
			
			if((m_uFlag & 0x200) == 0x200)
			{
				int iCurVolume = Input.readInt();
				tempFloat.intToFloat(iCurVolume);
				// Volume fields are read with toInt and stored as longs.
				f_fCurVolume = tempFloat.toInt();		
				iCurReadLen += 4;
			}

			if((m_uFlag & 0x400) == 0x400)
			{
				int iVolume = Input.readInt();
				tempFloat.intToFloat(iVolume);
				f_fVolume = tempFloat.toInt();		
				iCurReadLen += 4;
			}
			if((m_uFlag & 0x800) == 0x800)
			{
				int iAmount = Input.readInt();
				tempFloat.intToFloat(iAmount);
				// Amount, buy volume and sell volume are also read with toInt, but they are kept
				// in float fields.
				f_fAmount = tempFloat.toInt();		
				iCurReadLen += 4;
			}

			if((m_uFlag & 0x1000) == 0x1000)
			{
				int iCurHold = Input.readInt();
				tempFloat.intToFloat(iCurHold);
				f_fCurHold = tempFloat.toInt();
				iCurReadLen += 4;
			}
			if((m_uFlag & 0x2000) == 0x2000)
			{
				int iHold = Input.readInt();
				tempFloat.intToFloat(iHold);
				f_fHold = tempFloat.toInt();
				iCurReadLen += 4;
			}
			if((m_uFlag & 0x4000) == 0x4000)
			{
				int iBuyVolume = Input.readInt();
				tempFloat.intToFloat(iBuyVolume);
				f_fBuyVolume = tempFloat.toInt();
				iCurReadLen += 4;
			}
			if((m_uFlag & 0x8000) == 0x8000)
			{
				int iSellVolume = Input.readInt();
				tempFloat.intToFloat(iSellVolume);
				f_fSellVolume = tempFloat.toInt();
				iCurReadLen += 4;
			}
			if((m_uFlag & 0x10000) == 0x10000)
			{
				int iVolumeRate = Input.readInt();
				tempFloat.intToFloat(iVolumeRate);
				f_fVolumeRate = tempFloat.toFloat();
				iCurReadLen += 4;
			}

			if((m_uFlag & 0x20000) == 0x20000)
			{
				// The low four bits give the number of buy levels and the high four bits the
				// number of sell levels. Masking after the shift also clears sign-extended bits;
				// for example, byte 0xA1 gives 1 buy level and 10 sell levels. Without this bit,
				// both arrays keep their earlier contents.
				m_iBSPVCount = Input.readByte();
				iCurReadLen += 1;
				int iBPVCount = 0;  //买盘
				int iSPVCount = 0;  //卖盘
				iBPVCount = m_iBSPVCount & 0xf;
				iSPVCount = (m_iBSPVCount >> 4) & 0xf;
				aBuyVP = new NVolumePrice[iBPVCount];

				for(int i=0;i<iBPVCount;i++) {
					aBuyVP[i] = new NVolumePrice();
					aBuyVP[i].serializeIn(Input,iExpand);
					// Each level is two 4-byte ints.
					iCurReadLen += 8;
				}

				aSellVP = new NVolumePrice[iSPVCount];
				for(int i=0;i<iSPVCount;i++) {
					aSellVP[i] = new NVolumePrice();
					aSellVP[i].serializeIn(Input,iExpand);
					iCurReadLen += 8;
				}
			}
			
			// 跳过包内未解析的剩余字节
			iSize = m_uSize - iCurReadLen;
			// Nothing is skipped when the bytes already read reach or pass m_uSize.
			for(int i=0; i<iSize; i++) {
				Input.readByte();
			}
			
		} catch (IOException ex) {
			 ex.printStackTrace();
			 return false;
		 }
		 return true;
	}//end function
	
	/**
	 * Wraps a single symbol in a one-element array holding a new PhoneSymbolEx filled by copy, so
	 * the array form's lookup can use its decimals.
	 */
	public boolean serializeIn(DataInputStream Input, PhoneSymbolEx pSymBol)
	{
		PhoneSymbolEx[] Ex = new PhoneSymbolEx[1];
		Ex[0] = new PhoneSymbolEx();
		Ex[0].copy(pSymBol);
		return this.serializeIn(Input, Ex);
	}
	
	/**
	 * Scalars are copied by value, but aBuyVP and aSellVP end up shared with the source, so a
	 * change to a level through either object shows in both.
	 */
	public void copy(PhoneQuotePush phoneQuotePush )
	{
		m_uSize 		   = phoneQuotePush.m_uSize;
			
		m_stSymbol.copy(phoneQuotePush.m_stSymbol);
		
		m_iTradeType = 		phoneQuotePush.m_iTradeType;
	    m_uFlag = 			phoneQuotePush.m_uFlag;
	    
	    m_iTime  = 					phoneQuotePush.m_iTime;
	    m_uMilliSecond = 			phoneQuotePush.m_uMilliSecond;
	    f_fLastClose  = 			phoneQuotePush.f_fLastClose;
	    f_fLastAvg =          		phoneQuotePush.f_fLastAvg;
	    
	    f_fNew = 					phoneQuotePush.f_fNew;
	    f_fOpen = 					phoneQuotePush.f_fOpen;
	    f_fHigh= 					phoneQuotePush.f_fHigh;
	    f_fLow = 					phoneQuotePush.f_fLow;
	    f_fAvgPrice = 				phoneQuotePush.f_fAvgPrice;
	    
	    f_fCurVolume = 				phoneQuotePush.f_fCurVolume;
	    f_fVolume = 				phoneQuotePush.f_fVolume;
	    f_fAmount = 				phoneQuotePush.f_fAmount;
	    
	    f_fCurHold = 				phoneQuotePush.f_fCurHold;     
	    f_fHold = 					phoneQuotePush.f_fHold;                   
	    f_fBuyVolume = 				phoneQuotePush.f_fBuyVolume;
	    f_fSellVolume = 			phoneQuotePush.f_fSellVolume;
	    f_fVolumeRate = 			phoneQuotePush.f_fVolumeRate;
	    
	    m_iBSPVCount = 				phoneQuotePush.m_iBSPVCount;
	    aBuyVP = 					phoneQuotePush.aBuyVP;
	    aSellVP = 					phoneQuotePush.aSellVP;
	}
	
	public void clear()
	{
		m_uSize = 0;
		// A new Symbol replaces the old one, so a reference to m_stSymbol taken earlier still
		// holds the old values.
		m_stSymbol = new Symbol();
		m_iTradeType = 0;
		m_uFlag = 0;
	    
		m_iTime  = 0;
		m_uMilliSecond = 0;
		f_fLastClose  = 0;
		f_fLastAvg = 0;
	    
	    f_fNew = 0;
	    f_fOpen = 0;
	    f_fHigh= 0;
	    f_fLow = 0;
	    f_fAvgPrice = 0;
	    
	    f_fCurVolume = 0;
	    f_fVolume = 0;
	    f_fAmount = 0;
	    
	    f_fCurHold = 0;     
	    f_fHold = 0;                   
	    f_fBuyVolume = 0;
	    f_fSellVolume = 0;
	    f_fVolumeRate = 0;
	    
	    m_iBSPVCount = 0;
	    aBuyVP = null;
	    aSellVP = null;
	}
	    
	/**
	 * Returns 10 to the power iDec; for example, iDec 2 gives 100, while iDec 0 or below gives 1.
	 * A product that wraps to zero or below also falls back to 1.
	 */
	int getUnit(int iDec)
	{
		int iExpand = 1;
		for(int x=0; x<iDec; x++) {
			iExpand *= 10;
		}
		if(iExpand <= 0) iExpand = 1;
		return iExpand;
	}
}
