/*
 * Shows the user's own comments in a ViewPager whose single page is a VideoCommentWidget. The tab
 * group is hidden but kept in step with the pager. The pager is built during create, before the
 * login check. If the user is not logged in, a listener that finishes the screen on logout is
 * registered and login is started.
 */
package com.torlato.movie;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.torlato.adapter.SimpleViewPagerAdapter;
import com.torlato.manager.UserManager;
import com.torlato.manager.UserStateListener;
import com.torlato.utils.NetworkUtils;
import com.torlato.widget.VideoCommentWidget;

import java.util.ArrayList;
import java.util.List;

public class CommentListActivity extends TitleBarActivity {
	RadioGroup tabGroup;
	ViewPager pager ;

	/**
	 * Registers a listener on the UserManager singleton, where only onLogout acts, closing this
	 * screen. It then asks UserManager to run its login.
	 */
	private void showCheckBox() {
		UserManager.getInstance().addListener(new UserStateListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLogout() {
				finish();
			}

			@Override
			public void onEvent(int event) {

			}
		});
		UserManager.getInstance().login(this);
	}

	private void showTitle() {
		 pager = (ViewPager) findViewById(R.id.tab_content);
		 tabGroup = (RadioGroup)findViewById(R.id.category_container);
		 //只有一项时，隐藏
		 tabGroup.setVisibility(View.GONE);
		 
		 // Checks the radio whose position matches the selected page, so a swipe updates the tab.
		 // The tab listener below does the reverse.
		 pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int index) {
				((RadioButton)tabGroup.getChildAt(index)).setChecked(true);
			}
			 
		 });
		
		// When offline, only a toast is shown and the pager gets no adapter.
		if(!NetworkUtils.isNetworkAvailable(this)){
			Toast.makeText(this, R.string.networkerror, Toast.LENGTH_SHORT).show();
		}else {
			List<View> views = new ArrayList<View>();
			//获取对应评论列表view
			views.add(new VideoCommentWidget(this));
		
			SimpleViewPagerAdapter viewPagerAdapter = new SimpleViewPagerAdapter(views);
			
			tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.tab_rb_video_comment:
							pager.setCurrentItem(0);
							break;
						case R.id.tab_rb_news_comment:
							pager.setCurrentItem(1);
							break;
					}
					
				}
				
			});
			
			// The adapter is set first so that page 0 exists when it is selected. The first radio
			// is then checked to match.
			pager.setAdapter(viewPagerAdapter);
			pager.setCurrentItem(0);
			((RadioButton)tabGroup.getChildAt(0)).setChecked(true);
		}
	}
	
	@Override
	public void closeActivity() {
		// Both closing paths simply finish this activity.
		finish();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_comment);
		//初始化标题
		initTitleBar(this);
		setTitle(R.string.title_my_comment);
		// Runs before the login check, so the comment view is built whether or not the user is
		// logged in.
		showTitle();
		
		//判断用户是否已登录
		if(!UserManager.getInstance().isLogin2()){
			showCheckBox();
		} 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("CommentListActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("CommentListActivity");
	}
}
