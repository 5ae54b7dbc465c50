/*
 * Payment reply listing YLPayInfo records; state and body start null.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.List;

public class YLPayResponse extends ServiceResponse{
	public String state;
	public List<YLPayInfo> body;
}
