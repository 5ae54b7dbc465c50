/*
 * Robolectric tests for the photo upload screen, driven through the app's own taps. The snap
 * helper answers each camera request by writing a real JPEG to the file the screen asked for, then
 * returns the result. After the upload tap, each test waits until the server's recorded upload and
 * the finishing screen agree. The server's upload list is global, so each test reads item 0 as its
 * own upload. The three tests cover a photo reached from home with two pictures and a service
 * comment, a menu photo started from a shop's detail screen, and the empty, deleted and
 * category-chosen cases.
 */
package cn.mirilix.uhuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cn.mirilix.uhuo.AppTest;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.business.BusinessDetailActivity;
import cn.mirilix.uhuo.model.BusinessModel;
import stubserver.Store;
import stubserver.StubServer;

public class PhotoUploadTest extends AppTest {

	/** Taps a picture slot and answers the camera app's intent with a w x h picture. */
	static String snap(PhotoActivity photo, int slot, int w, int h) throws Exception {
		// The tap must make the screen call startActivityForResult with a capture intent. The next
		// line takes that pending request off the shadow's queue, so each snap consumes exactly
		// one request.
		photo.findViewById(slot).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(photo).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
		// The screen chooses the output file through EXTRA_OUTPUT. Writing the JPEG to that path
		// before delivering the result means the screen finds a w by h image there when it loads
		// the shot.
		String path = ((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// A solid fill gives the JPEG real pixel data. The menu test later checks that the
		// uploaded bytes are not empty.
		b.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(path);
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The result carries null data, so the screen must read the picture from the file it
		// named, not from the returned intent.
		shadowOf(photo).receiveResult(asked.intent, Activity.RESULT_OK, null);
		return path;
	}

	/**
	 * Copies the server's list so a caller's size and get calls read one snapshot.
	 */
	static List<Store.Upload> uploads() {
		return new ArrayList<Store.Upload>(StubServer.store().uploads);
	}

	@Test
	public void snapTwoPicturesCommentOnServiceShareAndUploadThem() throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.home_sort_photo).performClick();
		final PhotoActivity photo = follow(home, PhotoActivity.class);
		assertEquals("随手拍", photo.navigationBar.title.getText().toString());
		// Slot 2 starts disabled and becomes enabled only after slot 1 holds a picture.
		assertFalse(photo.findViewById(R.id.photo_img2).isEnabled());

		String first = snap(photo, R.id.photo_img1, 64, 48);
		assertNotNull(((ImageView) photo.findViewById(R.id.photo_img1)).getDrawable());
		assertEquals(View.VISIBLE, photo.findViewById(R.id.photo_delete1).getVisibility());
		assertTrue(photo.findViewById(R.id.photo_img2).isEnabled());
		snap(photo, R.id.photo_img2, 48, 64);

		photo.findViewById(R.id.share).performClick();
		// The share sheet on this screen hides the SMS choice. The WeChat choice sends one request
		// and closes the sheet.
		PopupWindow pop = popup();
		assertTrue(pop.isShowing());
		assertEquals(View.GONE, pop.getContentView().findViewById(R.id.share_sms).getVisibility());
		pop.getContentView().findViewById(R.id.share_weixin).performClick();
		assertFalse(pop.isShowing());
		assertEquals(1, WXAPIFactory.SENT.size());
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT.get(0);
		// The request is checked for scene 0, and its image path is the first snapped file, so
		// sharing uses slot 1's picture.
		assertEquals(0, req.scene);
		assertEquals(first, ((WXImageObject) req.message.mediaObject).imagePath);

		photo.findViewById(R.id.photo_server).performClick();
		// Choosing the service category hides the environment text field, so the comment goes into
		// the service field.
		assertEquals(View.GONE, photo.findViewById(R.id.photo_enviroment_et).getVisibility());
		((EditText) photo.findViewById(R.id.photo_server_et)).setText("上菜很快 ");
		// Resetting here means shownToastCount later counts only toasts raised by the upload.
		ShadowToast.reset();
		photo.navigationBar.rightBtn.performClick();
		// All three conditions are polled together, because the images may arrive after the upload
		// record and the screen finishes after the reply.
		waitFor(() -> uploads().size() == 1 && uploads().get(0).images.size() == 2 && photo.isFinishing());
		settle();
		Store.Upload up = uploads().get(0);
		assertEquals("PAY", up.uploadtype);
		// The service choice is sent as tag "2". The menu choice in the last test is sent as "3".
		assertEquals("2", up.tag);
		assertEquals("上菜很快", up.text);
		// With nobody logged in, the customer id goes out as "0". A photo not tied to a shop sends
		// an empty shop id.
		assertEquals("0", up.customerid);
		assertEquals("", up.shopid);
		assertTrue(up.images.containsKey("0") && up.images.containsKey("1"));
		// both pictures are in, and the screen thanks the user and leaves once
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("非常感谢，您已上传成功！", ShadowToast.getTextOfLatestToast());
		// Only the photo screen closes. The home screen that started it stays.
		assertFalse(home.isFinishing());
	}

