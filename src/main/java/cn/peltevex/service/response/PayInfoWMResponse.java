package cn.peltevex.service.response;

/**
 * The reply of PayInfoWM.aspx, shaped as PayInfo.aspx's.
 */
public class PayInfoWMResponse extends PayInfoResponse {
}
