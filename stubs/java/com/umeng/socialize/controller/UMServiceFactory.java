// Stand-in for the Umeng social SDK's UMServiceFactory (sign-in service, not served). The service
// it makes answers "not signed in" (onComplete with a Bundle without "uid") unless a test's own
// call gave a uid.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMServiceFactory {
	private static volatile String signedInUid;

	/** Test hook: the uid later sign-ins answer with; null means not signed in (the default). */
	public static void setSignedInUid(String uid) {
		signedInUid = uid;
	}

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService() {
			@Override
			public void doOauthVerify(Context context, SHARE_MEDIA platform,
					SocializeListeners.UMAuthListener listener) {
				listener.onStart(platform);
				Bundle value = new Bundle();
				String uid = signedInUid;
				if (uid != null) {
					value.putString("uid", uid);
				}
				listener.onComplete(value, platform);
			}
		};
	}
}
