/*
 * Holds three code strings; UserRight writes and reads them in the order BM, M, C, not in
 * declaration order.
 */
package com.data.quote.xmlStruct;

/*
 * 代码类
 *
 */
public class Code {
	public String marketCodeBM;
	public String marketCodeC;
	public String marketCodeM;
}
