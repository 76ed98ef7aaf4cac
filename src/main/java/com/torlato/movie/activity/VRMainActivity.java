package com.torlato.movie.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.torlato.movie.ActivityCallback;
import com.torlato.movie.UserInfoListener;
import com.torlato.movie.fragment.BaseViewFragment;
import com.torlato.movie.fragment.MainFragment;
import com.torlato.movie.login.AccountFragment;
import com.torlato.movie.login.manager.LoginManager;
import com.torlato.movie.model.UserInfo;

/**
 * The host of the VR generation's pages: MainFragment at the bottom (given the extras key_media_type, key_media_id,
 * key_h5_star_type and key_h5_star_id as its arguments), each pushed page over the one it hides, Back going down again.
 */
public class VRMainActivity extends FragmentActivity implements ActivityCallback, UserInfoListener {
    private BaseViewFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            MainFragment main = new MainFragment();
            Bundle extras = getIntent().getExtras();
            main.setArguments(extras != null ? extras : new Bundle());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, main, "MainFragment").commit();
        }
    }

    @Override
    public void showFragment(BaseViewFragment referenceFragment, BaseViewFragment targetFragment, String tag) {
        getSupportFragmentManager().beginTransaction().hide(referenceFragment).add(android.R.id.content, targetFragment, tag)
                .addToBackStack(tag).commit();
    }

    @Override
    public void setCurrentFragment(BaseViewFragment fragment) {
        currentFragment = fragment;
    }

    /** Closes the page in front. */
    public void finishPage() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onBackPressed() {
        if (currentFragment == null || !currentFragment.hasCustomBackAction()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onUserInfoChanged(UserInfo info) {
        Fragment account = getSupportFragmentManager().findFragmentByTag("AccountFragment");
        if (account instanceof AccountFragment) {
            ((AccountFragment) account).showUserInfo(info);
        }
    }

    @Override
    public void onPhoneBound(String phone) {
        onUserInfoChanged(LoginManager.getInstance(this).getUserInfo());
    }
}
