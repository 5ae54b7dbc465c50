// Stand-in for the Tencent Weibo SDK's MD5Tools (not served): MD5 as 32 upper-case hex digits.
package com.tencent.weibo.sdk.android.component.sso.tools;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Tools {
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	public static String toMD5(String s) {
		if (s == null) {
			return null;
		}
		byte[] in;
		try {
			in = s.getBytes("ISO8859_1");
		} catch (UnsupportedEncodingException e) {
			in = s.getBytes();
		}
		byte[] d;
		try {
			d = MessageDigest.getInstance("MD5").digest(in);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		char[] out = new char[d.length * 2];
		for (int i = 0; i < d.length; i++) {
			out[2 * i] = HEX[(d[i] >> 4) & 0xF];
			out[2 * i + 1] = HEX[d[i] & 0xF];
		}
		return new String(out);
	}
}
