/*
 * Response carrying only a state string, empty by default.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

//一键请求
public class BindOneKeyResponse extends ServiceResponse {
	public String state = "";
}
