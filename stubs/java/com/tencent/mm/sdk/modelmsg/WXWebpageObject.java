// Stand-in for the WeChat SDK's WXWebpageObject (the old com.tencent.mm.sdk package is not served).
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
