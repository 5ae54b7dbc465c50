/*
 * Holds the WeChat app id and the Baidu push id, API key and secret key as string constants.
 */
package cn.mirilix.uhuo;

public class Config {
	public final static String STR_WEIXIN_APPID = "YOUR_WEIXIN_APPID";

    public final static String STR_BAIDU_PUSH_ID = "YOUR_BAIDU_PUSH_ID";
    public final static String STR_BAIDU_PUSH_API_KEY = "YOUR_BAIDU_PUSH_API_KEY";
    public final static String STR_BAIDU_PUSH_SECRET_KEY = "YOUR_BAIDU_PUSH_SECRET_KEY";
}
