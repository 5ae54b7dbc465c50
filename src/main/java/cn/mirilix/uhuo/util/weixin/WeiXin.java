/*
 * Builds WeChat share requests for an image file, a web page or plain text, and sends them through
 * one IWXAPI that getInstance creates and registers on its first call. Each operation method picks
 * warning text from the type, checks that WeChat is installed, makes a 100x100 PNG thumbnail,
 * fills a WXMediaMessage and sends it with type as the scene. bmpToByteArray and buildTransaction
 * are the helpers shared by all three paths.
 */
package cn.mirilix.uhuo.util.weixin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import cn.mirilix.uhuo.R;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WeiXin {
	/**
	 * These values are assigned straight to req.scene, so they double as scene codes.
	 */
	public static final int WEIXIN = 0;
	public static final int PYQ = 1;
	public static final int COLLECT = 2;
	/**
	 * Both are static and set once; the Context given on that first call is the one kept.
	 */
	private static WeiXin instance;
	private static IWXAPI api;
	private Context c;
	private final int THUMB_SIZE =100;
	
	private Resources res;
	private WeiXin(Context c){
		this.c = c;
		res = c.getResources();
	}
	
	/**
	 * Later calls ignore their Context and return the existing instance.
	 */
	public static WeiXin getInstance(Context c){
		if (instance==null) {
			instance = new WeiXin(c);
			api = WXAPIFactory.createWXAPI(c, "YOUR_WEIXIN_APP_ID",true);
			api.registerApp("YOUR_WEIXIN_APP_ID");
		}
		return instance;
	}
	
	public void operationImg(String shopName,String des,String file,int type){
		String toast = "";
		if(type==COLLECT){
			toast = "收藏!";
		}else if(type==PYQ){
			toast = "分享到朋友圈!";
		}else if(type==WEIXIN){
			toast = "分享到好友!";
		}
		// The toast only warns; the method does not return here, and the request is still built
		// and sent.
		if(!api.isWXAppInstalled()){
			Toast.makeText(c, "您尚未安装微信,无法"+toast, Toast.LENGTH_LONG).show();
		}else if(api.isWXAppSupportAPI()){
			
		}
		
		WXImageObject imgObj = new WXImageObject();
		imgObj.imagePath = file;
		Bitmap bitmap = BitmapFactory.decodeFile(file);
		// Scales to a fixed square without keeping the aspect ratio, then frees the full-size
		// bitmap.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
		bitmap.recycle();
		
		WXMediaMessage msg = new WXMediaMessage();
		// With no description the file path is shown instead.
		msg.description = TextUtils.isEmpty(des)?file:des;
		msg.mediaObject = imgObj;
		msg.mediaTagName = "urltag";
		// bmpToByteArray also recycles thumbBmp, so it must not be used after this line.
		msg.thumbData = bmpToByteArray(thumbBmp, true);
		msg.title = shopName;
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		req.transaction = buildTransaction("url");
		// The caller's type goes through unchecked as the share scene.
		req.scene = type;
		api.sendReq(req);
	}
	/**
	 * 
	 * @param shopName 分享的名称
	 * @param des 分享的描述
	 * @param url 分享的url
	 * @param type 分享的类型
	 */
	public void operationWebPage(String shopName,String des,String url,int type){
		String toast = "";
		if(type==COLLECT){
			toast = "收藏!";
		}else if(type==PYQ){
			toast = "分享到朋友圈!";
		}else if(type==WEIXIN){
			toast = "分享到好友!";
		}
		if(!api.isWXAppInstalled()){
			Toast.makeText(c, "您尚未安装微信,无法"+toast, Toast.LENGTH_LONG).show();
		}else if(api.isWXAppSupportAPI()){
			
		}
		
		WXWebpageObject webObj = new WXWebpageObject();
		webObj.webpageUrl = url;
		
		// The thumbnail comes from the app icon resource, not from the page.
		Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.icon);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
		bitmap.recycle();
		
		WXMediaMessage msg = new WXMediaMessage();
		// With no description the URL is shown instead.
		msg.description = TextUtils.isEmpty(des)?url:des;
		msg.mediaObject = webObj;
		msg.mediaTagName = "urltag";
		msg.thumbData = bmpToByteArray(thumbBmp, true);
		msg.title = shopName;
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		req.transaction = buildTransaction("url");
		req.scene = type;
		api.sendReq(req);
	}
	
	public void operationTxt(String shopName,String des,int type){
		String toast = "";
		if(type==COLLECT){
			toast = "收藏!";
		}else if(type==PYQ){
			toast = "分享到朋友圈!";
		}else if(type==WEIXIN){
			toast = "分享到好友!";
		}
		if(!api.isWXAppInstalled()){
			Toast.makeText(c, "您尚未安装微信,无法"+toast, Toast.LENGTH_LONG).show();
		}else if(api.isWXAppSupportAPI()){
			
		}
		
		WXTextObject txt = new WXTextObject();
		// des becomes the shared text body, while shopName serves as both title and description.
		txt.text = des;
		
		Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.icon);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
		bitmap.recycle();
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.description = shopName;
		msg.mediaObject = txt;
		msg.mediaTagName = "txttag";
		msg.thumbData = bmpToByteArray(thumbBmp, true);
		msg.title = shopName;
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		req.transaction = buildTransaction("shopname");
		req.scene = type;
		api.sendReq(req);
	}
	
	private String buildTransaction(final String type) {
		// Returns the prefix followed by the current milliseconds, for example "url" plus the
		// millisecond count; a null prefix gives the millisecond count alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// Recycling here is fine because the bytes are already written to output.
		if (needRecycle) {
			bmp.recycle();
		}
		
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
}
