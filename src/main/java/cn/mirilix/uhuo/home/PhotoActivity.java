/*
 * Lets the user fill up to four photo slots with camera shots, add a note under one of three tabs,
 * and upload everything in two steps. Each camera result comes back through mediaImagePath, which
 * turns the file upright by its EXIF rotation, writes it back as JPEG and fills the slot named by
 * imgType, unlocking the next slot. The upload button sends one UpLoadnexRequest carrying the
 * note, the tab number, location, shop and customer ids. The first number in its reply becomes
 * product_id for one UploadImgRequest per filled slot, and the counter of pending picture uploads
 * decides when the success toast shows and popActivity runs.
 */
package cn.mirilix.uhuo.home;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.ui.listener.IMediaImageListener;
import cn.android_mobile.toolkit.Lg;
import cn.android_mobile.toolkit.ReadImgToBinary2;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.mirilix.uhuo.model.CenterModel;
import cn.mirilix.uhuo.model.HomeModel;
import cn.mirilix.uhuo.popup.PopupShare;
import cn.peltevex.service.request.UpLoadnexRequest;
import cn.peltevex.service.request.UploadImgRequest;
import cn.peltevex.service.response.UpLoadnexResponse;
import cn.peltevex.service.response.UploadImgResponse;
import cn.peltevex.service.service.UpLoadnexService;
import cn.peltevex.service.service.UploadImgService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoActivity extends YcpActivity implements IMediaImageListener {

	private EditText environmentEt, serverEt, menuEt;
	private ImageView imgOne, imgTwo, imgThree, imgFour, imgOneDel,
			imgTwoDel, imgThreeDel, imgFourDel;
	private TextView environmentTv, serverTv, menuTv;
	/**
	 * Slot (1 to 4) that the next camera result fills; it is set by the slot's click handler and
	 * read later in mediaImagePath, and -1 means no slot has been picked yet.
	 */
	private int imgType = -1;
	/**
	 * Saved file per slot: null before a shot, "" after delete; both count as empty for the share
	 * button and the upload check.
	 */
	private String img1Path, img2Path, img3Path, img4Path;
	/**
	 * Selected note tab, with 1 for environment, 2 for server and 3 for menu; it is sent as the
	 * request tag and picks which EditText supplies the text.
	 */
	private int tag = 1;
	private View environment,share;
	/**
	 * Sent as the upload type; an intent extra "uploadtype" replaces this default.
	 */
	private String uploadtype = "PAY";
	/** Pictures sent whose answer has not come yet. */
	private int uploading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);

		// With an extra present, the environment section is hidden, so only the server and menu
		// tabs remain; this reads environment, so initComp must already have looked it up.
		String type = this.getIntent().getStringExtra("uploadtype");
		if (!TextUtils.isEmpty(type)) {
			uploadtype = type;
			environment.setVisibility(View.GONE);
			setTitle("菜单上传");
		}else{
			setTitle("随手拍");
		}
	}

	@Override
	protected void initComp() {
		super.initComp();
		addMediaImageListener(this);
		
		navigationBar.rightBtn.setText("上传");
		navigationBar.rightBtn.setVisibility(View.VISIBLE);
		
		environmentTv = (TextView) findViewById(R.id.photo_environment);
		serverTv = (TextView) findViewById(R.id.photo_server);
		menuTv = (TextView) findViewById(R.id.photo_menu);
		serverEt = (EditText) findViewById(R.id.photo_server_et);
		environmentEt = (EditText) findViewById(R.id.photo_enviroment_et);
		menuEt = (EditText) findViewById(R.id.photo_menu_et);
		imgOneDel = (ImageView) findViewById(R.id.photo_delete1);
		imgTwoDel = (ImageView) findViewById(R.id.photo_delete2);
		imgThreeDel = (ImageView) findViewById(R.id.photo_delete3);
		imgFourDel = (ImageView) findViewById(R.id.photo_delete4);
		imgOne = (ImageView) findViewById(R.id.photo_img1);
		imgTwo = (ImageView) findViewById(R.id.photo_img2);
		// Slots open one at a time: only slot 1 starts enabled, and each filled slot enables the
		// next in mediaImagePath.
		imgTwo.setEnabled(false);
		imgThree = (ImageView) findViewById(R.id.photo_img3);
		imgThree.setEnabled(false);
		imgFour = (ImageView) findViewById(R.id.photo_img4);
		imgFour.setEnabled(false);
		environment = findViewById(R.id.photo_ll);
		share = findViewById(R.id.share);
	}

	@Override
	protected void initListener() {
		super.initListener();

		environmentTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// initBtn first resets all three tabs to unselected, so only the tapped one ends
				// up highlighted with its EditText visible.
				initBtn();
				environmentTv.setBackgroundResource(R.drawable.photo_sidebar);
				environmentTv.setTextColor(Color.parseColor("#ffffff"));
				environmentEt.setVisibility(View.VISIBLE);
				tag = 1;
			}
		});

		menuTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				initBtn();
				menuTv.setBackgroundResource(R.drawable.photo_sidebar);
				menuTv.setTextColor(Color.parseColor("#ffffff"));
				menuEt.setVisibility(View.VISIBLE);
				tag = 3;
			}
		});

		serverTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				initBtn();
				serverTv.setBackgroundResource(R.drawable.photo_sidebar);
				serverTv.setTextColor(Color.parseColor("#ffffff"));
				serverEt.setVisibility(View.VISIBLE);
				tag = 2;
			}
		});

		imgOne.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The picture arrives later through mediaImagePath, which reads imgType then, so
				// setting it right after starting the camera is enough.
				startCamera();
				imgType = 1;
			}
		});

		imgTwo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				startCamera();
				imgType = 2;
			}
		});

		imgThree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				startCamera();
				imgType = 3;
			}
		});

		imgFour.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				startCamera();
				imgType = 4;
			}
		});
		navigationBar.rightBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				uploadPhotoId();
			}
		});
		share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Shares the first non-empty slot in order 1 to 4; e.g. slot 1 deleted and slot 2
				// filled shares slot 2, and with all slots empty nothing opens.
				String path = "";
				if (!TextUtils.isEmpty(img1Path)) {
					path = img1Path;
					
				}else if (!TextUtils.isEmpty(img2Path)) {

					path = img2Path;
				}else if (!TextUtils.isEmpty(img3Path)) {
					
					path = img3Path;
				}else if (!TextUtils.isEmpty(img4Path)) {

					path = img4Path;
				}
				if(!TextUtils.isEmpty(path)){
					new PopupShare().initShareImage(PhotoActivity.this, "", "", path,PopupShare.NO_SMS).show(arg0);
				}
			}
		});
	}

	/**
	 * Clears slot 1 and makes it tappable again; the next slot keeps whatever enabled state it
	 * had.
	 */
	public void onClickDeleteImgOne(View v) {
		imgOne.setImageBitmap(null);
		imgOneDel.setVisibility(View.INVISIBLE);
		img1Path = "";
		imgOne.setEnabled(true);
		imgOne.setBackgroundResource(R.drawable.photo_img_camera);
	}

	public void onClickDeleteImgTwo(View v) {
		imgTwo.setImageBitmap(null);
		imgTwoDel.setVisibility(View.INVISIBLE);
		img2Path = "";
		imgTwo.setEnabled(true);
		imgTwo.setBackgroundResource(R.drawable.photo_img_camera);
	}

	public void onClickDeleteImgThree(View v) {
		imgThree.setImageBitmap(null);
		imgThreeDel.setVisibility(View.INVISIBLE);
		img3Path = "";
		imgThree.setEnabled(true);
		imgThree.setBackgroundResource(R.drawable.photo_img_camera);
	}

	public void onClickDeleteImgFour(View v) {
		imgFour.setImageBitmap(null);
		imgFourDel.setVisibility(View.INVISIBLE);
		img4Path = "";
		imgFour.setEnabled(true);
		imgFour.setBackgroundResource(R.drawable.photo_img_camera);
	}
	
	/**
	 * Puts all three tabs into the unselected look and hides every note field, ready for one tab
	 * to be highlighted.
	 */
	private void initBtn() {
		environmentTv.setBackgroundResource(R.drawable.photo_border);
		serverTv.setBackgroundResource(R.drawable.photo_border);
		menuTv.setBackgroundResource(R.drawable.photo_border);
		environmentTv.setTextColor(Color.parseColor("#474747"));
		serverTv.setTextColor(Color.parseColor("#474747"));
		menuTv.setTextColor(Color.parseColor("#474747"));

		serverEt.setVisibility(View.GONE);
		menuEt.setVisibility(View.GONE);
		environmentEt.setVisibility(View.GONE);
	}

	@Override
	public void mediaImagePath(String imagePath) {
		try {
			// The EXIF angle is read before the file is overwritten below, because the JPEG
			// written back carries the rotation in its pixels instead.
			int degree = getBitmapDegree(imagePath);
			Bitmap bitmap = readBitmap(imagePath);
			bitmap = rotateBitmapByDegree(bitmap, degree);
			// The upright bitmap replaces the camera file in place at JPEG quality 80, so the
			// stored path later used for preview, share and upload points at the corrected
			// picture.
			FileOutputStream fos = new FileOutputStream(new File(imagePath));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.close();
			// With imgType still -1 no case matches: the file is rewritten, but no slot shows or
			// records it.
			switch (imgType) {
			case 1:
				imgOne.setImageBitmap(readBitmap(imagePath));
				imgOneDel.setVisibility(View.VISIBLE);
				img1Path = imagePath;
				imgOne.setEnabled(false);
				// Filling slot 1 unlocks slot 2 and shows its camera background; slots 2 and 3 do
				// the same for the next one, and slot 4 is last.
				imgTwo.setEnabled(true);
				imgTwo.setBackgroundResource(R.drawable.photo_img_camera);

				break;
			case 2:
				imgTwo.setImageBitmap(readBitmap(imagePath));
				imgTwoDel.setVisibility(View.VISIBLE);
				img2Path = imagePath;
				imgTwo.setEnabled(false);
				imgThree.setEnabled(true);
				imgThree.setBackgroundResource(R.drawable.photo_img_camera);

				break;
			case 3:
				imgThree.setImageBitmap(readBitmap(imagePath));
				imgThreeDel.setVisibility(View.VISIBLE);
				img3Path = imagePath;
				imgThree.setEnabled(false);
				imgFour.setEnabled(true);
				imgFour.setBackgroundResource(R.drawable.photo_img_camera);
				break;
			case 4:
				imgFour.setImageBitmap(readBitmap(imagePath));
				imgFourDel.setVisibility(View.VISIBLE);
				img4Path = imagePath;
				imgFour.setEnabled(false);

				break;
			}

		} catch (IOException e) {

			e.printStackTrace();
		}

	}

	/**
	 * First step of the upload: register the entry and obtain the id that every picture is
	 * attached to.
	 */
	private void uploadPhotoId() {
		if (isEmpty(img1Path) && isEmpty(img2Path) && isEmpty(img3Path)
				&& isEmpty(img4Path)) {
			toast("请先选择需要上传的照片！");
			return;
		}
		final UpLoadnexRequest req = new UpLoadnexRequest();
		String customerid = "0";
		// Without a login response the customer id stays "0"; otherwise the first entry of the
		// login body supplies it.
		if (CenterModel.getInstance().loginFWResponse != null && CenterModel.getInstance().loginFWResponse.body != null) {
			customerid = CenterModel.getInstance().loginFWResponse.body.get(0).id;
		}
		req.customerid = customerid;
		req.uploadtype = uploadtype;
		String shopid = BusinessModel.getInstance().shopid;
		if (shopid == null) {
			req.shopid = "";
		}else{
			req.shopid = shopid;
		}
		// The tag goes out as text, e.g. tag 2 becomes "2" and the note comes from serverEt; any
		// value other than 1 or 2 takes menuEt.
		req.tag = tag + "";
		if (tag == 1) {
			req.text = environmentEt.getText().toString().trim();
		} else if (tag == 2) {
			req.text = serverEt.getText().toString().trim();
		} else {
			req.text = menuEt.getText().toString().trim();
		}
		req.longitude = HomeModel.getInstance().lng+"";
		req.latitude = HomeModel.getInstance().lat + "";
		req.address = HomeModel.getInstance().address;
		req.phonetype = Build.MODEL;
		req.remark = "";

		displayProgressBar();
		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if (result != null) {
					UpLoadnexResponse res = (UpLoadnexResponse) result;
					if (checkResultState(res.state)) {
						// Only a successful reply with at least one body entry starts the picture
						// uploads, using its first value as product_id.
						if (res != null && res.body.size() > 0) {
							uploadPhoto(res.body.get(0).intValue());
						}
					}
				}
			}
		}, req, new UpLoadnexService(), CacheType.DEFAULT_NET);
	}

	/**
	 * The position sent follows the slot, not the count of filled slots: with only slot 3 filled,
	 * one request goes out with position 2.
	 */
	private void uploadPhoto(int product_id) {

		if (!isEmpty(img1Path)) {
			uploadPhoto(product_id, img1Path, 0);
		}

		if (!isEmpty(img2Path)) {
			uploadPhoto(product_id, img2Path, 1);
		}

		if (!isEmpty(img3Path)) {
			uploadPhoto(product_id, img3Path, 2);
		}

		if (!isEmpty(img4Path)) {
			uploadPhoto(product_id, img4Path, 3);
		}
	}

	/**
	 * The thank-you toast and popActivity come once, when the last picture sent is in.
	 */
	private void uploadPhoto(int product_id, String path, int position) {

		// Each picture raises the counter before its request starts, and each callback lowers it,
		// so it reaches 0 only when the last answer is in.
		uploading++;
		displayProgressBar();
		UploadImgRequest req = new UploadImgRequest();
		req.product_id = product_id + "";

		// The picture is sent inside the request as a Base64 string built from the file at path.
		req.bimg = ReadImgToBinary2.imgToBase64(path, null, null);
		req.imgtype = "1";
		req.position = position + "";
		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				// The counter drops even for a null result, so a lost reply does not hold back the
				// final toast.
				uploading--;
				if (result != null) {
					UploadImgResponse res = (UploadImgResponse) result;
					Lg.printJson(res);
					if (checkResultState(res.state)) {
						if (uploading == 0) {
							toast("非常感谢，您已上传成功！");
							popActivity();
						}
					} else {
						toast("上传失败，请重新尝试！");
					}
				}
			}
		}, req, new UploadImgService());
	}

	/**
	 * Maps the EXIF orientation tag to a clockwise angle of 0, 90, 180 or 270; flipped, normal or
	 * unknown orientations, and files whose EXIF cannot be read, give 0.
	 */
	private static int getBitmapDegree(String path) {
		/**
		 * 从指定路径下读取图片，并获取其EXIF信息 ExifInterface类用于获取图片文件的相关属性
		 **/
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 将图片按照某个角度进行旋转
	 * 
	 * @param bm
	 *            需要旋转的图片
	 * @param degree
	 *            旋转角度
	 * @return 旋转后的图片
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		Bitmap returnBm = null;

		// 根据旋转角度，生成旋转矩阵
		Matrix matrix = new Matrix();
		// For example, degree 90 gives a quarter-turn matrix, so a 4000x3000 bitmap becomes
		// 3000x4000.
		matrix.postRotate(degree);
		try {
			// If memory runs out, the error is swallowed and the original bitmap is returned
			// unchanged.
			returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
					bm.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
		}
		if (returnBm == null) {
			returnBm = bm;
		}
		// createBitmap can hand back the very same object, for instance with degree 0; recycling
		// only a replaced source keeps the returned bitmap usable, but the caller must not touch
		// bm afterwards when a new one was made.
		if (bm != returnBm) {
			bm.recycle();
		}
		return returnBm;
	}
}
