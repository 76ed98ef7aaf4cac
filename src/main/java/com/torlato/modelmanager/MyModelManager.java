/*
 * Builds, once and shared through getInstance, the two menus of the personal page: the main
 * entries and the settings entries, each a list of MyItemGroup. Both are filled from parallel
 * arrays of resource ids, activities, event keys and group ids, with a new group opened whenever
 * the group id changes. Callers get the live lists, so deletions and subtitle changes made here,
 * and the checked states refreshed by getSettings, are seen by every holder of them.
 */
package com.torlato.modelmanager;

import com.socks.library.KLog;
import com.torlato.movie.AboutActivity;
import com.torlato.movie.DeclareActivity;
import com.torlato.movie.FavoriteActivity;
import com.torlato.movie.FeedBackActivity;
import com.torlato.movie.MemberCenterActivity;
import com.torlato.movie.PlayRecordActivity;
import com.torlato.movie.PurchasedActivity;
import com.torlato.movie.R;
import com.torlato.movie.SettingActivity;
import com.torlato.movie.activity.SubscribeActivity;
import com.torlato.movie.sdcard.SDCardManager;
import com.torlato.utils.PreferencesManager;
import com.torlato.utils.Settings;

import java.util.ArrayList;
import java.util.Iterator;

public class MyModelManager
{
	private static MyModelManager mSettingModelManager = null;
	/**
	 * 个人中心成员
	 */
	private ArrayList<MyItemGroup> mMyItems = new ArrayList<MyItemGroup>();

	/**
	 * mMyItems is ready from its field initializer, but mSettings has none, so it must be assigned
	 * before initSettings adds to it.
	 */
	private MyModelManager()
	{
		initMyItems();
		mSettings = new ArrayList<MyItemGroup>();
		initSettings();
	}

	/**
	 * Creates the manager on the first call and returns the same instance afterwards.
	 */
	public static MyModelManager getInstance()
	{
		if (mSettingModelManager == null)
		{
			mSettingModelManager = new MyModelManager();
		}
		return mSettingModelManager;
	}

	/**
	 * 设置列表成员
	 */
	private ArrayList<MyItemGroup> mSettings;

	private void initSettings()
	{
		// Each array is read at the same index, so an entry's position ties its title, activity,
		// group, flags and event key together.
		int[] settingTitleList =
		{ R.string.mobile_allow_play, R.string.clear_cache, R.string.to_grade,
				R.string.aboutxk, R.string.software_licensing_agreement,
				R.string.agreement };
		Class<?>[] settingActivityList =
		{ null, null, null, AboutActivity.class, DeclareActivity.class,
				DeclareActivity.class };

		int[] settingGroupId =
		{ 1, 2, 3, 3, 3, 3 };
		String[] settingEventKeyList =
		{ "", "cachePathClick", "feedbackClick", "aboutClick", "declareClick",
				"declareClick" };
		boolean[] shownexts =
		{ true, true, true, true, true, true, false };
		boolean[] showcheckts =
		{ true, false, false, false, false, false };
		int[] setmToDirSize =
		{ 0, 0, 0, 0, 0, 0 };
		int[] resids =
		{ 0, 0, 0, 0, 0, 0, };

		/**
		 * 检查数组之间是否一致
		 */
		if (settingTitleList.length == settingActivityList.length
				&& settingTitleList.length == settingGroupId.length)
		{
			MyItemGroup group = new MyItemGroup();
			for (int i = 0; i < settingTitleList.length; i++)
			{
				MyItem item = new MyItem();
				item.activityClass = settingActivityList[i];
				item.titleId = settingTitleList[i];
				item.groupId = settingGroupId[i];
				item.showNext = shownexts[i];
				item.showCheck = showcheckts[i];
				item.titleColor = setmToDirSize[i];
				item.subTitle = resids[i];
				item.eventKey = settingEventKeyList[i];
				// Only consecutive equal ids share a group: ids {1,2,3,3,3,3} give three groups,
				// the first two with one item each and the last with four.
				if (group.isSameGroup(item))
				{
					group.addMyItem(item);
				}
				else
				{
					mSettings.add(group);
					group = new MyItemGroup();
					group.addMyItem(item);
				}
			}
			// The loop adds a group only when the next id differs, so the last group is added
			// here.
			if (null != group && group.getCount() > 0)
			{
				mSettings.add(group);
			}
		}
	}

