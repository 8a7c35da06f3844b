/*
 * Holds the quote code table and the user's rights as five arrays, and converts them to and from a
 * binary form built with DataOutputStream. serializeOut writes each section as an int count
 * followed by that many records of UTF strings, and serializeIn reads the sections back in the
 * same order. The string order inside each record must therefore match on both sides. A null array
 * is written as count zero and comes back as an empty array. serializeIn collects each section in
 * a Vector and assigns the fields only after the whole stream has been read.
 */
package com.data.quote.xmlStruct;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * 行情代码表与服务器权限
 */
public class UserRight {
	public MarketCode[] marketCode;// 代码表
	public MarketSmall[] marketSmall;// 代码集合
	public MarketNews[] marketNews;// 特殊消息个股
	public MarketSpecialNews[] marketSpecialNews;// 特殊消息
	public FunctionRight[] functionRight;// 功能权限

	/**
	 * Reads the five sections in the order serializeOut writes them: market codes (each with
	 * nested codes), small markets, news, special news, then function rights. On an IOException
	 * the trace is printed and no section is assigned; all keep their old values. Returns null in
	 * every case.
	 */
	public DataInputStream serializeIn(DataInputStream dis) {

		try {
			// A negative count makes readCount throw, and a count larger than the data runs into
			// an EOFException inside readUTF; both land in the catch below.
			int iMarketCodeLen = readCount(dis);
			// 代码表赋值
			Vector vcMarketCode = new Vector();
			for (int i = 0; i < iMarketCodeLen; i++) {
				MarketCode mc = new MarketCode();
				mc.marketCodeName = dis.readUTF();
				mc.marketCodeSID = dis.readUTF();
				int iCodelen = readCount(dis);
				Vector vcCode = new Vector();
				for (int j = 0; j < iCodelen; j++) {
					Code c = new Code();
					// The order BM, M, C mirrors serializeOut, while Code declares C before M, so
					// keep the stream order here and not the field order.
					c.marketCodeBM = dis.readUTF();
					c.marketCodeM = dis.readUTF();
					c.marketCodeC = dis.readUTF();
					vcCode.addElement(c);
				}
				// copyInto fills an array sized to the element count, so a count of zero gives an
				// empty array, never null.
				mc.code = new Code[vcCode.size()];
				vcCode.copyInto(mc.code);
				vcMarketCode.addElement(mc);
			}
			MarketCode[] newMarketCode = new MarketCode[vcMarketCode.size()];
			vcMarketCode.copyInto(newMarketCode);
			// 小市场赋值
			int iMarketSmall = readCount(dis);
			Vector vcMarketSmall = new Vector();
			for (int i = 0; i < iMarketSmall; i++) {
				MarketSmall ms = new MarketSmall();
				ms.marketSmallBM = dis.readUTF();
				ms.marketSmallM = dis.readUTF();
				ms.marketSmallN = dis.readUTF();
				ms.marketSmallRT = dis.readUTF();
				ms.marketSmallSID = dis.readUTF();
				// Replaces the "0" default of marketSmallBS with the value from the stream.
				ms.marketSmallBS = dis.readUTF();
				vcMarketSmall.addElement(ms);
			}
			MarketSmall[] newMarketSmall = new MarketSmall[vcMarketSmall.size()];
			vcMarketSmall.copyInto(newMarketSmall);
			// 特殊消息个股赋值
			int iMarketNewsLen = readCount(dis);
			Vector vcMarketNews = new Vector();
			for (int i = 0; i < iMarketNewsLen; i++) {
				MarketNews mn = new MarketNews();
				mn.MarketNewsID = dis.readUTF();
				mn.MarketNewsTitle = dis.readUTF();
				vcMarketNews.addElement(mn);
			}
			MarketNews[] newMarketNews = new MarketNews[vcMarketNews.size()];
			vcMarketNews.copyInto(newMarketNews);
			// 特殊消息赋值
			int iMarketSpecialNewsLen = readCount(dis);
			Vector vcMarketSpecialNews = new Vector();
			for (int i = 0; i < iMarketSpecialNewsLen; i++) {
				MarketSpecialNews msn = new MarketSpecialNews();
				msn.strSpecialNewsID = dis.readUTF();
				msn.strSpecialNewsTitle = dis.readUTF();
				vcMarketSpecialNews.addElement(msn);
			}
			MarketSpecialNews[] newMarketSpecialNews = new MarketSpecialNews[vcMarketSpecialNews.size()];
			vcMarketSpecialNews.copyInto(newMarketSpecialNews);
			// 功能权限赋值
			int ifunctionRightLen = readCount(dis);
			Vector vcFunctionRight = new Vector();

			for (int i = 0; i < ifunctionRightLen; i++) {
				FunctionRight fr = new FunctionRight();
				fr.strFunctionID = dis.readUTF();
				fr.strFunctionTitle = dis.readUTF();
				vcFunctionRight.addElement(fr);
			}
			// Fields are assigned only here, after every read has succeeded, so a stream that
			// breaks partway never leaves new sections mixed with old ones.
			functionRight = new FunctionRight[vcFunctionRight.size()];
			vcFunctionRight.copyInto(functionRight);
			marketCode = newMarketCode;
			marketSmall = newMarketSmall;
			marketNews = newMarketNews;
			marketSpecialNews = newMarketSpecialNews;
			return null;

		} catch (IOException ex) {
			ex.printStackTrace();

		}
		return null;

	}

