// Stand-in for the Umeng social SDK's SHARE_MEDIA (sign-in service, not served).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QZONE
}
