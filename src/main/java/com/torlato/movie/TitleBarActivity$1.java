package com.torlato.movie;

import android.view.View;

class TitleBarActivity$1 implements View.OnClickListener {
    final TitleBarActivity activity;

    TitleBarActivity$1(TitleBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_left /* 2131493202 */:
                this.activity.closeActivity();
                return;
            case R.id.checkbox /* 2131493209 */:
                if (this.activity.callback != null) {
                    this.activity.callback.onRightButtonClick(v);
                }
                this.activity.onRightButtonClick(v);
                return;
            default:
                return;
        }
    }
}
