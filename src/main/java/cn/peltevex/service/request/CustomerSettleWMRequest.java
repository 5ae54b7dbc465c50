/*
 * Has the same fields as CustomerSettleRequest except originalprice; every field starts null.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class CustomerSettleWMRequest extends ServiceRequest{
    public String orderid;
    public String totalamount;
    public String discountamount;
    public String customerid;
    public String password;
    public String appkey;
    public String encryptionparam;
}
