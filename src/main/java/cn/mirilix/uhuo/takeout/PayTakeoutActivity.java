/*
 * Confirms a takeout order for the shop held in TakeoutModel. initData prices the cart with the
 * shop's discount, builds the default delivery date, time and party size, and starts two async
 * requests: one fills the promotion text, the other sets isFA and isFD from the shop's pay ways. A
 * wheel popup writes the chosen indices into static fields through onChanged, and its OK button
 * copies them into the s_ strings. The pay button runs checkOrder, caches the contact, then
 * toOrder stores the choices in BusinessModel, builds the order time from them and submits. A
 * successful order continues to the online pay screen when isFA is set, or else to the share
 * screen.
 */
package cn.mirilix.uhuo.takeout;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.ui.wheel.OnWheelChangedListener;
import cn.android_mobile.core.ui.wheel.OnWheelScrollListener;
import cn.android_mobile.core.ui.wheel.WheelView;
import cn.android_mobile.core.ui.wheel.adapters.ArrayWheelAdapter;
import cn.android_mobile.toolkit.CacheUtil;
import cn.android_mobile.toolkit.Escape;
import cn.android_mobile.toolkit.MD5;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.car.UHCar;
import cn.mirilix.uhuo.car.UHCarOrderFood;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.mirilix.uhuo.model.CenterModel;
import cn.mirilix.uhuo.model.TakeoutModel;
import cn.mirilix.uhuo.takeout.vo.TakeoutAddressVO;
import cn.peltevex.service.PublicData;
import cn.peltevex.service.request.ActiveShopListRequest;
import cn.peltevex.service.request.CustomerOrderWMRequest;
import cn.peltevex.service.request.OrderPayWayRequest;
import cn.peltevex.service.response.ActiveShopListResponse;
import cn.peltevex.service.response.CustomerOrderWMResponse;
import cn.peltevex.service.response.OrderPayWayResponse;
import cn.peltevex.service.response.ShopInfoResponse;
import cn.peltevex.service.service.ActiveShopListService;
import cn.peltevex.service.service.CustomerOrderWMService;
import cn.peltevex.service.service.OrderPayWayService;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Implements OnWheelChangedListener so that one onChanged method records the selection of the
 * date, time and party-size wheels in the popup.
 */
@SuppressLint("NewApi")
public class PayTakeoutActivity extends YcpActivity implements OnWheelChangedListener {
	private TextView priceCountShowTv;
	private TextView needPayPriceTv;
	private TextView peo_time_showTv;
	private TextView remarkTv;
	private TextView youhuishowTv;
	private Button okBtn;//支付按钮
	private UHCar car;//餐车
	
	private double priceCount = 0;//订单价格
	private String orderid;//订单ID
	private String customerid;//客户ID
	private String shopid;//店铺ID
	private String shopname;//店铺名称
	private int propay;//店铺折扣（百分比）
	
	private View add_select_layout;//选择地址时间等信息的layout
	private View people_layout;//选区人数的layout
	private View remark_layout;//选择备注的layout
	private TextView totalfeeTv;//总价
	private View linkLayout;
	private TextView addressTv;
	private TextView linkTv;
	private TextView linkmanTv;
	
	private String[] mPersonNum;//选择人数的数组
	private String[] mTime;//选择时间的数组
	private WheelView wheelDate;
	private WheelView wheelTime;
	private WheelView wheelPersonNum;
	/**
	 * Wheel indices into mPersonNum, mDates and mTime; being static they outlive this activity and
	 * preset the next one, until toOrder resets them to 1, 0 and 0.
	 */
	private static int peopleNum = 1;
	private static int date;
	private static int time;
	
	private String startTime ;
	private String orderTime;
	
	private PopupWindow pw;

	private double priceProCount=0;
	
	private String s_linkman = "";//取餐联系人
	private String s_link = "";//联系方式
	private String s_address = "";//送达地址
	private String s_peopleNum = "";//就餐人数
	private String s_date = "";//就餐日期
	private String s_time = "";//就餐时间
	private String s_remark = "";//就餐备注
	
	
	private DecimalFormat df = new DecimalFormat(".##");
	
	private int dateSize = 14;//两周
	private int timeSize = 48;//24小时，半小时齐
	private int peopleSize = 30;//人数
	
