/*
 * Stand-in for the in-house framework's row of the A-Z list: shown name, payload, index letter.
 */
package cn.android_mobile.core.ui.pinyin;

public class SortModel {
	public String name;
	public Object obj;
	public String sortLetters;
}
