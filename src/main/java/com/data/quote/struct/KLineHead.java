/*
 * Reads the header of a bar reply in a fixed order: the symbol, then the bar type, the weight, a
 * 4-byte time and a push flag.
 */
package com.data.quote.struct;

import java.io.DataInputStream;
import java.io.IOException;

public class KLineHead {
    public byte m_uWeight = 0;
    public byte m_uKLineType = 0;

    public byte m_bAddPush = 0;
    public int m_uLastOldTime;
    public Symbol m_stSymbol = null;

    /**
     * Always returns true. A read failure inside the try is only printed, and the fields after it
     * keep their old values.
     */
    public boolean serializeIn(DataInputStream Input) {
        m_stSymbol = new Symbol();
        m_stSymbol.serializeIn(Input);

        try {
            m_uKLineType = Input.readByte();
            m_uWeight = Input.readByte();

            m_uLastOldTime = Input.readInt();
            m_bAddPush = Input.readByte();

        } catch (IOException Ex) {
            Ex.printStackTrace();
        }
        return true;
    }

    /**
     * The 7 is the type byte plus the weight byte plus the 4-byte time plus the push byte, counted
     * after the symbol.
     */
    public int sizeOf() {
        return Symbol.sizeOf() + 7;
    }
}
