package com.torlato.movie.login;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlato.movie.R;
import com.torlato.movie.fragment.ActionBarFragment;
import com.torlato.movie.login.manager.LoginManager;
import com.torlato.movie.model.UserInfo;
import com.torlato.movie.tools.ImageLoader;

/**
 * The signed-in user's data: avatar, nickname, sex and phone. Opened from the account page
 * (key_type_in_userinfo_fragment 0) or after signing up (1).
 */
public class UserInfoFragment extends ActionBarFragment {

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Toolbar toolbar, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        UserInfo info = LoginManager.getInstance(getContext()).getUserInfo();
        if (info != null) {
            ImageView avatar = new ImageView(getContext());
            ImageLoader.displayImage(avatar, info.getAvatar(), R.drawable.icon_man);
            layout.addView(avatar, 192, 192);
            for (String line : new String[]{info.getNickname(), "性别：" + ("2".equals(info.getSex()) ? "女" : "男"), "手机：" + info.getPhone()}) {
                TextView text = new TextView(getContext());
                text.setText(line);
                text.setPadding(0, 24, 0, 0);
                layout.addView(text);
            }
        }
        return layout;
    }
}
