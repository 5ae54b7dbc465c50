/*
 * A serializable holder for a delivery address: the address text, a link string and a linkman
 * string.
 */
package cn.mirilix.uhuo.takeout.vo;

import java.io.Serializable;

/**
 * 收货地址
 */
public class TakeoutAddressVO implements Serializable {
	private static final long serialVersionUID = 6066321557290010210L;
	public String address;
	public String link;
	public String linkman;
}
