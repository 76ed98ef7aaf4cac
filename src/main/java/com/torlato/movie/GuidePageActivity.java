/*
 * Runs the first-launch guide. On creation it adds a home-screen shortcut to SplashActivity unless
 * a launcher query finds one, then builds four pager pages: three full-screen guide images and a
 * start page, with one indicator dot each. Selecting a page highlights its dot. Tapping start
 * records in AppSettings that the guide was shown, together with the current version name, then
 * opens MainActivity and finishes. hasShortcut queries the stock launcher's favorites provider by
 * the home title and falls back to a few vendor launcher providers when that provider is
 * unavailable.
 */
package com.torlato.movie;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlato.adapter.ViewPagerAdapter;
import com.torlato.utils.AppInfo;
import com.torlato.utils.AppSettings;
import com.torlato.utils.BitmapOptionsFactory;
import com.torlato.utils.DisplayUtils;
import com.torlato.utils.LogUtils;
import com.torlato.utils.SharedPrefsManager;

import java.util.ArrayList;
import java.util.List;

public class GuidePageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Must be created before addPages runs; onPageSelected divides by its size, and onClick sets
	 * it to null after leaving.
	 */
	private List<View> pages = null;
	private ViewPager viewPager = null;
	private ViewPagerAdapter adapter = null;
	private ImageView dotView;
	private ImageView[] dotViews;

	private LinearLayout dotsContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_page_layout);
		
		System.gc();
		initData();
		
		viewPager = (ViewPager) findViewById(R.id.guide_page_view_pages);
		viewPager.setOnPageChangeListener(this);
		pages = new ArrayList<View>();
		// The shortcut check and install happen before the pages are built, on every creation of
		// this screen.
		boolean hasShortcut = hasShortcut();
		if (!hasShortcut) {
			addShortcut();
		}
		addPages();
	}
	/**
	 * Returns true unless it finds evidence there is no shortcut. Any exception gives true, so no
	 * shortcut is added. A stock-provider cursor with rows gives true and an empty one gives
	 * false. A null cursor falls back to a listed vendor provider, where rows give true; otherwise
	 * the result is true only for com.miui.home.
	 */
	private boolean hasShortcut() {

		try {
			final ContentResolver cr = getContentResolver();
			// Builds below SDK 8 use the older launcher authority; later builds use launcher2.
			final String AUTHORITY = (Build.VERSION.SDK_INT < 8) ? "com.android.launcher.settings"
					: "com.android.launcher2.settings";
			final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");
			Cursor c = cr.query(CONTENT_URI, null, "title=?",
					new String[] { getString(R.string.home_identification).trim() }, null);
			if (c == null) {
				// the default launcher provider is not available, try the vendor launcher's own provider
				String packageName = getHomePackage();
				Log.e("jy", "com.android.launcher2.settings launcher is null: " + packageName);
				// Only these home packages get a vendor provider query; the URL is the package
				// name plus ".settings/favorites".
				if (packageName != null && (packageName.equalsIgnoreCase("com.huawei.launcher3")
						|| packageName.equalsIgnoreCase("com.huaqin.launcherEx")
						|| packageName.equalsIgnoreCase("com.qihoo360.launcher")
						|| packageName.equalsIgnoreCase("com.sec.android.app.launcher")
						|| packageName.equalsIgnoreCase("com.htc.launcher")
						|| packageName.equalsIgnoreCase("com.gionee.launcher"))) {
					String url = "content://" + packageName + ".settings/favorites?notify=true";
					Cursor launcherCursor = this.getContentResolver()
							.query(Uri.parse(url), null, "title=?",
									new String[] { getString(R.string.home_identification).trim() }, null);
					// Both branches close the vendor cursor before leaving.
					if (launcherCursor != null && launcherCursor.getCount() > 0) {
						launcherCursor.close();
						return true;
					}
					if (launcherCursor != null) {
						launcherCursor.close();
					}
				}
				return "com.miui.home".equals(packageName);
			}
			if (c.getCount() <= 0) {
				c.close();
				return false;
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;

	}

	/**
	 * Resolves the default home activity and returns its package, or null when there is no
	 * activityInfo or it resolves to the "android" package itself.
	 */
	public String getHomePackage() {

		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo info = getPackageManager().resolveActivity(intent, 0);

		return (info.activityInfo == null || info.activityInfo.packageName.equals("android")) ? null
				: info.activityInfo.packageName;
	}

	public void addShortcut() {

		// Broadcast asking the launcher to add a shortcut; the duplicate extra set to false asks
		// it not to add a second copy.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.home_identification));

		Intent shortcutIntent = new Intent();
		shortcutIntent.setAction(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// MAIN plus LAUNCHER targeting SplashActivity makes the shortcut start the app as its
		// regular icon would.
		shortcutIntent.setClassName(this, SplashActivity.class.getName());
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

		Parcelable shortcutIcon = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortcutIcon);
		sendBroadcast(shortcut);
	}

	// 初始化引导页的滑动页
	private void addPages() {
		
		LogUtils.logInfo("SubscribeChannelActivity", (Object) "check browser");
		ImageView imageView = null;
		imageView = new ImageView(this);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.guide_1, BitmapOptionsFactory.getOptions()));
		pages.add(imageView);

		imageView = new ImageView(this);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.guide_2, BitmapOptionsFactory.getOptions()));
		pages.add(imageView);

		imageView = new ImageView(this);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.guide_3, BitmapOptionsFactory.getOptions()));
		pages.add(imageView);

		// The fourth page is an inflated layout whose tv_start view is wired to this activity's
		// onClick.
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(getBaseContext()).inflate(R.layout.guide_start_layout,
				null);
		TextView startMainButton = (TextView) view.findViewById(R.id.tv_start);
		startMainButton.setOnClickListener(this);
		pages.add(view);

		// Dots are built from the same list the adapter gets, so dot index equals page index: four
		// pages give four dots, with dot 0 highlighted.
		addDots(pages);
		adapter = new ViewPagerAdapter(pages);
		viewPager.setAdapter(adapter);
	}

	/**
	 * Builds dots only when there are at least two views; with zero or one, dotViews stays null
	 * and nothing is added.
	 */
	private void addDots(List<View> views) {

		dotsContainer = (LinearLayout) findViewById(R.id.ll_dots_container);

		if (views != null) {
			if (views.size() > 1) {
				dotViews = new ImageView[views.size()];
				for (int i = 0; i < views.size(); i++) {
					dotView = new ImageView(this);
					// Each dot is 7 dp square with 4 dp margins on the left and right, so each
					// takes 15 dp of row width.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dip2px(this, 7.0F), DisplayUtils.dip2px(this, 7.0F));
					params.setMargins(DisplayUtils.dip2px(this, 4.0F), 0, DisplayUtils.dip2px(this, 4.0F), 0);
					dotView.setLayoutParams(params);
					dotViews[i] = dotView;
					if (i == 0) {
						dotViews[i].setBackgroundResource(R.drawable.guide_dot_cur);
					} else
						dotViews[i].setBackgroundResource(R.drawable.guide_dot_normal);

					dotsContainer.addView(dotViews[i]);
				}
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// With 4 pages, selecting position 2 sets dot 2 to the current drawable on each pass and
		// every other dot to normal.
		for (int i = 0; i < dotViews.length; i++) {
			dotViews[position % pages.size()].setBackgroundResource(R.drawable.guide_dot_cur);
			if (position % pages.size() != i) {
				dotViews[i].setBackgroundResource(R.drawable.guide_dot_normal);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onClick(View v) {
		// Both branches do the same thing, so any click routed here leaves the guide.
		switch (v.getId()) {
		case R.id.tv_start:
			enterMainActivity();
			pages = null;
			break;
		default:
			enterMainActivity();
			pages = null;
			break;
		}

	}

	/**
	 * The settings are saved before MainActivity starts, and finish() drops the guide from the
	 * back stack.
	 */
	private void enterMainActivity() {
		AppSettings settings = (AppSettings) SharedPrefsManager.getTarget();
		settings.guideShown = true;
		settings.lastVersionName = AppInfo.getVersionName(this);
		settings.save();
		Intent mainIntent = new Intent(this, MainActivity.class);
		startActivity(mainIntent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("GuidePageActivity");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("GuidePageActivity");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
}
