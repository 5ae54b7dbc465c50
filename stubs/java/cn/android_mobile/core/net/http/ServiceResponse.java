/*
 * Stand-in for the in-house framework's response base: subclasses declare state and body.
 */
package cn.android_mobile.core.net.http;

import java.io.Serializable;

public class ServiceResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	public ServiceResponse() {
	}
}
