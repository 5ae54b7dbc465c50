/*
 * Response with a body list of strings that starts empty and a state that starts null, not empty.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * 预支付（或下单）(点单)返回
 *
 */
public class CustomerPreSettleRes extends ServiceResponse  
{
	public String state;
	public  ArrayList<String> body = new  ArrayList<String>();
}
