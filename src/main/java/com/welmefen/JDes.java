/*
 * Encrypts a password string and returns hex text; any failure, a null input included, is printed
 * and gives an empty string.
 */
package com.welmefen;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES encoding of the trade passwords: DES/ECB/PKCS5Padding with the key below,
 * written as upper-case hex, so the text never holds the trade packets' field
 * separator. The trade server reads it back with the same key.
 */
public class JDes {

	private static final byte[] KEY = { 'T', 'r', 'a', 'd', 'e', 'P', 'w', 'd' };

	public static String Encode(String str) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DES"));
			// PKCS5 padding fills the UTF-8 bytes up to the next 8-byte block, so a 6-byte
			// password gives 8 bytes and 16 hex digits, while an 8-byte one gives 16 bytes.
			byte[] enc = cipher.doFinal(str.getBytes("UTF-8"));
			StringBuffer sb = new StringBuffer(enc.length * 2);
			for (int i = 0; i < enc.length; i++) {
				// Each byte is split into its high and low nibble, and the masks undo sign
				// extension, so byte -1 gives ff before upper-casing.
				sb.append(Character.forDigit((enc[i] >> 4) & 0x0f, 16)).append(Character.forDigit(enc[i] & 0x0f, 16));
			}
			return sb.toString().toUpperCase();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
