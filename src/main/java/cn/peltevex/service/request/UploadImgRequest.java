/*
 * Request carrying a product id, an image type, a bimg string and a position, all empty strings by
 * default.
 */
package cn.peltevex.service.request;

import cn.android_mobile.core.net.http.ServiceRequest;

public class UploadImgRequest extends ServiceRequest{

	public String product_id = "";
	
	public String imgtype = "";
	
	public String bimg = "";
  
	public String position = "";
}
