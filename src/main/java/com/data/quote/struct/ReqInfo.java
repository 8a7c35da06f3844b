/*
 * Writes a client header followed by bReqByte as already-encoded raw bytes; both fields must be
 * set first.
 */
package com.data.quote.struct;

import com.comm.SBaseAsk;

import java.io.DataOutputStream;

public class ReqInfo extends SBaseAsk{
    public JQuoteClientHead m_stHead;
    public byte[] bReqByte;
    @Override
    public void serializeOut(DataOutputStream dos) {
        m_stHead.serializeOut(dos);
        try {
            dos.write(bReqByte);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
