// Stand-in for the WeChat SDK's BaseResp (the old com.tencent.mm.sdk package is not served).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	/** 0 done, -2 cancelled by the user. */
	public int errCode;
	public String errStr;

	/** The kind of request answered; 0 here, 5 for a payment (PayResp). */
	public int getType() {
		return 0;
	}
}
