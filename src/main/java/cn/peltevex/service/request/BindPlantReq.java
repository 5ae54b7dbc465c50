/*
 * Has no constructor of its own: an unchanged instance carries customerid "0", planttype "android"
 * and an empty plantcode.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class BindPlantReq extends ServiceRequest {
    public String customerid = "0";
    public String plantcode = "";
    public String planttype = "android";
}
