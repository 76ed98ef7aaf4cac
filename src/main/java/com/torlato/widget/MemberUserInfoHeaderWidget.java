/*
 * Membership header variant of UserInfoHeaderWidget. initView restyles the base layout and hides
 * its info row. setUserInfo fills the name, avatar, crown, expiry text, VIP badge and ticket
 * count, or shows a guest state when given null. A tap on the header only starts login when the
 * user is not logged in.
 */
package com.torlato.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.torlato.manager.UserManager;
import com.torlato.model.TorlatoUserInfo;
import com.torlato.movie.R;
import com.torlato.utils.TimeUtils;

import image.loader.core.ImageLoader;
import image.loader.core.support.listener.ImageLoadCallback;

/**
 * 会员个人信息头部的Widget
 */
public class MemberUserInfoHeaderWidget extends UserInfoHeaderWidget {

    public MemberUserInfoHeaderWidget(Context context) {
        super(context);
    }

    public MemberUserInfoHeaderWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MemberUserInfoHeaderWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        // The base setup runs first so infoRow and the other views exist before they are restyled.
        super.initView();

        setBackgroundColor(getResources().getColor(R.color.base_bg_grey));
        infoRow.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // A logged-in user's tap does nothing here.
        if (!UserManager.getInstance().isLogin2()) {
            UserManager.getInstance().login(getContext());
        }
    }

    @Override
    public void setUserInfo(TorlatoUserInfo userInfo) {
        // The argument decides only which branch runs and whether the crown shows; the name,
        // avatar, VIP state and tickets are read from UserManager's own user info, so the two
        // sources should agree.
        if (userInfo != null) {
            TorlatoUserInfo torlatoUserInfo = UserManager.getInstance().getUserInfo();

            guestView.setVisibility(View.INVISIBLE);

            nameView.setText(UserManager.getInstance().getNickName());

            headWidget.showCrown(userInfo.viptype == 1);

            // The avatar's current width and height are passed as the target size, so they are
            // zero if this runs before layout.
            ImageLoader.getInstance().loadImage(avatar, UserManager.getInstance().getHeadPic(), new ImageLoadCallback(){
                @Override
                public void onImageLoaded(String str, View view, Bitmap bitmap) {
                    avatar.setImageBitmap(bitmap);
                }
            }, R.drawable.default_avatar, avatar.getWidth(), avatar.getHeight());

            if (torlatoUserInfo.viptype == 1) {

                // deadline holds seconds as a string; it is parsed and multiplied by 1000 to get
                // milliseconds for TimeUtils. A non-numeric value makes Long.valueOf throw
                // NumberFormatException.
                long deadLine = Long.valueOf(torlatoUserInfo.deadline) * 1000;
                String expireTime = TimeUtils.formatTime(deadLine, "yyyy年MM月dd日");

                expireView.setText("有效期：" + expireTime);

                vipIcon.setVisibility(VISIBLE);
                vipIcon.setImageResource(R.drawable.icon_huiyuan);

            } else {

                expireView.setText("您还未开通会员");

                vipIcon.setVisibility(VISIBLE);
                vipIcon.setImageResource(R.drawable.icon_kaitong);

            }

            // The count is put into the untransform_ticket format string; with zero or fewer
            // tickets the view turns INVISIBLE, keeping its space in the layout.
            if (torlatoUserInfo.ticketNum > 0) {

                ticketView.setVisibility(View.VISIBLE);
                ticketView.setText(getResources().getString(R.string.untransform_ticket, torlatoUserInfo.ticketNum));

            } else {

                ticketView.setVisibility(View.INVISIBLE);

            }
        } else {

            // Guest state: the default avatar, no crown, login prompts, the tickets and VIP badge
            // hidden, and guestView shown.
            avatar.setImageResource(R.drawable.default_avatar);
            headWidget.showCrown(false);
            nameView.setText(R.string.click_to_login);
            expireView.setText(R.string.open_member);

            ticketView.setVisibility(View.INVISIBLE);

            vipIcon.setVisibility(GONE);

            guestView.setVisibility(View.VISIBLE);
        }
    }
}