	@Test
	public void aShopWithoutMenuAsksForMenuPhotosAndUploadsThemForTheShop() throws Exception {
		// The shop id is set on the shared model before the detail screen starts, so that screen
		// loads shop 3. The wait ends once that shop's name is shown.
		BusinessModel.getInstance().shopid = "3";
		final BusinessDetailActivity shop = start(BusinessDetailActivity.class);
		waitFor(() -> texts(shop).contains("老街火锅"));
		settle();
		shop.findViewById(R.id.business_detail_hot_create_order).performClick();
		PopupWindow pop = popup();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.upload_btn).performClick();
		final PhotoActivity photo = follow(shop, PhotoActivity.class);
		assertEquals("菜单上传", photo.navigationBar.title.getText().toString());
		// In menu-upload mode the category row is hidden. The text is typed into the environment
		// field, and the upload goes out as type MENU with the shop's id.
		assertEquals(View.GONE, photo.findViewById(R.id.photo_ll).getVisibility());

		snap(photo, R.id.photo_img1, 60, 80);
		((EditText) photo.findViewById(R.id.photo_enviroment_et)).setText("火锅菜单第一页");
		photo.navigationBar.rightBtn.performClick();
		waitFor(() -> photo.isFinishing());
		Store.Upload up = uploads().get(0);
		assertEquals("MENU", up.uploadtype);
		assertEquals("3", up.shopid);
		assertEquals("火锅菜单第一页", up.text);
		assertEquals(1, up.images.size());
		assertTrue(up.images.get("0").length > 0);
		assertEquals("非常感谢，您已上传成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void uploadNeedsAPictureAndSendsTheFilledSlotsByTheirPlace() throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.home_sort_photo).performClick();
		final PhotoActivity photo = follow(home, PhotoActivity.class);
		// Uploading with no picture only raises a toast. The assertions check that no request
		// reached the server.
		photo.navigationBar.rightBtn.performClick();
		settle();
		assertEquals("请先选择需要上传的照片！", ShadowToast.getTextOfLatestToast());
		assertTrue(uploads().isEmpty());

		snap(photo, R.id.photo_img1, 32, 32);
		snap(photo, R.id.photo_img2, 32, 32);
		snap(photo, R.id.photo_img3, 32, 32);
		// Deleting slot 1 clears its bitmap, hides its delete button and leaves the slot enabled
		// for a new shot. Slots 2 and 3 keep their pictures, so the images are keyed 1 and 2.
		photo.findViewById(R.id.photo_delete1).performClick();
		assertNull(((BitmapDrawable) ((ImageView) photo.findViewById(R.id.photo_img1)).getDrawable()).getBitmap());
		assertEquals(View.INVISIBLE, photo.findViewById(R.id.photo_delete1).getVisibility());
		assertTrue(photo.findViewById(R.id.photo_img1).isEnabled());
		photo.findViewById(R.id.photo_menu).performClick();
		((EditText) photo.findViewById(R.id.photo_menu_et)).setText("河豚");
		photo.navigationBar.rightBtn.performClick();
		waitFor(() -> photo.isFinishing());
		Store.Upload up = uploads().get(0);
		assertEquals("3", up.tag);
		assertEquals("河豚", up.text);
		// positions are the slots' places, not a count
		assertEquals("[1, 2]", up.images.keySet().toString());
	}
}