	/**
	 * Reads a four-byte big-endian count and rejects negative values. For example, -1 raises an
	 * IOException that aborts serializeIn, where a for loop alone would quietly run zero times.
	 */
	private static int readCount(DataInputStream dis) throws IOException {
		int iCount = dis.readInt();
		if (iCount < 0) {
			throw new IOException("invalid count: " + iCount);
		}
		return iCount;
	}

	/**
	 * Writes the five sections as count-prefixed records. For example, one MarketCode holding two
	 * Codes gives int 1, two UTF strings, int 2, then six UTF strings. An exception is printed,
	 * and the bytes written up to that point are returned.
	 */
	public byte[] serializeOut() {

		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			// 代码表赋值
			int iMarketCodeLen = 0;
			// A null array is written as count zero, which serializeIn reads back as an empty
			// array rather than null.
			if (marketCode != null) {
				iMarketCodeLen = marketCode.length;
			}
			dos.writeInt(iMarketCodeLen);
			for (int i = 0; i < iMarketCodeLen; i++) {
				dos.writeUTF(marketCode[i].marketCodeName);
				dos.writeUTF(marketCode[i].marketCodeSID);
				int iCodelen = 0;
				// A null nested code array is also written as count zero.
				if (marketCode[i].code != null) {
					iCodelen = marketCode[i].code.length;
				}
				dos.writeInt(iCodelen);

				for (int j = 0; j < iCodelen; j++) {
					// The order BM, M, C must match the reads in serializeIn.
					dos
							.writeUTF(marketCode[i].code[j].marketCodeBM);
					dos.writeUTF(marketCode[i].code[j].marketCodeM);
					dos.writeUTF(marketCode[i].code[j].marketCodeC);
				}
			}
			// 小市场赋值
			int iMarketSmall = 0;
			if (marketSmall != null) {
				iMarketSmall = marketSmall.length;
			}
			dos.writeInt(iMarketSmall);
			for (int i = 0; i < iMarketSmall; i++) {
				dos.writeUTF(marketSmall[i].marketSmallBM);
				dos.writeUTF(marketSmall[i].marketSmallM);
				dos.writeUTF(marketSmall[i].marketSmallN);
				dos.writeUTF(marketSmall[i].marketSmallRT);
				dos.writeUTF(marketSmall[i].marketSmallSID);
				// Each small market is written as six strings, and serializeIn reads exactly six,
				// in this order.
				dos.writeUTF(marketSmall[i].marketSmallBS);
			}
			// 特殊消息个股赋值
			int iMarketNewsLen = 0;
			if (marketNews != null) {
				iMarketNewsLen = marketNews.length;
			}
			dos.writeInt(iMarketNewsLen);
			for (int i = 0; i < iMarketNewsLen; i++) {
				dos.writeUTF(marketNews[i].MarketNewsID);
				dos.writeUTF(marketNews[i].MarketNewsTitle);
			}
			// 特殊消息赋值
			int iMarketSpecialNewsLen = 0;
			if (marketSpecialNews != null) {
				iMarketSpecialNewsLen = marketSpecialNews.length;
			}
			dos.writeInt(iMarketSpecialNewsLen);
			for (int i = 0; i < iMarketSpecialNewsLen; i++) {
				dos.writeUTF(marketSpecialNews[i].strSpecialNewsID);
				dos.writeUTF(marketSpecialNews[i].strSpecialNewsTitle);
			}
			// 功能权限赋值
			int ifunctionRightLen = 0;
			if (functionRight != null) {
				ifunctionRightLen = functionRight.length;
			}
			dos.writeInt(ifunctionRightLen);
			for (int i = 0; i < ifunctionRightLen; i++) {
				dos.writeUTF(functionRight[i].strFunctionID);
				dos.writeUTF(functionRight[i].strFunctionTitle);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// DataOutputStream passes its writes straight to baos without buffering, so no flush is
		// needed before the bytes are taken.
		return baos.toByteArray();
	}
}
