/*
 * Result of an address operation: a state string and a body list that stays null until assigned.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class OperateNewAddressResponse extends ServiceResponse{

	private static final long serialVersionUID = -6509395208991223809L;

	public String state = "";

	public ArrayList<Integer> body;	//影响的数据行号

}
