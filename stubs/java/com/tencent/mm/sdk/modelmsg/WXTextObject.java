// Stand-in for the WeChat SDK's WXTextObject (the old com.tencent.mm.sdk package is not served).
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;
}
