/*
 * Serializable holder of the username, password, uid and user type kept for automatic login.
 */
package cn.mirilix.uhuo.user.vo;

import java.io.Serializable;

/**
 * 用于保存自动登录时需要记录的数据
 */
public class AutoLoginVO implements Serializable {
	public String username = "";
	public String password = "";
	public String uid = "";
	public String usertype = "";

}
