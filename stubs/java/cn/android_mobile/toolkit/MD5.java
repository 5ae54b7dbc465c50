/*
 * Stand-in for the in-house framework's MD5 helpers.
 */
package cn.android_mobile.toolkit;

import java.security.MessageDigest;

public class MD5 {

	/** Lower-case hex MD5 of the UTF-8 bytes. */
	public static String getMD5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Left-pads with '0' to 10 characters; longer values stay as they are. */
	public static String add0(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = s.length(); i < 10; i++) {
			sb.append('0');
		}
		return sb.append(s).toString();
	}
}
