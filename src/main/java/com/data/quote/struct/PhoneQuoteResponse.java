/*
 * Decodes a quote reply. It reads a header of size, stock type, time and milliseconds, then either
 * a bare Symbol or a full PhoneSymbolEx, then the new, open, high and low prices. The decimal
 * count comes from the extended symbol when one is sent, and otherwise from a matching entry in
 * the caller's symbol table.
 */
package com.data.quote.struct;

import java.io.DataInputStream;
import java.io.IOException;

public class PhoneQuoteResponse 
{
	public short m_uSize ;
	public byte  m_iStockType;             //1-期货，0-非期货
	public int   m_iTime ;
	public short m_uMilliSecond;
	//服务器会返回，两种结果
	public Symbol sb = null;
	public PhoneSymbolEx symbolEx = null;
	/**
	 * This value is not reset on each read. When iGetSymInf is 0 and no table entry matches, it
	 * keeps its earlier value, which is 0 on a new object.
	 */
	public int nDecimal = 0;
	public float f_fNew;
    public float f_fOpen;
    public float f_fHigh;
    public float f_fLow;
    
    public boolean serializeIn(DataInputStream Input,int iGetSymInf,PhoneSymbolEx[] pSymBol)
    {
    	try{
    		m_uSize = Input.readShort();
    		m_iStockType = Input.readByte();
    		m_iTime = Input.readInt();
    		m_uMilliSecond = Input.readShort();
        
    		// Only 0 selects the bare-symbol form and uses pSymBol. Any other value reads a
    		// PhoneSymbolEx and ignores the table.
    		if(iGetSymInf == 0){
    			sb = new Symbol();
    			sb.serializeIn(Input);
    			//检测本地的市场配置中有无该代码，如果有，把decimal值赋值给简包。
    			int s=pSymBol.length;
        		// The loop does not stop at a match, so the last matching entry wins.
        		for(int j=0;j<s;j++){
        			if(this.sb.isEquals(pSymBol[j].sb)){
        				this.nDecimal =pSymBol[j].iDec;
        			}
        		}
    			
    		}else{
    			symbolEx = new PhoneSymbolEx();
    			symbolEx.serializeIn(Input);
    			this.nDecimal = symbolEx.iDec;
    		}      
        
    		JMyFloat tempFloat = new JMyFloat();
    		int iNew = Input.readInt();
			tempFloat.intToFloat(iNew);
			f_fNew = tempFloat.toFloat();
				
			int iOpen = Input.readInt();
			tempFloat.intToFloat(iOpen);
			f_fOpen = tempFloat.toFloat();
				
			int iHigh = Input.readInt();
			tempFloat.intToFloat(iHigh);
			f_fHigh = tempFloat.toFloat();
				
			int iLow = Input.readInt();
			tempFloat.intToFloat(iLow);
			f_fLow = tempFloat.toFloat();
        
        
    	}catch(IOException Ex)
    	{
    		// A read failure returns false, and the fields already read keep their new values.
    		Ex.printStackTrace();
    		return false;
    	}
		
    	return true;
    }
}
