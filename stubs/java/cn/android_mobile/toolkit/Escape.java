/*
 * Stand-in for the in-house framework's decoder of text written by JavaScript's escape().
 */
package cn.android_mobile.toolkit;

public class Escape {

	/** Turns %XX and %uXXXX back into characters; anything else is kept as it is. */
	public static String unescape(String src) {
		if (src == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(src.length());
		int i = 0;
		while (i < src.length()) {
			char c = src.charAt(i);
			if (c == '%') {
				if (i + 5 < src.length() && src.charAt(i + 1) == 'u' && isHex(src, i + 2, 4)) {
					sb.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				}
				if (i + 2 < src.length() && isHex(src, i + 1, 2)) {
					sb.append((char) Integer.parseInt(src.substring(i + 1, i + 3), 16));
					i += 3;
					continue;
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	private static boolean isHex(String s, int from, int n) {
		if (from + n > s.length()) {
			return false;
		}
		for (int i = from; i < from + n; i++) {
			if (Character.digit(s.charAt(i), 16) < 0) {
				return false;
			}
		}
		return true;
	}
}
