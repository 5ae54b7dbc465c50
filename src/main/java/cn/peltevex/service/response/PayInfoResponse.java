/*
 * Reply to a payment post: a state string and a list of PayInfo records, read only through
 * getters.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;
import java.util.List;

public class PayInfoResponse extends ServiceResponse {
	private String state;
	private List<PayInfo> body = new ArrayList<PayInfo>();

	public String getState() {
		return state;
	}

	public List<PayInfo> getBody() {
		return body;
	}
}
