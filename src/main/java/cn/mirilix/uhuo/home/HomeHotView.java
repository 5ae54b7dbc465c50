/*
 * Runs a home-screen banner. It fetches the poster list for the current city, shows one image page
 * per poster in a ViewPager with a row of indicator dots, and advances the page every five
 * seconds. The constructor starts the request. Its callback stops the timer, detaches the old
 * adapter, fills actIds and hotImgs in matching order, and rebuilds the pages, dots and timer
 * through showHotView. Tapping a page uses its position in actIds: inside HomeActivity it sets the
 * shop id and opens the activity's popup; elsewhere it fills promotion fields and opens the
 * business detail screen.
 */
package cn.mirilix.uhuo.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.android_mobile.core.BasicActivity;
import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Escape;
import cn.android_mobile.toolkit.Utils;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.business.BusinessDetailActivity;
import cn.mirilix.uhuo.model.AdBody;
import cn.mirilix.uhuo.model.BusinessModel;
import cn.mirilix.uhuo.model.HomeModel;
import cn.mirilix.uhuo.model.PromotionModel;
import cn.peltevex.service.PublicData;
import cn.peltevex.service.request.PosterFistListRequest;
import cn.peltevex.service.response.PosterFistListResponse;
import cn.peltevex.service.service.PosterFistListService;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeHotView implements ViewPager.OnPageChangeListener {

	/**
	 * Delay in milliseconds before the first automatic advance and between later ones.
	 */
	private final int HOT_SCROLL_MILLS = 5000;
	private BasicActivity mContext = null;
	private HotPagerAdapter adapter = null;
	public Runnable mRunnable = null;
	public ViewPager mViewPager = null;
	private ImageView[] imageViews;
	private ImageView imageView;
	private List<View> hotImgsList = null;
	private String[] hotImgs = null;
	private AdBody[] actIds = null;
	private LinearLayout pointsLayout;

	public HomeHotView(ViewPager viewPager, LinearLayout points, Context context) {
		// The context must be a BasicActivity, since async and pushActivity are called on it. Any
		// other context fails this cast.
		mContext = (BasicActivity) context;
		mViewPager = viewPager;
		pointsLayout = points;
		asyncPoster();
	}

	private void showHotView(String[] hotImgs) {

		// A new list is built for each load. Each page is an ImageView whose image the ImageLoader
		// singleton fills in.
		hotImgsList = new ArrayList<View>();
		for (int i = 0; i < hotImgs.length; i++) {
			ImageView iv = new ImageView(mContext);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(hotImgs[i], iv);
			hotImgsList.add(iv);
		}
		adapter = new HotPagerAdapter(hotImgsList);
		mViewPager.setAdapter(adapter);// 设置适配器
		mViewPager.setOnPageChangeListener(this);// 设置监听

		initCirclePoint();

		// Starts the auto-scroll loop. handleMessage keeps it running by scheduling itself again.
		mHandler.sendEmptyMessageDelayed(0, HOT_SCROLL_MILLS);

	}

	private void initCirclePoint() {
		// One dot per page, with the first one focused. removeAllViews clears the dots left from
		// any earlier load.
		imageViews = new ImageView[hotImgsList.size()];
		pointsLayout.removeAllViews();
		for (int i = 0; i < hotImgsList.size(); i++) {
			imageView = new ImageView(mContext);
			// 5 dp converted to pixels, also used as each dot's left and right margin.
			int margin_px = Utils.dip2px(mContext, 5);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin_px, margin_px);

			imageView.setLayoutParams(layoutParams);
			imageViews[i] = imageView;
			if (i == 0) {// 初始化的时候选中第一个为原点图片
				imageViews[i].setBackgroundResource(R.drawable.point_focused);
			} else {// 默认都为未点亮
				imageViews[i].setBackgroundResource(R.drawable.point_unfocused);
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.rightMargin = margin_px;
			lp.leftMargin = margin_px;
			// 将自定义点添加到容器中
			pointsLayout.addView(imageViews[i], lp);
		}
	}

	private void setPointsUnfocused() {
		if (imageViews == null || imageViews.length == 0)
			return;
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[i].setBackgroundResource(R.drawable.point_unfocused);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Each scroll callback clears all dots and then lights the dot for arg0. The length check
		// guards against a position past the end of the dot array.
		setPointsUnfocused();
		if (imageViews.length > arg0) {
			imageViews[arg0].setBackgroundResource(R.drawable.point_focused);
		}
	}

	@Override
	public void onPageSelected(int position) {

	}

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Wraps around at the end. With 3 pages, index 2 plus one equals the count, so it
			// returns to page 0. Otherwise it moves forward one page.
			int index = mViewPager.getCurrentItem();
			if (adapter.getCount() == (index + 1)) {
				mViewPager.setCurrentItem(0);
			} else {
				mViewPager.setCurrentItem(++index);
			}
			// Removing pending messages before scheduling the next one keeps at most one advance
			// queued.
			mHandler.removeMessages(0);
			mHandler.sendEmptyMessageDelayed(0, HOT_SCROLL_MILLS);
		}

	};

	public class HotPagerAdapter extends PagerAdapter {

		private List<View> list = null;

		public HotPagerAdapter(List<View> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list counts as zero pages.
			return list == null ? 0 : list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its view, because instantiateItem returns the view itself.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			// Reuses the prebuilt view for this position instead of creating a new one.
			View view = list.get(position);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mContext instanceof HomeActivity) {
						HomeActivity act = (HomeActivity) mContext;
						BusinessModel.getInstance().clearQr();
						BusinessModel.getInstance().shopid = actIds[position].shopid;
						act.popwindow();
					} else {
						BusinessModel.getInstance().shopid = actIds[position].shopid;
						PromotionModel.getInstance().actId = actIds[position].id;
						// The title and the description are both taken from the same unescaped
						// context text.
						PromotionModel.getInstance().title = Escape.unescape(actIds[position].context);
						PromotionModel.getInstance().des = Escape.unescape(actIds[position].context);
						// The detail screen opens only for a non-empty shop id other than
						// 00000000.
						if (!TextUtils.isEmpty((BusinessModel.getInstance().shopid))
								&& !BusinessModel.getInstance().shopid.equals("00000000")) {
							mContext.pushActivity(BusinessDetailActivity.class);
						}
					}

				}
			});
			((ViewPager) container).addView(view);
			return view;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(list.get(position));
		}

	}

	public void asyncPoster() {
		final PosterFistListRequest req = new PosterFistListRequest();
		req.appkey = PublicData.appkey;
		req.cityid = HomeModel.getInstance().currentCity.cityid;
		// The checksum sent is YcpActivity.MD510 of the city id.
		req.encryptionparam = YcpActivity.MD510(req.cityid);
		mContext.async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				PosterFistListResponse res = (PosterFistListResponse) result;
				// Stops the timer and detaches the adapter and listener before rebuilding, so a
				// reload does not leave the old advance loop running.
				mHandler.removeMessages(0);
				mViewPager.setAdapter(null);
				mViewPager.setOnPageChangeListener(null);
				
				// 9999 counts as success here. A null result or any other state still rebuilds,
				// with zero pages, which empties the banner and the dots.
				if (res != null && "9999".equals(res.state)) {
					// actIds and hotImgs are built with the same size and order, so one page
					// position indexes both.
					int size = res.body.size();
					actIds = new AdBody[size];
					for (int i = 0; i < size; i++) {
						PosterFistListResponse.Body body = res.body.get(i);
						actIds[i] = new AdBody();
						actIds[i].context = body.context;
						actIds[i].id = body.activitid;
						actIds[i].shopid = body.shopid;
					}
					hotImgs = new String[size];
					for (int i = 0; i < size; i++) {
						hotImgs[i] = res.body.get(i).imgpath;
					}
					showHotView(hotImgs);
				}else{
					actIds = new AdBody[0];
					hotImgs = new String[0];
					showHotView(hotImgs);
				}
			}
		}, req, new PosterFistListService(),CacheType.DEFAULT_NET);
	}

}
