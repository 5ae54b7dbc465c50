/*
 * Reply carrying only a state string, empty until set.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class QrToOrderResponse extends ServiceResponse
{
	public String state = "";// (√,string) 结果
}
