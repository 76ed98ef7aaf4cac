/*
 * Builds and holds two menu lists for the personal screen, member entries and settings entries,
 * each split into MenuGroups by item type. Parallel arrays give each entry its title, target
 * activity, handler name and flags, and a loop starts a new group whenever the type changes. One
 * lazily created instance keeps both lists. getSettingsGroups refreshes visibility and the
 * cache-directory alternate title on every call, and removeItem and setTitleById edit only the
 * settings list.
 */
package com.torlato.menu;

import com.torlato.utils.LogUtils;
import com.torlato.movie.AboutActivity;
import com.torlato.movie.DeclareActivity;
import com.torlato.movie.FavoriteActivity;
import com.torlato.movie.FeedBackActivity;
import com.torlato.movie.MemberCenterActivity;
import com.torlato.movie.PlayRecordActivity;
import com.torlato.movie.PurchasedActivity;
import com.torlato.movie.R;
import com.torlato.movie.SettingActivity;
import com.torlato.movie.activity.MySubscribeActivity;
import com.torlato.movie.sdcard.SDCardManager;
import com.torlato.utils.AppSettings;
import com.torlato.utils.SharedPrefsManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 我的界面的menu
 */
public class MenuManager {

    private static MenuManager instance = null;
    private ArrayList<MenuGroup> memberGroups = new ArrayList<MenuGroup>();
    private ArrayList<MenuGroup> settingsGroups;

    private MenuManager() {
        initMemberMenu();
        // settingsGroups has no initializer, so it must be created before initSettingsMenu adds to
        // it; memberGroups is already set by its field initializer.
        settingsGroups = new ArrayList<MenuGroup>();
        initSettingsMenu();
    }

    /**
     * Creates the single instance on first use; later calls return the same object with its
     * already-built groups.
     */
    public static MenuManager getInstance() {
        if (instance == null) {
            instance = new MenuManager();
        }

        return instance;
    }

