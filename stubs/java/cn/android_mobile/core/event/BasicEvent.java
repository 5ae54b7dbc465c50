/*
 * Stand-in for the in-house framework's app-wide event: a named signal.
 */
package cn.android_mobile.core.event;

public class BasicEvent {

	private final String type;

	public BasicEvent(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
