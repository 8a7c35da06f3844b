/*
 * Reads one volume-to-price entry as two ints, volume first and then price, each converted through
 * JMyFloat.
 */
package com.data.quote.struct;

import java.io.DataInputStream;
import java.io.IOException;

public class NVolumePrice // 手数->价格映射
{
	 public long f_fVolume; // 手数
	 public float f_fPrice; // 价格

	/**
	 * Always returns true. On a read failure the exception is printed and the fields keep whatever
	 * they held before.
	 */
	public boolean serializeIn(DataInputStream Input,int iExpand)
	{
		try {
			JMyFloat tempFloat = new JMyFloat();
			int iVolume = Input.readInt();
			tempFloat.intToFloat(iVolume);
			this.f_fVolume = tempFloat.toInt(); 
				
			int ifPrice = Input.readInt();
			tempFloat.intToFloat(ifPrice);
			this.f_fPrice = tempFloat.toFloat();
			
		} catch (IOException Ex) {
			Ex.printStackTrace();
		}

		return true;
	}
}
