/*
 * Package-private constants; I_MAX_CODE matches the eight-byte code arrays in Symbol.
 */
package com.data.quote.struct;

/**
 * 静态参数的设定
 */

public class qhStruct
{
	static final int I_MAX_CODE = 8;
	static final int I_MAX_NAME = 16;
}
