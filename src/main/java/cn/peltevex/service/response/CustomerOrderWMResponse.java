/*
 * Response holding a state string and a body of plain strings that starts as an empty list.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * 我的外卖订单信息
 */
public class CustomerOrderWMResponse extends ServiceResponse {

	public ArrayList<String> body = new ArrayList<String>();
	public String state = "";

}
