// Stand-in for the WeChat SDK's PayResp (the old com.tencent.mm.sdk package is not served).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
	public static final int TYPE = 5;

	public String prepayId;

	@Override
	public int getType() {
		return TYPE;
	}
}
