/*
 * Shows a hot-keyword rank list. Each constructor calls init, which adds a ListView filling this
 * layout and backs it with a HotkeyRankListAdapter; setData then replaces the adapter's items.
 */
package com.torlato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torlato.adapter.HotkeyRankListAdapter;
import com.torlato.model.HotKeyData;

import java.util.ArrayList;

public class FilmRankWidget extends RelativeLayout implements AdapterView.OnItemClickListener{

    private HotkeyRankListAdapter mAdapter;
    
    public FilmRankWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FilmRankWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public FilmRankWidget(Context context) {
        super(context);
        init();
        
    }
    
    private void init() {
        ListView mListView = new ListView(getContext());
        // The list is built in code rather than inflated and is sized MATCH_PARENT in both
        // directions.
        addView(mListView,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        mAdapter = new HotkeyRankListAdapter(getContext());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    public void setData(ArrayList<HotKeyData> list) {
        // A null list is ignored, leaving the current items shown.
        if(list == null || mAdapter == null)
            return;
        mAdapter.replaceItems(list);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    }

}
