package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class MessageListResponse extends ServiceResponse {
	public ArrayList<Body> body = new ArrayList<Body>();
	public String state = "";

	/* 消息列表 result(body)数组类 */
	public class Body extends ServiceResponse {
		public String details = "";// (√,string) 内容
		public String msgtime = "";// (√,string) 消息时间
		/**
		 * msgtime and msgtype are plain strings; any parsing into dates or codes happens outside
		 * this class.
		 */
		public String context = "";// (√,string) 消息内容
		public String msgtype = "";// (√,string) 消息类型
		public String msgid = "";// (√,string) id
	}
}
