/*
 * Holds one shared in-memory cart per shop id, where each order line is identified by its price id
 * plus remark id. addOrder, delOrder and updateOrder find the line through getOrderFood and change
 * its count; the finders and totals read the same lists, and getOrderStr regroups them by menu
 * type and food into JSON. Everything goes through the single instance from getInstance.
 */
package cn.mirilix.uhuo.car;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UHCar {
	/**
	 * Shop id to its order lines; a list appears on first lookup through getOrderFoodList and
	 * stays until clearOrder() empties the map.
	 */
	private HashMap<String ,ArrayList<UHCarOrderFood>> carOrder = new HashMap<String ,ArrayList<UHCarOrderFood>>();//shopid,food	
	
	private static UHCar instance = null;
	private UHCar(){
		
	}
	
	/**
	 * Stores the passed object itself when no line shares its price id and remark id; otherwise
	 * the existing line goes up by exactly 1, ignoring the passed food's own count.
	 */
	public void addOrder(String shopid,UHCarOrderFood food){
		ArrayList<UHCarOrderFood>  foodlist = getOrderFoodList(shopid);
		UHCarOrderFood f = getOrderFood(foodlist,food.getPriceid(),food.getRemarkId());
		if(f == null){
			foodlist.add(food);
		}
		else{
			f.setOrdernumber(f.getOrdernumber()+1);
		}
	}


	/**
	 * Steps a line down by one and drops it when the result would be zero or less, e.g. a count of
	 * 1 is removed while 2.5 becomes 1.5; an unknown line is ignored.
	 */
	public void delOrder(String shopid,String priceid,String reid){
		ArrayList<UHCarOrderFood>  foodlist = getOrderFoodList(shopid);
		UHCarOrderFood f = getOrderFood(foodlist,priceid,reid);
		if(f != null){
			double count = f.getOrdernumber();
			if(count-1 <= 0){
				foodlist.remove(f);
			}
			else{
				f.setOrdernumber(count-1);
			}
		}
	}
	
	/**
	 * Only existing lines are changed; nothing is created, and a count of 0 keeps the line in the
	 * list.
	 */
	public void updateOrder(String shopid,String priceid,String reid,double price,double count){
		ArrayList<UHCarOrderFood>  foodlist = getOrderFoodList(shopid);
		UHCarOrderFood f = getOrderFood(foodlist,priceid,reid);
		if(f != null){
			f.setPrice(price);
			f.setOrdernumber(count);
		}
	}
	
	public double findOrderRemarkCount(String shopid,String priceid,String reid){
		ArrayList<UHCarOrderFood>  foodlist = getOrderFoodList(shopid);
		UHCarOrderFood f = getOrderFood(foodlist,priceid,reid);
		return f == null ? 0:f.getOrdernumber();
	}
	
	/**
	 * Sums every remark variant of this price id, e.g. 2 plain plus 1 with a remark gives 3.
	 */
	public double findOrderFoodCount(String shopid,String priceid){
		double result = 0;
		ArrayList<UHCarOrderFood>  foodlist = getOrderFoodList(shopid);
		for (UHCarOrderFood uhCarOrderFood : foodlist) {
			if(uhCarOrderFood.getPriceid().equals(priceid)){
				result += uhCarOrderFood.getOrdernumber();
			}
		}
		return result;
	}

	public double findOrderMenuCount(String shopid,String menuTypeId){
		double result = 0;
		ArrayList<UHCarOrderFood>  foodlist = getOrderFoodList(shopid);
		for (UHCarOrderFood uhCarOrderFood : foodlist) {
			if(uhCarOrderFood.getMenuTypeId().equals(menuTypeId)){
				result += uhCarOrderFood.getOrdernumber();
			}
		}
		return result;
	}
	
	/**
	 * Reads carOrder directly, so an unknown shop gives 0 without creating an entry, unlike the
	 * finders above; countOrderPrice does the same.
	 */
	public double findOrderCount(String shopid){
		double result = 0;
		ArrayList<UHCarOrderFood>  foodlist = carOrder.get(shopid);
		if(foodlist != null){
			for (UHCarOrderFood uhCarOrderFood : foodlist) {
				result += uhCarOrderFood.getOrdernumber();
			}
			return result;
		}
		else{
			return result;
		}
	}
	
	public double countOrderPrice(String shopid){
		double result = 0;
		ArrayList<UHCarOrderFood>  foodlist = carOrder.get(shopid);
		if(foodlist != null){
			for (UHCarOrderFood uhCarOrderFood : foodlist) {
				result += uhCarOrderFood.getOrdernumber() * uhCarOrderFood.getPrice();
			}
		}
		
		// Rounded to a thousandth first, so a total stored just below its tenth (3 x 0.7) keeps it;
		// then truncated down to one decimal, e.g. 12.38 becomes 12.3.
		return   Math.floor(Math.round(result*1000)/100.0)/10;
	}
	
	/**
	 * Same rounding as countOrderPrice, over original prices, e.g. 2 x 3.15 gives 6.3.
	 */
	public double countOrderPriPrice(String shopid){
		double result = 0;
		ArrayList<UHCarOrderFood>  foodlist = carOrder.get(shopid);
		if(foodlist != null){
			for (UHCarOrderFood uhCarOrderFood : foodlist) {
				result += uhCarOrderFood.getOrdernumber() * uhCarOrderFood.getPriprice();
			}
		}
		return Math.floor(Math.round(result*1000)/100.0)/10;
	}
	
	/**
	 * Empties the list but keeps the shop's entry, creating an empty one for an unknown shop.
	 */
	public void clearOrder(String shopid){
		ArrayList<UHCarOrderFood>  foodlist = getOrderFoodList(shopid);
		foodlist.clear();
	}
	public void clearOrder(){
		carOrder.clear();
	}
	/**
	 * Regroups lines into one entry per menu type id, then foods, then remarks, and returns a JSON
	 * array, empty for an empty shop; order follows HashMap iteration, not the order items were
	 * added.
	 */
	public String getOrderStr(String shopid){
		ArrayList<UHCarStrMenu> result = new ArrayList<UHCarStrMenu>();
		//menutype
		HashMap<String ,UHMenu> menuMap = new HashMap<String ,UHMenu>();

		HashMap<String ,UHFood> foodMap = new HashMap<String ,UHFood> ();
		HashMap<String ,UHRemark> remarkMap = new HashMap<String ,UHRemark> ();
		
		ArrayList<UHCarOrderFood> orderList = getOrderFoodList(shopid);
		for (UHCarOrderFood o : orderList) {
			UHMenu menu = new UHMenu();
			menu.setMenutype(o.getMenuTypeName());
			menu.setMenutypeid(o.getMenuTypeId());
			
			menuMap.put(menu.getMenutypeid(),menu);
			
			UHFood food = new UHFood();
			food.setMenuid(o.getFoodid());
			food.setMenuname(o.getFoodname());
			food.setTypeid(o.getMenuTypeId());
			food.setTypename(o.getMenuTypeName());
			food.setPer(o.getPer());
			
			food.setPrice(o.getPrice()+"");
			food.setPriceid(o.getPriceid());
			food.setPriprice(o.getPriprice()+"");
			
			// Keyed by price id, so lines differing only by remark become one food carrying the
			// last line's prices; doubles become strings by concatenation, so a price of 12 turns
			// into "12.0".
			foodMap.put(food.getPriceid(), food);
			
			UHRemark remark = new UHRemark();
			remark.setReid(o.getRemarkId());
			remark.setRename(o.getRemarkName());
			remark.setPriceid(food.getPriceid());
			remark.setRenumber(o.getOrdernumber()+"");
			
			// A null or empty remark id adds no remark but still counts toward the food's number;
			// remarks are keyed by id alone, so two foods sharing one remark id keep only the last
			// line's entry.
			if(remark.getReid() != null && !remark.getReid().equals("")){
				remarkMap.put(remark.getReid(),remark);
			}
		}
		
		Iterator<Map.Entry<String,UHMenu>> it = menuMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String,UHMenu> en = it.next();
			UHMenu menu = en.getValue();
			
			UHCarStrMenu strMenu = new UHCarStrMenu();
			strMenu.setMenutypeid(menu.getMenutypeid());
			strMenu.setMenutype(menu.getMenutype());
			
			ArrayList<UHCarStrFood> strfoods = new ArrayList<UHCarStrFood>();
			Iterator<Map.Entry<String,UHFood>> foodit = foodMap.entrySet().iterator();
			while(foodit.hasNext()){
				Map.Entry<String,UHFood> foodEn = foodit.next();
				UHFood food = foodEn.getValue();

				if(food.getTypeid().equals(menu.getMenutypeid())){
					UHCarStrFood strFood = new UHCarStrFood();
					strFood.setMenuid(food.getMenuid());
					strFood.setMenuname(food.getMenuname());
					strFood.setPrice(food.getPrice());
					strFood.setPriceid(food.getPriceid());
					strFood.setPriprice(food.getPriprice());
					strFood.setPer(food.getPer());
					// Sums all remark variants again by rescanning the shop's list once for each
					// food.
					String number = findOrderFoodCount(shopid,food.getPriceid())+"";
					strFood.setNumber(number);
					
					ArrayList<UHCarStrRemark> strRemarks = new ArrayList<UHCarStrRemark>();
					Iterator<Map.Entry<String,UHRemark>> reit = remarkMap.entrySet().iterator();
					while(reit.hasNext()){
						Map.Entry<String,UHRemark> reEn = reit.next();
						UHRemark remark = reEn.getValue();
						if(remark.getPriceid().equals(food.getPriceid())){
							UHCarStrRemark strRemark = new UHCarStrRemark();
							strRemark.setReid(remark.getReid());
							strRemark.setRename(remark.getRename());
							strRemark.setRenumber(remark.getRenumber());
							
							strRemarks.add(strRemark);
						}
					}
					strFood.setFoodremark(strRemarks);
					
					strfoods.add(strFood);
				}
			}
			strMenu.setBody(strfoods);
			result.add(strMenu);
		}
		
        // Gson takes the JSON keys from the field names of the UHCarStr classes, so renaming a
        // field changes the output.
        return new Gson().toJson(result);
	}

	/**
	 * First line matching both ids; equals runs on the stored values, so stored lines need
	 * non-null ids, while a null argument just matches nothing.
	 */
	private UHCarOrderFood getOrderFood(ArrayList<UHCarOrderFood>  foodlist,String priceid,String reid){
		UHCarOrderFood result = null;
		for (UHCarOrderFood uhCarOrderFood : foodlist) {
			if(uhCarOrderFood.getPriceid().equals(priceid) && uhCarOrderFood.getRemarkId().equals(reid)){
				result = uhCarOrderFood;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Returns the live list, registering an empty one for a new shop; changing the returned list
	 * changes the cart.
	 */
	public ArrayList<UHCarOrderFood> getOrderFoodList(String shopid){
		ArrayList<UHCarOrderFood>  foodlist = carOrder.get(shopid);
		if(foodlist == null){
			foodlist =new ArrayList<UHCarOrderFood>();
			carOrder.put(shopid, foodlist);
		}
		return foodlist;
	}
	
	/**
	 * Created lazily on the first call; the private constructor stops other code from making more.
	 */
	public static UHCar getInstance(){
		if(instance == null){
			instance = new UHCar();
		}
		return instance;
	}
}
