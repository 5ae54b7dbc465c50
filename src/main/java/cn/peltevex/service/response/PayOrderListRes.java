/*
 * Holds a paged list of orders awaiting payment: body holds Body pages, each with current and
 * total page numbers as strings and an orderlist of PayOrder entries. Every field is private and
 * reached through plain getters and setters. Only the two lists are initialized; state and every
 * string start as null.
 */
package cn.peltevex.service.response;

import cn.android_mobile.core.net.http.ServiceResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PayOrderListRes extends ServiceResponse {
	private String state;
	private List<Body> body = new ArrayList<PayOrderListRes.Body>();

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Returns the live list, not a copy, so changes to it show in this response.
	 */
	public List<Body> getBody() {
		return body;
	}

	/**
	 * Replaces the list reference as given; passing null makes getBody() return null.
	 */
	public void setBody(List<Body> body) {
		this.body = body;
	}

	/**
	 * Inner class, so a Body can only be created through an enclosing PayOrderListRes instance.
	 */
	public class Body {
		private String currentpage;
		private String totalpage;
		private List<PayOrder> orderlist = new ArrayList<PayOrderListRes.PayOrder>();

		public String getTotalpage() {
			return totalpage;
		}

		public String getCurrentpage() {
			return currentpage;
		}

		public List<PayOrder> getOrderlist() {
			return orderlist;
		}

		public void setTotalpage(String totalpage) {
			this.totalpage = totalpage;
		}

		public void setCurrentpage(String currentpage) {
			this.currentpage = currentpage;
		}

		public void setOrderlist(List<PayOrder> orderlist) {
			this.orderlist = orderlist;
		}
	}

	/**
	 * All fields are strings and null until set, so callers parse and null-check them before using
	 * any as numbers.
	 */
	public class PayOrder implements Serializable {
		private String orderid;
		private String shopid;
		private String shopname;
		private String ordertime;
		private String deskno;
		private String prepay;
		private String discount;
		private String costcredit;
		private String earnrate;
		private String logo;

		private String isprimecost;// （Y/N，Y）不可以以次抵次
		public String getOrderid() {
			return orderid;
		}

		public String getShopid() {
			return shopid;
		}

		public String getShopname() {
			return shopname;
		}

		public String getOrdertime() {
			return ordertime;
		}

		public String getDeskno() {
			return deskno;
		}

		public String getPrepay() {
			return prepay;
		}

		public String getDiscount() {
			return discount;
		}

		public String getCostcredit() {
			return costcredit;
		}

		public String getEarnrate() {
			return earnrate;
		}

		public String getLogo() {
			return logo;
		}

		public void setOrderid(String orderid) {
			this.orderid = orderid;
		}

		public void setShopid(String shopid) {
			this.shopid = shopid;
		}

		public void setShopname(String shopname) {
			this.shopname = shopname;
		}

		public void setOrdertime(String ordertime) {
			this.ordertime = ordertime;
		}

		public void setDeskno(String deskno) {
			this.deskno = deskno;
		}

		public void setPrepay(String prepay) {
			this.prepay = prepay;
		}

		public void setDiscount(String discount) {
			this.discount = discount;
		}

		public void setCostcredit(String costcredit) {
			this.costcredit = costcredit;
		}

		public void setEarnrate(String earnrate) {
			this.earnrate = earnrate;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public String getIsprimecost() {
			return isprimecost;
		}

		public void setIsprimecost(String isprimecost) {
			this.isprimecost = isprimecost;
		}

	}
}
