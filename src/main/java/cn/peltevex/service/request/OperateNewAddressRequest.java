/*
 * Plain ServiceRequest holding an address record (id, contact, link, address), customer
 * credentials and a method value; every field starts as an empty string and is set directly.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class OperateNewAddressRequest extends ServiceRequest {
	public String customerid ="";
    public String appkey = "";
    public String password = "";
    public String addressid = "";
    public String linkman = "";
    public String link = "";
    public String address = "";
    public String method = "";
    public String encryptionparam = "";
}
