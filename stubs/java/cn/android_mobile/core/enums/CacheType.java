/*
 * Stand-in for the in-house framework's cache policy: DEFAULT_NET always asks the server;
 * DEFAULT_CACHE_NET answers from a stored reply of the same service and request when there is one.
 */
package cn.android_mobile.core.enums;

public enum CacheType {
	DEFAULT_NET, DEFAULT_CACHE_NET
}
