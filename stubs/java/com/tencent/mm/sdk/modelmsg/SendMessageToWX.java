// Stand-in for the WeChat SDK's SendMessageToWX (the old com.tencent.mm.sdk package is not served).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {
	public static class Req extends BaseReq {
		public WXMediaMessage message;
		/** 0 chat, 1 timeline, 2 favourite. */
		public int scene;
	}
}
