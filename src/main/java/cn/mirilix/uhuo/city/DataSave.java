/*
 * Saves the chosen city's five fields in the citydata preferences and reads them back.
 * pullCityData falls back to a fixed id and name when nothing is stored, and to empty strings for
 * the index letter and province fields.
 */
package cn.mirilix.uhuo.city;

import android.content.Context;
import android.content.SharedPreferences;

import cn.peltevex.service.response.CityListResponse;

public class DataSave {
	
	public static void pushCityData(Context c,CityListResponse.City city){
		SharedPreferences sp = c.getSharedPreferences("citydata", Context.MODE_APPEND);
		SharedPreferences.Editor edit = sp.edit();
		// commit writes synchronously, so a later pullCityData sees these values.
		edit.putString("cityid", city.cityid).putString("cityname", city.cityname)
			.putString("indexap", city.indexap).putString("provid", city.provid)
			.putString("provincename", city.provincename).commit();
	}

	public static CityListResponse.City pullCityData(Context c) {
		CityListResponse.City city = new CityListResponse().new City();
		SharedPreferences sp = c.getSharedPreferences("citydata", Context.MODE_APPEND);
		// Defaults apply per key, so a missing key falls back on its own even when other keys are
		// stored.
		city.cityid = sp.getString("cityid", "3206");
		city.cityname = sp.getString("cityname", "南通");
		city.indexap = sp.getString("indexap", "");
		city.provid = sp.getString("provid", "");
		city.provincename = sp.getString("provincename", "");
		return city;
	}

}
