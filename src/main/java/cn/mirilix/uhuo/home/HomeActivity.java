/*
 * Runs the app's home screen. It restores an automatic login, loads the current city's promotions
 * into one large slot and three small slots, hosts the poster carousel through HomeHotView, and
 * wires the shortcut buttons to their screens. Once the views exist it requests a network location
 * fix, which it stops after the first fix or after a 12-second timeout. The fix is turned into a
 * city by a server lookup and either applied or offered as the new current city. City changes,
 * pull-to-refresh and the CITY_SELECT event all end in refershHomeData. Scanned QR codes arrive in
 * mediaScannerResult and lead to an open order or to the shop page, with ids shared through
 * BusinessModel, and a version check may cover the screen with an update popup.
 */
package cn.mirilix.uhuo.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.BasicAsyncTask;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.net.download.DownloadService;
import cn.android_mobile.core.ui.PullRefreshLayout;
import cn.android_mobile.core.ui.listener.IMediaScannerListener;
import cn.android_mobile.toolkit.CacheUtil;
import cn.android_mobile.toolkit.Lg;
import cn.android_mobile.toolkit.MD5;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.business.BusinessDetailActivity;
import cn.mirilix.uhuo.business.BusinessListActivity;
import cn.mirilix.uhuo.center.CenterActivity;
import cn.mirilix.uhuo.city.CitySelectActivity;
import cn.mirilix.uhuo.city.DataSave;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.mirilix.uhuo.model.CenterModel;
import cn.mirilix.uhuo.model.HomeModel;
import cn.mirilix.uhuo.model.PromotionModel;
import cn.mirilix.uhuo.pay.ChoosePayActivity;
import cn.mirilix.uhuo.promotion.PromotionActivity;
import cn.mirilix.uhuo.promotion.PromotionDetailActivity;
import cn.mirilix.uhuo.qr.QrOrderDetailActivity;
import cn.mirilix.uhuo.takeout.TakeoutActivity;
import cn.mirilix.uhuo.user.vo.AutoLoginVO;
import cn.mirilix.uhuo.util.SystemUtils;
import cn.peltevex.service.PublicData;
import cn.peltevex.service.request.ActiveFistListRequest;
import cn.peltevex.service.request.CityInfoRequest;
import cn.peltevex.service.request.LoginRequest;
import cn.peltevex.service.request.QrOrderListRequest;
import cn.peltevex.service.request.UpdateRequest;
import cn.peltevex.service.response.ActiveFistListResponse;
import cn.peltevex.service.response.CityInfoResponse;
import cn.peltevex.service.response.LoginResponse;
import cn.peltevex.service.response.QrOrderListResponse;
import cn.peltevex.service.response.ShopInfoResponse;
import cn.peltevex.service.response.UpdateResponse;
import cn.peltevex.service.service.ActiveFistListService;
import cn.peltevex.service.service.CityInfoService;
import cn.peltevex.service.service.LoginService;
import cn.peltevex.service.service.QrOrderListService;
import cn.peltevex.service.service.UpdateService;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

/**
 * Implements Runnable only so it can serve as the 12-second location timeout posted on h.
 * IMediaScannerListener delivers scan results, and AMapLocationListener delivers location fixes.
 */
public class HomeActivity extends YcpActivity implements IMediaScannerListener, AMapLocationListener, Runnable {

    /**
     * Carousel controller built in initComp. Its mHandler is paused and resumed by touches, and
     * its runnable is removed in onStop, so it must exist before either of these happens.
     */
    private HomeHotView hotView;

    /**
     * Set in initComp or by the START_GPS handler. stopLocation sets it to null, which tells
     * START_GPS to fetch a fresh manager.
     */
    private LocationManagerProxy aMapLocManager = null; // 1、声明一个 LocationManagerProxy 对象
    /**
     * Latest fix. It stays null until onLocationChanged receives one, and run() checks it to
     * decide whether the timeout should stop location.
     */
    private AMapLocation aMapLocation; // 高德定位

    private TextView reserveTv, takeoutTv, activityTv, scannerTV, photoTv, pay;

    private PullRefreshLayout homePullRefersh;

