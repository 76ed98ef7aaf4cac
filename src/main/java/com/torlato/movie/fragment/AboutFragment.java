/*
 * Builds the About screen inside the toolbar frame from ActionBarFragment. It fills in a version
 * label and a join message, lets the user copy a text resource to the clipboard, and opens the
 * agreement page. Page views are reported to MobclickAgent.
 */
package com.torlato.movie.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.torlato.movie.R;
import com.torlato.movie.tools.FormatUtils;

public class AboutFragment extends ActionBarFragment {
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Toolbar toolbar, Bundle savedInstanceState) {
        // setTitle works here because the inherited default layout type is the title layout, and
        // onCreateView has already looked up the title view before it calls this method.
        setTitle(R.string.about);
        View view = inflater.inflate(R.layout.about_layout,container,false);
        initViews(view);
        MobclickAgent.onEvent(getActivity(),"holi_about_fragment");
        return view;
    }

    private void initViews(View view) {
        TextView appLevelTextView = (TextView) view.findViewById(R.id.tv_app_level);
        // The label is the app name, two spaces, then whatever FormatUtils.formatVersion returns
        // for this context.
        appLevelTextView.setText(getString(R.string.app_name) + "  " + FormatUtils.formatVersion(getContext()));
        TextView copyTextView = (TextView) view.findViewById(R.id.tv_copy);
        TextView joinWeixinTextView  = (TextView) view.findViewById(R.id.tv_join_weixin);
        // The join message resource is a format string whose placeholder is filled with the same
        // cnpl text that the copy link puts on the clipboard.
        joinWeixinTextView.setText(String.format(getString(R.string.about_join_weixin),getString(R.string.cnpl)));
        // setFlags replaces every paint flag with the underline flag alone, so anti-aliasing has
        // to be switched back on in the next step.
        copyTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        copyTextView.getPaint().setAntiAlias(true);
        copyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(getString(R.string.cnpl));
                Toast.makeText(getActivity(),getString(R.string.copy),Toast.LENGTH_SHORT).show();
            }
        });

        view.findViewById(R.id.btn_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes declare_type "agreement" as an argument to the new RegistMessageFragment,
                // then shows it through pushFragment with this page as the reference.
                RegistMessageFragment fragment = new RegistMessageFragment();
                Bundle bundle = new Bundle();
                bundle.putString("declare_type","agreement");
                fragment.setArguments(bundle);
                pushFragment(fragment,"RegistMessageFragment");
            }
        });
    }


    @Override
    protected void onPageShown() {
        super.onPageShown();
        // Start and end use the same page name so the analytics library can pair them; both are
        // driven by BaseViewFragment's show and hide callbacks.
        MobclickAgent.onPageStart("关于页面");
    }

    @Override
    protected void onPageHidden() {
        super.onPageHidden();
        MobclickAgent.onPageEnd("关于页面");
    }
}
