/*
 * Symbol entry made of a Symbol, a 16-byte name, an 8-byte trade code and a decimal count. It is
 * written and read in that order. On reading, each fixed-width text field has everything after its
 * terminator zeroed. copy duplicates another entry, and isEquals compares entries by their Symbol
 * only.
 */
package com.data.quote.struct;

import com.comm.SBaseAsk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/***
 * 专业版需要的结构
 * 
 */
public class PhoneSymbolEx extends SBaseAsk{
	public Symbol sb = new Symbol();  	// 市场内码，交易代码
	public byte[] aName = new byte[16]; 	// 股票名称
	public byte[] aTradeCode = new byte[8]; // 接口成交交易代码
	public byte iDec;     					// 小数位数

/************************************************************************/
/* 拷贝                                                                 */
/************************************************************************/
	public void copy(PhoneSymbolEx psEx)
	{
		// Both buffers are zeroed first, so bytes that the source arrays do not cover stay zero.
		int i = 0;
		for (i = 0; i < 16; i ++)
		{
			aName[i] = '\0';
		}
		
		for (i = 0; i < 8; i ++)
		{
			aTradeCode[i] = '\0';
		}

		sb.copy(psEx.sb);
		// Copies the source's full array length into the 16- and 8-byte buffers.
		System.arraycopy(psEx.aName, 0, aName, 0, psEx.aName.length);
		System.arraycopy(psEx.aTradeCode, 0, aTradeCode, 0, psEx.aTradeCode.length);
		iDec = psEx.iDec;	
	}
	
/************************************************************************/
/* 序列化写入                                                           */
/************************************************************************/
	@Override
	public void serializeOut(DataOutputStream dos) 
	{
		try 
		{
			sb.serializeOut(dos); 
			dos.write(aName); 
			dos.write(aTradeCode); 
			dos.writeByte(iDec); 
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		} 
	}
	
/************************************************************************/
/* 序列化读取                                                           */
/************************************************************************/
	public void serializeIn(DataInputStream dis) 
	{
		sb.serializeIn(dis);
		
		try 
		{ 
			dis.readFully(aName);
			// The name is handled as two-byte units and the trade code as single bytes, so each
			// uses its own clearing routine.
			clearUniCodeByte(aName);
			dis.readFully(aTradeCode);
			clearByte(aTradeCode);
			iDec = dis.readByte(); 
		} 
		catch (IOException e) 
		{ 
			e.printStackTrace();
		} 
	}
	
	public boolean isEquals(PhoneSymbolEx temp)
	{
		return this.sb.isEquals(temp.sb);
	}
    // 头数据--
    public static int sizeOf(){
        // Symbol bytes plus 16 name bytes, 8 trade code bytes and 1 decimal byte.
        return Symbol.sizeOf() + 16 + 8 + 1; 
    }  
/**
 * 从第一个是'\0'开始 后面的都是'\0'  
 * @param byArray
 */
    public static byte[] clearByte(byte[] byArray)
    {
    	// The array is changed in place and also returned. Every byte from the first zero onward
    	// is set to zero, e.g. {'A','B',0,'C'} becomes {'A','B',0,0}.
    	int iLen =byArray.length;
    	boolean bFlag = false;
    	for(int i =0; i <iLen;i++ )
    	{
    		if(byArray[i] == '\0')
    		{
    			bFlag = true;
    		}
    		if(bFlag)
    		{
    			byArray[i] = '\0';
    		}
    	}
    	return byArray;
    }
    
    public static byte[] clearUniCodeByte(byte[] byArray)
    {
    	// Works on byte pairs. From the first pair whose two bytes are both zero, every later pair
    	// is zeroed. A pair with only one zero byte does not start clearing. With an odd length,
    	// the last byte is never examined.
    	int iLen =byArray.length/2;
    	boolean bFlag = false;
    	for(int i =0; i <iLen;i++ )
    	{
    		if((byArray[i*2] == '\0') &&(byArray[i*2 + 1] == '\0'))
    		{
    			bFlag = true;
    		}
    		if(bFlag)
    		{
    			byArray[i*2] = '\0';
    			byArray[i*2 + 1] = '\0';
    		}
    	}
    	return byArray;
    }
}
