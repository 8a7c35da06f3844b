package com.data.quote.struct;

import com.comm.SBaseAsk;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Tick request body: a Symbol, then a push flag, a time type, two 2-byte time values and a 4-byte
 * day.
 */
public class RequestSymbolTick extends SBaseAsk{
    
    public Symbol m_stSymbol; 			// 市场内码，交易代码 

    public short m_uTimeValue1; 		// 起始时间值
    public short m_uTimeValue2; 		// 结束时间值
    
    public int m_uDay; 					// 请求日期，为0时表示不指定
    
    public byte m_uTimeType; 			// 时间类型
    
    public byte m_bAddPush;		// 是否需要付加推送行情 

    @Override
    public void serializeOut( DataOutputStream dos)
    {
        m_stSymbol.serializeOut(dos);
        try {
            // The wire order differs from the field order: flags come first, then the time values,
            // then the day.
            dos.writeByte(m_bAddPush);
            dos.writeByte(m_uTimeType);
            dos.writeShort(m_uTimeValue1);
            dos.writeShort(m_uTimeValue2);
            dos.writeInt(m_uDay);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public int sizeOf(){
        // 1+1+2+2+4 bytes after the Symbol.
        return Symbol.sizeOf()+10; // 1+1+2+2+4=10
    }
}
