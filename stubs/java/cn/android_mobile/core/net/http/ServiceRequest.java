/*
 * Stand-in for the in-house framework's request base: each public String field of a subclass
 * is posted as one form field by Service.request.
 */
package cn.android_mobile.core.net.http;

public class ServiceRequest {

	public ServiceRequest() {
	}
}
