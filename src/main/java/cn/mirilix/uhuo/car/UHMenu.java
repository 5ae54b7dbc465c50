/*
 * Menu type id and name pair; getOrderStr keeps one per type id in a map before building the JSON
 * entries.
 */
package cn.mirilix.uhuo.car;

public class UHMenu {
	private String menutype;
	private String menutypeid;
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
}
