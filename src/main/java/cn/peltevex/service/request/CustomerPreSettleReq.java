/*
 * Holds settlement fields as public strings with no initializer or constructor, so each is null
 * until assigned. It adds originalprice over CustomerPreSettleWMReq.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class CustomerPreSettleReq extends ServiceRequest {

    public String customerid;
    public String type;
    public String payinfo;
    public String originalprice;
    public String totalamount;
    public String discountamount;
    public String password;
    public String orderid;
    public String appkey;
    public String encryptionparam;
}
