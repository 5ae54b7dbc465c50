/*
 * Shows the amount to pay for an order passed in the starting Intent and lets the user edit the
 * consumption total and the non-discount part. initData fills the views from the order. The text,
 * focus and IME "done" listeners then recompute the discounted amount and the amount payable into
 * shared TextViews, applying the shop's percentage discount and truncating to one decimal. Both
 * pay buttons read those TextViews back and forward them with the order data to PaySettleActivity.
 * A second flow runs toPay, then either PayOrderActivity or a confirmation popup, then a
 * pre-settle request, then a settle request. It passes its state through the order fields that
 * toPay fills.
 */
package cn.mirilix.uhuo.pay;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.MD5;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.car.UHCar;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.mirilix.uhuo.model.CenterModel;
import cn.peltevex.service.PublicData;
import cn.peltevex.service.request.CustomerPreSettleReq;
import cn.peltevex.service.request.CustomerSettleRequest;
import cn.peltevex.service.response.CustomerPreSettleRes;
import cn.peltevex.service.response.CustomerSettleResponse;
import cn.peltevex.service.response.LoginResponse;
import cn.peltevex.service.response.PayOrderListRes;
import cn.peltevex.service.response.ShopInfoResponse;
import cn.peltevex.service.service.CustomerPreSettleService;
import cn.peltevex.service.service.CustomerSettleService;

import com.alipay.android.app.util.LogUtils;

import java.math.BigDecimal;

/**
 * Most amount rules live in anonymous listeners that share the view fields, so editing one formula
 * means editing the same expression in each listener that copies it.
 */
public class PayInfoActivity extends YcpActivity {
	private TextView summoney; //支付总额
	private View pay;  //确认支付
	private TextView cutmoney; //优获立减
	private TextView nocutmoney; //非折扣部分
	private TextView partcut;
	private TextView show2partcut;
	private EditText partcut_money;
	
	private TextView nopartcut;
	private EditText nopartcut_money;
	
	private View v_cutpart; //非折扣部分(布局隐藏)
	private View v_cutpartbottom; //非折扣部分(布局隐藏)
	private View remark; //优获立减(布局隐藏)
	private View v_show2;
	private TextView show2Summoney;
	private View show2Pay;
	
	/**
	 * orderid through needPayPrice are filled by toPay and later read by the pre-settle callback
	 * and finishPay, so those must run after toPay.
	 */
	private String orderid;
	private String shopid;
	
	private String shopname;
	/**
	 * Discount as a whole-number percentage of the price, parsed from the order: 100 means no
	 * discount and 85 means 85%. Every recalculation multiplies by it and moves the point two
	 * places left.
	 */
	private int uhuoDiscount;
	private String keyid;
	private String customerid;
	private String deskName;
	private String orderTime;
	private String payType;
	private double priceCount;
	private double payedCount;
	private double needPayPrice;
	
