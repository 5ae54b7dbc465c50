/*
 * Shared details of one promotion: its id, shop, start and end times, shop name, description and
 * title. All fields start empty, and getInstance creates the object lazily on first call.
 */
package cn.mirilix.uhuo.model;

public class PromotionModel {
	
	private static PromotionModel instance = null;
	
	
	public String actId = "";
	public String shopId = "";
	public String starttime = "";
	public String endtime = "";
	public String shopName = "";
	public String des = "";
	public String title = "";
	
	public static PromotionModel getInstance(){
		
		if (instance == null){
			instance = new PromotionModel();
		}
		return instance;
	}
	
}
