/*
 * Lists the payment ways offered for an order; Body does not extend ServiceResponse and its fields
 * stay null until set.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class OrderPayWayResponse extends ServiceResponse{

	private static final long serialVersionUID = 2765756017340702762L;

	public String state = "";

	public ArrayList<Body> body = new ArrayList<Body>();

	public class Body{
		public String type;//支付方式（1微信，2支付宝，3余额）
		public String percent;//支持余额的百分比（0-100）
	}
}
