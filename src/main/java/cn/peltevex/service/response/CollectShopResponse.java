/*
 * Response carrying only a result string, empty by default; it has no state field.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

public class CollectShopResponse extends ServiceResponse {
	public String result = "";
}
