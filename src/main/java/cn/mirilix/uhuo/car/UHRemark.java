package cn.mirilix.uhuo.car;

/**
 * A remark of one price id while getOrderStr groups the cart.
 */
public class UHRemark extends UHCarStrRemark {
	private String priceid;

	public String getPriceid() {
		return priceid;
	}

	public void setPriceid(String priceid) {
		this.priceid = priceid;
	}
}
