/*
 * Payment record of order id, trade number and state; fields start null.
 */
package cn.peltevex.service.response;

public class YLPayInfo {
	public String orderid;
	public String tradeno;
	public String paystate;
}