	private void initMyItems()
	{
		int[] resids =
		{ R.drawable.mine_myvip_icon, R.drawable.mine_purchased_icon,
				R.drawable.mine_history_ic, R.drawable.mine_collect_icon,
				R.drawable.mine_subsc_icon, R.drawable.mine_free_icon,
				R.drawable.mine_set_icon };
		int[] mmyItems =
		{ R.string.join_member, R.string.purchased, R.string.playrecod,
				R.string.favorite, R.string.subscribe, R.string.help_feedback,
				R.string.setting };
		// Only the membership entry gets a subtitle resource; the rest keep 0.
		int[] mtips3 =
		{ R.string.my_gkmxzsjw, 0, 0, 0, 0, 0, 0 };
		Class<?>[] mlist =
		{ MemberCenterActivity.class, PurchasedActivity.class,
				PlayRecordActivity.class, FavoriteActivity.class,
				SubscribeActivity.class, FeedBackActivity.class,
				SettingActivity.class };
		String[] mEventKeyList =
		{ "myMemberCenterClick", "myPurchasedClick", "myHistoryClick",
				"myFavoriteClick", "mySubscribeClick", "myFeedBackClick",
				"mySettingClick" };
		// Ids {1,2,2,2,2,2,2} put membership alone in the first group and the other six entries
		// together in the second.
		int[] mGroupId =
		{ 1, 2, 2, 2, 2, 2, 2 };
		boolean[] shownexts =
		{ true, true, true, true, true, true, true };

		/**
		 * 检查数组之间是否一致
		 */
		if (resids.length == mmyItems.length
				&& resids.length == mlist.length
				&& resids.length == mGroupId.length)
		{
			MyItemGroup group = new MyItemGroup();
			for (int i = 0; i < resids.length; i++)
			{
				MyItem item = new MyItem();
				item.resid = resids[i];
				item.activityClass = mlist[i];
				item.titleId = mmyItems[i];
				item.groupId = mGroupId[i];
				item.eventKey = mEventKeyList[i];
				item.showNext = shownexts[i];
				item.subTitle = mtips3[i];

				if (group.isSameGroup(item))
				{
					group.addMyItem(item);
				}
				else
				{
					mMyItems.add(group);
					group = new MyItemGroup();
					group.addMyItem(item);
				}
			}
			if (null != group && group.getCount() > 0)
			{
				mMyItems.add(group);
			}
		}
	}

	public ArrayList<MyItemGroup> getMyItems()
	{
		// Returns the shared list itself, not a copy.
		return mMyItems;
	}
	
	public ArrayList<MyItemGroup> getSettings()
	{
		/**
		 * 初始化设置选中状态
		 */
		Settings mySetting = (Settings) PreferencesManager.getSettings();
		// Flags are matched by position across all groups in order, so only the first settings
		// item takes the stored mobile-play preference; the others are cleared on each call.
		boolean[] sCheckedstatuslist =
		{ mySetting.allowMobilePlay, false, false, false, false, false };
		int dd = 0;
		for (MyItemGroup settingGroup : mSettings)
		{
			for (int i = 0; i < settingGroup.getCount(); i++)
			{
				MyItem settingItem = settingGroup.getMyItem(i);
				// dd runs across group boundaries over six flags, one per item from initSettings;
				// after an item is deleted, later items move onto earlier flags.
				settingItem.checkedstatus = sCheckedstatuslist[dd];
				dd++;

				switch (settingItem.titleId)
				{
				// Only an item titled cache_path gets a subtitle here: type 1 of the selected SD
				// card shows the internal-card text, any other type the external-card text.
				case R.string.cache_path:
					
					int ee = SDCardManager.getInstance().getSelectedSdcard().getType();
	                KLog.i("devuser",  ee  + "");
	                
					settingItem.subTitle = SDCardManager.getInstance().getSelectedSdcard().getType() == 1 ? R.string.internal_card : R.string.external_card;
					break;
				default:
					break;
				}
			}
		}

		return mSettings;
	}
	
	private void remove(ArrayList<MyItemGroup> myitems,MyItem aDeletemItem){
		for (Iterator<MyItemGroup> iterator = myitems.iterator(); iterator.hasNext();)
		{
			MyItemGroup item = iterator.next();
			if (item.contains(aDeletemItem))
			{
				item.remove(aDeletemItem);
				/**
				 * 如果这一组都删除完了 那么这组也要删除
				 */
				if (item.getCount() == 0)
				{
					// Removing through the iterator keeps the loop valid; removing from the list
					// directly would make the next call to next() throw
					// ConcurrentModificationException.
					iterator.remove();
				}
			}
		}
	}
	
	/**
	 * Matching uses equals, which MyItem does not override, so the caller must pass the same
	 * instance it got from getSettings.
	 */
	public void deleteSettingItem(MyItem aDeletemItem){
		remove(mSettings, aDeletemItem);
	}
	
	public void deleteMyItem(MyItem aDeletemItem){
		remove(mMyItems, aDeletemItem);
	}
	
	/**
	 * Sets the subtitle text on every item in every group whose titleId matches; no match leaves
	 * everything unchanged.
	 */
	private void setSubTitle(ArrayList<MyItemGroup> myItemGroup,String substr  ,int aTitleId) {
		for (MyItemGroup myitems : myItemGroup)
		{
			for (int i = 0; i < myitems.getCount(); i++)
			{
				MyItem myitem = myitems.getMyItem(i);
				if (aTitleId == myitem.titleId)
				{
					myitem.subTitleStr = substr;
				}
			}
		}
	}
	
	
	public void setSettingsSubTitle(String substr  ,int aTitleId) {
		setSubTitle(mSettings, substr, aTitleId);
	}
	
	public void setMyItemSubTitle(String substr  ,int aTitleId) {
		setSubTitle(mMyItems, substr, aTitleId);
	}

}
