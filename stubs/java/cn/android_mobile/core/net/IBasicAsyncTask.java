/*
 * Stand-in for the in-house framework's async callback: gets the service's reply, or null.
 */
package cn.android_mobile.core.net;

public interface IBasicAsyncTask {
	void callback(Object result);
}
