/*
 * Shows one shop's detail page for the shop whose id is held in the BusinessModel singleton.
 * initData fetches the shop info and a single promotion, and onResume fetches the latest comments
 * again each time; every request sends the app key, the shop id and MD5 of the shop id, and its
 * callback fills the views. The shop-info callback saves the menu flag and the coordinates in
 * fields that the click handlers read later, and writes the shop body and name back into
 * BusinessModel. The ordering buttons open an order screen only when the shop has a menu;
 * otherwise they show a popup that offers to upload one.
 */
package cn.mirilix.uhuo.business;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.car.UHCar;
import cn.mirilix.uhuo.home.PhotoActivity;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.mirilix.uhuo.util.weixin.WeiXin;
import cn.peltevex.service.PublicData;
import cn.peltevex.service.request.ActiveShopListRequest;
import cn.peltevex.service.request.CommentListRequest;
import cn.peltevex.service.request.ShopInfoRequest;
import cn.peltevex.service.response.ActiveShopListResponse;
import cn.peltevex.service.response.CommentListResponse;
import cn.peltevex.service.response.ShopInfoResponse;
import cn.peltevex.service.service.ActiveShopListService;
import cn.peltevex.service.service.CommentListService;
import cn.peltevex.service.service.ShopInfoService;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 店铺详情
 */
public class BusinessDetailActivity extends YcpActivity {

	/** 快速订单点餐菜单 */
	private View pointBtn;
	/** 快速订单拍照菜单按钮 */
	private View cameraBtn;
	/**
	 * Opens ShopCommentActivity.
	 */
	private View commentBtn;
	/**
	 * Opens HotCreateOrderActivity, or the upload-menu popup while menu is still "0".
	 */
	private View hotOrderBtn;

	// 优惠信息、评论面板
	private LinearLayout allPromotion, allComment;

	// 店铺logo
	private ImageView logoImg;
	// 店铺名
	private TextView nameTV;
	// 营业时间
	private TextView timeTV;
	// 店铺位置
	private TextView addressTV;
	// 店铺距离
	private TextView distanceTV;
	// 店铺全景图
	private View fullViewLayout;
	// 店铺电话
	private TextView mobileTV;
	// 店铺人均
	private TextView priceTV;

	// 店铺点餐菜单
	private String menu = "0";

	/**
	 * Scrolled back to the top once the shop info has been filled in.
	 */
	private ScrollView scrollView;

	// 店铺分享网页地址
	private String url = "http://"+BusinessModel.getInstance().shopid+".shops.example/";
	// 经纬度
	private String lng = null, lat = null;

	/**
	 * Replaced each time uploadMenu runs, so cancel dismisses the popup that was shown most
	 * recently.
	 */
	private PopupWindow popWindow;

