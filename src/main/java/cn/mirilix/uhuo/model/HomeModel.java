/*
 * Shared location state: the current city, the city list, the GPS-derived city name, id and index,
 * coordinates and address. getInstance creates it lazily and returns the same object.
 */
package cn.mirilix.uhuo.model;

import cn.peltevex.service.response.CityListResponse;

public class HomeModel {
	
	private static HomeModel instance = null;
	
	/**
	 * City is an inner class of CityListResponse, so a throwaway outer instance is needed to
	 * construct it.
	 */
	public CityListResponse.City currentCity = (new CityListResponse()).new City();
	
	public CityListResponse cityListResponse = new CityListResponse();
	
	public String gpsCityName = "";
	public String gpsCityid = "";
	public String gpsCityindexap = "";
	
	/**
	 * Both stay 0.0 until something assigns them.
	 */
	public double lat;
	public double lng;
	
	public String address;
	
	private HomeModel() {
	}
	
	public static HomeModel getInstance(){
		if (instance == null){
			instance = new HomeModel();
		}
		return instance;
	}

}
