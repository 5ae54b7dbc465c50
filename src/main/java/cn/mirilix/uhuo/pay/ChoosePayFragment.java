/*
 * Page for one unpaid order, showing the shop logo, shop name, order id, desk number, total,
 * prepaid amount, discount label and order time. The done button returns the order to the host
 * through OnPaySure. setData must be called before initData runs, since initData reads payorder
 * directly. Amounts are cut, not rounded, to one decimal place.
 */
package cn.mirilix.uhuo.pay;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.android_mobile.core.base.BaseFragment;
import cn.mirilix.uhuo.R;
import cn.peltevex.service.response.PayOrderListRes;

import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("ValidFragment")
public class ChoosePayFragment extends BaseFragment{

	private ImageLoader loader;//图片加载器
	private ImageView bg;
	private TextView name;
	private TextView orderidTv;
	private TextView desk;
	private TextView sum,payed,discount;
	private TextView time;
	private TextView done;
	
	private PayOrderListRes.PayOrder payorder;
	
	/**
	 * The host, here ChoosePayActivity, which is passed in the constructor and receives the
	 * confirmed order.
	 */
	private OnPaySure callBack;
	public ChoosePayFragment(OnPaySure callBack) {
		this.callBack = callBack;
	}
	
	@Override
	protected int create() {
		return R.layout.fragment_choosepay;
	}

	@Override
	protected void initComp() {
		loader = ImageLoader.getInstance();
		bg=(ImageView)findViewById(R.id.choose_bg);
		name=(TextView)findViewById(R.id.choose_name);
		orderidTv=(TextView)findViewById(R.id.orderidTv);
		desk=(TextView)findViewById(R.id.choose_desk);
		sum=(TextView)findViewById(R.id.choose_total);
		payed=(TextView)findViewById(R.id.choose_payed);
		discount=(TextView)findViewById(R.id.choose_discountpay);
		time = (TextView)findViewById(R.id.choose_time);
		done=(TextView)findViewById(R.id.choose_done);
	}

	@Override
	protected void initListener() {
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the order held by this page, as set through setData.
				callBack.getPaySure(payorder);
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();

		loader.displayImage(payorder.getLogo(), bg);
		
		name.setText(payorder.getShopname());
		orderidTv.setText(payorder.getOrderid());
		desk.setText(payorder.getDeskno());
		
		String sumText = payorder.getEarnrate();
		// Keeps one decimal by flooring. Example: "12.37" gives 123.7, floored to 123, so 12.3 is
		// shown; "12" shows as "12.0". Non-numeric text throws NumberFormatException.
		sumText = String.valueOf(Math.floor(Double.parseDouble(sumText)*10)/10);
		sum.setText("￥"+sumText+"元");
		
		// The discount is an integer where 100 means no discount: 80 gives "8折" by integer
		// division, 85 gives "8.5折", and 100 gives "无优惠".
		int uhuoDiscount = Integer.parseInt(payorder.getDiscount());
		String s_uhuoDis = "";
		if (uhuoDiscount == 100){
			s_uhuoDis = "无优惠";
		}else{
			if (uhuoDiscount%10 == 0){
				s_uhuoDis = String.valueOf(uhuoDiscount/10)+"折";
			}else{
				s_uhuoDis = String.valueOf(uhuoDiscount/10.0)+"折";
			}
		}
		discount.setText(s_uhuoDis);
		
		String prepayText = payorder.getPrepay();
		// Formatted the same way as the total, e.g. "5.99" becomes "5.9".
		prepayText = String.valueOf(Math.floor(Double.parseDouble(prepayText)*10)/10);
		payed.setText("￥"+prepayText+"元");
		
		time.setText(payorder.getOrdertime());
	}

	/**
	 * Must be called before the fragment's initData runs, because initData reads every field from
	 * this order.
	 */
	public void setData(PayOrderListRes.PayOrder payorder){
		this.payorder = payorder;
	}
	
	public interface OnPaySure{
		void getPaySure(PayOrderListRes.PayOrder payorder);
	}
}