	/**
	 * Views are looked up in initComp, so the layout has to be set here before any findViewById
	 * call.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_business_detail);
		setTitle("店铺详情");
	}

	@Override
	protected void initComp() {

		pointBtn = findViewById(R.id.business_detail_pointmenu_btn);
		cameraBtn = findViewById(R.id.business_detail_camera);
		commentBtn = findViewById(R.id.business_detail_comment);
		hotOrderBtn = findViewById(R.id.business_detail_hot_create_order);

		allPromotion = (LinearLayout) findViewById(R.id.business_detail_promotion);
		allComment = (LinearLayout) findViewById(R.id.business_detail_allcomment);

		logoImg = (ImageView) findViewById(R.id.business_detail_imgs);
		nameTV = (TextView) findViewById(R.id.business_detail_name);
		timeTV = (TextView) findViewById(R.id.business_detail_time);
		addressTV = (TextView) findViewById(R.id.business_detail_address);
		distanceTV = (TextView) findViewById(R.id.business_detail_distance);
		fullViewLayout = findViewById(R.id.business_detail_fullview_layout);
		mobileTV = (TextView) findViewById(R.id.business_detail_mobile);
		priceTV = (TextView) findViewById(R.id.business_detail_price);

		scrollView = (ScrollView) findViewById(R.id.business_detail_scrollview);
		navigationBar.rightBtn.setBackgroundResource(R.drawable.promotion_icon33);
		navigationBar.rightBtn.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams lp = navigationBar.rightBtn.getLayoutParams();
		// Makes the share button square, with each side equal to the navigation bar's current
		// height, because 3.0F*h/3.0F is just h.
		lp.height =lp.width = (int)(3.0F*navigationBar.getHeight()/3.0F);
		navigationBar.rightBtn.setLayoutParams(lp);
	}

	@Override
	protected void initListener() {

		// The tag holds the fullview value set by the shop-info callback; the layout stays GONE
		// while that value is empty, so a click always has a tag to pass on.
		fullViewLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pushActivity(new Intent(getBaseContext(), FullViewActivity.class).putExtra("fullview", (String) fullViewLayout.getTag()));
			}
		});
		 
		// This guard is the same one used by onClickQuickCreateOrder and onCreateOrderClick: "0"
		// is both the default and the value the shop info may send, and it sends the user to the
		// upload popup rather than to an order screen.
		hotOrderBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if ("0".equals(menu)) {
					uploadMenu();
				} else {
					pushActivity(HotCreateOrderActivity.class);
				}
			}
		});

		commentBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pushActivity(ShopCommentActivity.class);
			}
		});

		cameraBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pushActivity(PhotoActivity.class);
			}
		});

		allPromotion.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Sends the shop name as it is shown now, so it is empty if the shop info has not
				// come back yet.
				pushActivity(new Intent(getBaseContext(), AllPromotionActivity.class).putExtra("fromActivity", BusinessDetailActivity.class.getName()).putExtra("name", nameTV.getText().toString()));
			}
		});

		allComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pushActivity(AllCommentActivity.class);
			}
		});

		navigationBar.rightBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the displayed shop name as both the title and the description, together
				// with the shop's page url.
				WeiXin.getInstance(getBaseContext()).operationWebPage(nameTV.getText().toString(), nameTV.getText().toString(), url, WeiXin.COLLECT);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Empties the shared UHCar order before the activity goes away, so a cart started for this
		// shop is not carried into another one.
		UHCar.getInstance().clearOrder();
		super.onDestroy();
	}

	@Override
	protected void initData() {
		queryShopInfo();
		asyncPromotion();
	}

	/**
	 * 拨打电话
	 * @param v
	 */
	public void onClickCall(View v){
		displayPhoneCall(mobileTV.getText().toString().trim(), true);
	}
	
	/**
	 * 查看电子地图
	 * @param v
	 */
	public void onClickMap(View v){
		// Opens the map only after the shop-info callback has set both coordinates to a non-blank
		// value other than "0.0"; before that, or for a shop with no position, the tap does
		// nothing.
		if(lat != null && !lat.trim().equals("") && !lat.equals("0.0") && lng != null && !lng.trim().equals("") && !lng.equals("0.0"))
			pushActivity(BusinessMapActivity.class);
	}

	/**
	 * 快速下单点击事件
	 * @param v
	 */
	public void onClickQuickCreateOrder(View v) {
		if ("0".equals(menu)) {
			uploadMenu();
		} else {
			pushActivity(QuickCreateOrderActivity.class);
		}
	}

	/**
	 * 点菜下单点击事件
	 * @param v
	 */
	public void onCreateOrderClick(View v) {
		if ("0".equals(menu)) {
			uploadMenu();
		} else {
			pushActivity(CreateOrderActivity.class);
		}
	}

