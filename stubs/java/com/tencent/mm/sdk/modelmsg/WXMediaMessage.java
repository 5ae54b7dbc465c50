// Stand-in for the WeChat SDK's WXMediaMessage (the old com.tencent.mm.sdk package is not served).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public String title;
	public String description;
	public String mediaTagName;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public interface IMediaObject {
	}
}
