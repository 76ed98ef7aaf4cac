/*
 * Hosts the home screen as a three-tab ViewPager (recommend, new, live) under a toolbar whose
 * navigation icon opens the account screen. onCreate reads optional H5 and media targets from its
 * arguments. onCreateView builds the three page fragments, wires the pager and tab bar, opens a
 * detail screen for each complete target pair, and then clears the targets. Page shown and hidden
 * events are passed on to the page fragment at the pager's current position.
 */
package com.torlato.movie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.torlato.movie.R;
import com.torlato.movie.login.AccountFragment;
import com.torlato.movie.ui.widget.CustomTabBar;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseViewFragment implements ViewPager.OnPageChangeListener {
    /**
     * Its length sets the pager's page count, so it must match the number of fragments added to
     * pages in onCreateView.
     */
    private static final int[] TAB_TITLES = new int[]{
            R.string.category_recommend,
            R.string.category_new,
            R.string.category_live};
    /**
     * The media and H5 ids are one-time targets that are set from the arguments and nulled once
     * handled.
     */
    private String mediaType;
    private String mediaId;
    private String h5StarType;
    private String h5StarId;

    private CustomTabBar tabBar;
    private ViewPager viewPager;
    /**
     * Indexed by tab position. The adapter's instantiateItem replaces entries with the fragments
     * the pager actually shows.
     */
    private List<BasePageFragment> pages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle to have been set; any of the four keys may be absent, which
        // leaves that field null.
        Bundle data = getArguments();
        mediaType = data.getString("key_media_type");
        mediaId = data.getString("key_media_id");
        h5StarType = data.getString("key_h5_star_type");
        h5StarId = data.getString("key_h5_star_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.nav_me_selector);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushFragment(new AccountFragment(), "AccountFragment");
            }
        });
        pages = new ArrayList<>();
        RecommendListPageFragment recommendListPageFragment = new RecommendListPageFragment();
        recommendListPageFragment.setArguments(createArguments());
        pages.add(recommendListPageFragment);
        NewListPageFragment newListPageFragment = new NewListPageFragment();
        newListPageFragment.setArguments(createArguments());
        pages.add(newListPageFragment);
        LiveListPageFragment liveListPageFragment = new LiveListPageFragment();
        liveListPageFragment.setArguments(createArguments());
        pages.add(liveListPageFragment);

        ViewPager pager = (ViewPager) view.findViewById(R.id.view_pager);
        pager.setAdapter(new PageAdapter(getFragmentManager()));
        pager.addOnPageChangeListener(this);
        // With three pages, a limit of 2 keeps every page alive. For example, on tab 0 both tab 1
        // and tab 2 stay created, so the lists are not reloaded when the user switches tabs.
        pager.setOffscreenPageLimit(2);
        viewPager = pager;

        tabBar = (CustomTabBar) view.findViewById(R.id.top_tab_bar);
        tabBar.setViewPager(viewPager);

        // Each target is consumed once and then nulled, so a view recreated for the same fragment
        // does not open the detail screen again.
        openH5StarDetail();
        h5StarType = null;
        h5StarId = null;

        openMediaDetail();
        mediaType = null;
        mediaId = null;

        return view;
    }

    private static Bundle createArguments() {
        // Every page receives the same arguments, naming MainFragment as its parent tag.
        Bundle data = new Bundle(1);
        data.putString("key_parent_fragment_tag", "MainFragment");

        return data;
    }

    /**
     * 根据H5传入的类型打开对应的详情页面
     */
    private void openH5StarDetail() {
        if (h5StarType == null || h5StarId == null) {
            return;
        }
        // H5 type "5" opens the live detail screen and "6" opens the video detail screen; other
        // types open nothing.
        if ("5".equals(h5StarType)) {
            LiveDetailFragment fragment = new LiveDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("key_bundle_media_id", h5StarId);
            fragment.setArguments(bundle);
            pushFragment(fragment, "VideoDetailFragment");
        } else if ("6".equals(h5StarType)) {
            VideoDetailFragment fragment = new VideoDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("key_bundle_media_id", h5StarId);
            fragment.setArguments(bundle);
            pushFragment(fragment, "VideoDetailFragment");
        }
    }

    /**
     * 打开mediaId对应的视频的详细信息页面
     */
    private void openMediaDetail() {
        if (mediaType == null || mediaId == null) {
            return;
        }
        // Media type "3" opens the live detail screen and "1" opens the video detail screen; other
        // types open nothing.
        if ("3".equals(mediaType)) {
            LiveDetailFragment fragment = new LiveDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("key_bundle_media_id", mediaId);
            fragment.setArguments(bundle);
            pushFragment(fragment, "VideoDetailFragment");
        } else if ("1".equals(mediaType)) {
            VideoDetailFragment fragment = new VideoDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("key_bundle_media_id", mediaId);
            fragment.setArguments(bundle);
            pushFragment(fragment, "VideoDetailFragment");
        }
    }

    @Override
    protected void onPageShown() {
        super.onPageShown();
        MobclickAgent.onPageStart("主页");
        setStatusBarMode(false);
        // viewPager is null before onCreateView and after onDestroyView, so the current page is
        // reached only while the view exists.
        if (viewPager != null) {
            int index = viewPager.getCurrentItem();
            pages.get(index).scrollToPendingPosition();
        }
    }

    @Override
    protected void onPageHidden() {
        super.onPageHidden();
        MobclickAgent.onPageEnd("主页");
        if (viewPager != null) {
            int index = viewPager.getCurrentItem();
            // Only the page at the current index is told that it is being left.
            pages.get(index).onPageLeave();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the listener and tab bar and drops the page list; after this, the null
        // viewPager makes onPageShown and onPageHidden skip the pages.
        viewPager.removeOnPageChangeListener(this);
        viewPager = null;
        tabBar.detachViewPager();
        tabBar = null;
        pages.clear();
        pages = null;
    }

    private final class PageAdapter extends FragmentPagerAdapter {
        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in onCreateView; a page the manager still holds is
            // reused instead, and instantiateItem puts that one in pages.
            return pages.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // Stores the instance that is actually attached, so later calls to onPageShown and
            // onPageHidden reach the live fragment. The cast needs every page to be a
            // BasePageFragment.
            pages.set(position, (BasePageFragment) item);
            return item;
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels come from the string resources in TAB_TITLES, by position.
            return MainFragment.this.getString(TAB_TITLES[position]);
        }
    }
}
