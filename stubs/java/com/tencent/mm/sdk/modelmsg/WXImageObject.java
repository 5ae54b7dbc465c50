// Stand-in for the WeChat SDK's WXImageObject (the old com.tencent.mm.sdk package is not served).
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public String imagePath;
}
