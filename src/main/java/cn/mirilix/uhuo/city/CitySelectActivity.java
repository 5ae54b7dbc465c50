/*
 * Lets the user choose the current city. It loads the city list from the service and puts each
 * open city into a sorted list fragment, using the city's indexap as its sort letters. Above the
 * list it adds a header with the located city and a row of hot cities. Any of these choices sets
 * HomeModel's currentCity, saves it through DataSave, dispatches CITY_SELECT and closes the
 * screen. Tapping the located-city entry when no location is known dispatches START_GPS instead. A
 * REGERSH_CITY event refreshes that entry's text.
 */
package cn.mirilix.uhuo.city;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.ui.pinyin.BasicTypeSortFragment;
import cn.android_mobile.core.ui.pinyin.SortModel;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.model.HomeModel;
import cn.peltevex.service.request.CityListRequest;
import cn.peltevex.service.response.CityListResponse;
import cn.peltevex.service.service.CityListService;

import java.util.ArrayList;
import java.util.List;

public class CitySelectActivity extends YcpActivity {

	private BasicTypeSortFragment fragment;
	/**
	 * Created in initHeader and null until the list has loaded, which is why the REGERSH_CITY
	 * handler checks it before use.
	 */
	private TextView gpsCity;
	
	/**
	 * Reused across loads. It is cleared before each refill so that a second response does not
	 * duplicate rows.
	 */
	private List<SortModel> array = new ArrayList<SortModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_select);
		setTitle("城市选择");

	}

	@Override
	protected void initComp() {
		findViewById(R.id.city_select_layout);
		fragment = new BasicTypeSortFragment();
		// Created here because the listener set in initListener and the data loaded in initData
		// both target this same fragment instance.
		pushFragment(R.id.city_select_layout, fragment, false);
	}

	@Override
	protected void initListener() {
		fragment
				.setListener(new BasicTypeSortFragment.IBasicTypeSortFragment() {

					@Override
					public void onClickResult(SortModel sm) {
						// sm.obj holds the City stored in initData. A null value is skipped, so
						// such a row leaves the screen open.
						CityListResponse.City city = (CityListResponse.City) sm.obj;
						if (city != null) {
							HomeModel.getInstance().currentCity = city;
							DataSave.pushCityData(getApplication(), city);
							dispatchBasicEvent(new BasicEvent("CITY_SELECT"));
							popActivity();
						}

					}

				});
		addBasicEventListener("REGERSH_CITY", new BasicEventDispatcher.IBasicListener() {
			@Override
			public void handleEvent(BasicEvent event) {
				if (gpsCity != null) {
					gpsCity.setText(HomeModel.getInstance().gpsCityName);
				}
			}
		});
	}

	@Override
	protected void initData() {
		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object result) {
				if (result != null) {
					CityListResponse res = (CityListResponse) result;
					if (checkResultState(res.state)) {
						array.clear();
						// Only the first body entry is read. Its hot list becomes the header and
						// its open list becomes the sorted rows.
						initHeader(res.body.get(0).hot);
						for (int i = 0; i < res.body.get(0).open.size(); i++) {
							SortModel sm = new SortModel();
							sm.name = res.body.get(0).open.get(i).cityname;
							sm.obj = res.body.get(0).open.get(i);
							// indexap becomes the sort letters the fragment uses to group and
							// order the rows.
							sm.sortLetters = res.body.get(0).open.get(i).indexap;
							array.add(sm);
						}
						fragment.isDisplayIcon(false);
						fragment.uploadData(array);
					}
				}
			}
		}, new CityListRequest(),new CityListService(),CacheType.DEFAULT_NET);
	}

	private void initHeader(final ArrayList<CityListResponse.City> hot) {
		View head = inflater.inflate(R.layout.header_city, null);
		LinearLayout hotLayout = (LinearLayout) head.findViewById(R.id.hot_layout);
		gpsCity = (TextView) head.findViewById(R.id.head_gps_city);
		// An empty located name shows a retry hint. The same test on tap decides between starting
		// location again and choosing the located city.
		if (isEmpty(HomeModel.getInstance().gpsCityName)) {
			gpsCity.setText("定位失败，点击重新定位");
		} else {
			gpsCity.setText(HomeModel.getInstance().gpsCityName);
		}
		gpsCity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isEmpty(HomeModel.getInstance().gpsCityName)) {
					dispatchBasicEvent(new BasicEvent("START_GPS"));
				} else {
					// Builds a City from the located id, name and index letter. provid and
					// provincename are not set here before the city is saved.
					CityListResponse.City city = new CityListResponse().new City();
					city.cityid = HomeModel.getInstance().gpsCityid;
					city.cityname = HomeModel.getInstance().gpsCityName;
					city.indexap = HomeModel.getInstance().gpsCityindexap;
					DataSave.pushCityData(getApplication(), city);
					HomeModel.getInstance().currentCity = city;
					dispatchBasicEvent(new BasicEvent("CITY_SELECT"));
					popActivity();
				}
			}
		});
		
		// One clickable item per hot city. Each listener captures its own final city for the tap.
		for (final CityListResponse.City city : hot) {
			TextView tv = (TextView) inflater.inflate(
					R.layout.header_city_item, null);
			tv.setText(city.cityname);
			hotLayout.addView(tv);
			tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					HomeModel.getInstance().currentCity = city;
					DataSave.pushCityData(getApplication(), city);
					dispatchBasicEvent(new BasicEvent("CITY_SELECT"));
					popActivity();
				}
			});
		}
		fragment.addHeadView(head);
	}

}
