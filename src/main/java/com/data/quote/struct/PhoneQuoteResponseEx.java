package com.data.quote.struct;

import java.io.DataInputStream;
import java.io.IOException;

public class PhoneQuoteResponseEx{
	
    public short m_uSize; 				// 记录大小
    public byte m_iStockType; 			// 0=股票，1=期货
    public int m_iTime; 				// 交易所的本地日期&时间(公式 : 日期 * 1000000 + 小时 * 10000 + 分 * 100 +秒)
    public short m_uMilliSecond; 		// 毫秒
    
    public PhoneSymbolEx stSymbol = new PhoneSymbolEx(); //股票对象
    
    public float f_fNew; 				// 现价
    public float f_fOpen; 				// 今开
    public float f_fHigh; 				// 最高
    public float f_fLow; 				// 最低
    
    /**
     * Reads the record in wire order: header, symbol, then four prices. On IOException the trace
     * is printed and false is returned.
     */
    public boolean serializeIn(DataInputStream dis) 
	{
		try 
		{ 
			this.m_uSize = dis.readShort(); 
			this.m_iStockType = dis.readByte(); 
			this.m_iTime = dis.readInt(); 
			this.m_uMilliSecond = dis.readShort();
			// The symbol carries iDec, which PhoneQuoteStock_FuturesEx uses to scale the tail that
			// follows this record.
			this.stSymbol.serializeIn(dis);		
			
			int nTemp;
			// Each price arrives as a 4-byte int and is turned into a float through one reused
			// JMyFloat.
			JMyFloat jmf = new JMyFloat();
			
			nTemp = dis.readInt(); 
			jmf.intToFloat(nTemp); 
			this.f_fNew = jmf.toFloat(); 
			
			nTemp = dis.readInt(); 
			jmf.intToFloat(nTemp); 
			this.f_fOpen = jmf.toFloat(); 
			
			nTemp = dis.readInt(); 
			jmf.intToFloat(nTemp); 
			this.f_fHigh = jmf.toFloat(); 
			
			nTemp = dis.readInt(); 
			jmf.intToFloat(nTemp); 
			this.f_fLow = jmf.toFloat(); 
		} 
		catch (IOException e) 
		{ 
			e.printStackTrace();
			return false;
		} 
		return true; 
	} 
    
}
