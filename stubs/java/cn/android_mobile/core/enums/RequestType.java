/*
 * Stand-in for the in-house framework's HTTP method choice.
 */
package cn.android_mobile.core.enums;

public enum RequestType {
	POST
}
