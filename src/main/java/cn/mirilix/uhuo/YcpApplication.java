/*
 * Application subclass that exposes itself through getInstance once onCreate runs, restores the
 * saved current city into HomeModel at startup, initialises Frontia, and holds the push plant code
 * and a message string for other screens.
 */
package cn.mirilix.uhuo;

import cn.android_mobile.core.base.BaseApplication;
import cn.mirilix.uhuo.city.DataSave;
import cn.mirilix.uhuo.model.HomeModel;

public class YcpApplication extends BaseApplication{
	/**
	 * Set by the push receiver as userId~channelId; null before a bind.
	 */
	private String plantcode;

	/**
	 * Assigned in onCreate; getInstance returns null before the application is created.
	 */
	private static YcpApplication instance;
	
	private String tomessage;
	
	public static YcpApplication getInstance() {
		return instance;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		HomeModel.getInstance().currentCity = DataSave.pullCityData(this);
		initFrontiaApplication(this);
	}

	public String getPlantcode() {
		return plantcode;
	}

	public void setPlantcode(String plantcode) {
		this.plantcode = plantcode;
	}

	public String getTomessage() {
		return tomessage;
	}

	public void setTomessage(String tomessage) {
		this.tomessage = tomessage;
	}

	
}
