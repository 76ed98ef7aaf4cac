/*
 * Builds the settings screen: a switch bound to the mobile-network tip flag in Settings, and a
 * one-shot button that clears Glide's image caches. Opening the screen sends an analytics event.
 * onPageShown and onPageHidden start and end the page under one fixed name.
 */
package com.torlato.movie.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.kyleduo.switchbutton.SwitchButton;
import com.umeng.analytics.MobclickAgent;
import com.torlato.movie.R;
import com.torlato.movie.tools.settings.Settings;

public class SettingFragment extends ActionBarFragment {
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Toolbar toolbar, Bundle savedInstanceState) {
        setTitle(R.string.setting);
        View rootView = inflater.inflate(R.layout.setting_layout, container, false);
        setupViews(rootView);
        MobclickAgent.onEvent(getContext(), "holi_setting_fragment");
        return rootView;
    }

    private void setupViews(View rootView) {
        SwitchButton sb = (SwitchButton) rootView.findViewById(R.id.button_switch);
        sb.setChecked(Settings.getInstance().isMobeilNetTipOpen());
        // Each toggle writes straight to Settings, so there is no separate save step.
        sb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                Settings.getInstance().setMobeilNetTipOpen(b);
            }
        });

        View clearCache = rootView.findViewById(R.id.tv_clean_cache);
        clearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCache();
                // The button is disabled and greyed after one press; it is usable again only when
                // the view is rebuilt.
                v.setEnabled(false);
                ((TextView)v).setTextColor(Color.GRAY);
            }
        });
    }

    /**
     * The application context is captured for the background thread. Memory is cleared on the
     * calling thread, as Glide requires for that call.
     */
    private void clearCache(){
        final Context context = getActivity().getApplicationContext();
        Glide.get(context).clearMemory();
        // the disk cache must be cleared off the main thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
        // The toast shows at once, before the disk clear has finished.
        Toast.makeText(context, R.string.clear_cache_tips, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPageShown() {
        super.onPageShown();
        MobclickAgent.onPageStart("设置页面");
    }

    @Override
    protected void onPageHidden() {
        super.onPageHidden();
        MobclickAgent.onPageEnd("设置页面");
    }
}