	/**
	 * Order delivered under the "PayOrder" extra; it must be present, since showView and initData
	 * dereference it straight away.
	 */
	private PayOrderListRes.PayOrder payOrder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payinfo);
		setTitle("确认支付总额");
	}
	
	@Override
	protected void initComp() {
		super.initComp();
		summoney = (TextView)findViewById(R.id.summoney);
		pay = findViewById(R.id.pay);
		cutmoney = (TextView)findViewById(R.id.cutmoney);
		nocutmoney = (TextView)findViewById(R.id.nocutmoney);
		partcut = (TextView) findViewById(R.id.partcut);
		show2partcut = (TextView) findViewById(R.id.show2partcut);
		partcut_money = (EditText)findViewById(R.id.summoney2);
		nopartcut = (TextView)findViewById(R.id.nopartcut);
		nopartcut_money = (EditText)findViewById(R.id.nocutsummoney2);
		v_cutpart = findViewById(R.id.cutview);
		v_cutpartbottom = findViewById(R.id.cutview_bottom);
		remark = findViewById(R.id.remark);
		v_show2 = findViewById(R.id.show2);
		show2Summoney = (TextView)findViewById(R.id.show2summoney);
		show2Pay = findViewById(R.id.show2pay);
		
		navigationBar.leftBtn.setText("返回");
	}
	
	@Override
	protected void initData() {
		super.initData();
		payOrder = (PayOrderListRes.PayOrder) getIntent().getSerializableExtra("PayOrder");
		payType = getIntent().getStringExtra("payType");
		// Runs before the discount check below, so for a 100 discount the INVISIBLE calls replace
		// any GONE that showView set, and those views keep their space in the layout.
		showView();
		// A discount string that is not an integer makes parseInt throw here.
		uhuoDiscount = Integer.parseInt(payOrder.getDiscount());
		if (uhuoDiscount == 100) {//无折扣情况下，不显示共折扣部分（一定是未减免）
			v_cutpart.setVisibility(View.INVISIBLE);
			v_cutpartbottom.setVisibility(View.INVISIBLE);
			remark.setVisibility(View.INVISIBLE);
		}
		
	    String s_uhuoDis; //字符串型折扣
		// Label examples: 100 gives "无折扣", 80 gives "8折" through integer division, and 85 gives
		// "8.5折" through 85 / 10.0.
		if (uhuoDiscount == 100) {
			s_uhuoDis = "无折扣";
		} else if(uhuoDiscount%10==0) {
			s_uhuoDis = (uhuoDiscount/10)+ "折";
		} else {
			s_uhuoDis = (uhuoDiscount/10.0) + "折";
		}
	
		partcut.setText("(优获折扣：" + s_uhuoDis + ")");
		show2partcut.setText("(优获折扣：" + s_uhuoDis + ")");
		partcut_money.setText(payOrder.getEarnrate()+"");
		// Discounted amount truncated down to one decimal. For example, earnrate 123.45 at 85
		// gives 10493.25 / 100 = 104.9325, truncated to 104.9.
		cutmoney.setText(new BigDecimal(payOrder.getEarnrate()).multiply(new BigDecimal(uhuoDiscount)).movePointLeft(2).setScale(1, BigDecimal.ROUND_FLOOR).doubleValue()+"");
		// The same floored value also seeds the payable total in both layouts, because the
		// non-discount part starts at nothing.
		summoney.setText(new BigDecimal(payOrder.getEarnrate()).multiply(new BigDecimal(uhuoDiscount)).movePointLeft(2).setScale(1, BigDecimal.ROUND_FLOOR).doubleValue()+"");
		show2Summoney.setText(new BigDecimal(payOrder.getEarnrate()).multiply(new BigDecimal(uhuoDiscount)).movePointLeft(2).setScale(1, BigDecimal.ROUND_FLOOR).doubleValue()+"");
	}
	/**
	 * isprimecost为空或为0时显示第二种view
	 */
	private void showView() {
		if(TextUtils.isEmpty(payOrder.getIsprimecost())||"0".equals(payOrder.getIsprimecost().trim())) {
			v_show2.setVisibility(View.VISIBLE);
			v_cutpartbottom.setVisibility(View.GONE);
			remark.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void initListener() {
		super.initListener();
		navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The total must be positive and the discounted amount must not be negative. Every amount
		// sent is parsed back from the TextViews, so it is whatever the listeners last computed.
		// Text that is not a number makes parseDouble throw.
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//这是有非折扣部分
				String trim = partcut_money.getText().toString().trim();
				if (TextUtils.isEmpty(trim)||Double.parseDouble(trim)<=0) {
					toast("请确认消费总额");
					return; 
				}
				
				String trim2 = cutmoney.getText().toString().trim();
				if (Double.parseDouble(trim2)<0) {
					toast("非折扣部分不应大于消费总额！");
					return; 
				}
				
				if (!TextUtils.isEmpty(payOrder.getIsprimecost())&&("0".equals(payOrder.getIsprimecost().trim()))) {
					
				}

					int uhuoDiscount = Integer.parseInt(payOrder.getDiscount());
					
					CenterModel centerModel = CenterModel.getInstance();
					LoginResponse res = centerModel.loginFWResponse;
					Intent intent = new Intent();
					intent.setClass(getActivity(), PaySettleActivity.class);
					intent.putExtra("preActivity", ChoosePayActivity.class.getName());
					intent.putExtra("orderid", payOrder.getOrderid());
					intent.putExtra("shopid", payOrder.getShopid());
					intent.putExtra("shopname", payOrder.getShopname());
					intent.putExtra("discount", uhuoDiscount);
					// The prepaid amount is parsed from the order and forwarded as a double.
					intent.putExtra("payedCount", Double.parseDouble(payOrder.getPrepay()));
					intent.putExtra("deskName", payOrder.getDeskno());
					// The customer id comes from the first entry of the stored login response, so
					// a login body must already be loaded.
					intent.putExtra("customerid", res.body.get(0).id);
					intent.putExtra("qrDeskid", payOrder.getDeskno());
					intent.putExtra("orderTime", payOrder.getOrdertime());
					intent.putExtra("payType", payType);
					intent.putExtra("priceCount", Double.parseDouble(trim));
					intent.putExtra("paymoney",
							Double.parseDouble(summoney.getText().toString().trim()));
					intent.putExtra("nocutmoney",
							Double.parseDouble(nocutmoney.getText().toString().trim()));
					pushActivity(intent);
				
			}
		});
		//这是没有非折扣部分
		show2Pay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same checks and extras as the other pay button, except paymoney is read from
				// show2Summoney. The listeners always write the same value to both totals.
				String trim = partcut_money.getText().toString();
				if (TextUtils.isEmpty(trim)||Double.parseDouble(trim)<=0) {
					toast("请确认消费总额");
					return; 
				}
				
				String trim2 = cutmoney.getText().toString().trim();
				if (Double.parseDouble(trim2)<0) {
					toast("非折扣部分不应大于消费总额！");
					return; 
				}
				
				
					int uhuoDiscount = Integer.parseInt(payOrder.getDiscount());
					
					CenterModel centerModel = CenterModel.getInstance();
					LoginResponse res = centerModel.loginFWResponse;
					Intent intent = new Intent();
					intent.setClass(getActivity(), PaySettleActivity.class);
					intent.putExtra("preActivity", ChoosePayActivity.class.getName());
					intent.putExtra("orderid", payOrder.getOrderid());
					intent.putExtra("shopid", payOrder.getShopid());
					intent.putExtra("shopname", payOrder.getShopname());
					intent.putExtra("discount", uhuoDiscount);
					intent.putExtra("payedCount", Double.parseDouble(payOrder.getPrepay()));
					intent.putExtra("deskName", payOrder.getDeskno());
					intent.putExtra("customerid", res.body.get(0).id);
					intent.putExtra("qrDeskid", payOrder.getDeskno());
					intent.putExtra("orderTime", payOrder.getOrdertime());
					intent.putExtra("payType", payType);
					intent.putExtra("priceCount", Double.parseDouble(trim));
					intent.putExtra("paymoney",
							Double.parseDouble(show2Summoney.getText().toString().trim()));
					intent.putExtra("nocutmoney",
							Double.parseDouble(nocutmoney.getText().toString().trim()));
					pushActivity(intent);
				
			}
		});
		
		// Recalculates on every keystroke in the total field, leaving the field's own text
		// untouched apart from a leading ".".
		partcut_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String trim = partcut_money.getText().toString().trim();
				if (!TextUtils.isEmpty(trim)) {
				trim = partcut_money.getText().toString().trim();
				// A leading "." gets a 0 in front, in the field as well, so ".5" counts as "0.5".
				if (trim.startsWith(".")) {
					// Inserting into the Editable fires this watcher again; the second pass sees
					// "0.5" and does not insert again.
					trim = 0+trim;
					s.insert(0, "0");
				}
				String trim2 = nopartcut_money.getText().toString().trim();
				if (TextUtils.isEmpty(trim2)) {
					// Filling the empty non-discount field fires that field's watcher, which
					// recalculates as well. That watcher only writes the total field when it is
					// empty, so the two watchers do not keep triggering each other.
					nopartcut_money.setText("0.0");
				}
				//非折扣部分
				trim2 = nopartcut_money.getText().toString().trim();
				
			 	
			 	// Example: total 100, non-discount 20, discount 85 gives (100 - 20) × 85 = 6800.
			 	// Moving the point gives 68.00, and the floor to one decimal gives 68.0.
			 	cutmoney.setText(new BigDecimal(trim).subtract(new BigDecimal(trim2)).multiply(new BigDecimal(uhuoDiscount)).movePointLeft(2).setScale(1, BigDecimal.ROUND_FLOOR).doubleValue()+"");
			 	
			 	//实付金额 = 优获折扣部分  + 非折扣部分
			 	double summon = new BigDecimal(cutmoney.getText().toString().trim()).add(new BigDecimal(trim2)).doubleValue();
			 	// Continuing the example, 68.0 + 20 = 88.0. Math.floor(x * 10) / 10 drops
			 	// everything past the first decimal, so 12.37 becomes 12.3.
			 	summon = Math.floor(summon*10)/10;
			 	summoney.setText(summon + "");
			 	show2Summoney.setText(summon + "");
			 	
			 	String trim3 = cutmoney.getText().toString().trim();
				// This check runs after the views are updated, so a non-discount part larger than
				// the total is still displayed, as a negative discounted amount, before the toast.
				if (Double.parseDouble(trim3)<0) {//非折扣部分 > 消费总额
					toast("非折扣部分不应大于消费总额！");
					return; 
				}
			 	
				
				}
			}
		});
		
		
		//焦点
		partcut_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			// Leaving the field normalises it: an empty field becomes "0.0", and any other value
			// is cut to one decimal, so "12.37" becomes "12.3". Both setText calls also fire the
			// text watcher.
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String trim = partcut_money.getText().toString().trim();
					if (TextUtils.isEmpty(trim)) {
						partcut_money.setText("0.0");
					}else {
						partcut_money.setText(Math.floor(Double.parseDouble(trim)*10)/10 + "");
					}
					trim = partcut_money.getText().toString().trim();
					
					String trim2 = nopartcut_money.getText().toString().trim();
					if (TextUtils.isEmpty(trim2)) {
						nopartcut_money.setText("0.0");
					}
					//非折扣部分
				 	 trim2 = nopartcut_money.getText().toString().trim();
				 	// Recalculates from the normalised text so the displayed amounts match the
				 	// field. The nocutmoney view is not updated from this field.
				 	cutmoney.setText(new BigDecimal(trim).subtract(new BigDecimal(trim2)).multiply(new BigDecimal(uhuoDiscount)).movePointLeft(2).setScale(1, BigDecimal.ROUND_FLOOR).doubleValue()+"");
				 	//实付金额 = 优获折扣部分  + 非折扣部分
				 	double summon = new BigDecimal(cutmoney.getText().toString().trim()).add(new BigDecimal(trim2)).doubleValue();
				 	summon = Math.floor(summon*10)/10;
				 	summoney.setText(summon + "");
				 	show2Summoney.setText(summon + "");
				 	
				}else {
					// On gaining focus the cursor is placed after the trimmed text.
					partcut_money.setSelection(partcut_money.getText().toString().trim().length());
				}
			}
		});
		
		//回车
		partcut_money.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			// Applies the same normalisation and recalculation as losing focus, but only for the
			// IME "done" action.
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					String trim = partcut_money.getText().toString().trim();
					if (TextUtils.isEmpty(trim)) {
						partcut_money.setText("0.0");
					}else {
						partcut_money.setText(Math.floor(Double.parseDouble(trim)*10)/10 + "");
					}
					
					trim = partcut_money.getText().toString().trim();
					String trim2 = nopartcut_money.getText().toString().trim();
					if (TextUtils.isEmpty(trim2)) {
						nopartcut_money.setText("0.0");
					}
					//非折扣部分
					trim2 = nopartcut_money.getText().toString().trim();
				 	cutmoney.setText(new BigDecimal(trim).subtract(new BigDecimal(trim2)).multiply(new BigDecimal(uhuoDiscount)).movePointLeft(2).setScale(1, BigDecimal.ROUND_FLOOR).doubleValue()+"");
				 	//实付金额 = 优获折扣部分  + 非折扣部分
				 	double summon = new BigDecimal(cutmoney.getText().toString().trim()).add(new BigDecimal(trim2)).doubleValue();
				 	summon = Math.floor(summon*10)/10;
				 	summoney.setText(summon + "");
				 	show2Summoney.setText(summon + "");
					
				}
				// Returning false leaves the event unconsumed, so the keyboard's default handling
				// of "done" still happens.
				return false;
			}
		});
		
		//焦点
		nopartcut_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Mirrors the total field's focus handling, but here the non-discount field is the
				// one truncated to one decimal.
				if (!hasFocus) {
					String trim = partcut_money.getText().toString().trim();
					if (TextUtils.isEmpty(trim)) {
						partcut_money.setText("0.0");
					}
					
					trim = partcut_money.getText().toString().trim();
					String trim2 = nopartcut_money.getText().toString().trim();
					if (TextUtils.isEmpty(trim2)) {
						nopartcut_money.setText("0.0");
					}else {
						nopartcut_money.setText(Math.floor(Double.parseDouble(trim2)*10)/10 + "");
					}
					//非折扣部分
					trim2 = nopartcut_money.getText().toString().trim();
				 	cutmoney.setText(new BigDecimal(trim).subtract(new BigDecimal(trim2)).multiply(new BigDecimal(uhuoDiscount)).movePointLeft(2).setScale(1, BigDecimal.ROUND_FLOOR).doubleValue()+"");
				 	// Only the non-discount handlers copy the value into nocutmoney, which the pay
				 	// buttons later send as "nocutmoney".
				 	nocutmoney.setText(trim2);
				 	//实付金额 = 优获折扣部分  + 非折扣部分
				 	double summon = new BigDecimal(cutmoney.getText().toString().trim()).add(new BigDecimal(trim2)).doubleValue();
				 	summon = Math.floor(summon*10)/10;
				 	summoney.setText(summon + "");
				 	show2Summoney.setText(summon + "");
				 	
				}else {
					nopartcut_money.setSelection(nopartcut_money.getText().toString().length());
				}
			}
		});
		
		nopartcut_money.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Same normalisation and recalculation as losing focus on this field, triggered by
				// the IME "done" action.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					//优获部分
					String trim = partcut_money.getText().toString().trim();
					if (TextUtils.isEmpty(trim)) {
						partcut_money.setText("0.0");
					}
					
					//非折扣部分
					trim = partcut_money.getText().toString().trim();
					String trim2 = nopartcut_money.getText().toString().trim();
					if (TextUtils.isEmpty(trim2)) {
						nopartcut_money.setText("0.0");
					}else{
						nopartcut_money.setText(Math.floor(Double.parseDouble(trim2)*10)/10 + "");
					}
					trim2 = nopartcut_money.getText().toString().trim();
				 	cutmoney.setText(new BigDecimal(trim).subtract(new BigDecimal(trim2)).multiply(new BigDecimal(uhuoDiscount)).movePointLeft(2).setScale(1, BigDecimal.ROUND_FLOOR).doubleValue()+"");
				 	nocutmoney.setText(trim2);
				 	//实付金额 = 优获折扣部分  + 非折扣部分
				 	double summon = new BigDecimal(cutmoney.getText().toString().trim()).add(new BigDecimal(trim2)).doubleValue();
				 	summon = Math.floor(summon*10)/10;
				 	summoney.setText(summon + "");
				 	show2Summoney.setText(summon + "");
					
					
				}
				return false;
			}
		});
		
		
		// An empty total field is set to "0.0" first, so that BigDecimal can parse it below.
		nopartcut_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				//优获部分
				String trim = partcut_money.getText().toString().trim();
				if (TextUtils.isEmpty(trim)) {
					partcut_money.setText("0.0");
				}
				
				//非折扣部分
				trim = partcut_money.getText().toString().trim();
				String trim2 = nopartcut_money.getText().toString().trim();
				// When the non-discount field is cleared nothing is recalculated here. The focus
				// and "done" handlers later turn it into "0.0".
				if (!TextUtils.isEmpty(trim2)) {
				 trim2 = nopartcut_money.getText().toString().trim();
				 if (trim2.startsWith(".")) {
					// The field gets the 0 in front as well, so ".5" counts as "0.5" wherever it is
					// read.
					trim2 = 0 + trim2;
					s.insert(0, "0");
				}
			 	// Uses the total text as it stands, which may still carry more than one decimal
			 	// until that field is normalised.
			 	cutmoney.setText(new BigDecimal(trim).subtract(new BigDecimal(trim2)).multiply(new BigDecimal(uhuoDiscount)).movePointLeft(2).setScale(1, BigDecimal.ROUND_FLOOR).doubleValue()+"");
			 	nocutmoney.setText(trim2);
			 	//实付金额 = 优获折扣部分  + 非折扣部分
			 	double summon = new BigDecimal(cutmoney.getText().toString().trim()).add(new BigDecimal(trim2)).doubleValue();
			 	summon = Math.floor(summon*10)/10;
			 	summoney.setText(summon + "");
			 	show2Summoney.setText(summon + "");
				}
			 	
				
			}
		});
		
		
		
		
	}

	/**
	 * Computes what is still due after the prepaid amount. Example: paymoney 88.0 and prepay 30.0
	 * give 58.0, which opens PayOrderActivity. A prepay of 100.0 gives -12.0, which opens the
	 * zero-payment confirmation instead.
	 */
	private void toPay(double paymoney) {//此处paymoney是支付总额
		BusinessModel selectBusinessModel = BusinessModel.getInstance();
		// Replaces the selected business info with a fresh empty ShopInfoResponse.Body instance.
		selectBusinessModel.selectBusinessInfo = (new ShopInfoResponse()).new Body();
		String preActivity = ChoosePayActivity.class.getName();
		int uhuoDiscount = Integer.parseInt(payOrder.getDiscount());
		
		CenterModel centerModel = CenterModel.getInstance();
		LoginResponse res = centerModel.loginFWResponse;
		orderid = payOrder.getOrderid();
		shopid = payOrder.getShopid();
		shopname = payOrder.getShopname();
		customerid = res.body.get(0).id;
		String qrDeskid = payOrder.getDeskno();
		deskName = payOrder.getDeskno();
		orderTime = payOrder.getOrdertime();
		payedCount = Double.parseDouble(payOrder.getPrepay());
		double d_nocutmoney = Double.parseDouble(nocutmoney.getText().toString().trim());
		String trim = partcut_money.getText().toString().trim();
		
		// The total and prepay are also cut to one decimal here, matching the floor used in the
		// listeners.
		priceCount = Math.floor(Double.parseDouble(trim)*10)/10;
		double shopDiscount = paymoney;
		shopDiscount = Math.floor(shopDiscount*10)/10;
		payedCount = Math.floor(payedCount*10)/10;
		// Building BigDecimal from the doubles' string forms subtracts the printed decimal values,
		// so 88.0 - 30.0 is exactly 58.0.
		needPayPrice = new BigDecimal(shopDiscount+"").subtract(new BigDecimal(payedCount+""))
				.doubleValue();
		needPayPrice = Math.floor((needPayPrice)*10)/10;
		// Only an amount due greater than zero goes to online payment; zero or less goes to the
		// confirmation popup.
		if (!(needPayPrice <= 0)) {
			// Reuses this activity's own Intent, so its original extras, such as PayOrder and
			// payType, travel on to PayOrderActivity.
			Intent i = getIntent();
			i.putExtra("needPayPrice", needPayPrice);
			i.setClass(this, PayOrderActivity.class);
			i.putExtra("preActivity", preActivity);
			i.putExtra("orderid", orderid);
			i.putExtra("shopid", shopid);
			i.putExtra("shopname", shopname);
			i.putExtra("priceCount", priceCount);
			i.putExtra("payedCount", payedCount);
			i.putExtra("originalprice", d_nocutmoney);
			i.putExtra("deskName", deskName);
			i.putExtra("customerid", customerid);
			i.putExtra("qrDeskid", qrDeskid);
			i.putExtra("orderTime", orderTime);
			i.putExtra("paymoney", paymoney);
			i.putExtra("nocutmoney", d_nocutmoney);
			pushActivity(i);
			finish();
		} else {
			// Nothing is left to pay, so the user is asked to confirm settling the order directly.
			popwindow(paymoney);
		}
	}
	/**
	 * Shared with the button listeners below so that each of them can dismiss the popup.
	 */
	PopupWindow pw;
	/**
	 * Full-screen confirmation popup. Close and "no" only dismiss it, while "yes" dismisses it and
	 * starts the pre-settle request with the same paymoney.
	 */
	private void popwindow(final double paymoney) {
		View view = getLayoutInflater().inflate(R.layout.view_payresure, null);
		TextView paytip = (TextView)view.findViewById(R.id.paytip);
		View yes = view.findViewById(R.id.yes);
		View no = view.findViewById(R.id.no);
		View close = view.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
		yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pw.dismiss();
				asyncCustomerPreSettle(paymoney);
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
		paytip.setText("当前订单无需支付, 是否确认完成结算?");
		
		// MATCH_PARENT in both directions with a transparent background makes the layout cover the
		// whole window.
		pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pw.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
	}
	
	/**
	 * First of two server calls for a zero-payment order. On success it triggers finishPay, which
	 * sends the settle request.
	 */
	private void asyncCustomerPreSettle(double paymoney) {//paymoney支付总额
		CenterModel centerModel = CenterModel.getInstance();
		LoginResponse res = centerModel.loginFWResponse;
		String password = centerModel.password;
		CustomerPreSettleReq req = new CustomerPreSettleReq();
		req.type = "settle";
		req.appkey = PublicData.appkey;
		req.customerid = CenterModel.getInstance().loginFWResponse.body.get(0).id;
		req.discountamount = paymoney+""; //实付金额
		// Digest of the app key followed by MD5.add0 of the customer id; finishPay builds the same
		// value for the settle request.
		req.encryptionparam = MD5.getMD5(PublicData.appkey + MD5.add0(res.body.get(0).id));
		req.orderid = payOrder.getOrderid();
		req.password = password;
		// No payment entries are sent, because nothing is paid in this flow.
		req.payinfo = "[]";
		String  priceCount = partcut_money.getText().toString().trim();
		req.totalamount = priceCount+"";//消费总额
		double d_nocutmoney = Double.parseDouble(nocutmoney.getText().toString().trim());
		if ("pay".equals(req.type)) {
			req.originalprice = "0";
		} else {
			// Sends "0" rather than "0.0", which is what concatenating the double 0 would produce.
			if (d_nocutmoney == 0) {
				req.originalprice = "0";
			} else {
				req.originalprice = d_nocutmoney+"";
			}
		}

		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				CustomerPreSettleRes res = (CustomerPreSettleRes) result;
				if (res != null && checkResultState(res.state)) {
					// The first body entry of a successful response is kept as keyid.
					keyid = res.body.get(0);
					// orderid is set only by toPay and set to null after a successful settle, so
					// settlement runs only for an order that toPay prepared and has not yet
					// settled.
					if (orderid != null && !orderid.equals("")) {
						finishPay();
					}
				} else {
					// On failure, the first body entry, if any, is shown as the message.
					if (res != null && res.body.size() > 0)
						toast(res.body.get(0));
				}
			}
		}, req, new CustomerPreSettleService());
	}

	/**
	 * Sends the final settle request using the fields toPay filled. On success it opens
	 * PayOkActivity, records the amount due, clears this shop's cart order and closes the screen.
	 */
	private void finishPay() {
		final CustomerSettleRequest request = new CustomerSettleRequest();
		request.customerid = customerid;
		request.orderid = orderid;
		request.password = CenterModel.getInstance().password;
		request.totalamount = priceCount+""; //消费总额
		// Equals the floored paymoney from toPay, because needPayPrice is that amount minus the
		// prepay. Example: prepay 100.0 and need -12.0 give 88.0.
		request.discountamount = Math.floor((payedCount + needPayPrice)*10)/10+"";	//实付金额			
		// The non-discount text is sent exactly as displayed.
		request.originalprice = nocutmoney.getText().toString().trim(); // 原价
		request.appkey = PublicData.appkey;
		request.encryptionparam = MD5.getMD5(PublicData.appkey + MD5.add0(customerid));
		displayProgressBar("正在进行结算处理，请稍候哦...");
		async(new IBasicAsyncTask() {
			// Sent as payTime; it stays empty because nothing assigns it.
			private String startTime = "";

			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				// A null result only hides the progress bar, with no message shown.
				if (result != null) {
					CustomerSettleResponse res = (CustomerSettleResponse) result;
					if (checkResultState(res.state)) {
						LogUtils.d("结算成功");
						Intent i = new Intent(PayInfoActivity.this,
								PayOkActivity.class);
						i.putExtra("payPrice", needPayPrice);
						i.putExtra("orderid", orderid);
						i.putExtra("shopname", shopname);
						i.putExtra("deskName", deskName);
						i.putExtra("orderTime", orderTime);
						i.putExtra("payTime", startTime);
						pushActivity(i);
						// Clearing orderid stops another pre-settle callback from settling the
						// same order again.
						orderid=null;
						BusinessModel selectBusinessModel = BusinessModel.getInstance();
						selectBusinessModel.needPayPrice = needPayPrice;
						UHCar car = UHCar.getInstance();
						// The shop id set by toPay selects which cart order is cleared.
						car.clearOrder(shopid);
						finish();
					} else {
						toast("抱歉，结算失败，请返回重试！");
					}
				}
			}
		}, request, new CustomerSettleService());
	}

	
}
