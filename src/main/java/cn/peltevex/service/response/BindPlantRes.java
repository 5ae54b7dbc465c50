/*
 * Response carrying only a state string, empty by default.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

/**
 * 用户名和支付平台绑定
 *
 */
public class BindPlantRes extends ServiceResponse {
	public String state = "";
}
