/*
 * Carries the list of shop types, each a Body with a name, picture path and id; all start as empty
 * strings.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class ShopTypeListResponse extends ServiceResponse
{
	public ArrayList<Body> body = new ArrayList<Body>();
	public String state = "";

	/* 获取店铺类型列表信息 result(body)数组类 */
	public class Body extends ServiceResponse
	{
		public String type = "";// (√,string) 服务类型名称（中西餐，烘培，酒吧，茶餐厅等）
		public String picturepath = "";// (√,string) 图片路径
		public String typeid = "";// (√,string) 服务类型id
	}
}
