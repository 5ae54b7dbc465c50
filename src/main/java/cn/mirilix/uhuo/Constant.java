/*
 * Shared string constants: the "fromAct" extra key and the three Baidu push service actions for
 * received, message and notification-click broadcasts.
 */
package cn.mirilix.uhuo;

public class Constant {
	public final static String STR_KEY_FROMACT = "fromAct"; 
	
	//百度推送相关扩展
	final static public String STR_ACTION_BAIDUPUSH_RECEIVE =  
            "com.baidu.android.pushservice.action.RECEIVE";
	final static public String STR_ACTION_BAIDUPUSH_MSG =  
            "com.baidu.android.pushservice.action.MESSAGE";
	final static public String STR_ACTION_BAIDUPUSH_CLICK_NOTIFY =  
            "com.baidu.android.pushservice.action.notification.CLICK";
}
