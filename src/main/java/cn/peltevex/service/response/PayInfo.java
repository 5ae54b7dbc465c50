package cn.peltevex.service.response;

/**
 * One recorded payment leg; paystate "0" paid, "2" balance too low, anything else failed.
 */
public class PayInfo {
	private String orderid;
	private String tradeno;
	private String paystate;

	public String getOrderid() {
		return orderid;
	}

	public String getTradeno() {
		return tradeno;
	}

	public String getPaystate() {
		return paystate;
	}
}
