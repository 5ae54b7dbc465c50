/*
 * One menu type in the cart JSON with its id, name and the foods in body; getOrderStr builds one
 * per distinct type id and Gson uses these field names as keys.
 */
package cn.mirilix.uhuo.car;

import java.util.ArrayList;

public class UHCarStrMenu {
	private String menutype;
	private String menutypeid;
	private ArrayList<UHCarStrFood> body;
	public String getMenutype() {
		return menutype;
	}
	public void setMenutype(String menutype) {
		this.menutype = menutype;
	}
	public String getMenutypeid() {
		return menutypeid;
	}
	public void setMenutypeid(String menutypeid) {
		this.menutypeid = menutypeid;
	}
	public ArrayList<UHCarStrFood> getBody() {
		return body;
	}
	public void setBody(ArrayList<UHCarStrFood> body) {
		this.body = body;
	}
}
