/*
 * Computes an MD5 digest and renders it as lowercase hex: md5Hex of a string's UTF-8 bytes gives
 * 32 characters. Both helpers return null when any step throws, including a null source.
 */
package com.qb.config;

import java.security.MessageDigest;

/**
 * MD5工具类
 */

public class Md5Util {
	/**
	 * MD5参数编码
	 * @param source String
	 * @return String
	 */
	public static String md5Hex(String source) {

		String result = null;

		try {
			byte[] md5Result = md5(source.getBytes("UTF-8"));
			result = toHex(md5Result);

		} catch (Exception ex) {

		}

		return result;
	}

	public static String toHex(byte[] data)
	{
		final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

		int l = data.length;

		// Each byte becomes two characters, so 16 digest bytes give 32.
		char[] out = new char[l << 1];

		// two characters form the hex value.
		for (int i = 0, j = 0; i < l; i++) {
			// Masking before the unsigned shift keeps negative bytes in range; for example, 0xA7
			// yields 'a' then '7'.
			out[j++] = HEX_DIGITS[(0xF0 & data[i]) >>> 4];
			out[j++] = HEX_DIGITS[0x0F & data[i]];
		}

		return new String(out);
	}

	/**
	 * MD5编码
	 * @param data byte[]
	 * @return byte[]
	 */
	public static byte[] md5(byte[] data) {

		byte[] result = null;

		try {
			MessageDigest md5Algorithm = MessageDigest.getInstance("MD5");
			md5Algorithm.update(data);

			result = md5Algorithm.digest();

		} catch (Exception ex) {

		}
		return result;
	}
}