	private double needPayPrice = 0;//需要支付的金额
	
	private boolean isShopPay = false;
	private String payWay;
	
	/**
	 * Sized from dateSize, which works only because field initializers run in textual order and
	 * dateSize is assigned above.
	 */
	private String[] mDates = new String[dateSize];
	/**
	 * Both stay false until the pay-way reply arrives; an order sent earlier pays needPayPrice and
	 * ends in finishPay.
	 */
	boolean isFD = false;
	boolean isFA = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_takeout);
		setTitle("确认订单");
	}

	
	@Override
	@SuppressLint("NewApi")
	protected void initComp() {
		needPayPriceTv = (TextView)findViewById(R.id.pripayTv);
		priceCountShowTv = (TextView)findViewById(R.id.priceCountShowTv);
		youhuishowTv=(TextView)findViewById(R.id.youhuishowTv);
		peo_time_showTv = (TextView)findViewById(R.id.peo_time_showTv);
		remarkTv = (TextView)findViewById(R.id.remarkTv);
		okBtn = (Button)findViewById(R.id.pay_order_pay_btn);
		add_select_layout = findViewById(R.id.add_select_layout);
		people_layout = findViewById(R.id.people_layout);
		remark_layout = findViewById(R.id.remark_layout);
		linkLayout = findViewById(R.id.linkLayout);
		linkmanTv = (TextView)findViewById(R.id.linkmanTv);
		linkTv= (TextView)findViewById(R.id.linkTv);
		addressTv = (TextView)findViewById(R.id.addressTv);
		totalfeeTv = (TextView)findViewById(R.id.totalfee);
		// The struck-through text shows the undiscounted total beside the discounted price;
		// initData hides it when there is no discount.
		totalfeeTv.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		//获取上次设置的联系地址
		TakeoutAddressVO vo = (TakeoutAddressVO)CacheUtil.getObject("LAST_TAKEOUT_LINK");
		if(vo != null){
			s_linkman = vo.linkman;
			s_link = vo.link;
			s_address = vo.address;
		}
		updateLink();
	}

	@Override
	@SuppressLint("NewApi")
	protected void initListener() {
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int checkFlag = checkOrder();
				if(checkFlag == 0){
					//保存联系人信息
					TakeoutAddressVO vo = new TakeoutAddressVO();
					vo.linkman = s_linkman;
					vo.link = s_link;
					vo.address = s_address;
					// The contact is cached before the request is sent, so it is kept even if the
					// order then fails.
					CacheUtil.saveObject("LAST_TAKEOUT_LINK", vo);
					toOrder();
				}else if(checkFlag == 1){
					toast("请选择送餐的联系方式！");
				}else if(checkFlag == 2){
					toast("请选择需要送到的时间！");
				}
				
			}
		});
		
		addressTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Request code 1001 must match the one onActivityResult checks, together with a
				// result code of 1001.
				pushActivityForResult(TakeoutAddressSelectActivity.class, 1001);
			}
		});
		people_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickPopview(v);
			}
		});
		remark_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(PayTakeoutActivity.this, TakeoutRemarkEditActivity.class);
				intent.putExtra("remark", s_remark);
				pushActivityForResult(intent, 1002);
			}
		});
	}

	@Override
	protected void initData() {
		getNowDate();//初始化日期
		mPersonNum = new String[peopleSize];
		for (int i = 0; i < mPersonNum.length; i++) {
			mPersonNum[i] = (i+1)+"人";
		}
		// 获得当前时间的时间的数组
		getNowTime(true);
		// time is static and may index a longer list from an earlier visit, so it falls back to
		// the first slot still open today.
		if(time>=mTime.length)time=0;
		s_date = mDates[0];
		s_time = mTime[time];
		// peopleNum starts at 1, so the default is mPersonNum[1] = "2人"; toOrder sets it back to 1
		// after an order.
		s_peopleNum = mPersonNum[peopleNum];
		
		shopid = TakeoutModel.getInstance().currentShopid;
		shopname = TakeoutModel.getInstance().currentShopname;
		propay = BusinessModel.getInstance().propay;
		// Reads the id of the first entry in the stored login response, so a logged-in customer
		// with a non-empty body is required here.
		customerid = CenterModel.getInstance().loginFWResponse.body.get(0).id;
		//加载餐车
		car = UHCar.getInstance();
		//显示订单的总金额或还需要支付的金额
		priceCount= car.countOrderPrice(shopid);
		totalfeeTv.setText(new StringBuilder("￥").append(priceCount).append("元").toString());
	
		// The discounted price is rounded at the third decimal and then cut to one: 25.6 at 85%
		// gives 21.76, then 21760, then 217.6, floored to 217, so 21.7.
		priceProCount = priceCount*propay/100;
		needPayPrice=Math.floor(Math.round(priceProCount*1000)/100.0)/10;
		needPayPriceTv.setText(new StringBuilder().append(needPayPrice).append("元").toString());
		// At 100% the undiscounted total is shown as the price and the struck-through total is
		// hidden.
		if(propay==100){
			priceCountShowTv.setText(new StringBuilder("￥").append(priceCount).append("元").toString());
			totalfeeTv.setVisibility(View.GONE);
		}
		else {
			totalfeeTv.setVisibility(View.VISIBLE);
			String str_propay;
			// A multiple of ten gives a whole number, 80 giving " (8折)"; otherwise one decimal, 85
			// giving " (8.5折)".
			if((propay%10)==0){str_propay=" (" + propay / 10 + "折)";
			}else{str_propay=" (" + propay*1.0 / 10 + "折)";
			}
			priceCountShowTv.setText(new StringBuilder("￥").append(needPayPrice).append("元").append(str_propay).toString());
		}
		
		peo_time_showTv.setText(new StringBuilder().append(s_date).append(" ").append(s_time).append(" ").append(s_peopleNum).toString());
	
		ShopInfoResponse.Body selectBusinessInfo = BusinessModel.getInstance().selectBusinessInfo;
		//获取店铺优惠活动
		asyncPromotion(shopid);
		//获取店铺支付方式
		getPayway();
	}
	
	//活动接口，异步
		private void asyncPromotion(String shopid) {
			// 显示进度框
			displayProgressBar("正在加载，请稍候哦...");
			// 请求参数
			ActiveShopListRequest req = new ActiveShopListRequest();
			req.shopid = shopid;
			// Only the first page with one entry is asked for, because only the first activity's
			// text is shown.
			req.pagesize = "1";
			req.strcurrentpage = "1";
			req.appkey = PublicData.appkey;
			req.encryptionparam = MD5(req.shopid);
			// 请求异步网络请求
			async(new IBasicAsyncTask() {
				@Override
				public void callback(Object result) {
					hiddenProgressBar();
					ActiveShopListResponse res = (ActiveShopListResponse) result;
					// Only state "9999" with at least one entry shows the text, which is
					// unescaped, trimmed and rendered as HTML; in every other case the view is
					// left as it is.
					if ((result != null && res.state.equals("9999"))
							&& res.body.size() != 0) {
						ActiveShopListResponse.Body body = res.body.get(0);
						String context = body.context;
						youhuishowTv.setVisibility(View.VISIBLE);
						youhuishowTv.setText(Html.fromHtml(Escape.unescape(context.trim())));
					}
				}
			}, req, new ActiveShopListService(), CacheType.DEFAULT_NET);
		}
	
	/**
	 * 
	 * 描述：拼接下单时间
	 * @return 年-月-日 时:分
	 */
	private String getDate(){
		//得到几月几日
		String date = BusinessModel.getInstance().date
				.replaceAll("/", "-").replaceAll("日", "");
		//得到几时几分
		String time = BusinessModel.getInstance().time;
		//设置当前时间
		Calendar c = Calendar.getInstance();
		// The year is the current calendar year, or the next one when the chosen date lies in an
		// earlier month (January picked in December), prepended to the chosen "MM/dd日" date,
		// which becomes "MM-dd". The result has the form yyyy-MM-dd HH:mm.
		int year = c.get(Calendar.YEAR);
		// substring(0, 2) needs a two-digit month, which getNowDate guarantees through the "MM"
		// pattern.
		if (Integer.parseInt(date.substring(0, 2)) < c.get(Calendar.MONTH) + 1) year++;
		//拼接格式成：年-月-日 时:分
		StringBuffer sb = new StringBuffer();
		sb.append(year);
		sb.append("-").append(date);
		sb.append(" ").append(time);
		return sb.toString();
	}
	
	/**
	 * 
	 * 描述：检查该订单是否需要填写地址信息等
	 * @return 0 可以提交 1未选择送餐的联系方式 2未选择送达时间
	 */
	private int checkOrder(){
		// The contact is checked first, so a missing contact is reported even when the time is
		// also missing.
		if(!s_link.isEmpty()
				&& !s_linkman.isEmpty()
				&& !s_address.isEmpty()){
			if(!s_date.isEmpty()
				&&!s_time.isEmpty()
				&&!s_peopleNum.isEmpty()){
				return 0;
			}else{
				return 2;
			}
		}else{
			return 1;
		}
	}
	
	/**
	 * 
	 * 描述：提交外卖订单
	 */
	private void toOrder(){
		if (checkLogin()) {
			// getDate reads date and time back from BusinessModel, so both must be stored before
			// it is called below.
			BusinessModel.getInstance().date = s_date;
			// 如果是半小时内的话，到时间的时候把时间换成当前的时间
			if ("半小时内".equals(s_time)) {
				// 计算当前时间往后顺延15分钟的
				SimpleDateFormat formate = new SimpleDateFormat("HH:mm");
				// At 11:50 this yields "12:05".
				long time = System.currentTimeMillis() + 15 * 60 * 1000;
				s_time = formate.format(time);
			}
			BusinessModel.getInstance().time = s_time;
			BusinessModel.getInstance().people = s_peopleNum;
			BusinessModel.getInstance().remark = s_remark;
			
			// Resetting the static wheel indices lets the next order screen start at today, the
			// first slot and "2人".
			PayTakeoutActivity.date = 0;
			PayTakeoutActivity.time = 0;
			PayTakeoutActivity.peopleNum = 1;
			CustomerOrderWMRequest req = new CustomerOrderWMRequest();
			req.customerid = customerid;
			req.shopid = shopid;
			orderTime = getDate();
			req.ordertime = orderTime;
			BusinessModel.getInstance().share_order_time = req.ordertime;
			// "3人" becomes "3".
			req.personnumber = BusinessModel.getInstance().people.replaceAll("人", "");
			req.remark = BusinessModel.getInstance().remark;
			req.strordercontext = car.getOrderStr(shopid);
			req.encryptionparam = MD5.getMD5(MD5.add0(customerid) + req.shopid);
			req.othermoney = "[]";
			req.preferentialprice=car.countOrderPrice(shopid)+"";//优惠总金额
			req.totalprice=car.countOrderPriPrice(shopid)+"";//订单总金额
			// When the shop reports an "FD" pay way, the amount to pay is sent as "0"; otherwise
			// it is the discounted needPayPrice.
			if(isFD){
			req.payprice="0";
			}else{req.payprice=needPayPrice+"";//需要支付的金额
			}
			req.linkman = s_linkman;
			req.link = s_link;
			req.address = s_address;
			displayProgressBar("正在处理您的订单，请稍候哦...");
			async(new IBasicAsyncTask(){
				@Override
				public void callback(Object result) {
					hiddenProgressBar();
					if(result!=null){
						CustomerOrderWMResponse res = (CustomerOrderWMResponse)result;
						if(checkResultState(res.state)){
							if(res.body.size()>=1){
								orderid = res.body.get(0);//获取订单ID
								BusinessModel.getInstance().share_order_id = orderid;
								BusinessModel.getInstance().share_order_name = shopname;
								ArrayList<UHCarOrderFood> foods = new ArrayList<UHCarOrderFood>();
								// The foods go into a new list before finishPay clears this shop's
								// order from the car.
								foods.addAll(car.getOrderFoodList(shopid));
								BusinessModel.getInstance().share_order_list = foods;
								BusinessModel.getInstance().clearQr();
								// An "FA" pay way leads to the online pay screen; otherwise
								// finishPay goes straight to the share screen.
								if(isFA){
									//跳转到支付界面
									toPay();
								}else{
									//前台支付
									finishPay();
								}
								return;
							}
						}
					}
					// no reply, a refusal or no order id: the user can try again
					toast("很抱歉，下单失败，请重试！");
					okBtn.setEnabled(true);
				}
			}, req, new CustomerOrderWMService());
		}
		
	}

	/**
	 * 
	 * 描述：跳转到支付界面
	 */
	private void toPay() {
		toast("下单成功，请支付订单！");
		Intent intent = new Intent();
		intent.setClass(PayTakeoutActivity.this, TakeoutPayOrderActivity.class);
		// payType "settle" and the order id tell the pay screen which order to settle; orderTime
		// is the value getDate produced.
		intent.putExtra("preActivity", PayTakeoutActivity.class.getName());
		intent.putExtra("orderid", orderid);
		intent.putExtra("shopid", shopid);
		intent.putExtra("shopname", shopname);
		intent.putExtra("priceCount", priceCount);
		intent.putExtra("needPayPrice", needPayPrice);
		intent.putExtra("customerid", customerid);
		intent.putExtra("orderTime", orderTime);
		intent.putExtra("payType", "settle");//结账的方式  settle 下单后结账
		pushActivity(intent);
		// Finishing removes this screen from the back stack, so Back from the pay screen does not
		// return to a submitted order.
		finish();
	}

	
	/**
	 * 
	 * 描述：前台支付处理
	 */
	private void finishPay() {
		//保存联系人信息
		TakeoutAddressVO vo = new TakeoutAddressVO();
		vo.linkman = s_linkman;
		vo.link = s_link;
		vo.address = s_address;
		CacheUtil.saveObject("LAST_TAKEOUT_LINK", vo);
		// The car is cleared only here; on the toPay path it keeps this shop's items.
		orderid = null;
		BusinessModel.getInstance().needPayPrice = needPayPrice;//需要支付的总金额  存进单例里面
		car.clearOrder(shopid);		//清空订单菜品
		pushActivity(PayTakeoutOrderShareActivity.class);
		PayTakeoutActivity.this.finish();
	}

	/**
	 * 
	 * 描述：选择日期人数的操作
	 * @param v
	 */
	public void onClickPopview(View v) {
		// Builds a fresh popup on each click; the wheels open at the static indices, so a position
		// scrolled to but cancelled is shown again next time.
		closeSoftInput();
		View view = inflater
				.inflate(R.layout.pop_person_num_select, null);
		wheelDate = (WheelView) view.findViewById(R.id.wheel_date);
		wheelTime = (WheelView) view.findViewById(R.id.wheel_time);
		wheelPersonNum = (WheelView) view.findViewById(R.id.wheel_num);
		view.findViewById(R.id.wheelCancelBt).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						pw.dismiss();
					}
				});
		view.findViewById(R.id.wheelOkBt).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only OK turns the indices into the s_ strings; Cancel and a tap on the
						// backdrop leave the shown choice unchanged.
						s_time = mTime[time];
						s_date = mDates[date];
						s_peopleNum = mPersonNum[peopleNum];
						updatePeoplenum();
						pw.dismiss();
					}
				});
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
		
		wheelDate.addScrollingListener(new OnWheelScrollListener() {
			/* wheel滚动开始之前被触发了，-----仅仅只是滚动开始时的状态 */
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}
			/* wheel滚动结束之后被触发了 */
			@Override
			public void onScrollingFinished(WheelView wheel) {
				//说明是当天，需要计算实际的时间
				if(date == 0){
					// Today's list starts at the next open half-hour, so the old index is
					// meaningless and reset to the first slot.
					PayTakeoutActivity.time = 0;
					getNowTime(true);
				}else{
					// A full-day list keeps its index across other dates; coming from today's
					// shorter list, the index is reset to the first slot.
					if(mTime.length!=timeSize){
						PayTakeoutActivity.time = 0;
					}
					getNowTime(false);
				}
				
				// The time wheel gets a new adapter because mTime was replaced with an array of a
				// different length.
				ArrayWheelAdapter<String> adapter_time = new ArrayWheelAdapter<String>(getBaseContext(), mTime);
				wheelTime.setViewAdapter(adapter_time);
				adapter_time.setItemResource(R.layout.adapter_wheel);
				adapter_time.setItemTextResource(R.id.wheel_tx);
				wheelTime.setCurrentItem(time);
			}
		});
		wheelDate.addChangingListener(this);
		wheelTime.addChangingListener(this);
		wheelPersonNum.addChangingListener(this);
		wheelDate.setWheelBackground(R.drawable.border_wheel_bg);
		wheelDate.setSelectBackColor(0xffe2e2e2);
		wheelTime.setWheelBackground(R.drawable.border_wheel_bg);
		wheelTime.setSelectBackColor(0xffe2e2e2);
		wheelPersonNum.setWheelBackground(R.drawable.border_wheel_bg);
		wheelPersonNum.setSelectBackColor(0xffe2e2e2);
	
		ArrayWheelAdapter<String> adapter_date = new ArrayWheelAdapter<String>(this, mDates);
		wheelDate.setViewAdapter(adapter_date);
		ArrayWheelAdapter<String> adapter_time = new ArrayWheelAdapter<String>(this, mTime);
		wheelTime.setViewAdapter(adapter_time);
		ArrayWheelAdapter<String> adapter_num = new ArrayWheelAdapter<String>(this, mPersonNum);
		adapter_date.setItemResource(R.layout.adapter_wheel);
		adapter_date.setItemTextResource(R.id.wheel_tx);
		adapter_time.setItemResource(R.layout.adapter_wheel);
		adapter_time.setItemTextResource(R.id.wheel_tx);
		adapter_num.setItemResource(R.layout.adapter_wheel);
		adapter_num.setItemTextResource(R.id.wheel_tx);
		wheelPersonNum.setViewAdapter(adapter_num);
		//设置默认选项
		wheelDate.setCurrentItem(date);
		// An index above 30 selects the last entry, "30人".
		wheelPersonNum.setCurrentItem(peopleNum>mPersonNum.length?mPersonNum.length-1:peopleNum);
		wheelTime.setCurrentItem(time);
		
		Rect frame = new Rect();   
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);   
		int statusBarHeight = frame.top;  
		// The popup fills the height below the status bar and navigation bar and is anchored at
		// the bottom, with a half-transparent black backdrop.
		pw = new PopupWindow(view, LayoutParams.MATCH_PARENT, (int) ((SCREEN_HEIGHT-navigationBar.getHeight()-statusBarHeight)), true);
		pw.setTouchable(true);
		pw.setOutsideTouchable(true);
		pw.setBackgroundDrawable(new ColorDrawable(0x88000000));
		pw.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Called while any wheel moves, so the static indices track the wheels before OK is
		// pressed.
		if(wheel == wheelDate){
			date = newValue;
		}else if(wheel == wheelTime){
			time = newValue;
		}else if(wheel == wheelPersonNum){
			peopleNum = newValue;
		}
	}
	/**
	 * 
	 * 描述：生成可选的送达时间数组
	 * @param change 是否为今天，今天只显示当前时间之后的时间
	 */
	private void getNowTime(boolean change) {
		// Fills mTime with "H:mm" half-hour slots whose hours are not zero-padded; when change is
		// true only the slots after the current time are kept.
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		String str = formatter.format(curDate);
		String[] times = str.split(":");
		//获取当前的小时
		int size = timeSize;//先假设修改后的数组长度是48个
		// At 14:10 size is 48 - 28 - 1 = 19, from 14:30 to 23:30; at 14:40 it is 48 - 28 - 2 = 18,
		// from 15:00 to 23:30.
		if(change){
			int h1 = Integer.parseInt(times[0]);
			int m1 = Integer.parseInt(times[1]);
			//将修改后的数组长度出去当前的小时拿出的数据
			size = size-h1*2;
			//判断该小时所剩余时间是大于30分钟还是小于30分钟
			if(m1>=30)size = size-2;
			else size = size-1;
			//如果数组尾0  说明是24小时之后，变为显示全24小时
			if(size == 0){
				//将修改后的数组长度赋值成原长度
				size = timeSize;
				// Size reaches zero only from 23:30 on, when no slot is left today, and then the
				// full day from 0:00 to 23:30 is offered.
				mTime = new String[size];
				for (int i = 0; i < size; i++) {
					int hour = (i+0)/2;
					int half = (i+0)%2;
					mTime[i] = hour+":"+(half == 0?"00":"30");
				}
			}else{
				mTime = new String[size];
				for (int i = 0; i < mTime.length; i++) {
					//将新修改的数组赋值显示，用时间循环显示
					int half = (i+0)%2;
					// Odd indices step one half-hour past the even entry before them. half moves
					// the hour, and the flip below swaps the minutes.
					int hour = (i+0)/2+h1+half;
					
					String minute;
					// From minute 30 on, even entries move to the next hour at ":00": at 14:40,
					// entry 0 is "15:00" and entry 1, with half added to the hour, is "15:30".
					if(m1>=30){//把分钟分成 0，,,30循环 
						//如果已经有跳数，则分钟会有变化，加之前的余数显示
						if(half == 0)hour++;
						minute = "00";
					}else minute = "30";
					
					if(half != 0){//把分钟分成 0，00 30，30循环
						if(minute.equals("00"))minute="30";
						else minute="00";
					}
					// Before minute 30, even entries are "h1+k:30" and odd ones "h1+k+1:00", so
					// 14:10 gives "14:30" and then "15:00".
					mTime[i] = hour+":"+minute;
				}
			}
		}else{
			// Any date other than today gets all 48 slots, index i meaning i/2 hours plus 30
			// minutes when i is odd.
			mTime = new String[size];
			for (int i = 0; i < size; i++) {
				int hour = (i+0)/2;
				int half = (i+0)%2;
				mTime[i] = hour+":"+(half == 0?"00":"30");
			}
		}
	}
	/**
	 * 
	 * 描述：生成从今天起的可选日期数组
	 */
	private void getNowDate(){
		//获取当前日期
		Date date=new Date();
		// The first step adds zero days and each later one adds one, so the 14 entries run from
		// today through 13 days ahead.
		Calendar c = new GregorianCalendar();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		for(int i = 0;i<dateSize;i++){
			//第一项为今天，之后每项加一天
			c.add(Calendar.DATE, i==0?0:1);
			String day =formatter.format(c.getTime());
			// Month and day are cut from the "yyyy-MM-dd" string at fixed positions, giving
			// "MM/dd日"; getDate later turns this into "MM-dd".
			mDates[i] = day.subSequence(5, 7)+"/"+day.substring(8, 10)+"日";
		}
	}
	/**
	 * 
	 * 描述：更新显示时间等信息
	 */
	private void updatePeoplenum() {
		peo_time_showTv.setText(new StringBuilder().append(s_date).append(" ").append(s_time).append(" ").append(s_peopleNum).toString());
	}
	/**
	 * 
	 * 描述：更新联系方式的显示
	 */
	private void updateLink() {
		// Only name and phone decide visibility; the address is not checked here, but checkOrder
		// requires it.
		if(s_link.isEmpty() || s_linkman.isEmpty()){
			linkLayout.setVisibility(View.GONE);
			addressTv.setText("");
		}else{
			linkLayout.setVisibility(View.VISIBLE);
			linkmanTv.setText(s_linkman);
			linkTv.setText(s_link);
			addressTv.setText(s_address);
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch needs the result code to equal the request code, so results sent with any
		// other code leave the remark and contact unchanged.
		if (requestCode == 1002 && resultCode == 1002) {
			//备注界面返回
			s_remark = data.getStringExtra("remark");
			if(s_remark.isEmpty())remarkTv.setVisibility(View.GONE);
			else{
				remarkTv.setVisibility(View.VISIBLE);
				remarkTv.setText(s_remark);
			}
		}else if (requestCode == 1001 && resultCode == 1001) {
			//地址界面返回
			s_linkman = data.getStringExtra("linkman");
			s_link = data.getStringExtra("link");
			s_address = data.getStringExtra("address");
			updateLink();
		}
	}
	
	/**
	 * 
	 * 描述：商铺支付方式
	 */
	private void getPayway(){
		OrderPayWayRequest req=new OrderPayWayRequest();
		req.shopid=shopid;
		displayProgressBar("正在加载，请稍候哦...");
		// Cleared before the request, so a failed or empty reply leaves both flags false.
		isFA = false;
		isFD = false;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if(result!=null){
					OrderPayWayResponse res = (OrderPayWayResponse) result;
					if (checkResultState(res.state)) {
						if(res.body != null && res.body.size() >= 1){
						// Every entry is scanned, so one shop can set both flags.
						for(OrderPayWayResponse.Body body:res.body){
							if("FA".equals(body.type)){
								isFA = true;
							}else if("FD".equals(body.type)){
								isFD = true;
							}
						}}
					} 
				}
			}
		},req,new OrderPayWayService());
	}
}
