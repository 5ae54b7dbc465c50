/*
 * Lets a logged-in user post a text review for the shop held in BusinessModel. The review is sent
 * through UhuocnAPIForUserService, and on success the screen returns to the previous one.
 */
package cn.mirilix.uhuo.business;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.mirilix.uhuo.model.CenterModel;
import cn.peltevex.service.request.UhuocnAPIForUserRequest;
import cn.peltevex.service.response.UhuocnAPIForUserResponse;
import cn.peltevex.service.service.UhuocnAPIForUserService;

/***
 * 商户点评
 */

public class ShopCommentActivity extends YcpActivity {

	private View commitBtn;
	private EditText commentEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_comment);
		setTitle("店铺点评");
	}

	@Override
	protected void initComp() {
		commentEt = (EditText) findViewById(R.id.shop_comment_et);
		commitBtn = findViewById(R.id.shop_comment_btn);
	}

	@Override
	protected void initListener() {
		commitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Posting goes ahead only when checkLogin returns true.
				if (checkLogin()) {
					commitComment();
				}
			}
		});
	}

	@Override
	protected void initData() {

	}

	/*** 提交点评信息 */
	public void commitComment() {
		UhuocnAPIForUserRequest req = new UhuocnAPIForUserRequest();
		req.shopid = BusinessModel.getInstance().shopid;
		// Trimmed, so a review of spaces only is rejected by the empty check below.
		req.content = commentEt.getText().toString().trim();
		if (TextUtils.isEmpty(req.content)) {
			toast("写点东西吧!");
			return;
		} else {
			
			// Falls back to "0" when there is no login response or body; otherwise the id of the
			// body's first entry is used.
			String customerid="0";
			if(CenterModel.getInstance().loginFWResponse!=null &&
					CenterModel.getInstance().loginFWResponse.body!=null){
				customerid=CenterModel.getInstance().loginFWResponse.body.get(0).id;
			}
			req.customerid =customerid ;
			req.remark = "";
			// The signature covers the customer id and shop id joined as one string, such as "0"
			// followed by the shop id when no id was found.
			req.encryptionparam = MD5Custom(req.customerid + req.shopid);
			displayProgressBar("正在提交评论，稍等哦...");
			async(new IBasicAsyncTask() {

				@Override
				public void callback(Object result) {
					hiddenProgressBar();
					// On a null result the progress bar is hidden with no message; a failed state
					// keeps the user on this screen to retry.
					if (result == null)
						return;

					UhuocnAPIForUserResponse res = (UhuocnAPIForUserResponse) result;
					if (checkResultState(res.state)) {
						toast("非常感谢，您已评论成功！");
						popActivity();
					} else {
						toast("评论失败，请重试！");
					}
				}
			}, req, new UhuocnAPIForUserService());
		}
	}
}
