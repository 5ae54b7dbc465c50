/*
 * Food entry of the cart JSON: getOrderStr fills it with one food's ids, name, price strings,
 * summed count and its remark list, and Gson writes each field name as a key. Every value is text,
 * so counts and prices arrive already formatted, such as "3.0".
 */
package cn.mirilix.uhuo.car;

import java.util.ArrayList;

public class UHCarStrFood {
	private String menuname;
	private String menuid;
	private String per;//份
	private String price;//售价
	private String priceid;
	private String priprice;//原价
	/**
	 * Summed count over all remark variants of this price id, as text.
	 */
	private String number;
	private ArrayList<UHCarStrRemark> foodremark;
	public String getMenuname() {
		return menuname;
	}
	public void setMenuname(String menuname) {
		this.menuname = menuname;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPriprice() {
		return priprice;
	}
	public void setPriprice(String priprice) {
		this.priprice = priprice;
	}
	public String getMenuid() {
		return menuid;
	}
	public void setMenuid(String menuid) {
		this.menuid = menuid;
	}
	public String getPriceid() {
		return priceid;
	}
	public void setPriceid(String priceid) {
		this.priceid = priceid;
	}
	public ArrayList<UHCarStrRemark> getFoodremark() {
		return foodremark;
	}
	public void setFoodremark(ArrayList<UHCarStrRemark> foodremark) {
		this.foodremark = foodremark;
	}
	public String getPer() {
		return per;
	}
	public void setPer(String per) {
		this.per = per;
	}
}
