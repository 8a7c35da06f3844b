/*
 * Two-byte price request head. The push flag goes first and the symbol-info flag second, both on
 * output and on input.
 */
package com.data.quote.struct;

import com.comm.SBaseAsk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PriceReqHead extends SBaseAsk{
    public byte bGetSymInf; // 是否获取股票名、 成交代码、 小数位数信息和服务器信息
    public byte m_bAddPush;		// 是否请求推送

    @Override
    public void serializeOut(DataOutputStream dos) {
        try {
            // The wire order is push flag then info flag, the reverse of the field order, and
            // serializeIn reads them back in that same order.
            dos.writeByte(m_bAddPush);
            dos.writeByte(bGetSymInf);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void serializeIn(DataInputStream dis) {
        try {
        	m_bAddPush = dis.readByte();
            bGetSymInf = dis.readByte();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public int sizeOf(){
        return 2;
    }
}
