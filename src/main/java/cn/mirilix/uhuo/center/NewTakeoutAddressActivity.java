/*
 * Lets the user enter a contact name, a phone number and an address and submit them as a new
 * address record. The address can also be filled in from a location fix. The fix comes from the
 * LocationManagerProxy in aMapLocManager. A 12-second timeout runs on handler h, with the activity
 * itself posted as the Runnable, and it stops locating if no fix has arrived. aMapLocation is
 * shared between the fix callback and run(): its being null is what tells the timeout that no fix
 * came for the latest tap.
 */
package cn.mirilix.uhuo.center;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;
import cn.android_mobile.toolkit.MD5;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.model.CenterModel;
import cn.mirilix.uhuo.model.HomeModel;
import cn.peltevex.service.PublicData;
import cn.peltevex.service.request.OperateNewAddressRequest;
import cn.peltevex.service.response.OperateNewAddressResponse;
import cn.peltevex.service.service.OperateAddressService;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

public class NewTakeoutAddressActivity extends YcpActivity implements AMapLocationListener, Runnable {

	/**
	 * Created lazily on a locate tap and destroyed and set back to null by stopLocation, so every
	 * tap after a stop works with a fresh instance.
	 */
	private LocationManagerProxy aMapLocManager = null;
	/**
	 * Cleared on each locate tap and set when its fix arrives. run() reads it to decide whether the
	 * timeout still has to stop locating.
	 */
	private AMapLocation aMapLocation;// 用于判断定位超时
	
	private EditText linkmanEt;//姓名
	private EditText linkEt;//联系电话
	private EditText addressEt;//地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takeout_address_new);
		
		setTitle("新增地址");
		navigationBar.setTextRightButton("确定");
	}
	
	@Override
	protected void initComp() {
		super.initComp();
		linkmanEt = (EditText)findViewById(R.id.linkmanEt);
		linkEt = (EditText)findViewById(R.id.linkEt);
		addressEt = (EditText)findViewById(R.id.addressEt);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void initListener() {
		super.initListener();
		
		//确定新增
		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String linkman=NewTakeoutAddressActivity.this.linkmanEt.getText().toString();
				String link=NewTakeoutAddressActivity.this.linkEt.getText().toString();
				String address=NewTakeoutAddressActivity.this.addressEt.getText().toString();
				// The check is on the raw text, so it rejects only fields with no characters at
				// all.
				if(linkman.isEmpty()||link.isEmpty()||address.isEmpty()){
					showDialog("友情提示", "联系人、联系电话及送餐地址均不能为空！");
				}else{
					insertNewAdd();
				}
			}
		});
	}
	
	@Override
	protected void initData() {
		super.initData();
		
	}
	
	/**
	 * Reads the three fields again rather than taking them from the click handler. The customer id
	 * is read from the first element of the login response body, so a completed login is required.
	 */
	public void insertNewAdd(){
		displayProgressBar("正在为您提交数据，请稍等哦！");
		String customerid=CenterModel.getInstance().loginFWResponse.body.get(0).id;
		String appkey=PublicData.appkey;
		String password=CenterModel.getInstance().password;
		// An addressid of "0" together with method "ADD" makes the request a new record rather
		// than a change to an existing one.
		String addressid="0";
		String linkman=NewTakeoutAddressActivity.this.linkmanEt.getText().toString();
		String link=NewTakeoutAddressActivity.this.linkEt.getText().toString();
		String address=NewTakeoutAddressActivity.this.addressEt.getText().toString();
		String method="ADD";
		// The digest covers the customer id as passed through MD5.add0, then appkey, then
		// password, concatenated in that order.
		String encryptionparam=MD5.getMD5(MD5.add0(customerid)+appkey+password);
		OperateNewAddressRequest req=new OperateNewAddressRequest();
		req.customerid=customerid;
		req.appkey=appkey;
		req.password=password;
		req.addressid=addressid;
		req.linkman=linkman;
		req.link=link;
		req.address=address;
		req.method=method;
		req.encryptionparam=encryptionparam;
		async(new IBasicAsyncTask(){
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				// On a null result only the progress bar is hidden and the screen stays open. On
				// success finish() closes this screen.
				if (result != null) {
					OperateNewAddressResponse res=(OperateNewAddressResponse) result;
					if (checkResultState(res.state)){
						toast("新增地址成功！");
						NewTakeoutAddressActivity.this.finish();
					}else{
						toast("新增地址失败，请重试！");
					}
				}
			}
		},req, new OperateAddressService());
	}
	
	public void onClickGeoLocation(View v) {
		displayProgressBar("正在获取当前位置，请稍候哦...");
		
		if (aMapLocManager == null) {
			aMapLocManager = LocationManagerProxy.getInstance(this);
		}
		aMapLocation = null;
		// Updates come every 2000 ms or 10 m. The runnable posted below stops them after 12000 ms
		// if no fix has come in; the one of an earlier tap is dropped.
		aMapLocManager.requestLocationUpdates("lbs", 2000, 10, this);
		h.removeCallbacks(this);
		h.postDelayed(this, 12000);
	}

	/**
	 * The android.location callbacks are left empty; fixes are handled only in the AMapLocation
	 * overload below.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// The progress bar is hidden even when the fix is null, while updates keep coming until
		// the timeout stops them.
		hiddenProgressBar();
		
		if (location != null) {
			aMapLocation=location;
			Double geoLat = location.getLatitude();
			Double geoLng = location.getLongitude();
			String cityCode = "";
			String desc = "";
			Bundle locBundle = location.getExtras();
			// When extras are null, cityCode and desc keep their empty values.
			if (locBundle != null) {
				cityCode = locBundle.getString("citycode");
				desc = locBundle.getString("desc", "");
			}
			String str = ("定位成功:(" + geoLng + "," + geoLat + ")" + "\n精    度    :"
					+ location.getAccuracy() + "米" + "\n定位方式:" + location.getProvider() + "\n定位时间:"
					+ location.getTime() + "\n城市编码:" + cityCode + "\n位置描述:" + desc + "\n省:"
					+ location.getProvince() + "\n市:" + location.getCity() + "\n区(县):"
					+ location.getDistrict() + "\n区域编码:" + location.getAdCode());
			
			// The field gets desc with every space removed, for example "A B" becomes "AB".
			// HomeModel.address instead keeps the raw desc followed by the province, city and
			// district with their labels.
			String addressDis = desc; 
			addressDis=addressDis.replace(" ", "");
			HomeModel.getInstance().address=desc+"省"+location.getProvince()+"市"+location.getCity()+"区(县):"+location.getDistrict();
			HomeModel.getInstance().lng = geoLng;
			HomeModel.getInstance().lat = geoLat;
			addressEt.setText(addressDis);
			
			// Stopping after the first fix means later updates cannot overwrite the field. The
			// pending run() then finds aMapLocation set and does nothing.
			this.stopLocation();
		}
	}

	@Override
	public void run() {
		// Does nothing if the fix of the last tap has already been received.
		if (this.aMapLocation == null) {
			Lg.print("12秒内还没有定位成功，停止定位");
			this.stopLocation();
		}
	}
	
	/**
	 * Can be called more than once: with no manager it only hides the progress bar.
	 */
	private void stopLocation() {
		hiddenProgressBar();
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destroy();
		}
		aMapLocManager = null;
	}

	@Override
	protected void onDestroy() {
		// Removing the callback first keeps run() from firing against a destroyed activity.
		h.removeCallbacks(this);
		stopLocation();
		super.onDestroy();
	}
}
