/*
 * Password-update reply with only a state string, empty by default.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class UpdatePWSResponse extends ServiceResponse
{
	public String state = "";
}
