package com.cytavan.homemeal.utils;

import java.security.MessageDigest;

public class MD5Utils {
	/** 32 位小写 MD5 **/
	public static String encryptMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			// Any exception, a null str included, leaves as an unchecked RuntimeException.
			throw new RuntimeException(e);
		}
	}
}
