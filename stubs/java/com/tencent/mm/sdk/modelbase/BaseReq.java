// Stand-in for the WeChat SDK's BaseReq (the old com.tencent.mm.sdk package is not served).
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
	public String transaction;
}
