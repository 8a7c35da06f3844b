/*
 * Static helpers that move text between Java strings and NUL-terminated little-endian UTF-16 or
 * UTF-8 byte buffers, and scramble byte arrays in place. Each scramble pairs a keyed XOR with a
 * bit or nibble permutation, and each Decry/DeCode method undoes its Encry/EnCode partner by
 * running the same two steps in reverse order. Other helpers compress and decompress with JZlib,
 * compare dotted version strings, check and add decimal strings, and format numbers for display
 * with sign marks, fixed decimals or 亿/万 units. The only state is the read-size constant used by
 * UnZip.
 */
package com.welmefen;

import com.jcraft.jzlib.ZInputStream;
import com.jcraft.jzlib.ZOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

public class JUtil {


	/**
	 * @brief 将unicode的byte数组转换成String
	 * @param[in] pUnicode:unicode的byte数组
	 * @return 转换后的字符串，出错时返回null
	 */

	public static String bytesToString_Unicode(byte[] pUnicode) {
		// Reads the array as 16-bit units, each byte-swapped, so the input is little-endian
		// UTF-16. Decoding stops at the first all-zero unit. An odd length throws
		// IllegalArgumentException, a null array gives "", and a read failure gives null.
		String sRst = "";

		if (pUnicode == null) {
			sRst = "";
		} else {
			int nLength = pUnicode.length;
			if (0 != nLength % 2) {
				throw new java.lang.IllegalArgumentException();
			}
			ByteArrayInputStream byteReader = null;
			DataInputStream dataStream = null;
			try {
				byteReader = new ByteArrayInputStream(pUnicode);
				dataStream = new DataInputStream(byteReader);
				char[] readString = new char[nLength / 2];
				int i = 0;
				for (i = 0; i < readString.length; i++) {
					char c = (char) dataStream.readChar();
					if (c == '\0') {
						break;
					}
					// & binds tighter than |, so this is (c<<8) | ((c>>>8)&0xFF), and the char
					// cast drops the upper bits. For example, bytes 2D 4E are read as 0x2D4E and
					// become 0x4E2D.
					readString[i] = (char) ((c << 8) | (c >>> 8) & 0xFF);
				}
				sRst = new String(readString, 0, i);
				readString = null;
			} catch (Exception ex) {
				ex.printStackTrace();
				sRst = null;
			} finally {
				try {
					if (byteReader != null) {
						byteReader.close();
					}
					if (dataStream != null) {
						dataStream.close();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		return sRst;
	}

	/**
	 * Counts the leading 1 bits of a UTF-8 byte. An ASCII byte gives 0 and a lead byte 110xxxxx
	 * gives 2. A continuation byte (one leading 1), more than six leading 1s, or a zero byte all
	 * give -1.
	 */
	private static int getCntBits(byte inByte) {

		int nRst;
		int i;
		int j = 0;

		nRst = -1;
		if (inByte != 0) {
			for (i = 7; i >= 0; i--) {
				if (((inByte >> i) & 0x1) == 1) {
					j++;
				} else {
					break;
				}
			}
			if (j > 6 || j == 1) {
				return -1;
			} else {
				nRst = j;
			}
		}
		return nRst;
	}

	/**
	 * @brief 将String转换为unicode的byte数组
	 * @param[in] sCharList
	 * @return 以两个0字节结尾的unicode字节数组
	 */

	public static byte[] stringToBytes_Unicode(String sCharList) {
		// Decodes the UTF-8 form of the string by hand into little-endian UTF-16 and adds two zero
		// bytes at the end. Each UTF-8 byte yields at most two output bytes, so nLength*2+4 is
		// room enough for the text and the terminator.
		int i, j;

		byte[] aBytes = getUTF8(sCharList);
		int nLength = aBytes.length;
		int nByteNum = 0;
		byte[] bTemp = new byte[nLength * 2 + 4];

		for (i = 0, j = 0; i < nLength;) {
			nByteNum = getCntBits(aBytes[i]);
			switch (nByteNum) {
			case 0:
				nByteNum = 1;
				bTemp[j] = aBytes[i];
				bTemp[j + 1] = (byte) 0;
				break;
			case 1:
				bTemp[j] = aBytes[i];
				bTemp[j + 1] = (byte) 0;
				break;

			case 2:
				// For 'é' (C3 A9) the high byte is (0xC3>>2)&7 = 0 and the low byte is (3<<6)+0x29
				// = 0xE9, giving E9 00.
				bTemp[j + 1] = (byte) (((int) aBytes[i] >> 2) & 0x7);
				bTemp[j] = (byte) ((((int) (((int) aBytes[i]) & 0x3) << 6) + ((int) ((int) aBytes[i + 1]) & 0x3f)));
				break;
			case 3:
				// For U+4E2D (E4 B8 AD) the high byte is 0x40|0x0E = 0x4E and the low byte is
				// 0x00+0x2D = 0x2D.
				bTemp[j + 1] = (byte) (((int) (((int) aBytes[i]) & 0xf) << 4) | (((int) aBytes[i + 1] >> 2) & 0xf));
				bTemp[j] = (byte) ((((int) (((int) aBytes[i + 1]) & 0x3) << 6) + ((int) ((int) aBytes[i + 2]) & 0x3f)));
				break;
			case 4:
				// A code point above U+FFFF goes out as its two UTF-16 units.
				char[] pair = Character.toChars(((aBytes[i] & 0x7) << 18) | ((aBytes[i + 1] & 0x3f) << 12)
						| ((aBytes[i + 2] & 0x3f) << 6) | (aBytes[i + 3] & 0x3f));
				bTemp[j] = (byte) pair[0];
				bTemp[j + 1] = (byte) (pair[0] >> 8);
				bTemp[j + 2] = (byte) pair[1];
				bTemp[j + 3] = (byte) (pair[1] >> 8);
				// The extra 2 accounts for the second surrogate unit, which makes four output
				// bytes in all.
				j += 2;
				break;
			}
			j += 2;

			// nByteNum was set from the lead byte, so this step skips the whole UTF-8 sequence.
			i += nByteNum;
		}
		bTemp[j] = 0;
		bTemp[j + 1] = 0;
		j += 2;

		byte[] rst = new byte[j];

		System.arraycopy(bTemp, 0, rst, 0, j);

		return rst;

	}

	/**
	 * Left-pads the decimal text with zeros up to nDigit characters, so (7, 3) gives "007". Longer
	 * text is returned unchanged.
	 */
	public static String intToString(int nValue, int nDigit) {
		String strInt, strTemp;
		strInt = String.valueOf(nValue);

		if (strInt.length() < nDigit) {
			strTemp = new String();

			for (int i = 0; i < nDigit - strInt.length(); i++) {
				strTemp += "0";
			}
			strTemp += strInt;
			strInt = strTemp;
		}
		return strInt;
	}

	/**
	 * Same zero padding as the int overload, for long values.
	 */
	public static String intToString(long nValue, int nDigit) {
		String strInt, strTemp;
		strInt = String.valueOf(nValue);

		if (strInt.length() < nDigit) {
			strTemp = new String();

			for (int i = 0; i < nDigit - strInt.length(); i++) {
				strTemp += "0";
			}
			strTemp += strInt;
			strInt = strTemp;
		}
		return strInt;
	}

	/**
	 * Returns null only if the platform lacks UTF-8, after printing the stack trace.
	 */
	public static byte[] getUTF8(String s) {
		byte[] uft8bytes = null;
		try {
			uft8bytes = s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		return uft8bytes;
	}

	/**
	 * Strips one leading "99", so "99600000" becomes "600000". Any other input, null included, is
	 * returned as is.
	 */
	public static String subCode(String code) {
		String str = code;
		if (code != null && code.indexOf("99") == 0) {
			str = code.substring(2);
		}
		return str;
	}

	/**
	 * Adds the "99" prefix unless it is already there, so subCode(subAddCode(x)) gives back x for
	 * a non-null x.
	 */
	public static String subAddCode(String code) {
		String str = code;
		if (!(code != null && code.indexOf("99") == 0)) {
			str = "99" + code;
		}
		return str;
	}

	/**
	 * clearByte zeroes the caller's array from its first zero byte on. trim() then removes those
	 * NUL characters together with any surrounding whitespace.
	 */
	public static String byteToStringUTF8(byte[] by) {
		String str = "";
		if (by == null) {
			str = "";
		} else {

			try {

				clearByte(by);
				str = new String(by, "UTF-8");
				if (str != null) {
					str = str.trim();
				}
			} catch (UnsupportedEncodingException ex) {
				ex.printStackTrace();

			}
		}
		return str;
	}

	/**
	 * Decodes with the platform default charset.
	 */
	public static String bytesToString(byte[] by) {

		return new String(by);
	}

	/**
	 * Works on 2-byte units at even offsets. From the first 00 00 unit on, every unit is zeroed in
	 * place. A trailing odd byte is never touched.
	 */
	public static byte[] clearUniCodeByte(byte[] by) {
		int byLen = by.length / 2;
		boolean flag = false;
		for (int i = 0; i < byLen; i++) {
			if ((by[i * 2] == 0 && by[i * 2 + 1] == 0)) {
				flag = true;
			}
			if (flag) {
				by[i * 2] = 0;
				by[i * 2 + 1] = 0;
			}
		}
		return by;
	}

	/**
	 * Zeroes every byte in place from the first zero byte to the end, so the data read as a C
	 * string is kept and the rest is cleared.
	 */
	public static byte[] clearByte(byte[] by) {
		int byLen = by.length;
		boolean flag = false;
		for (int i = 0; i < byLen; i++) {
			if (by[i] == 0) {
				flag = true;
			}
			if (flag) {
				by[i] = 0;

			}
		}
		return by;
	}

	/**
	 * Returns a new array one longer than oldarray, with only data[0] appended. data must have at
	 * least one element.
	 */
	public static Object[] AddArray(Object[] oldarray, Object[] data) {
		Object[] newArray = null;
		if (oldarray != null) {
			int oldArrayLen = oldarray.length;
			newArray = new Object[oldArrayLen + 1];
			System.arraycopy(oldarray, 0, newArray, 0, oldArrayLen);
		} else {
			newArray = new Object[1];

		}
		System.arraycopy(data, 0, newArray, newArray.length - 1, 1);
		return newArray;
	}

	/**
	 * 用密钥对数据逐字节异或
	 */
	private static boolean XorDatas(byte[] pcBuffer, int iDataLen, byte[] pcKeys, byte cKeyExt) {

		// Each data byte is XORed with key byte (i mod key length) plus cKeyExt. The int sum is
		// truncated back to a byte by the compound assignment. XOR is its own inverse, so the same
		// call undoes it. When iDataLen > 0 the key must be non-empty, or % throws
		// ArithmeticException.
		int iKeyLen;
		int i;

		if (pcBuffer == null || pcKeys == null) {
			return false;
		}
		iKeyLen = pcKeys.length;

		if (iDataLen <= 0) {
			return true;
		}
		for (i = 0; i < iDataLen; i++) {
			pcBuffer[i] ^= pcKeys[i % iKeyLen] + cKeyExt;
		}
		return true;
	}

	// 调换两个字符的位置
	private static void ExchangeChar(byte[] charData, byte cSrc, byte cDst) {
		// The byte arguments are used as array indexes.
		byte cTempExchange;
		cTempExchange = charData[cSrc];
		charData[cSrc] = charData[cDst];
		charData[cDst] = cTempExchange;
	}

	/**
	 * Splits each byte into bits, swaps bit pairs (0,3), (1,5), (2,7) and (4,6), and rebuilds the
	 * byte. The pairs are disjoint, so a second pass restores the byte. For example, 0x01 becomes
	 * 0x08 and 0x08 becomes 0x01.
	 */
	private static boolean OffsetDatas(byte[] pcBuffer, int iDataLen) {
		int i, j;
		byte[] acTempOffsetBytes = new byte[8];

		if (pcBuffer == null) {
			return false;
		}

		for (i = 0; i < iDataLen; i++) {

			// 每个字节再拆成8位
			for (j = 0; j < 8; j++) {
				acTempOffsetBytes[j] = (byte) ((pcBuffer[i] >> j) & 0x01);// 将每个字节的位存于字符数组中
			}

			// 调换顺序
			ExchangeChar(acTempOffsetBytes, (byte) 0, (byte) 3);
			ExchangeChar(acTempOffsetBytes, (byte) 1, (byte) 5);
			ExchangeChar(acTempOffsetBytes, (byte) 2, (byte) 7);
			ExchangeChar(acTempOffsetBytes, (byte) 4, (byte) 6);

			pcBuffer[i] = 0;
			// 将位数组还原成字节
			for (j = 0; j < 8; j++) {
				pcBuffer[i] |= acTempOffsetBytes[j] << j;
			}
		}
		return true;
	}

	/**
	 * Applies the XOR first and then the bit permutation, in place, to the first iDataLen bytes.
	 */
	public static boolean EnCode(byte[] pcBuffer, int iDataLen, byte[] pcKeys, byte cKeyExt) {
		if (pcBuffer == null || pcKeys == null) {
			return false;
		}

		if (!XorDatas(pcBuffer, iDataLen, pcKeys, cKeyExt)) {
			return false;
		}

		if (!OffsetDatas(pcBuffer, iDataLen)) {
			return false;
		}
		System.out.println("加密数据````````````");

		return true;

	}

	/**
	 * Undoes EnCode by running the same two steps in reverse order: the permutation first, then
	 * the XOR with the same key and cKeyExt.
	 */
	public static boolean DeCode(byte[] pcBuffer, int iDataLen, byte[] pcKeys, byte cKeyExt) {
		if (pcBuffer == null || pcKeys == null) {
			return false;
		}

		if (!OffsetDatas(pcBuffer, iDataLen)) {
			return false;
		}

		if (!XorDatas(pcBuffer, iDataLen, pcKeys, cKeyExt)) {
			return false;
		}
		System.out.println("解密数据````````````");
		return true;

	}

	/**
	 * Count passed to the read call in UnZip.
	 */
	private static int BUFFER = 1024;// 缓冲区大小

	/**
	 * 压缩
	 * 
	 * @param content
	 *            　原始数据
	 * 
	 * @return 返回压缩后的字节数组
	 */
	public static byte[] Zip(byte[] content) {

		// Compresses at zlib level 9. zOut must be closed before toByteArray so the stream is
		// finished and flushed into out. Returns null on an exception.
		byte[] data = (byte[]) null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ZOutputStream zOut = new ZOutputStream(out, 9);

			DataOutputStream objOut = new DataOutputStream(zOut);
			// 将全部字节写入压缩流
			objOut.write(content);

			objOut.flush();
			zOut.close();
			data = out.toByteArray();
			out.close();

		} catch (Exception e) {
			e.printStackTrace();

		}
		return data;

	}

	/**
	 * 解压缩
	 * 
	 * @param content
	 *            压缩后的字节数组
	 * @param oldLen
	 *            原数据的字节长度
	 * @return 返回解压后的字节数组
	 */
	public static byte[] UnZip(byte[] content, int oldLen) {
		// oldLen caps the size of the output buffer. The result is trimmed to the bytes actually
		// read, and it is null if any exception is raised.
		byte[] data = new byte[oldLen];// 指定解压缩后的字节数组长度
		byte[] truedata = (byte[]) null;

		try {
			ByteArrayInputStream in = new ByteArrayInputStream(content);
			ZInputStream zIn = new ZInputStream(in);

			DataInputStream objIn = new DataInputStream(zIn);

			int len = 0;
			int count = 0;

			while ((count = objIn.read(data, len, BUFFER + len)) != -1) {
				len += count;
			}
			truedata = new byte[len];
			System.arraycopy(data, 0, truedata, 0, len);
			objIn.close();
			zIn.close();
			in.close();

		} catch (Exception e) {
			e.printStackTrace();

		}
		return truedata;
	}

	/**
	 * Swaps the two nibbles of each byte in place (0x3A becomes 0xA3) and then XORs with the
	 * repeating 6-entry key. EncryPCA runs the same steps in the opposite order.
	 */
	public static byte[] DecryPCA(byte[] pBuf) {
		int iTmp;
		byte cTmp;

		int iLen = pBuf.length;

		char[] szKey = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

		for (iTmp = 0; iTmp < iLen; iTmp++) {
			cTmp = pBuf[iTmp];
			// The & 0x0F masks off the sign extension that >> adds to negative bytes.
			pBuf[iTmp] = (byte) (((cTmp << 4) & 0xF0) | (((cTmp >> 4) & 0x0F)));
		}

		int iKeyLen = szKey.length;
		for (int i = 0; i < iLen; i += iKeyLen) {
			for (int j = 0; j < iKeyLen; j++) {
				int iIndex = i + j;
				if (iIndex < iLen) {
					pBuf[iIndex] ^= szKey[j];
				}
			}
		}
		return pBuf;
	}

	/**
	 * XORs with the key first and swaps nibbles after, which is the reverse of DecryPCA. Each step
	 * is its own inverse, so the two methods undo each other.
	 */
	static public byte[] EncryPCA(byte[] pBuf) {
		int iTmp;
		int iLen = pBuf.length;
		byte cTmp;
		char[] szKey = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

		int iKeyLen = szKey.length;
		for (int i = 0; i < iLen; i += iKeyLen) {
			for (int j = 0; j < iKeyLen; j++) {
				int iIndex = i + j;
				if (iIndex < iLen) {
					pBuf[iIndex] ^= szKey[j];
				}
			}
		}
		for (iTmp = 0; iTmp < iLen; iTmp++) {
			cTmp = pBuf[iTmp];
			pBuf[iTmp] = (byte) (((cTmp << 4) & 0xF0) | (((cTmp >> 4) & 0x0F)));
		}

		return pBuf;
	}

	/**
	 * True only when curVer ranks above newVer under compareVersion.
	 */
	public static boolean bVerGoUp(String curVer, String newVer) {
		return compareVersion(curVer, newVer) > 0;
	}

	/**
	 * Compares the dot-separated parts in order (numerically when both are digits), and the first
	 * difference decides; a missing part counts as "0". Negative when oldVer is the older, so
	 * "1.9" against "1.10" is negative, and 0 when they are the same.
	 */
	public static int compareVersion(String oldVer, String newVer) {
		// The result is a length or character difference, not just -1/0/1. For example, "2.05"
		// against "2.5" is 0 after zero stripping.
		String[] oldPart = oldVer.split("\\.");
		String[] newPart = newVer.split("\\.");
		for (int i = 0, iLen = Math.max(oldPart.length, newPart.length); i < iLen; i++) {
			String a = i < oldPart.length ? oldPart[i] : "0";
			String b = i < newPart.length ? newPart[i] : "0";
			if (a.matches("\\d+") && b.matches("\\d+")) {
				// The lookahead keeps at least one character, so "007" becomes "7" and "000"
				// becomes "0".
				a = a.replaceFirst("^0+(?=.)", "");
				b = b.replaceFirst("^0+(?=.)", "");
				if (a.length() != b.length()) {
					// Two digit strings without leading zeros differ in value by length first, so
					// the longer one is larger. At equal length, compareTo matches numeric order.
					return a.length() - b.length();
				}
			}
			int iCmp = a.compareTo(b);
			if (iCmp != 0) {
				return iCmp;
			}
		}
		return 0;
	}

	/**
	 * Swaps the nibbles of each byte, then XORs with the repeating 8-byte key. EncryXOR runs these
	 * steps in reverse order.
	 */
	public static byte[] DecryXOR(byte[] pBuf) {
		int iLen = pBuf.length;

		byte[] szClientKey = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

		for (int iTmp = 0; iTmp < iLen; iTmp++) {
			byte cTmp = pBuf[iTmp];
			pBuf[iTmp] = (byte) (((cTmp << 4) & 0xF0) | (((cTmp >> 4) & 0x0F)));
		}

		int iKeyLen = szClientKey.length;
		for (int i = 0; i < iLen; i += iKeyLen) {
			for (int j = 0; j < iKeyLen; j++) {
				int iIndex = i + j;
				if (iIndex < iLen) {
					pBuf[iIndex] ^= szClientKey[j];
				}
			}
		}
		return pBuf;
	}

	/**
	 * XORs with the key first and swaps nibbles after, which undoes DecryXOR.
	 */
	public static byte[] EncryXOR(byte[] pBuf) {
		byte[] szClientKey = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
		int iLen = pBuf.length;
		int iKeyLen = szClientKey.length;
		for (int i = 0; i < iLen; i += iKeyLen) {
			for (int j = 0; j < iKeyLen; j++) {
				int iIndex = i + j;
				if (iIndex < iLen) {
					pBuf[iIndex] ^= szClientKey[j];
				}
			}
		}
		for (int iTmp = 0; iTmp < iLen; iTmp++) {
			byte cTmp = pBuf[iTmp];
			pBuf[iTmp] = (byte) (((cTmp << 4) & 0xF0) | (((cTmp >> 4) & 0x0F)));
		}

		return pBuf;
	}
	
	/**
	 * When bVol is set, divides by the unit, with 0 treated as 1. For example, 123456789 becomes
	 * 1.23456789 and is shown as "1.23亿", and 250000 becomes 25.0 and is shown as "25.0万". Smaller
	 * values use dice decimals.
	 */
	public static String countVolume(double iValue, int dice, boolean bVol,
			int m_uShowVolumeUnit) {

		double temp = 0;
		String strTemp = "";

		if (bVol == true) {

			temp = (double) iValue
					/ (double) (m_uShowVolumeUnit == 0 ? 1 : m_uShowVolumeUnit);

		} else {
			temp = iValue;
		}

		if (temp >= 100000000 || temp <= -1E8) {

			temp = temp / 10000.0;// 换成万
			temp = (float) temp / 10000.0F;

			strTemp = floattostring((float) temp, 2);
			strTemp = strTemp + "亿";
		} else if (temp >= 100000 || temp <= -100000) {
			temp = temp / 100.0;// 换成百
			temp = (float) temp / 100.0F;

			strTemp = floattostring((float) temp, 1);
			strTemp = strTemp + "万";
		} else {
			strTemp = floattostring((float) temp, dice);
		}

		return strTemp;
	}
	/**
	 *  去掉小数位多余的零
	 * @param str
	 * @return
	 */

	public static String removePont(String str) {
		// Cuts only when two or more zeros, and nothing else, follow the point. So "12.00" becomes
		// "12", while "12.0" and "12.50" are unchanged.
		String reStr = str;
		if (str.matches(".+\\.00+")) {
			reStr = str.substring(0, str.indexOf(".0"));
		}

		return reStr;
	}

	/**
	 * 检查字符串是否是数字或者小数点
	 * 
	 * @param str
	 * @param bCharPoint
	 *            是否包含小数点
	 * @return
	 */
	public static boolean bStringIsNumOrPoint(String str, boolean bCharPoint) {
		// Accepts digits and at most one point (only when bCharPoint is set), and the point may
		// not come first or last. A leading 0 must be followed by the point. So "0.5" and "12"
		// pass, while "05", "1.", ".5" and "0" fail.
		int i = 0;

		int pLen = str.length();
		int iPointNum = 0;
		boolean bFirstCharIsZero = false;
		int iPontIndex = -1;

		if (pLen <= 0 || str.equals(".") || str.equals("0")) {
			return false;
		}

		for (i = 0; i < pLen; i++) {
			char ap = str.charAt(i);
			if (i == 0) {
				if (ap == '0') {
					bFirstCharIsZero = true;

				}

				else if (ap == '.') {
					return false;
				}
			}
			if (bFirstCharIsZero) {
				if (i == 1 && ap != '.') { // 第二位不是点就返回
					return false;
				}
			}

			if ((ap < '0' || ap > '9')) { // 不是数字；
				if (bCharPoint && (ap == '.')) { // 包含小数点的话
					iPointNum++;
					iPontIndex = i;
					if (iPointNum > 1) { // 小数点个数超标！
						return false;
					}

				} else { // 不包含小数点的话
					return false;
				}
			}

		}
		// With no point, iPontIndex stays -1 and the check passes.
		if (iPontIndex != pLen - 1) { // 小数点不在最后
			return true;
		}

		return false;
	}

	/**
	 * Adds two decimal strings by splitting each at the point. The fraction digits the two share
	 * are summed as an int, and a sum longer than that width carries 1 into the integer part. For
	 * example, "1.6"+"2.5" gives 6+5=11, so the fraction is "1" and the carry makes "4.1".
	 * Leftover fraction digits of the longer operand are appended, so "1.25"+"2.5" gives "3.75". A
	 * parse error is swallowed and leaves whatever was already appended.
	 */
	public static StringBuffer floatStringAdd(String first, String second) {
		StringBuffer ftotal = new StringBuffer("");
		StringBuffer buyBail1;
		StringBuffer buyBail2;
		StringBuffer sellBail1;
		StringBuffer sellBail2;

		if (first.equals("0")) {
			ftotal.append(second);
		} else if (second.equals("0")) {
			ftotal.append(first);

		} else {
			buyBail1 = new StringBuffer("");
			buyBail2 = new StringBuffer("");
			sellBail1 = new StringBuffer("");
			sellBail2 = new StringBuffer("");
			try {
				boolean istwo = false;
				for (int i = 0; i < first.length(); i++) {
					if (first.charAt(i) == '.') {
						istwo = true;
					}
					if (!istwo) {
						buyBail1.append(first.charAt(i));
					} else if (first.charAt(i) != '.' && istwo == true) {
						buyBail2.append(first.charAt(i));
					}
				}
				istwo = false;
				for (int i = 0; i < second.length(); i++) {
					if (second.charAt(i) == '.') {
						istwo = true;
					}
					if (!istwo) {
						sellBail1.append(second.charAt(i));
					} else if (second.charAt(i) != '.' && istwo == true) {
						sellBail2.append(second.charAt(i));
					}
				}
				// 2个都有小数部分的情况
				if (buyBail2.length() != 0 && sellBail2.length() != 0) {
					int length;
					if (buyBail2.length() > sellBail2.length()) {
						length = sellBail2.length();
					} else {
						length = buyBail2.length();
					}
					String buyback = buyBail2.substring(0, length);
					String sellback = sellBail2.substring(0, length);
					int sum = Integer.parseInt(buyback)
							+ Integer.parseInt(sellback);
					int chang = 0;
					if (String.valueOf(sum).length() > length) {
						sum = Integer.parseInt(String.valueOf(sum).substring(1,
								String.valueOf(sum).length()));
						chang = 1;
					}
					int fAllNum = Integer.parseInt(buyBail1.toString())
							+ Integer.parseInt(sellBail1.toString()) + chang;
					String end = "";
					if (buyBail2.length() > length) {
						end = buyBail2.substring(length, buyBail2.length());
					}
					if (sellBail2.length() > length) {
						end = sellBail2.substring(length, sellBail2.length());
					}
					ftotal.append(fAllNum);
					ftotal.append(".");
					// 补足小数部分的前导零
					ftotal.append(intToString(sum, length));
					ftotal.append(end);
				}
				// 有1个为空
				if (buyBail2.length() == 0 && sellBail2.length() != 0
						|| (buyBail2.length() != 0 && sellBail2.length() == 0)) {
					int fAllNum = Integer.parseInt(buyBail1.toString())
							+ Integer.parseInt(sellBail1.toString());
					ftotal.append(fAllNum);
					ftotal.append(".");
					ftotal.append(buyBail2).append(sellBail2);
				}
				// 都为空的情况
				if (buyBail2.length() == 0 && sellBail2.length() == 0) {
					int fAllNum = Integer.parseInt(buyBail1.toString())
							+ Integer.parseInt(sellBail1.toString());
					ftotal.append(fAllNum);
				}
				return ftotal;
			} catch (Exception e) {

			}

		}

		return ftotal;
	}

	/**
	 * 价格上下提示比较(decm保留小数位数)
	 */
	public static String floattostring(float price, float close, int decm) {
		// A mark comparing price with close comes first: "+" above, " " equal, "-" below. Then
		// price itself is formatted with decm decimals, so 10.5 against 10 with decm 2 gives
		// "+10.50". A zero price gives " -". A decm outside 0–5 leaves only the mark.
		String sb;

		if (price == 0)
			sb = " -";
		else {
			if (price > close)
				sb = "+";
			else if (price == close)
				sb = " ";
			else
				sb = "-";

			DecimalFormat df;
			switch (decm) {
			case 0:
				df = new DecimalFormat("#");
				sb += df.format(price);
				break;
			case 1:
				df = new DecimalFormat("#0.0");
				sb += df.format(price);
				break;
			case 2:
				df = new DecimalFormat("#0.00");
				sb += df.format(price);
				break;
			case 3:
				df = new DecimalFormat("#0.000");
				sb += df.format(price);
				break;
			case 4:
				df = new DecimalFormat("#0.0000");
				sb += df.format(price);
				break;
			case 5:
				df = new DecimalFormat("#0.00000");
				sb += df.format(price);
				break;
			}

		}
		return sb;

	}

	/**
	 * True if any character is not an ASCII letter or digit. The empty string gives false.
	 */
	public static boolean haveOther(String s) {

		int len = s.length();
		for (int i = 0; i < len; i++) {
			char ch = s.charAt(i);
			if (ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z' || ch >= '0'
					&& ch <= '9') {

				continue;
			} else
				return true;

		}
		return false;

	}

	/**
	 * 判断一段字串是否全为数字
	 */
	public static boolean isDigit(String s) {

		// ASCII digits only. The empty string is rejected.
		boolean result = false;
		int len = s.length();
		if (len == 0)
			return result;
		for (int i = 0; i < len; i++) {
			char ch = s.charAt(i);
			if (ch >= '0' && ch <= '9')
				continue;
			else
				return result;
		}

		return true;

	}

	/**
	 * 浮点数转化为指定小数位的字符串
	 */
	public static String floattostring(float price, int decm) {

		// DecimalFormat rounds with HALF_EVEN by default. A decm outside 0–5 matches no case and
		// returns the empty string.
		StringBuffer sb = new StringBuffer();
		DecimalFormat df;
		switch (decm) {
		case 0:
			df = new DecimalFormat("#");
			sb.append(df.format(price));
			break;
		case 1:
			df = new DecimalFormat("#0.0");
			sb.append(df.format(price));
			break;
		case 2:
			df = new DecimalFormat("#0.00");
			sb.append(df.format(price));
			break;
		case 3:
			df = new DecimalFormat("#0.000");
			sb.append(df.format(price));
			break;
		case 4:
			df = new DecimalFormat("#0.0000");
			sb.append(df.format(price));
			break;
		case 5:
			df = new DecimalFormat("#0.00000");
			sb.append(df.format(price));
			break;
		}

		return sb.toString();

	}

}
