/*
 * Reads a pushed tick as a Symbol followed by a ResponseTick decoded with the given decimal count;
 * it returns true once both are read.
 */
package com.data.quote.struct;

import java.io.DataInputStream;

public class PhoneTickPush {
	public Symbol stSymbol = new Symbol();
	public ResponseTick responseTick = new ResponseTick();
	 public boolean serializeIn(DataInputStream dis, int dec)
	{
		// 股票对象 
		    stSymbol.serializeIn(dis); 
	    // Tick响应 
		    responseTick.serializeIn(dis, dec);
	     return true;
	}
	 
	
	 public int sizeOf(){
	        // The fixed wire size is the two parts' sizes added together.
	        return Symbol.sizeOf()+ ResponseTick.sizeOf();
	    }
}
