/*
 * Writes a client header followed by a K-line body; both must be assigned first.
 */
package com.data.quote.struct;

import com.comm.SBaseAsk;

import java.io.DataOutputStream;

public class RequestCKLine extends SBaseAsk{
    public JQuoteClientHead m_stHead;
    public RKLine m_rKline;

    @Override
    public void serializeOut(DataOutputStream dos) {
        m_stHead.serializeOut(dos);
        m_rKline.serializeOut(dos);
    }

}
