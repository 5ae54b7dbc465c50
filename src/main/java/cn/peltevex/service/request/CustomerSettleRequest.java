/*
 * Holds orderid, amounts, customerid, password, appkey and encryptionparam, all null until
 * assigned. It has no type or payinfo fields.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class CustomerSettleRequest extends ServiceRequest{
    public String orderid;
    public String totalamount;
    public String discountamount;
    public String originalprice;
    public String customerid;
    public String password;
    public String appkey;
    public String encryptionparam;
}
