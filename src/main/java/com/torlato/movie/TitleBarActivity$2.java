package com.torlato.movie;

import android.widget.CompoundButton;

class TitleBarActivity$2 implements CompoundButton.OnCheckedChangeListener {
    final TitleBarActivity activity;

    TitleBarActivity$2(TitleBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean checked) {
        switch (v.getId()) {
            case R.id.checkbox /* 2131493209 */:
                if (this.activity.callback != null) {
                    this.activity.callback.onCheckedChanged(v, checked);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
