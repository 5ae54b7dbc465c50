package cn.mirilix.uhuo.car;

/**
 * One cart line: a dish at one price with one remark. Price, menu type and remark ids are never null, because UHCar compares them with equals.
 */
public class UHCarOrderFood {
	private String foodid;
	private String foodname;
	private String menuTypeId = "";
	private String menuTypeName;
	private String per;
	private String picturepath;
	private double price;
	private double priprice;
	private String priceid = "";
	private String remarkId = "";
	private String remarkName;
	private double ordernumber;

	public String getFoodid() {
		return foodid;
	}

	public void setFoodid(String foodid) {
		this.foodid = foodid;
	}

	public String getFoodname() {
		return foodname;
	}

	public void setFoodname(String foodname) {
		this.foodname = foodname;
	}

	public String getMenuTypeId() {
		return menuTypeId;
	}

	public void setMenuTypeId(String menuTypeId) {
		this.menuTypeId = menuTypeId == null ? "" : menuTypeId;
	}

	public String getMenuTypeName() {
		return menuTypeName;
	}

	public void setMenuTypeName(String menuTypeName) {
		this.menuTypeName = menuTypeName;
	}

	public String getPer() {
		return per;
	}

	public void setPer(String per) {
		this.per = per;
	}

	public String getPicturepath() {
		return picturepath;
	}

	public void setPicturepath(String picturepath) {
		this.picturepath = picturepath;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getPriprice() {
		return priprice;
	}

	public void setPriprice(double priprice) {
		this.priprice = priprice;
	}

	public String getPriceid() {
		return priceid;
	}

	public void setPriceid(String priceid) {
		this.priceid = priceid == null ? "" : priceid;
	}

	public String getRemarkId() {
		return remarkId;
	}

	public void setRemarkId(String remarkId) {
		this.remarkId = remarkId == null ? "" : remarkId;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public double getOrdernumber() {
		return ordernumber;
	}

	public void setOrdernumber(double ordernumber) {
		this.ordernumber = ordernumber;
	}
}
