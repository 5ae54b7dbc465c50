package cn.mirilix.uhuo.car;

/**
 * A remark of one price id while getOrderStr groups the cart.
 */
public class UHRemark {
	private String reid;
	private String rename;
	private String priceid;
	private String renumber;

	public String getReid() {
		return reid;
	}

	public void setReid(String reid) {
		this.reid = reid;
	}

	public String getRename() {
		return rename;
	}

	public void setRename(String rename) {
		this.rename = rename;
	}

	public String getPriceid() {
		return priceid;
	}

	public void setPriceid(String priceid) {
		this.priceid = priceid;
	}

	public String getRenumber() {
		return renumber;
	}

	public void setRenumber(String renumber) {
		this.renumber = renumber;
	}
}
