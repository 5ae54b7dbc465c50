package cn.mirilix.uhuo.model;

public class PromotionModul {
	
	private static PromotionModul instance = null;
	
	
	public String actId = "";
	public String shopId = "";
	public String starttime = "";
	public String endtime = "";
	public String shopName = "";
	public String des = "";
	public String title = "";
	
	/**
	 * The constructor here is public, so other instances can exist beside this shared one.
	 */
	public static PromotionModul getInstance(){
		
		if (instance == null){
			instance = new PromotionModul();
		}
		return instance;
	}
	
}
