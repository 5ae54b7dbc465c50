/*
 * Lets the user edit or delete one saved delivery address, and fill the address box from the
 * device's current location. initData fills three edit boxes from the launching intent. The right
 * navigation button sends a MOD request with the edited text, and onClickDelAdd sends a DEL
 * request with only the address id. Both go through the base class's async call to
 * OperateAddressService and close the screen on success. A locate tap starts AMap location updates
 * and posts run() as a 12-second timeout. The first fix writes the box and HomeModel and stops
 * updates, while run() stops them if no fix came.
 */
package cn.mirilix.uhuo.center;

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

/**
 * 外卖地址编辑
 */
public class TakeoutAddressDetaileActivity extends YcpActivity implements AMapLocationListener, Runnable
{

    /**
     * Taken from the intent and sent with both MOD and DEL requests; the other three strings are
     * only the initial values shown in the boxes.
     */
    private String addressid;
    private String linkman;
    private String link;
    private String address;
    /**
     * Cleared on each locate tap and set when its fix arrives; run() checks it to decide whether
     * the 12-second timeout has passed without a fix.
     */
    private AMapLocation aMapLocation;// 用于判断定位超时
    
    private EditText linkmanEt;
    private EditText linkEt;
    private EditText addressEt;
    /**
     * Obtained lazily on a locate tap and set back to null by stopLocation, so non-null means
     * updates may still be running.
     */
    private LocationManagerProxy aMapLocManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The title and the right button's text are set here; initListener wires that button to
        // saveUpdate.
        setContentView(R.layout.activity_takeout_address_detaile);
        setTitle("修改地址");
        navigationBar.setTextRightButton("保存");
    }

    @Override
    protected void initComp()
    {
        super.initComp();
        linkmanEt = (EditText) findViewById(R.id.linkmanEt);
        linkEt = (EditText) findViewById(R.id.linkEt);
        addressEt = (EditText) findViewById(R.id.addressEt);
    }

    @Override
    protected void initListener()
    {
        super.initListener();
        // Nothing is sent when checkLogin returns false.
        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (checkLogin())
                {
                    saveUpdate();
                }
            }
        });
    }

    @Override
    protected void initData()
    {
        super.initData();
        // getStringExtra returns null for a missing extra, and addressid is then sent as null in
        // both requests.
        addressid = getIntent().getStringExtra("addressid");
        linkman = getIntent().getStringExtra("linkman");
        link = getIntent().getStringExtra("link");
        address = getIntent().getStringExtra("address");
        // Uses the views found in initComp, so initComp must have run before initData.
        linkmanEt.setText(linkman);
        linkEt.setText(link);
        addressEt.setText(address);
    }
    
    public void onClickDelAdd(View v)
    {
        // Deletes the address whose id came in the intent, and only when checkLogin passes.
        if (checkLogin())
        {
            delAddress();
        }
    }

    private void saveUpdate()
    {
        displayProgressBar("正在为您提交数据，请稍等哦！");

        // Needs a stored login response whose body has at least one entry; get(0) throws on an
        // empty list.
        String customerid = CenterModel.getInstance().loginFWResponse.body.get(0).id;
        String appkey = PublicData.appkey;
        String password = CenterModel.getInstance().password;
        String linkman = linkmanEt.getText().toString();
        String link = linkEt.getText().toString();
        String address = addressEt.getText().toString();
        String method = "MOD";
        // The signature is the MD5 of add0(customerid) joined with the appkey and the password;
        // delAddress derives it the same way.
        String encryptionparam = MD5.getMD5(MD5.add0(customerid) + appkey + password);

        OperateNewAddressRequest req = new OperateNewAddressRequest();

        req.customerid = customerid;
        req.appkey = appkey;
        req.password = password;
        req.addressid = addressid;
        req.linkman = linkman;
        req.link = link;
        req.address = address;

        req.method = method;
        req.encryptionparam = encryptionparam;
        // The callback always hides the progress bar first. A null result ends there with no
        // toast. Otherwise checkResultState on the response state picks a success toast plus
        // finish(), or a failure toast that keeps the screen open.
        super.async(new IBasicAsyncTask()
        {

            @Override
            public void callback(Object result)
            {
                hiddenProgressBar();
                if (result != null)
                {
                    OperateNewAddressResponse res = (OperateNewAddressResponse) result;

                    if (checkResultState(res.state))
                    {
                        toast("修改地址成功！");
                        finish();
                    }
                    else
                    {
                        toast("修改地址失败，请重试！");
                    }
                }
            }
        }, req, new OperateAddressService());
    }

    /**
     * Builds the same request as saveUpdate but with method DEL, and leaves linkman, link and
     * address unset on the request.
     */
    private void delAddress()
    {
        displayProgressBar("正在为您提交数据，请稍等哦！");

        String customerid = CenterModel.getInstance().loginFWResponse.body.get(0).id;
        String appkey = PublicData.appkey;
        String password = CenterModel.getInstance().password;
        String method = "DEL";
        String encryptionparam = MD5.getMD5(MD5.add0(customerid) + appkey + password);

        OperateNewAddressRequest req = new OperateNewAddressRequest();

        req.customerid = customerid;
        req.appkey = appkey;
        req.password = password;
        req.addressid = addressid;

        req.method = method;
        req.encryptionparam = encryptionparam;
        super.async(new IBasicAsyncTask()
        {

            @Override
            public void callback(Object result)
            {
                hiddenProgressBar();
                if (result != null)
                {
                    OperateNewAddressResponse res = (OperateNewAddressResponse) result;

                    if (checkResultState(res.state))
                    {
                        toast("删除地址成功！");
                        finish();
                    }
                    else
                    {
                        toast("删除地址失败，请重试！");
                    }
                }
            }
        }, req, new OperateAddressService());
    }

    /**
     * 定位自己所在的地址
     */
    public void onClickGeoLocation(View v)
    {

        displayProgressBar("正在获取当前位置，请稍候哦...");
        // The manager is kept if an earlier tap's session is still running; after a fix, a timeout
        // or onDestroy it is null and a new one is obtained.
        if (aMapLocManager == null)
        {
            aMapLocManager = LocationManagerProxy.getInstance(this);
        }
        // Cleared before requesting so that run() counts only a fix from this tap as success.
        aMapLocation = null;
        // Updates keep coming until stopLocation removes them, which happens on the first non-null
        // fix, on the timeout or in onDestroy.
        aMapLocManager.requestLocationUpdates("lbs", 2000, 10, this);// 进行连续定位，间隔2秒定位一次
        // Posts run() 12000 ms later as a timeout guard against never getting a fix; the guard of an
        // earlier tap is dropped.
        h.removeCallbacks(this);
        h.postDelayed(this, 12000);
    }

    /**
     * The four android.location callbacks are empty; only the AMapLocation overload below acts on
     * a fix.
     */
    @Override
    public void onLocationChanged(Location location)
    {
    }

    @Override
    public void onProviderDisabled(String provider)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    /**
     * Hides the progress bar even for a null fix, but a null fix leaves updates running, so a
     * later fix or the timeout ends them.
     */
    @Override
    public void onLocationChanged(AMapLocation location)
    {
        hiddenProgressBar();
        if (location != null)
        {
            aMapLocation = location;
            // Boxed values, stored as they are in HomeModel below.
            Double geoLat = location.getLatitude();
            Double geoLng = location.getLongitude();
            // Defaults used when the fix carries no extras bundle or no description.
            String cityCode = "";
            String desc = "";
            Bundle locBundle = location.getExtras();
            if (locBundle != null)
            {
                // Bundle.getString returns null when "citycode" is absent, whereas desc falls back
                // to the empty default.
                cityCode = locBundle.getString("citycode");
                desc = locBundle.getString("desc", "");
            }
            String str = ("定位成功:(" + geoLng + "," + geoLat + ")" + "\n精    度    :"
                    + location.getAccuracy() + "米" + "\n定位方式:" + location.getProvider() + "\n定位时间:"
                    + location.getTime() + "\n城市编码:" + cityCode + "\n位置描述:" + desc + "\n省:"
                    + location.getProvince() + "\n市:" + location.getCity() + "\n区(县):"
                    + location.getDistrict() + "\n区域编码:" + location.getAdCode());
            // The box gets the description with every space removed, e.g. "abc def" becomes
            // "abcdef".
            String addressDis = desc;
            // 去掉地址中的空格
            addressDis = addressDis.replace(" ", "");
            // HomeModel keeps the unstripped description followed by the labelled province, city
            // and district, unlike the box text.
            HomeModel.getInstance().address = desc + "省" + location.getProvince()+"市"+location.getCity()+"区(县):"+location.getDistrict();
            HomeModel.getInstance().lng = geoLng;
            HomeModel.getInstance().lat = geoLat;
            addressEt.setText(addressDis);
            // Stops after the first usable fix, so the continuous request yields one fix per tap.
            stopLocation();
        }
    }

    /**
     * Runs 12 seconds after a locate tap. If a fix has already set aMapLocation, location was
     * stopped in onLocationChanged and nothing is done.
     */
    @Override
    public void run()
    {
        if (aMapLocation == null)
        {
            Lg.print("12秒内还没有定位成功，停止定位");
            stopLocation();// 销毁掉定位
        }
    }

    /**
     * Can run more than once, from a fix, the timeout and onDestroy. The manager is released only
     * when present, and the field is nulled so the next tap obtains a new one.
     */
    private void stopLocation()
    {
        hiddenProgressBar();
        if (aMapLocManager != null)
        {
            aMapLocManager.removeUpdates(this);
            aMapLocManager.destroy();
        }
        aMapLocManager = null;
    }

    /**
     * Drops any pending timeout so run() cannot fire after destruction, then releases location
     * before the base class tears down.
     */
    @Override
    protected void onDestroy()
    {
        h.removeCallbacks(this);
        stopLocation();
        super.onDestroy();
    }

}
