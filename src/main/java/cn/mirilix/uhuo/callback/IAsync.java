/*
 * One-method callback that receives an async task together with its request, target service and
 * cache mode, leaving how to run them to the implementor.
 */
package cn.mirilix.uhuo.callback;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;

public interface IAsync {
    public void asyncT(IBasicAsyncTask task,ServiceRequest req, Service s,CacheType isCache);
}