    /**
     * Removes the item from every group that holds it and drops any group left empty. Removing
     * through the iterator instead of the list avoids ConcurrentModificationException in this
     * loop.
     */
    private void removeItemFrom(ArrayList<MenuGroup> groups, MenuItem item) {
        Iterator<MenuGroup> iterator = groups.iterator();
        while (iterator.hasNext()) {
            MenuGroup group = iterator.next();
            if (group.contains(item)) {
                group.remove(item);
                if (group.getItemCount() == 0) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Sets text on every item whose titleRes equals id in all groups, so duplicate titles all
     * change; an unmatched id changes nothing.
     */
    private void setTitleIn(ArrayList<MenuGroup> groups, String text, int id) {
        MenuItem item;
        for (MenuGroup group : groups) {
            for (int i = 0; i < group.getItemCount(); i++) {
                item = group.getItem(i);
                if (id == item.titleRes) {
                    item.text = text;
                }
            }
        }
    }

    /**
     * init「设置」菜单
     */
    private void initSettingsMenu() {

        int[] title = new int[]{R.string.settings_wifi_only, R.string.settings_cache_clear, R.string.com_comment_score, R.string.settings_about, R.string.com_license, R.string.com_agreement};

        Class<?>[] activities = new Class<?>[]{
                null,
                null,
                null,
                AboutActivity.class,
                DeclareActivity.class,
                DeclareActivity.class
        };

        // These types decide grouping: {1, 2, 3, 3, 3, 3} gives three groups of one, one and four
        // items.
        int[] types = new int[]{1, 2, 3, 3, 3, 3};

        String[] handlers = new String[]{
                "",
                "cachePathClick",
                "feedbackClick",
                "aboutClick",
                "declareClick",
                "declareClick"
        };

        boolean[] enable_flags = new boolean[]{true, true, true, true, true, true, false};

        boolean[] hidden_flags = new boolean[]{true, false, false, false, false, false};

        int[] subTitleRes = new int[]{0, 0, 0, 0, 0, 0};
        int[] altTitleRes = new int[]{0, 0, 0, 0, 0, 0};
        // Only title, activities and types are compared. If their lengths differ, nothing is built
        // and settingsGroups stays empty.
        if (title.length == activities.length &&
                title.length == types.length) {
            MenuItem item;
            MenuGroup group = new MenuGroup();
            for (int i = 0; i < title.length; i++) {
                item = new MenuItem();
                item.targetActivity = activities[i];
                item.titleRes = title[i];
                item.type = types[i];
                item.enabled = enable_flags[i];
                item.hidden = hidden_flags[i];
                item.subtitleRes = subTitleRes[i];
                item.altTitleRes = altTitleRes[i];
                item.clickHandlerName = handlers[i];
                // belongsTo is true for an empty group or a matching type. Otherwise the finished
                // group is stored and a new one starts with this item. For example, the second
                // item has type 2 against type 1, so the group holding only the first item is
                // stored.
                if (group.belongsTo(item)) {
                    group.add(item);
                } else {
                    settingsGroups.add(group);
                    group = new MenuGroup();
                    group.add(item);
                }
            }
            // The last group is never stored inside the loop, so it is added here.
            if (group != null && group.getItemCount() > 0) {
                settingsGroups.add(group);
            }
        }
    }

    /**
     * init「我的」菜单
     */
    private void initMemberMenu() {
        int[] icons = new int[]{
                2130837871,
                2130837874,
                2130837870,
                2130837868,
                2130837876,
                2130837869,
                2130837875
        };

        int[] title = new int[]{
                2131099970,
                2131100178,
                R.string.com_history,
                2131099930,
                2131100256,
                2131099956,
                2131100227
        };

        int[] altTitle = new int[]{
                2131100079,
                0, 0, 0, 0, 0, 0
        };

        Class<?>[] activities = new Class<?>[]{
                MemberCenterActivity.class,
                PurchasedActivity.class,
                PlayRecordActivity.class,
                FavoriteActivity.class,
                MySubscribeActivity.class,
                FeedBackActivity.class,
                SettingActivity.class
        };

        String[] handlers = new String[]{
                "myMemberCenterClick",
                "myPurchasedClick",
                "myHistoryClick",
                "myFavoriteClick",
                "mySubscribeClick",
                "myFeedBackClick",
                "mySettingClick"
        };

        // Types {1, 2, 2, 2, 2, 2, 2} give two groups: the first entry alone, then the other six.
        int[] types = new int[]{1, 2, 2, 2, 2, 2, 2};

        boolean[] enable_flags = new boolean[]{true, true, true, true, true, true, true};

        if (icons.length == title.length &&
                icons.length == activities.length &&
                icons.length == types.length) {
            MenuItem item;
            MenuGroup group = new MenuGroup();
            for (int i = 0; i < icons.length; i++) {
                item = new MenuItem();
                item.iconRes = icons[i];
                item.targetActivity = activities[i];
                item.titleRes = title[i];
                item.type = types[i];
                item.clickHandlerName = handlers[i];
                item.enabled = enable_flags[i];
                item.altTitleRes = altTitle[i];
                if (group.belongsTo(item)) {
                    group.add(item);
                } else {
                    memberGroups.add(group);
                    group = new MenuGroup();
                    group.add(item);
                }
            }
            if (group != null && group.getItemCount() > 0) {
                memberGroups.add(group);
            }
        }
    }

    /**
     * Only the settings list is searched; member entries are never removed here.
     */
    public void removeItem(MenuItem item) {
        removeItemFrom(settingsGroups, item);
    }

    public void setTitleById(String text, int id) {
        setTitleIn(settingsGroups, text, id);
    }

    public ArrayList<MenuGroup> getMemberGroups() {
        return memberGroups;
    }

    public ArrayList<MenuGroup> getSettingsGroups() {
        // Recomputed on every call from current settings: only the first settings entry can be
        // visible, and only when wifiOnly is set.
        AppSettings settings = (AppSettings) SharedPrefsManager.getTarget();
        boolean[] visibles = new boolean[]{
                settings.wifiOnly,
                false,
                false,
                false,
                false,
                false
        };
        int count = 0;
        for (MenuGroup group : settingsGroups) {
            // count runs across all groups, so visibles is indexed by each item's position in
            // build order; for example, the third group's first item uses index 2.
            for (int i = 0; i < group.getItemCount(); i++, count++) {
                MenuItem item = group.getItem(i);
                item.visible = visibles[count];
                switch (item.titleRes) {
                    case R.string.settings_cache_dir:
                        LogUtils.d("tester", "" + SDCardManager.getInstance().getSelectedSdcard().getType());
                        // Selected SD card type 1 picks one alternate title; any other type picks
                        // the other.
                        item.altTitleRes = (SDCardManager.getInstance().getSelectedSdcard().getType() == 1) ? 2131099967 : 2131099929;
                        break;
                    default:
                        break;
                }
            }
        }

        return settingsGroups;
    }
}
