/*
 * Builds a category home screen from one BigMovieRequest response. The screen has a hot-word
 * search hint, a focus banner header of at most five entries, and list sections for new films, hot
 * picks and VR titles, shown through CategoryAdapter. requestFilms starts the request and handles
 * the offline and loading states, and OnRequestReturn turns the response into section rows. The
 * banner's auto-scroll follows the fragment lifecycle. Taps on the hint or the library icon open
 * search or the film library.
 */
package com.torlato.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlato.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.torlato.adapter.CategoryAdapter;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.BigMovieRequest;
import com.torlato.httprequest.HttpResponeCode;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.model.BigMovieBean;
import com.torlato.movie.SearchActivity;
import com.torlato.movie.activity.FilmLibraryActivity;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.ScreenCutoutUtils;
import com.torlato.widget.FocusBannerView;
import com.torlato.widget.NetWorkErrorWidget;
import com.torlato.widget.OnRefreshListener;
import com.torlato.widget.PullAndLoadListView;
import com.torlato.widget.ReloadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类栏的数据填充
 */
public class BigMovieFragment extends BaseFragment implements View.OnClickListener, ResponseCallback {


    private View rootView;
    private PullAndLoadListView listView;
    private BigMovieRequest filmRequest;
    private NetWorkErrorWidget errorWidget;
    private CategoryAdapter adapter;

    private FocusBannerView headerBanner = null;
    private TextView hotwordView;
    private ImageView libraryButton;
    private View statusBar;

    /**
     * Only compared with 1 to decide whether OnRequestReturn clears the previous rows; refresh
     * sets it back to 1.
     */
    int page = 1;