	/**
	 * 根据shopid 获取店铺信息 
	 */
	public void queryShopInfo() {

		displayProgressBar("正在加载数据，请稍候哦...");

		// 店铺查询请求实体
		ShopInfoRequest req = new ShopInfoRequest();
		req.appkey = PublicData.appkey;
		req.shopid = BusinessModel.getInstance().shopid;

		req.encryptionparam = MD5(req.shopid);

		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object result) {

				// Hidden before any early return, so the progress bar goes away even when the
				// result is null, empty or rejected.
				hiddenProgressBar();
				if (result == null)
					return;
				ShopInfoResponse res = (ShopInfoResponse) result;
				if (res.body.size() == 0)
					return;
				Lg.printJson(res);
				if (!checkResultState(res.state))
					return;
				ShopInfoResponse.Body body = res.body.get(0);
				// Read later by the three ordering entry points; a value of "0" sends them to
				// uploadMenu.
				menu = body.menu;
				// 店铺logo图片
				ImageLoader.getInstance().displayImage(body.logo, logoImg);
				// 店铺名
				nameTV.setText(body.shopname);
				// 营业时间
				if (!TextUtils.isEmpty(body.businesshours)) {
					// Each ';' starts a new line, so "9:00-12:00;14:00-18:00" shows as two lines.
					timeTV.setText(body.businesshours.replace(";", "\n"));
				}
				// 店铺地址
				addressTV.setText(body.address);
				if(isEmpty(body.fullview)) {
					fullViewLayout.setVisibility(View.GONE);
				} else{
					fullViewLayout.setVisibility(View.VISIBLE);
					fullViewLayout.setTag(body.fullview);
				}
				mobileTV.setText(body.mobile);
				
				// Distance and average price come from BusinessModel, which the calling screen
				// fills in, and not from this response.
				if(BusinessModel.getInstance().shopDistance == null || BusinessModel.getInstance().shopDistance.equals("")) {
					distanceTV.setText("");
				} else {
					distanceTV.setText(BusinessModel.getInstance().shopDistance);
				}
			
				// 人均
				String price = BusinessModel.getInstance().shopAvgPrice;
				if(price == null || price.equals("")) {
					priceTV.setText("");
				} else {
					// A price range such as "30;50" is shown as "人均30-50元".
					if(price.contains(";"))
						price = price.replace(";", "-");
					priceTV.setText("人均"+price+"元");
				}

				// Kept as strings for onClickMap to check.
				lat = body.latbegin;
				lng = body.lngbegin;
				
				// Stores the whole body in the singleton so that other screens can use it.
				BusinessModel.getInstance().selectBusinessInfo = body;
				BusinessModel.getInstance().shopname = body.shopname;
				
				// Scrolls back to the top after the content has been replaced, since that can
				// change the page height.
				scrollView.scrollTo(0, 0);
			}
		}, req, new ShopInfoService(), CacheType.DEFAULT_CACHE_NET); 
	}

	/**
	 * Builds one promotion row: the image from imgpath, the current shop name as the title, and
	 * the promotion title as the body text.
	 */
	private View getPromotionView(ActiveShopListResponse.Body body) {
		View v = getLayoutInflater().inflate(R.layout.view_promotion, null);

		ImageView iv = (ImageView) v.findViewById(R.id.promotion_iv);
		TextView titleTV = (TextView) v.findViewById(R.id.promotion_title);
		TextView contextTV = (TextView) v.findViewById(R.id.promotion_context);
		ImageLoader.getInstance().displayImage(body.imgpath, iv);

		// Width is one third of the screen and height is width*433/700. On a 1080 px screen w =
		// 360 and h = 155880/700 = 222, so the image is 360 px wide and 222 px tall.
		int w = (int)(SCREEN_WIDTH/3.0f), h = w*433/700;
		ViewGroup.LayoutParams lp = iv.getLayoutParams();
		lp.height = h;
		lp.width = w;
		iv.setLayoutParams(lp);

		titleTV.setText(nameTV.getText());
		contextTV.setText(body.title);
		return v;
	}

	private View getCommentView(CommentListResponse.Body body) {

		View v = getLayoutInflater().inflate(R.layout.view_comment, null);
		TextView title = (TextView) v.findViewById(R.id.comment_title);
		TextView context = (TextView) v.findViewById(R.id.comment_context);
		title.setText(body.commentid + " " + body.createtime);
		String nickname = body.nickname;
		// 手机号昵称中间四位打码
		if (nickname.startsWith("1") && nickname.length() == 11) {
			String start = nickname.subSequence(0, 3) + "";
			String end = nickname.substring(7);
			title.setText(start + "****" + end + "   " + body.createtime);
		} else {
			title.setText(nickname + "   " + body.createtime);
		}
		context.setText(body.msg);
		return v;

	}

	/**
	 * 优惠信息
	 */
	private void asyncPromotion() {

		ActiveShopListRequest req = new ActiveShopListRequest();
		req.shopid = BusinessModel.getInstance().shopid;
		// Asks for one item only, and the callback adds just the first body.
		req.pagesize = "1";
		req.strcurrentpage = "1";
		req.appkey = PublicData.appkey;

		req.encryptionparam = MD5(req.shopid);

		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object result) {

				ActiveShopListResponse res = (ActiveShopListResponse) result;
				// A row is added only when the state equals "9999" and the body has at least one
				// item; every other result leaves the panel empty without any message.
				if(result == null || !res.state.equals("9999") || res.body.size() == 0)
					return;
				ActiveShopListResponse.Body body = res.body.get(0);
				// The row is the screen width minus 20dp and is centred inside the panel.
				int w = (int)(SCREEN_WIDTH - dip2px(20.0F));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.CENTER;
				allPromotion.addView(getPromotionView(body), lp);
			}
		}, req, new ActiveShopListService(), CacheType.DEFAULT_NET);
	}

	/**
	 * 用户评论数据
	 */
	private void asyncCommentList() {

		// Asks for three comments, and the callback caps the list at three again in case the
		// server sends more.
		CommentListRequest req = new CommentListRequest();
		req.shopid = BusinessModel.getInstance().shopid;
		req.pagesize = "3";
		req.strcurrentpage = "1";
		req.appkey = PublicData.appkey;

		req.encryptionparam = MD5(req.shopid);

		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object result) {
				if (result == null)
					return;

				CommentListResponse res = (CommentListResponse) result;
				if (!checkResultState(res.state))
					return;

				// 只保留第一个子视图（标题），移除旧评论
				if(allComment.getChildCount()>1) {
					View titleView = allComment.getChildAt(0);
					allComment.removeAllViews();
					allComment.addView(titleView);
				}
				
				int size = res.body.size() <= 3 ? res.body.size() : 3;

				for (int i = 0; i < size; ++i) {
					CommentListResponse.Body body = res.body.get(i);
					allComment.addView(getCommentView(body));
				}
			}
		}, req, new CommentListService());
	}

	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here means comments posted on another screen show up when the user comes
		// back.
		asyncCommentList();
	}
	
	/**
	 * Shows a popup for shops that have no menu, letting the user go to PhotoActivity in MENU
	 * upload mode or close the popup.
	 */
	public void uploadMenu() {
		View pop = inflater.inflate(R.layout.pop_no_food, null);
		View uploadBtn = pop.findViewById(R.id.upload_btn);
		View cancelBtn = pop.findViewById(R.id.upload_cancel);
		// The popup is the screen width minus 20dp wide and half the screen height tall.
		popWindow = new PopupWindow(pop, (int)SCREEN_WIDTH-dip2px(20.0F), (int)SCREEN_HEIGHT/2, false);
		// A background drawable is set so that touches outside the popup can dismiss it together
		// with setOutsideTouchable.
		popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popWindow.setOutsideTouchable(true);
		popWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		uploadBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pushActivity(new Intent(getBaseContext(), PhotoActivity.class).putExtra("uploadtype", "MENU"));
			}
		});
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		popWindow.setFocusable(true);
		// Centres the popup: on a 1080x1920 screen where 20dp is 60px, the popup is 1020x960, so
		// xPos = 30 and yPos = 480.
		int xPos = (int) ((SCREEN_WIDTH - popWindow.getWidth()) / 2.0F);
		int yPos = (int) ((SCREEN_HEIGHT - popWindow.getHeight()) / 2.0F);
		popWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, xPos, yPos);
		
	}
	
}
