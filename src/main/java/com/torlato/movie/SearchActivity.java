package com.torlato.movie;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.torlato.adapter.HotKeyAdapter;
import com.torlato.adapter.SearchHistoryAdapter;
import com.torlato.adapter.SearchSuggestAdapter;
import com.torlato.database.entity.SearchInfo;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.RankHotRequest;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.httprequest.SearchAssociateRequest;
import com.torlato.model.HotKeyData;
import com.torlato.movie.storage.SearchHistoryStore;
import com.torlato.utils.ScreenCutoutUtils;
import com.torlato.widget.SearchResultWidget;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseActivity
        implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener, ResponseCallback {

    SearchHistoryStore historyManager;
    private SearchHistoryAdapter historyAdapter;
    HotKeyAdapter hotKeyAdapter;
    private SearchSuggestAdapter suggestAdapter;

    private SearchResultWidget resultWidget;

    private EditText searchEdit;
    private InputMethodManager inputMethodManager;
    private ListView listView;
    private FrameLayout resultContainer;
    private View footerView;

    private ListAdapter currentAdapter;

    private String keyword, lastKeyword = null;

    private ImageView clearButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取本地存储的关键字
        historyManager = SearchHistoryStore.getInstance();
        setContentView(R.layout.activity_search);
        resultContainer = (FrameLayout) findViewById(R.id.result_layout);
        resultContainer.setBackgroundColor(Color.WHITE);

        initSearchBar();

        listView = (ListView) findViewById(R.id.lv_container);
        listView.setOnItemClickListener(this);

        initFooter();

        resultWidget = (SearchResultWidget) findViewById(R.id.search_result_widget);

        historyAdapter = new SearchHistoryAdapter(this);
        hotKeyAdapter = new HotKeyAdapter(this);
        suggestAdapter = new SearchSuggestAdapter(this);
        requestHotKeys();

        // 获取搜索，跳转指定搜索关键字
        Uri uri = getIntent().getData();
        if (uri != null) {
            String val = uri.getQueryParameter("keyword");
            if (!TextUtils.isEmpty(val)) {
                searchEdit.setText(val);
                performSearch(val);
            }
        }
    }

    private void performSearch(String key){
        keyword= key;
        if(isValidKeyword(keyword)){
            searchEdit.clearFocus();
            resultWidget.search(keyword);
            hideKeyboard();
            Log.d(getClass().toString(), "keyWord = "+keyword);

            historyManager.addKeyword(key);
        }else{
            Toast.makeText(this, R.string.searchActivity_toast_alert, Toast.LENGTH_LONG).show();
        }
    }

    // 关键字不能为空，也不能只由空格和标点符号组成
    private boolean isValidKeyword(String keyword) {
        return keyword != null && keyword.length() > 0
                && !Pattern.matches("^[\\u0020-\\u0023\\u0025\\u0026\\u002b\\u002f\\u003c-\\u003f\\u005b-\\u005e\\u0060\\u007b-\\u007d\\uff1f]+$",
                keyword);
    }

    private void initFooter() {
        footerView = LayoutInflater.from(this).inflate(R.layout.search_list_footer, null, false);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyManager.clearHistory();
                showAdapter(hotKeyAdapter);
            }

        });
    }

    private void initSearchBar() {

        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnFocusChangeListener(this);
        searchEdit.setOnEditorActionListener(this);

        findViewById(R.id.searchBack).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        clearButton = (ImageView) findViewById(R.id.searchClear);
        clearButton.setOnClickListener(this);

        View rootView = findViewById(R.id.root_view);
        rootView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.header_height) + ScreenCutoutUtils.getNotchHeight(this);

        View statusBarSpaceView = findViewById(R.id.status_bar_space);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarSpaceView.setVisibility(View.VISIBLE);
            statusBarSpaceView.getLayoutParams().height = ScreenCutoutUtils.getNotchHeight(this);
            statusBarSpaceView.setLayoutParams(statusBarSpaceView.getLayoutParams());
            statusBarSpaceView.setBackgroundResource(R.color.title_bar_text_color);
        } else {
            statusBarSpaceView.setVisibility(View.GONE);
        }
    }

    private void requestHotKeys() {
        RankHotRequest rankHotRequest = new RankHotRequest();
        rankHotRequest.setCallback(this);
        rankHotRequest.executeSafely();
    }

    private void hideKeyboard() {
        if(inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    @Override
    public void OnRequestReturn(BaseHttpRequest request, Object returnedObj) {
        if (request instanceof RankHotRequest) {
            if(returnedObj != null && returnedObj instanceof RankHotRequest.HotKeyDatas) {
                RankHotRequest.HotKeyDatas result = (RankHotRequest.HotKeyDatas) returnedObj;
                if(result != null) {
                    hotKeyAdapter.replaceItems(result.data);
                    if (resultWidget.getVisibility() != View.VISIBLE) {
                        showAdapter(hotKeyAdapter);
                    }
                }
            }
        }else if(request instanceof SearchAssociateRequest){
            listView.setOnItemClickListener(this);
            if(returnedObj != null && returnedObj instanceof ArrayList && resultWidget.getVisibility() != View.VISIBLE) {
                String key = ((SearchAssociateRequest) request).getKeyword();
                suggestAdapter.setKeyword(key);
                ArrayList<String> result = (ArrayList<String>) returnedObj;
                suggestAdapter.replaceItems(result);
            }
        }
    }

    public void showAdapter(ListAdapter adapter) {
        resultWidget.setVisibility(View.GONE);
        if(currentAdapter == adapter){
            return;
        }

        if(adapter instanceof HotKeyAdapter) {
            if(historyManager.getCount() > 0) {
                historyAdapter.replaceItems(historyManager.loadSearchInfos());
                adapter = historyAdapter;
            }
        }

        listView.setAdapter(adapter);
        this.currentAdapter = adapter;
        if(adapter instanceof SearchHistoryAdapter) {
            if(listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView);
            }
        } else {
            if(listView.getFooterViewsCount() != 0) {
                listView.removeFooterView(footerView);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String content = s.toString();

            if(content.length() == 0) {
                if(SearchHistoryStore.getInstance().getCount() != 0) {
                    historyAdapter.replaceItems(historyManager.loadSearchInfos());
                    showAdapter(historyAdapter);
                }
                clearButton.setVisibility(View.GONE);
            } else {
                if(!content.equals(lastKeyword)){
                    lastKeyword = content;
                    SearchAssociateRequest request = new SearchAssociateRequest();
                    request.setCallback(this);
                    request.executeSafely(lastKeyword);
                    lastKeyword = null;
                    listView.setOnItemClickListener(null);
                    suggestAdapter.clear();
                    showAdapter(suggestAdapter);
                }
                clearButton.setVisibility(View.VISIBLE);
            }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchBack:
                finish();
                break;
            case R.id.search:
                performSearch(searchEdit.getText().toString().trim());
                break;
            case R.id.searchClear:
                searchEdit.setText("");
                showAdapter(hotKeyAdapter);
                break;
            default:
                break ;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (v.getText().toString().trim().length()>0) {
                performSearch(v.getText().toString().trim());
                return true;
            }
            Toast.makeText(this, R.string.searchActivity_toast_alert, Toast.LENGTH_LONG).show();
             return false;
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
            final String keyword = searchEdit.getText().toString().trim();
            if(keyword.length() == 0) {
                if(historyManager.getCount() == 0) {
                    return;
                }
                historyAdapter.replaceItems(historyManager.loadSearchInfos());
                showAdapter(historyAdapter);
            }
            Selection.setSelection(searchEdit.getText(), keyword.length());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(currentAdapter == hotKeyAdapter) {
            HotKeyData item = (HotKeyData) hotKeyAdapter.getItem(position);
                searchEdit.setText(item.keyword);
                performSearch(item.keyword);
        } else if(currentAdapter == historyAdapter) {
            SearchInfo item = (SearchInfo) historyAdapter.getItem(position);
            searchEdit.setText(item.mSearchKey);
                performSearch(item.mSearchKey);
        } else if(currentAdapter == suggestAdapter) {
            String item = (String) suggestAdapter.getItem(position);
            searchEdit.setText(item);
            performSearch(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(!hotKeyAdapter.isEmpty() && (currentAdapter != hotKeyAdapter || resultWidget.getVisibility() == View.VISIBLE)) {
                showAdapter(hotKeyAdapter);
                searchEdit.clearFocus();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SearchActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SearchActivity");
    }
}