    final void requestFilms() {
        LogUtils.d("zj", "requestFilmInfos() mTorlaToFilmRequest: " + filmRequest);
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // Cancels any earlier request before starting a new one; OnRequestReturn clears
            // filmRequest after handling a response.
            if (filmRequest != null) {
                filmRequest.cancel(true);
            }
            filmRequest = new BigMovieRequest();
            filmRequest.setCallback(this);
            filmRequest.executeSafely();
            // Full-screen loading shows only while there are no section rows, as on the first
            // load.
            if (items.size() == 0) {
                errorWidget.showLoading();
            }
        } else {
            Toast.makeText(getActivity(), 2131100093, Toast.LENGTH_SHORT).show();
            if (items.size() == 0) {
                errorWidget.showNetworkError();
            } else {
                listView.setLoadMoreStatus(HttpResponeCode.HTTPRESPONE_UNKNOWN);
                listView.setLoadMoreVisibility(true);
            }
            listView.finishLoading();
        }
    }

    /**
     * Section rows for CategoryAdapter; each is a BigMovieBean with a title and exactly one
     * non-empty film list.
     */
    private ArrayList<BigMovieBean> items = new ArrayList<BigMovieBean>();

    /**
     * Scratch reference to the section being built; each section gets a new object, so the rows in
     * items stay distinct.
     */
    private BigMovieBean currentSection = null;

    @Override
    public void OnRequestReturn(BaseHttpRequest request, Object data) {
        errorWidget.hideAll();
        // Clearing first stops a refresh from appending a second copy of every section.
        if (page == 1) {
            items.clear();

        }
        // Anything that is not a BigMovieBean, including null, falls through to the empty state
        // below.
        if (data != null && data instanceof BigMovieBean) {
            BigMovieBean info = (BigMovieBean) data;
            // Uses the response's hot word as the search hint, or a default string resource when
            // the hot word is null or empty.
            if (!TextUtils.isEmpty(info.getHotword())) {
                hotwordView.setText(info.getHotword());
            } else {
                hotwordView.setText(getString(2131100214));
            }
            if (info.getFocus() != null && info.getFocus().size() > 0) {
                //头部滚动
                listView.removeHeaderView(headerBanner);
                // The old banner was removed just above, so repeated responses never stack
                // headers. More than five focus items are cut to the first five; for example,
                // eight items give a banner of indices 0 to 4.
                if (info.getFocus().size() > 5) {
                    List<BigMovieBean.FocusModel> item = new ArrayList<>();
                    for (int i = 0; i < 5; i++) {
                        item.add((BigMovieBean.FocusModel) info.getFocus().get(i));
                    }
                    headerBanner = new FocusBannerView(getActivity(), item);
                    listView.addHeaderView(headerBanner);
                } else {
                    headerBanner = new FocusBannerView(getActivity(), info.getFocus());
                    listView.addHeaderView(headerBanner);
                }
            }

            //新片速递
            if (info.getNewfilm() != null && info.getNewfilm().size() > 0) {
                // Sections are added in a fixed order: new films, hot picks, VR. A section is
                // skipped when its list is null or empty, so items ends with zero to three rows.
                currentSection = new BigMovieBean();
                currentSection.setTitle("新片速递");
                currentSection.setNewfilm(info.getNewfilm());
                items.add(currentSection);
            }
            if (info.getHotonline() != null && info.getHotonline().size() > 0) {
                currentSection = new BigMovieBean();
                currentSection.setTitle("热播推荐");
                currentSection.setHotonline(info.getHotonline());
                items.add(currentSection);
            }

            if (info.getVrfilm() != null && info.getVrfilm().size() > 0) {
                currentSection = new BigMovieBean();
                currentSection.setTitle("VR专区");
                currentSection.setVrfilm(info.getVrfilm());
                items.add(currentSection);
            }

            // Each response builds and sets a fresh adapter instead of notifying the old one.
            adapter = new CategoryAdapter(getActivity(), items);

            listView.setAdapter(adapter);

            listView.finishLoading();
            filmRequest = null;
        } else {
            // page is only ever 1, so items was already cleared above and the empty state has no
            // rows behind it.
            errorWidget.showEmptyState();
            listView.finishLoading();
            filmRequest = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view re-creation, so the views are wired and the first request
        // is sent once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(2130903121, container, false);
            hotwordView = (TextView) rootView.findViewById(2131493216);
            libraryButton = (ImageView) rootView.findViewById(2131493217);
            statusBar = rootView.findViewById(2131493207);

            hotwordView.setOnClickListener(this);
            libraryButton.setOnClickListener(this);

            listView = (PullAndLoadListView) rootView.findViewById(2131493219);
            listView.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    page = 1;
                    requestFilms();
                }
            });

            errorWidget = (NetWorkErrorWidget) rootView.findViewById(2131493220);
            errorWidget.setOnReLoadClickListener(new ReloadListener() {
                @Override
                public void onReload() {
                    requestFilms();
                }
            });
            View searchBar = rootView.findViewById(2131493214);
            // Height is the base dimension plus the notch height; for example, a base of 48px and
            // a notch of 24px give 72px.
            searchBar.getLayoutParams().height = (int) getResources().getDimension(2131034183) + ScreenCutoutUtils.getNotchHeight(getActivity());

            // From KitKat on, the placeholder view is shown at the notch height in the theme
            // colour. setLayoutParams is called again so the new height takes effect. Older
            // versions hide it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                statusBar.setVisibility(View.VISIBLE);
                statusBar.getLayoutParams().height = ScreenCutoutUtils.getNotchHeight(getActivity());
                statusBar.setLayoutParams(statusBar.getLayoutParams());
                statusBar.setBackgroundResource(R.color.torlato_theme_color);
            } else {
                statusBar.setVisibility(View.GONE);
            }

            requestFilms();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner exists only after a response with focus items, hence the null checks here and
        // in onPause and onDestroy.
        if (this.headerBanner != null) {
            this.headerBanner.startAutoScroll();
        }
        //友盟 页面统计
        MobclickAgent.onPageStart("BigMovieFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.headerBanner != null) {
            this.headerBanner.stopAutoScroll();
        }
        MobclickAgent.onPageEnd("BigMovieFragment");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.headerBanner != null) {
            this.headerBanner.stopAutoScroll();
        }
    }

    @Override
    public void onClick(View v) {
        // These ids match the hot-word view and the library icon registered with this listener in
        // onCreateView.
        switch (v.getId()) {
            case 2131493216:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case 2131493217:
                startActivity(new Intent(getActivity(), FilmLibraryActivity.class));
                break;
            default:
                break;
        }
    }

}
