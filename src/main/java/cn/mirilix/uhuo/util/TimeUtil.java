/*
 * Converts between time strings, epoch milliseconds and Android Time objects, and turns
 * millisecond durations into Chinese hour/minute/second text. Every method builds a new
 * SimpleDateFormat per call, so no formatter state is shared between calls. The TYPE_ constants
 * pick how much detail simpleLong2String keeps.
 */
package cn.mirilix.uhuo.util;

import android.text.format.Time;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
	public static String defaultPattern = "yyyy-MM-dd HH:mm:ss.SSS";
	
	public static int TYPE_MS = 1;

	public static int TYPE_S = 2;
	
	public static int TYPE_M = 3;
	
	public static int TYPE_H = 4;
	
	/**
	 * Parses with defaultPattern and returns epoch milliseconds; text that does not match throws
	 * ParseException to the caller.
	 */
	public static long string2Long(String time) throws ParseException{
		SimpleDateFormat sdf = new SimpleDateFormat(defaultPattern);
		Date d = sdf.parse(time);
		return d.getTime();
	}
	
	public static long string2Long(String time,String pat) throws ParseException{
		SimpleDateFormat sdf = new SimpleDateFormat(pat);
		Date d = sdf.parse(time);
		return d.getTime();
	}
	
	public static Time str2Date(String str, String format) {

		// An empty or null string returns null before any parsing.
		if (str == null || str.length() == 0) {
			return null;
		}
		if (format == null || format.length() == 0)
			format = "yyyy-MM-dd HH:mm:ss"; // 默认的转换类型为yyyy-MM-dd HH:mm:ss的

		SimpleDateFormat sdf = null;
		Date date = null;
		Time dat = null;
		// If parsing fails the exception is only printed and dat stays null, so the caller gets
		// null just as for empty input.
		try {
			sdf = new SimpleDateFormat(format);
			date = sdf.parse(str);
			dat = new Time();
			dat.set(date.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dat;
	}
	
	public static String long2String(long time,String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(time);
	}
	
	public static String long2String(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat(defaultPattern);
		Date d = new Date(time);
		return sdf.format(d);
	}
	
	public static String simpleLong2String(long time){
		return simpleLong2String(time,TYPE_MS);
	}
	/**
	 * 将毫秒数据转换成中文的语言
	 */
	public static String simpleLong2String(long time,int type){
		// Example: 3723004 ms gives ms=4, s=3723, m=62, s=3, h=1, m=2, so TYPE_MS yields
		// "1小时2分3秒4毫秒"; parts equal to zero are left out, and 0 ms yields an empty string.
		int ms = (int) (time % 1000);
		int s = (int) (time / 1000);
		int m = (s / 60);
		s %= 60;
		int h = m / 60;
		m %= 60;
		
		if (type==TYPE_MS) {
			return (h > 0 ? h+"小时" : "")+(m>0?m+"分":"")+(s>0?s+"秒":"")+(ms>0?ms+"毫秒":"");
		}else if(type==TYPE_S){
			return (h > 0 ? h+"小时" : "")+(m>0?m+"分":"")+(s>0?s+"秒":"");
		}else if(type==TYPE_M){
			return (h > 0 ? h+"小时" : "")+(m>0?m+"分":"");
		}
		// Any type other than TYPE_MS, TYPE_S and TYPE_M, TYPE_H included, gets the full form with
		// milliseconds.
		return (h > 0 ? h+"小时" : "")+(m>0?m+"分":"")+(s>0?s+"秒":"")+(ms>0?ms+"毫秒":"");
	}
	
	/**
	 * Compares by day only, so two times on the same day give false; true only when endTime's date
	 * is strictly later.
	 */
	public static boolean timeCompare(String startTime, String endTime) {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date d1 = null;
		Date d2 = null;
		try {
			d1 = dateFormat.parse(startTime);
			d2 = dateFormat.parse(endTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d2.after(d1);
	}

	/**
	 * 2012-3-23 转换成 3月23日
	 */
	public static String time2md(String stime) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = df.parse(stime);
			df = new SimpleDateFormat("M月d日");
			return df.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Reached only when stime does not parse as yyyy-MM-dd.
		return null;
	}
}
