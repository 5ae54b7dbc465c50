package cn.mirilix.uhuo.business.fragment;

import cn.mirilix.uhuo.car.UHCar;
import cn.mirilix.uhuo.car.UHCarOrderFood;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.peltevex.service.response.MenuClassInfoResponse;

/**
 * Cart step shared by the three menu fragments.
 */
class CreateOrderCar {

	/**
	 * Adds one unit of the dish to the cart of the shop in BusinessModel, as a plain line without
	 * a remark. A repeat tap raises the count of the same line.
	 */
	static void addFood(MenuClassInfoResponse.Foodlist food) {
		String shopid = BusinessModel.getInstance().shopid;
		UHCarOrderFood carFood = new UHCarOrderFood();
		carFood.setFoodid(food.foodid);
		carFood.setFoodname(food.foodname);
		// CreateOrderActivity stamps every dish with its category when the menu loads.
		carFood.setMenuTypeId(food.typeid);
		carFood.setMenuTypeName(food.typename);
		carFood.setOrdernumber(1);
		carFood.setPer(food.per);
		carFood.setPicturepath(food.picturepath);
		double foodPrice = 0;
		double foodPriprice = 0;
		// An empty or unparseable price counts as 0; priprice is often not sent.
		try {
			foodPrice = Double.parseDouble(food.price);
		} catch (Exception e) {
		}
		try {
			foodPriprice = Double.parseDouble(food.priprice);
		} catch (Exception e) {
		}
		carFood.setPrice(foodPrice);
		carFood.setPriceid(food.priceid);
		carFood.setPriprice(foodPriprice);
		carFood.setRemarkId("");
		carFood.setRemarkName("");
		UHCar.getInstance().addOrder(shopid, carFood);
	}
}
