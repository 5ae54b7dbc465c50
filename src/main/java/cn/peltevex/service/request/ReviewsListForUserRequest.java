/*
 * Paged list request for one customer, with page number and page size held as strings; fields
 * default to empty strings.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class ReviewsListForUserRequest extends ServiceRequest{
	public String encryptionparam = "";
	public String appkey = "";
	public String strcurrentpage = "";
	public String pagesize = "";
	public String customerid ="";
	public ReviewsListForUserRequest(){
		
	}

	/**
	 * Arguments run customer id, page size, current page, app key, encryption parameter; swapping
	 * the two paging strings still compiles, since both are String.
	 */
	public ReviewsListForUserRequest(String customerid ,String pagesize,String strcurrentpage,String appkey,String encryptionparam) {
		super();
		this.customerid = customerid;
		this.pagesize=pagesize;
		this.strcurrentpage =strcurrentpage;
		this.appkey = appkey;
		this.encryptionparam = encryptionparam;
	}
	
}
