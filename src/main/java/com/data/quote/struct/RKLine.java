/*
 * K-line request body: a Symbol, four one-byte options and two 4-byte time values.
 */
package com.data.quote.struct;

import com.comm.SBaseAsk;

import java.io.DataOutputStream;
import java.io.IOException;

public class RKLine extends SBaseAsk{
    public Symbol m_stSymbol; 	// 市场内码 交易代码

    public byte m_bAddPush; 	// 是否请求推送
    public byte m_uWeight; 		// 权息类型
    public byte m_uKLineType; 	// K线类型
    
    public byte m_uTimeType; 	// 时间类型 
    public int uTimeValue1; 
    public int uTimeValue2; 

    @Override
    public void serializeOut(DataOutputStream dos) {

        // m_stSymbol is not created here, so it must be assigned before serializing.
        m_stSymbol.serializeOut(dos);
        try {
            dos.writeByte(m_bAddPush);
            // K-line type is written before weight, unlike the field order; the receiver's layout
            // depends on this sequence.
            dos.writeByte(m_uKLineType);
            dos.writeByte(m_uWeight);
            dos.writeByte(m_uTimeType);
            dos.writeInt(uTimeValue1);
            dos.writeInt(uTimeValue2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public int sizeOf(){
        return Symbol.sizeOf()+12; // 1+1+1+1+4+4=12
    }
}
