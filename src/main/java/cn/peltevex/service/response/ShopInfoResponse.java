package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class ShopInfoResponse extends ServiceResponse
{
	public ArrayList<Body> body = new ArrayList<Body>();
	public String state = "";

	public class Body extends ServiceResponse
	{
		public String fullview = "";// (√,string) 全景详情
		public String shoptypename = "";// (√,string) 店铺类型(评分)
		public String qrinfo = "";// (√,string) 二维码信息
		public String businesshours = "";// (√,string) 营业时间
		public String propay = "";// (√,string) 点餐优惠
		public String busstop = "";// (√,string) 停车情况
		public String businfo = "";// (√,string) 交通线路
		/**
		 * Coordinates are strings; convert them before use, and expect the empty default may
		 * remain.
		 */
		public String lngbegin = "";// (√,string) 起始地经度
		public String latbegin = "";// (√,string) 起始地纬度
		public String distribution = "";// (√,string) 配送范围
		public String menu = "";// (√,string) 菜单
		public String address = "";// (√,string) 地址
		public String mobile = "";// (√,string) 手机号
		public String shopdiscrib = "";// (√,string) 店铺简介
		public String logo = "";// (√,string) 店铺logo
		public String shopname = "";// (√,string) 店铺名
		public String shopid = "";// (√,string) 店铺id
		/**
		 * A flag kept as a string; this class does not fix its accepted values.
		 */
		public String iscall = "";// (√,string) 是否接受呼叫服务
	}

}
