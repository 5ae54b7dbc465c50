/*
 * Holds one app key string that any class can read or reassign.
 */
package cn.peltevex.service;

public class PublicData {

	
	public static String appkey = "YOUR_APP_KEY";
	
}
