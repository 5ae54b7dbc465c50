package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class UserInfoResponse extends ServiceResponse
{
	public ArrayList<Body> body = new ArrayList<Body>();
	public String state = "";

	public class Body extends ServiceResponse
	{
		public String nick = "";// (string) 用户昵称
		public String level = "";// (string) 用户等级
		public String mobile = "";// (string) 手机号
		public String id = "";// (string) 用户id
		public String name = "";// (string) 用户真实姓名，可为空
		public String balances = "";// (string) 余额
		/**
		 * Lists codes 1 to 3 only; LoginResponse also lists 0 for a missing account.
		 */
		public String accountstate = "";// (string)
		                                // 登录成功后用户的状态(1存在有效账号，2账号无效，3用户名/密码错误)
	}

}
