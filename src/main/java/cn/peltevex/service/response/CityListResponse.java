/*
 * City response whose body entries each split cities into a hot list and an open list, both
 * starting empty.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class CityListResponse extends ServiceResponse {
	public ArrayList<Body> body = new ArrayList<Body>();
	public String state = "";

	public class Body extends ServiceResponse {
		public ArrayList<City> hot = new ArrayList<City>();
		public ArrayList<City> open = new ArrayList<City>();

	}

	public class City extends ServiceResponse {
		public String provincename = "";
		public String provid = "";
		public String indexap = "";
		/**
		 * Unlike every other field here, name and id default to fixed non-empty values, so a City
		 * whose fields are never filled still reports that city.
		 */
		public String cityname = "南通";
		public String cityid = "3206";
	}

}