    /**
     * Activity and shop ids for the large slot (promotionId, promotionShopid) and for the three
     * small slots. The setPromotion methods fill them, the slot click handlers read them, and they
     * become empty strings when a slot is cleared.
     */
    private String promotionId, promotionShopid, promotionOneId, promotionTwoId, promotionThreeId,
            promotionOneShopId, promotionTwoShopId, promotionThreeShopId;
    // 促销三张图
    private LinearLayout promotionOneLinear, promotionTwoLinear, promotionThreeLinear;
    private TextView promotionOneTv, promotionTwoTv, promotionThreeTv, promotionTitle, promotionTime;
    private ImageView promotionImg, promotionOneIv, promotionTwoIv, promotionThreeIv;
    private View promotionLinear;

    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Starts an automatic login in the background. login() returns at once when auto-login is
        // off or the user is already logged in.
        login();
        baiduPushWork();

        // Promotions are requested for whatever city HomeModel holds now. The location lookup may
        // later switch the city and reload them through refershHomeData.
        asyncPromotion();

        initTitle();
        MobclickAgent.updateOnlineConfig(this);

        // Runs after the screen is set up. A server version code newer than the installed one
        // opens the update popup over the home screen.
        toCheckVersion();
    }

    /**
     * Rebuilds a LoginRequest from the cached AutoLoginVO and sends it with CacheType.DEFAULT_NET.
     * Only a response whose state is "9999" updates CenterModel (account type, login flag,
     * response and password) and broadcasts LOGIN_SUCCESS. A null result or any other state
     * changes nothing and shows nothing.
     */
    private void login() {
        boolean isAutoLogin = CacheUtil.getBoolean("IS_AUTOLOGIN");
        if (isAutoLogin && !CenterModel.getInstance().isLogin) {//自动登录
            // Read only when IS_AUTOLOGIN is true. Its username, password, uid and usertype are
            // copied straight into the request.
            final AutoLoginVO vo = (AutoLoginVO) CacheUtil.getObject("AUTOLOGIN_VO");
            LoginRequest req = new LoginRequest();
            req.username = vo.username;
            req.password = vo.password;
            req.uid = vo.uid;
            req.usertype = vo.usertype;
            Log.e("LoginService", getClass().getName());
            BasicAsyncTask task = new BasicAsyncTask(req, new LoginService(), CacheType.DEFAULT_NET,
                    new IBasicAsyncTask() {
                        @Override
                        public void callback(Object result) {
                            LoginResponse res = (LoginResponse) result;

                            // 与UI空间交互的代码放这里
                            if (result != null) {
                                if ("9999".equals(res.state)) {
                                    CenterModel.getInstance().accountType = vo.usertype;
                                    CenterModel.getInstance().isLogin = true;
                                    CenterModel.getInstance().loginFWResponse = res;
                                    // The stored password is the one sent in the request, taken
                                    // from the cached value object rather than from the response.
                                    CenterModel.getInstance().password = req.password;
                                    BasicEventDispatcher.dispatcher(new BasicEvent(
                                            "LOGIN_SUCCESS"));
                                }
                            }
                        }
                    });
            task.execute();
        }
    }

    /**
     * Sets up the navigation bar. The left button, later labelled with the current city name,
     * opens city selection, and the right button opens the user center. It also registers this
     * activity as the listener on which mediaScannerResult is called.
     */
    private void initTitle() {
        setTitle("优获·云菜谱");
        setBackText("返回");
        navigationBar.rightBtn.setText("我的");
        navigationBar.displayButtons();
        navigationBar.setLeftIcon(null, null, getResources().getDrawable(R.drawable.home_left_icon), null);
        navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushActivity(CitySelectActivity.class);
            }
        });

        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushActivity(CenterActivity.class);
            }
        });
        addMediaScannerListener(this);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Runs on every resume, so a city chosen in CitySelectActivity shows on the left button
        // when the user comes back.
        navigationBar.leftBtn.setText(HomeModel.getInstance().currentCity.cityname);
    }

    @Override
    protected void initComp() {
        // Builds the carousel's ViewPager in code, looks up every view used later, and starts
        // location. The touch listener and the ViewPager subclass must exist before HomeHotView is
        // created from them.
        LinearLayout viewPagerLinear = (LinearLayout) findViewById(R.id.viewhome_viewpager_linear);
        LinearLayout points = (LinearLayout) findViewById(R.id.viewhome_points_linear);
        // Message 0 on hotView.mHandler drives the carousel. Removing it on press cancels the next
        // page turn, and reposting it 5000 ms after release resumes it.
        final View.OnTouchListener pause = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                // 按下时暂停轮播，抬起后5秒再继续
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hotView.mHandler.removeMessages(0);
                        break;
                    case MotionEvent.ACTION_UP:
                        hotView.mHandler.sendEmptyMessageDelayed(0, 5000);
                        break;
                }
                // Returns false so the touch is not consumed and the pager can still scroll.
                return false;
            }
        };
        // 图片页自己接住了触摸，所以按下和抬起在分发时就交给 pause
        ViewPager vp = new ViewPager(this) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent e) {
                pause.onTouch(this, e);
                return super.dispatchTouchEvent(e);
            }
        };
        viewPagerLinear.addView(vp);
        // HomeHotView receives the pager, the dot container and this activity. refershHomeData
        // later asks it to reload posters through asyncPoster.
        hotView = new HomeHotView(vp, points, HomeActivity.this);

        reserveTv = (TextView) findViewById(R.id.home_sort_reserve);
        takeoutTv = (TextView) findViewById(R.id.home_sort_takeout);
        activityTv = (TextView) findViewById(R.id.home_sort_activity);
        scannerTV = (TextView) findViewById(R.id.home_sort_scan);
        photoTv = (TextView) findViewById(R.id.home_sort_photo);
        promotionOneLinear = (LinearLayout) findViewById(R.id.home_promotion1_linear);
        promotionOneTv = (TextView) findViewById(R.id.home_promotion1_tv);
        promotionOneIv = (ImageView) findViewById(R.id.home_promotion1_iv);
        promotionTwoLinear = (LinearLayout) findViewById(R.id.home_promotion2_linear);
        promotionTwoTv = (TextView) findViewById(R.id.home_promotion2_tv);
        promotionTwoIv = (ImageView) findViewById(R.id.home_promotion2_iv);
        promotionThreeLinear = (LinearLayout) findViewById(R.id.home_promotion3_linear);
        promotionThreeTv = (TextView) findViewById(R.id.home_promotion3_tv);
        promotionThreeIv = (ImageView) findViewById(R.id.home_promotion3_iv);
        promotionLinear = findViewById(R.id.home_promotion_linear);
        promotionImg = (ImageView) findViewById(R.id.home_promotion_img);
        promotionTitle = (TextView) findViewById(R.id.home_promotion_title);
        promotionTime = (TextView) findViewById(R.id.home_promotion_time);

        homePullRefersh = (PullRefreshLayout) findViewById(R.id.home_pullrefersh);
        // The view with id home_sort_more is used as the pay shortcut in initListener.
        pay = (TextView) findViewById(R.id.home_sort_more);

        // Location starts here with a fresh manager. Later, onLocationChanged or run() destroys it
        // through stopLocation.
        aMapLocManager = LocationManagerProxy.getInstance(HomeActivity.this);
        aMapLocManager.requestLocationUpdates("lbs",
                2000, 10, HomeActivity.this);// Provider设置为lbs，表示网络定位。更新时间2000毫秒，更新距离：10
        h.postDelayed(this, 12000);  //设置12秒超时，如果12秒内还没有拿到定位结果，也就不等它了
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initListener() {
        pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Payment needs a logged-in user. checkLogin decides, and nothing opens when it
                // returns false.
                if (checkLogin()) {
                    pushActivity(ChoosePayActivity.class);
                }
            }
        });
        scannerTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startScan();
            }
        });
        activityTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pushActivity(PromotionActivity.class);
            }
        });

        photoTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empties BusinessModel.shopid first, so PhotoActivity opens with no shop chosen.
                BusinessModel.getInstance().shopid = "";
                pushActivity(PhotoActivity.class);
            }
        });
        reserveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushActivity(BusinessListActivity.class);
            }
        });
        takeoutTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushActivity(TakeoutActivity.class);
            }
        });
        promotionOneLinear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Slot one's title and description both come from the same label text. The ids
                // saved by setPromotion1 identify the activity and its shop.
                PromotionModel.getInstance().title = promotionOneTv
                        .getText().toString();
                PromotionModel.getInstance().shopId = promotionOneShopId;
                PromotionModel.getInstance().actId = promotionOneId;
                PromotionModel.getInstance().des = promotionOneTv
                        .getText().toString();
                pushActivity(new Intent(HomeActivity.this.getActivity(),
                        PromotionDetailActivity.class).putExtra("showPop", true));
            }
        });
        promotionTwoLinear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PromotionModel.getInstance().shopId = promotionTwoShopId;
                PromotionModel.getInstance().actId = promotionTwoId;
                PromotionModel.getInstance().des = promotionTwoTv
                        .getText().toString();
                PromotionModel.getInstance().title = promotionTwoTv.getText().toString();
                pushActivity(new Intent(HomeActivity.this.getActivity(),
                        PromotionDetailActivity.class).putExtra("showPop", true));
            }
        });
        promotionThreeLinear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PromotionModel.getInstance().shopId = promotionThreeShopId;
                PromotionModel.getInstance().actId = promotionThreeId;
                PromotionModel.getInstance().des = promotionThreeTv
                        .getText().toString();
                PromotionModel.getInstance().title = promotionThreeTv
                        .getText().toString();
                pushActivity(new Intent(HomeActivity.this.getActivity(),
                        PromotionDetailActivity.class).putExtra("showPop", true));
            }
        });
        promotionLinear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The large slot uses its title label for both title and description, in the same
                // way as the small slots.
                PromotionModel.getInstance().shopId = promotionShopid;
                PromotionModel.getInstance().actId = promotionId;
                PromotionModel.getInstance().des = promotionTitle.getText()
                        .toString();
                PromotionModel.getInstance().title = promotionTitle.getText()
                        .toString();
                pushActivity(new Intent(HomeActivity.this.getActivity(),
                        PromotionDetailActivity.class).putExtra("showPop", true));
            }
        });
        // Any CITY_SELECT event reloads the city label, promotions and posters for HomeModel's
        // current city.
        addBasicEventListener("CITY_SELECT",
                new BasicEventDispatcher.IBasicListener() {

                    @Override
                    public void handleEvent(BasicEvent event) {
                        refershHomeData();
                    }
                });
        // Restarts location on request. stopLocation leaves aMapLocManager null, so a new manager
        // is fetched first. aMapLocation is reset so that the new 12-second timeout in run() can
        // stop location again if no fix arrives.
        addBasicEventListener("START_GPS", new BasicEventDispatcher.IBasicListener() {
            @Override
            public void handleEvent(BasicEvent event) {
                if (aMapLocManager == null) {
                    aMapLocManager = LocationManagerProxy.getInstance(HomeActivity.this);
                }
                aMapLocManager.requestLocationUpdates("lbs",
                        2000, 10, HomeActivity.this);// Provider设置为lbs，表示网络定位。更新时间2000毫秒，更新距离：10
                aMapLocation = null;
                h.postDelayed(HomeActivity.this, 12000);
            }
        });
        // Pull-to-refresh reloads the same data as a city change. The refresh animation ends in
        // asyncPromotion's callback.
        homePullRefersh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refershHomeData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Each return to the home screen replaces selectBusinessInfo with an empty Body, so no
        // earlier shop's details remain in BusinessModel.
        BusinessModel.getInstance().selectBusinessInfo = new ShopInfoResponse().new Body();//清空商户详情model
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the carousel's scheduled runnable from its handler while the screen is not
        // visible.
        hotView.mHandler.removeCallbacks(hotView.mRunnable);
    }

    /**
     * Accepts only codes that hold "QRSID", then 16 characters, then "ED", where the last 8
     * characters are all digits; any other code is ignored. The first 8 characters are the shop id
     * and the last 8 the desk id. For example, "QRSID1234567800000012ED" gives start 0, end 21,
     * result "1234567800000012", shop "12345678" and desk "00000012". For a logged-in user the
     * code first checks for an open order at that shop; otherwise it goes straight to the shop
     * page.
     */
    @Override
    public void mediaScannerResult(String qrCode) {
        int start = qrCode.indexOf("QRSID");
        // This takes the first "ED" anywhere in the string, so if it appears before "QRSID" the
        // end > start test rejects the code.
        int end = qrCode.indexOf("ED");
        if (start != -1 && end != -1 && end > start) {
            final String result = qrCode.substring(start + 5, end);
            // Only the desk part must be digits, because qr2ShopHome parses it as an int. The shop
            // part may contain any characters.
            if (result.length() == 16 && TextUtils.isDigitsOnly(result.substring(8))) {
                String shopid = result.substring(0, 8);
                final String deskid = result.substring(8, result.length());
                if (isLogin()) {

                    displayProgressBar("正在查询，请稍候哦...");

                    QrOrderListRequest request = new QrOrderListRequest();
                    // The customer id comes from the first body entry of the stored login
                    // response.
                    request.customerid = CenterModel.getInstance().loginFWResponse.body.get(0).id;
                    request.shopid = shopid;
                    request.appkey = PublicData.appkey;
                    // The signature is the MD5 of the appkey, MD5.add0 applied to the customer id,
                    // and the shop id, concatenated in that order.
                    request.encryptionparam = MD5.getMD5(PublicData.appkey + MD5.add0(request.customerid) + shopid);
                    async(new IBasicAsyncTask() {
                        @Override
                        public void callback(Object obj) {
                            hiddenProgressBar();
                            // A failed query (null) is treated the same as having no open order,
                            // so the user still reaches the shop page.
                            if (obj == null) {
                                qr2ShopHome(shopid, deskid, result);
                            } else {
                                QrOrderListResponse res = (QrOrderListResponse) obj;
                                if (res.body.size() < 1) {
                                    qr2ShopHome(shopid, deskid, result);
                                } else {//跳入详情
                                    // Only the first open order is used. It is passed through
                                    // BusinessModel.qrOrder, with the shop id, customer id,
                                    // 16-character code and order id sent as extras.
                                    QrOrderListResponse.Body body = res.body.get(0);
                                    BusinessModel.getInstance().qrOrder = body;
                                    Intent intent = new Intent();
                                    intent.setClass(HomeActivity.this, QrOrderDetailActivity.class);
                                    intent.putExtra("shopid", shopid);
                                    intent.putExtra("customerid", CenterModel.getInstance().loginFWResponse.body.get(0).id);
                                    intent.putExtra("qrCode", result);
                                    intent.putExtra("orderid", body.orderid);
                                    pushActivity(intent);
                                }
                            }
                        }
                    }, request, new QrOrderListService());
                } else {
                    qr2ShopHome(shopid, deskid, result);
                }
            }
        }
    }

    /**
     * Stores the scanned shop, desk and code in BusinessModel and opens the shop page.
     * Integer.parseInt drops leading zeros, so desk "00000012" becomes "12". The desk "00000000"
     * is stored as an empty string instead.
     */
    private void qr2ShopHome(String shopid, String deskid, String result) {
        if (!deskid.equals("00000000")) {
            BusinessModel.getInstance().qrDeskid = String.valueOf(Integer.parseInt(deskid));
        } else {
            BusinessModel.getInstance().qrDeskid = "";
        }
        BusinessModel.getInstance().shopid = shopid;
        BusinessModel.getInstance().qrShopid = shopid;
        BusinessModel.getInstance().qrCode = result;//记录下该二维码
        pushActivity(BusinessDetailActivity.class);
    }

    /**
     * Resets the large slot: the image URI, title, time label and the ids its click handler reads.
     * The three numbered Null methods below do the same for the small slots.
     */
    private void setPromotionNull() {
        ImageLoader.getInstance().displayImage("", promotionImg);
        promotionTitle.setText("");
        promotionTime.setText("");
        promotionId = "";
        promotionShopid = "";
    }

    private void setPromotion1Null() {
        promotionOneTv.setText("");
        ImageLoader.getInstance().displayImage("", promotionOneIv);
        promotionOneId = "";
        promotionOneShopId = "";
    }

    private void setPromotion2Null() {
        promotionTwoTv.setText("");
        ImageLoader.getInstance().displayImage("", promotionTwoIv);
        promotionTwoId = "";
        promotionTwoShopId = "";
    }

    private void setPromotion3Null() {
        promotionThreeTv.setText("");
        ImageLoader.getInstance().displayImage("", promotionThreeIv);
        promotionThreeId = "";
        promotionThreeShopId = "";
    }

    /**
     * Fills small slot two from one response item: its label, its image and the activity and shop
     * ids its click handler passes on. setPromotion1 and setPromotion3 do the same for their own
     * slots.
     */
    private void setPromotion2(ActiveFistListResponse.Body body) {
        promotionTwoTv.setText(body.title);
        ImageLoader.getInstance().displayImage(body.imgpath, promotionTwoIv);
        promotionTwoId = body.activitid;
        promotionTwoShopId = body.shopid;
    }

    private void setPromotion1(ActiveFistListResponse.Body body) {
        promotionOneTv.setText(body.title);
        ImageLoader.getInstance().displayImage(body.imgpath, promotionOneIv);
        promotionOneId = body.activitid;
        promotionOneShopId = body.shopid;
    }

    private void setPromotion3(ActiveFistListResponse.Body body) {
        promotionThreeTv.setText(body.title);
        ImageLoader.getInstance().displayImage(body.imgpath, promotionThreeIv);
        promotionThreeId = body.activitid;
        promotionThreeShopId = body.shopid;
    }

    /**
     * Fills the large slot. Its time label shows starttime and endtime joined by a hyphen.
     */
    private void setPromotion(ActiveFistListResponse.Body body) {
        ImageLoader.getInstance().displayImage(
                body.imgpath, promotionImg);
        promotionTitle.setText(body.title);
        promotionTime.setText(body.starttime + "-"
                + body.endtime);
        promotionId = body.activitid;
        promotionShopid = body.shopid;
    }

    /**
     * Requests the promotion list for HomeModel's current city, signed with MD510 of the city id,
     * and lays the items out by showorder. "0" goes to the large slot, "1" to "3" go to the small
     * slots, and any other value is ignored. All four slots are cleared first, so a slot missing
     * from the response shows blank. If two items share a showorder, the later one wins.
     */
    private void asyncPromotion() {
        ActiveFistListRequest req = new ActiveFistListRequest();
        req.appkey = PublicData.appkey;
        req.cityid = HomeModel.getInstance().currentCity.cityid;
        req.encryptionparam = MD510(req.cityid);
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                // Ends the pull-to-refresh state on every response, including a null one, and
                // stamps it with the current local time.
                homePullRefersh.onComplete(new Date().toLocaleString());
                ActiveFistListResponse res = (ActiveFistListResponse) result;
                // A null response or any state other than "9999" is treated as no data for the
                // city: a toast appears and all slots are blanked.
                if (res != null && "9999".equals(res.state)) {
                    setPromotionNull();
                    setPromotion1Null();
                    setPromotion2Null();
                    setPromotion3Null();
                    for (ActiveFistListResponse.Body body : res.body) {
                        // showorder is compared by calling equals on it, so each item must carry a
                        // non-null showorder.
                        if (body.showorder.equals("0")) {
                            setPromotion(body);
                        } else if (body.showorder.equals("1")) {
                            setPromotion1(body);
                        } else if (body.showorder.equals("2")) {
                            setPromotion2(body);
                        } else if (body.showorder.equals("3")) {
                            setPromotion3(body);
                        }
                    }
                } else {
                    toast("当前城市暂无数据!");
                    setPromotionNull();
                    setPromotion1Null();
                    setPromotion2Null();
                    setPromotion3Null();
                }
            }
        }, req, new ActiveFistListService(), CacheType.DEFAULT_NET);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pww != null && pww.isShowing()) {
                pww.dismiss();
            } else {
                exitApp();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These four plain Location callbacks are required by the listener interface and do nothing.
     * Fixes are handled in the AMapLocation overload below.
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
    public void run() {
        if (aMapLocation == null) {
            Lg.print("12秒内还没有定位成功，停止定位");
            stopLocation();//销毁掉定位
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            this.aMapLocation = location;
            Double geoLat = location.getLatitude();
            Double geoLng = location.getLongitude();
            String cityCode = "";
            String desc = "";
            // citycode and desc come from the fix's extras and stay empty strings when there are
            // no extras.
            Bundle locBundle = location.getExtras();
            if (locBundle != null) {
                cityCode = locBundle.getString("citycode");
                desc = locBundle.getString("desc");
            }
            String str = ("定位成功:(" + geoLng + "," + geoLat + ")"
                    + "\n精    度    :" + location.getAccuracy() + "米"
                    + "\n定位方式:" + location.getProvider() + "\n定位时间:"
                    + location.getTime() + "\n城市编码:" + cityCode + "\n位置描述:"
                    + desc + "\n省:" + location.getProvince() + "\n市:"
                    + location.getCity() + "\n区(县):" + location.getDistrict()
                    + "\n区域编码:" + location.getAdCode());

            // address joins desc with the province, city and district names.
            HomeModel.getInstance().address = desc + "省" + location.getProvince() + "市" + location.getCity()
                    + "区(县):" + location.getDistrict();
            HomeModel.getInstance().lng = geoLng;
            HomeModel.getInstance().lat = geoLat;

            // Coordinates are sent to the lookup as decimal strings, longitude first.
            queryCityByLnglat(geoLng + "", geoLat + "");
            stopLocation();

        }

    }

    /**
     * 销毁定位
     */
    private void stopLocation() {
        // Removes this listener and destroys the manager. Setting the field to null afterwards
        // makes a second call do nothing and signals START_GPS to fetch a new manager.
        if (aMapLocManager != null) {
            aMapLocManager.removeUpdates(this);
            aMapLocManager.destroy();
        }
        aMapLocManager = null;
    }

    /**
     * 通过经度和纬度查询城市
     *
     * @param longitude 经度
     * @param latitude  纬度
     */
    public void queryCityByLnglat(String longitude, String latitude) {
        // Looks up the city for the coordinates and uses the first match. On any non-empty result
        // it records the GPS city in HomeModel and broadcasts REGERSH_CITY. If the match is the
        // current city, that city is refreshed and saved without asking; otherwise the user is
        // asked whether to switch. A null result or an empty body changes nothing.
        CityInfoRequest req = new CityInfoRequest(longitude, latitude);
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                if (result != null) {
                    final CityInfoResponse res = (CityInfoResponse) result;
                    if (res.body.size() != 0) {
                        HomeModel.getInstance().gpsCityid = res.body.get(0).cityid;
                        HomeModel.getInstance().gpsCityName = res.body.get(0).cityname;
                        HomeModel.getInstance().gpsCityindexap = res.body.get(0).indexap;
                        dispatchBasicEvent(new BasicEvent("REGERSH_CITY"));// 通知定位相关页面刷新
                        // Equal ids mean the user is already in the located city, so the name and
                        // indexap are updated, saved through DataSave and the data reloaded.
                        if (!TextUtils.isEmpty(HomeModel.getInstance().gpsCityid)
                                && HomeModel.getInstance().gpsCityid
                                .equals(HomeModel.getInstance().currentCity.cityid)) {
                            HomeModel.getInstance().currentCity.cityid = res.body.get(0).cityid;
                            HomeModel.getInstance().currentCity.cityname = res.body.get(0).cityname;
                            HomeModel.getInstance().currentCity.indexap = res.body.get(0).indexap;
                            DataSave.pushCityData(HomeActivity.this.getApplication(), HomeModel
                                    .getInstance().currentCity);
                            refershHomeData();
                        } else {
                            // Only the positive listener passed here switches the current city to
                            // the GPS city, saves it and reloads.
                            showDialog("", "当前定位城市 " + res.body.get(0).cityname
                                    + "，是否切换？", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    HomeModel.getInstance().currentCity.cityid = res.body.get(0).cityid;
                                    HomeModel.getInstance().currentCity.cityname = res.body.get(0).cityname;
                                    HomeModel.getInstance().currentCity.indexap = res.body.get(0).indexap;
                                    DataSave.pushCityData(HomeActivity.this.getApplication(), HomeModel
                                            .getInstance().currentCity);
                                    refershHomeData();
                                }
                            }, null);
                        }
                    }
                }
            }
        }, req, new CityInfoService());
    }

    /**
     * Shared reload for city changes and pull-to-refresh. It updates the city label, then reloads
     * promotions and carousel posters for HomeModel's current city.
     */
    private void refershHomeData() {
        navigationBar.leftBtn.setText(HomeModel.getInstance().currentCity.cityname);
        asyncPromotion();
        hotView.asyncPoster();
    }

    /**
     * Sizes the three small slot images to half the screen width, with height = width × 433 / 700.
     * On a 1080-pixel-wide screen that gives 540 by 334 (540 × 433 / 700 = 334.03, truncated to
     * int). The large image gets the same width but keeps its layout height.
     */
    private void changeImageViewSize() {
        int w = (int) (SCREEN_WIDTH / 2.0f);
        // Multiplying before dividing keeps integer precision; computing 433 / 700 first would
        // give 0.
        int h = w * 433 / 700;
        ViewGroup.LayoutParams lp = promotionOneIv.getLayoutParams();
        lp.height = h;
        lp.width = w;
        promotionOneIv.setLayoutParams(lp);
        lp = promotionTwoIv.getLayoutParams();
        lp.height = h;
        lp.width = w;
        promotionTwoIv.setLayoutParams(lp);
        lp = promotionThreeIv.getLayoutParams();
        lp.height = h;
        lp.width = w;
        promotionThreeIv.setLayoutParams(lp);
        lp = promotionImg.getLayoutParams();
        lp.width = w;
        promotionImg.setLayoutParams(lp);
    }

    @Override
    protected void initData() {
        // The sizing needs the image views looked up in initComp.
        changeImageViewSize();
    }

    /**
     * pw holds the update popup and pww the dialog built by popwindow. Their click handlers
     * dismiss them through these fields.
     */
    PopupWindow pw, pww;

    /**
     * Asks the update service about the "android" build and compares its versioncode with the
     * installed version code. Only a strictly greater code opens the popup; a missing or
     * non-numeric code stays 0. The popup shows the version name and the HTML update message, and
     * its download button starts DownloadService with the update URL.
     */
    private void toCheckVersion() {
        final UpdateRequest request = new UpdateRequest();
        SystemUtils.getVersionName(HomeActivity.this);
        final int versionCode = SystemUtils.getVersionCode(HomeActivity.this);
        request.name = "android";
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                if (result != null) {
                    UpdateResponse response = (UpdateResponse) result;
                    if (checkResultState(response.state) && response.body.size() > 0) {
                        UpdateResponse.Body body = response.body.get(0);
                        String name = body.versionname;
                        String versioncode = body.versioncode;
                        int code = 0;
                        try {
                            code = Integer.parseInt(versioncode);
                        } catch (Exception e) {
                        }
                        String msg = body.updatemsg;
                        final String url = body.updateurl;
                        if (code > versionCode) {
                            View v = getLayoutInflater().inflate(R.layout.view_update, null);
                            v.setFocusable(true);
                            v.setFocusableInTouchMode(true);
                            TextView titleTv = (TextView) v.findViewById(R.id.updateTitleTv);
                            TextView msgTv = (TextView) v.findViewById(R.id.updateMsgTv);
                            TextView bt = (TextView) v.findViewById(R.id.updateBt);
                            TextView cancelBt = (TextView) v.findViewById(R.id.cancelBt);
                            msgTv.setText(Html.fromHtml(msg));
                            titleTv.setText("发现新版本！版本：v" + name);
                            // The cancel button is made visible only when updatetype is "0";
                            // otherwise it keeps the visibility it has in view_update.
                            if (body.updatetype.equals("0")) {//是否强制更新
                                cancelBt.setVisibility(View.VISIBLE);
                            }
                            bt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // 设置点击按钮开始下载
                                    ((TextView) view).setText("正在下载");
                                    // The download runs in DownloadService with apkUrl as an
                                    // extra. The popup closes right after the service starts, and
                                    // a progress message stays on screen.
                                    Intent intent = new Intent(getActivity().getApplicationContext(),
                                            DownloadService.class);
                                    intent.putExtra("apkUrl", url);
                                    getActivity().startService(intent);
                                    displayProgressBar("正在下载，您可在通知栏查看当前进度...");
                                    pw.dismiss();
                                }
                            });
                            cancelBt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pw.dismiss();
                                }
                            });
                            pw = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                            pw.setBackgroundDrawable(new ColorDrawable(0x88000000));// PopupWindow必须设置背景
                            pw.setFocusable(false);
                            pw.setTouchable(true);// 设置PopupWindow可触摸
                            pw.setOutsideTouchable(false);
                            pw.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                        }
                    }
                }
            }
        }, request, new UpdateService());
    }

    /**
     * Shows the view_live dialog full screen on a transparent background. Close only dismisses it,
     * and yes dismisses it and starts a new scan. No clears the QR data in BusinessModel, then
     * opens the shop page if shopid is still non-empty and not "00000000". onKeyDown also
     * dismisses this dialog on back.
     */
    public void popwindow() {

        View view = getLayoutInflater().inflate(R.layout.view_live, null);
        TextView payTip = (TextView) view.findViewById(R.id.paytip);
        View yes = view.findViewById(R.id.yes);
        View no = view.findViewById(R.id.no);
        View close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pww.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pww.dismiss();
                startScan();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pww.dismiss();
                BusinessModel.getInstance().clearQr();
                if (!TextUtils.isEmpty(BusinessModel.getInstance().shopid) && !BusinessModel.getInstance().shopid
                        .equals("00000000")) {
                    pushActivity(BusinessDetailActivity.class);
                }
            }
        });

        pww = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pww.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pww.setTouchable(true);// 如果不加这个，popupwindow内的东西就不会被点击到
        // Outside touches are enabled here, unlike in the update popup.
        pww.setOutsideTouchable(true);
        pww.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);// 父控件
    }
}
