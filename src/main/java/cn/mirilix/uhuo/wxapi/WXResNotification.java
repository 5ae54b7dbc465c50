/*
 * Keeps one lazily created shared object that records which pay screen registered last. setPoa
 * sets payType to TYPE_INPAY and setTpoa sets it to TYPE_WM. Neither setter clears the other
 * reference, so getPayType, not a null check, tells which one is current.
 */
package cn.mirilix.uhuo.wxapi;

import cn.mirilix.uhuo.pay.PayOrderActivity;
import cn.mirilix.uhuo.takeout.TakeoutPayOrderActivity;

public class WXResNotification {
	
	public final static int TYPE_INPAY = 2;
	public final static int TYPE_WM = 1;
	
	private static WXResNotification instance;

	private PayOrderActivity poa;
	private TakeoutPayOrderActivity tpoa;
	private int payType;
	
	public PayOrderActivity getPoa() {
		return poa;
	}

	public void setPoa(PayOrderActivity poa) {
		this.poa = poa;
		payType = TYPE_INPAY;
	}

	public static void setInstance(WXResNotification instance) {
		WXResNotification.instance = instance;
	}
	
	/**
	 * Creates the object on first call without locking; after setInstance(null), the next call
	 * builds a fresh one with payType 0 and both references null.
	 */
	public static WXResNotification getInstance(){
		if(instance == null){
			instance = new WXResNotification();
		}
		return instance;
	}

	public TakeoutPayOrderActivity getTpoa() {
		return tpoa;
	}

	public void setTpoa(TakeoutPayOrderActivity tpoa) {
		this.tpoa = tpoa;
		payType = TYPE_WM;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}
	
}
