/*
 * Shared takeout browsing state: the type id (default "-1"), the filter type (default "2"), the
 * current shop's id and name, and a remark. getInstance creates it lazily.
 */
package cn.mirilix.uhuo.model;

public class TakeoutModel {
	
	private static TakeoutModel instance = null;
	
	public String typeId = "-1";
	
	public String filterType = "2";
	
	public String currentShopid = "";
	
	public String currentShopname = "";
	
	public String remark = "";
	
	private TakeoutModel() {
	}

	public static TakeoutModel getInstance(){
		if (instance == null){
			instance = new TakeoutModel();
		}
		return instance;
	}
	
}
