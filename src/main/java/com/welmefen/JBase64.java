/*
 * Wraps android.util.Base64 so that a null input becomes an empty result instead of being passed
 * on.
 */
package com.welmefen;

import android.util.Base64;

/**
 * Base64 (standard alphabet, padded, no line breaks) for the local stores
 * (JInfoRMS) and the favourites exchanged with the servers.
 */
public class JBase64 {

	public static String encode(byte[] data) {
		return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/** null or "" gives an empty array. */
	public static byte[] decode(String str) {
		// DEFAULT decoding accepts padded text and ignores line breaks; malformed input throws
		// IllegalArgumentException.
		return str == null ? new byte[0] : Base64.decode(str, Base64.DEFAULT);
	}
}
