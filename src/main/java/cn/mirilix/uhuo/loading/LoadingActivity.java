/*
 * Shows a four-page image guide on the first launch after the installed version code rises, and
 * otherwise goes straight to HomeActivity. onCreate compares the package manager's versionCode
 * with the one stored under "version" in the "ycp" preferences. If the installed code is higher,
 * it stores the new code and attaches the pager adapter. If not, it starts HomeActivity and
 * finishes. The adapter builds the four image pages once, and tapping the last page opens
 * HomeActivity and closes this screen.
 */
package cn.mirilix.uhuo.loading;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.YcpActivity;
import cn.mirilix.uhuo.home.HomeActivity;

/**
 * 这个是APP打开后的loading页面，目前的定义为4页
 *
 */
public class LoadingActivity extends YcpActivity {
	
	private ViewPager vp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_loading);
		navigationBar.hidden();
		
		SharedPreferences sp = getSharedPreferences("ycp", MODE_APPEND);
		int spVersion = sp.getInt("version", 0);
		int appVersion = getAppVersionCode(getBaseContext());
		
		// If the package lookup fails, appVersion is 0, which is never above a stored value, so
		// the guide is skipped. Example: stored 3 and installed 4 shows the guide and saves 4; on
		// the next launch 4 > 4 is false, so home opens directly.
		if (appVersion > spVersion){
			// The version is saved before the guide is viewed, so leaving the guide early still
			// counts as having seen it.
			sp.edit().putInt("version", appVersion).commit();
			
			vp = (ViewPager)findViewById(R.id.loading_vp);
			vp.setAdapter(new Adapter());
		}else{
			startActivity(new Intent(getBaseContext(), HomeActivity.class));
			finish();
		}
		
	}
	
	
	private class Adapter extends PagerAdapter{
		
		/**
		 * Each page view is created once and lives as long as the adapter, so isViewFromObject can
		 * compare by identity.
		 */
		private View[] vs = new View[4];
		
		public Adapter() {
			vs[0] = new ImageView(getBaseContext());
			vs[0].setBackgroundResource(R.drawable.page1);
			
			vs[1] = new ImageView(getBaseContext());
			vs[1].setBackgroundResource(R.drawable.page2);
			
			vs[2] = new ImageView(getBaseContext());
			vs[2].setBackgroundResource(R.drawable.page3);
			
			vs[3] = new ImageView(getBaseContext());
			vs[3].setBackgroundResource(R.drawable.page4);
			vs[3].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getBaseContext(), HomeActivity.class));
					finish();
				}
			});
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same instance that instantiateItem added, so a page can be re-added
			// later without being rebuilt.
			container.removeView(vs[position]);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(vs[position]);
			return vs[position];
		}
		
		@Override
		public int getCount() {
			return vs == null ? 0 : vs.length;
		}
		
	}
	
	/**
	 * 得到当前程序版本号。
	 */
	private int getAppVersionCode(Context context){
		// Returned unchanged when NameNotFoundException is caught.
		int versionCode = 0;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
}
