/*
 * Base fragment with helpers for the app's screens: a phone-call modal, login checks backed by
 * CenterModel that redirect to LoginActivity, a success test for server state codes, mobile-number
 * validation with toast feedback, and masking of a number's middle digits.
 */
package cn.mirilix.uhuo;

import android.view.View;

import cn.android_mobile.core.base.BaseFragment;
import cn.mirilix.uhuo.model.CenterModel;
import cn.mirilix.uhuo.user.LoginActivity;

public abstract class YcpFragment extends BaseFragment{
	/**
	 * 弹出拨打电话框
	 */
	public void displayPhoneCall(){
	    View view = activity.inflater.inflate(R.layout.phone_call, null);
		View phoneCallCancel = view.findViewById(R.id.phone_call_cancel);
		View phoneCallBtn = view.findViewById(R.id.phone_call_btn);
		phoneCallCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popModalView();
			}
		});
		phoneCallBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		// The modal is a quarter of the screen height, truncated; e.g. 1920 gives 480.
		pushModalView(view, (int)(activity.SCREEN_HEIGHT / 4f));
	}
	
	/**
	 * 判断是否已经登陆
	 * @return
	 */
	public boolean isLogin(){
		return CenterModel.getInstance().isLogin;
	}
	
	/**
	 * 判断是否登陆, 未登录，则添加登录Activity
	 * @return
	 */
	public boolean checkLogin() {
		if(!isLogin()) {
			toast("您还没有登录");
			pushActivity(LoginActivity.class);
		}
		// Re-reads the flag, so it returns false right after starting LoginActivity.
		return isLogin();
	}
	
	/**
	 * 判断返回状态
	 * @param resultState
	 * @return
	 */
	public boolean checkResultState(String resultState) {
		boolean result = false;
		// Only "9999", ignoring surrounding whitespace, is success; resultState must not be null.
		if(resultState.trim().equals("9999")){
			result = true;
		}
		return result;
	}
	
	
	/**
	 * 匹配手机号码
	 * @return
	 */
	public boolean checkMobile(String str){
		if (str == null || str.trim().equals("")) {
			toast("请输入手机号码");
			return false;
		}
		if (str.length() != 11) {
			toast("请输入正确的手机号码");
			return false;
		}
		String[] otherPhone = "177、145、176、147、178".split("、");
		// Accepts 11-character numbers starting 13, 18 or 15 (not 154), then the listed prefixes;
		// e.g. "15412345678" fails both and gets the error toast.
		if (str.startsWith("13") || 
				str.startsWith("18") || 
							(str.startsWith("15") && !str.startsWith("154"))) {
			return true;
		}
		for (String s : otherPhone) {
			if (str.startsWith(s)) {
				return true;
			}
		}
    	toast("请输入正确的手机号码");
    	return false;
	}
	
	/**
	 * 显示不完整手机号
	 * @return
	 */
	public String displayPartMobile(String mobile) {
		// Keeps the first three and last four characters, e.g. "13812345678" becomes
		// "138****5678"; shorter input throws.
		return mobile.substring(0, 3) + "****" + mobile.substring(7, 11); 
	}
}
