package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * body holds one status code per orderlist index, using the codes described below.
 */
public class UpLoadnexResponse extends ServiceResponse{
	public String state = "";

	/*
	 * 0,两个都是失败 1，失败 2，成功 （对应当前orderlist 的下标 index）
	 */
	public ArrayList<Integer> body = new ArrayList<Integer>();

}
