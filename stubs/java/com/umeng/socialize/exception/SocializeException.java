// Stand-in for the Umeng social SDK's SocializeException (sign-in service, not served).
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
	public SocializeException(String message) {
		super(message);
	}
}
