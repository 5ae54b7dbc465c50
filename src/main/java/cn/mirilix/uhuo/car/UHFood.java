package cn.mirilix.uhuo.car;

/**
 * A dish while getOrderStr groups the cart.
 */
public class UHFood {
	private String menuid;
	private String menuname;
	private String typeid;
	private String typename;
	private String per;
	private String price;
	private String priceid;
	private String priprice;

	public String getMenuid() {
		return menuid;
	}

	public void setMenuid(String menuid) {
		this.menuid = menuid;
	}

	public String getMenuname() {
		return menuname;
	}

	public void setMenuname(String menuname) {
		this.menuname = menuname;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getPer() {
		return per;
	}

	public void setPer(String per) {
		this.per = per;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPriceid() {
		return priceid;
	}

	public void setPriceid(String priceid) {
		this.priceid = priceid;
	}

	public String getPriprice() {
		return priprice;
	}

	public void setPriprice(String priprice) {
		this.priprice = priprice;
	}
}
