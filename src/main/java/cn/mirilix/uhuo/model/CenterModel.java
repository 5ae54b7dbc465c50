package cn.mirilix.uhuo.model;

import cn.peltevex.service.response.LoginResponse;

/**
 * Login state shared across screens: whether the user is logged in, the login response, account
 * type, password, and the current order id and type. getInstance creates it lazily and returns the
 * same object afterwards.
 */
public class CenterModel {
	
	private static CenterModel instance = null;
	
	public boolean isLogin = false;
	
	/**
	 * ChoosePayActivity reads the customer id from the first entry of this response's body.
	 */
	public LoginResponse loginFWResponse = null;
	
	public String accountType = "";
	
	public String password = "";
	
	public String orderid = "";
	
	public String ordertype = "";
	
	private CenterModel() {
	}
	
	public static CenterModel getInstance(){
		if (instance == null){
			instance = new CenterModel();
		}
		return instance;
	}

}
