/*
 * Renders VipInfo plans as list rows with a two-colored name-and-price line, a struck-through
 * original price, and an action button whose label and color depend on whether the current user is
 * a VIP. User info is read from UserManager when the adapter is built and can be replaced with
 * setUserInfo, and row views are cached in a VipHolder stored as the view's tag.
 */
package com.torlato.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlato.application.XKApplication;
import com.torlato.manager.UserManager;
import com.torlato.model.VipInfo;
import com.torlato.model.TorlatoUserInfo;
import com.torlato.movie.R;

public class VipAdapter extends BaseListAdapter<VipInfo> {

    private Context context;
    private String vipText = XKApplication.getAppContext().getString(2131100003);
    /**
     * priceFormat is the format string applied to oprice for the original-price line.
     */
    private String priceFormat = XKApplication.getAppContext().getString(2131100004);
    private String renewText = XKApplication.getAppContext().getString(2131100002);
    /**
     * Snapshot taken at construction; a later change in the user shows only after setUserInfo.
     */
    private TorlatoUserInfo userInfo = UserManager.getInstance().getUserInfo();

    /**
     * Colors type with typeColor and price minus its last character with priceColor: type "Gold"
     * and price "98元" give "Gold98元" of length 7, typeColor covers 0 to 4, priceColor covers 4 to
     * 6 ("98"), and the final character keeps the default color.
     */
    protected SpannableStringBuilder buildPriceSpan(String type, String price, int typeColor,int priceColor) {
        int lastIndex = type.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(type + price);
        builder.setSpan(new ForegroundColorSpan(XKApplication.getAppContext().getResources().getColor(typeColor)), 0, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int priceColorStart =  builder.length() - 1;
        builder.setSpan(new ForegroundColorSpan(XKApplication.getAppContext().getResources().getColor(priceColor)), lastIndex, priceColorStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public void setUserInfo(TorlatoUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VipHolder holder;
        if (convertView == null) {
            holder = new VipHolder(this);
            // Inflated with a null parent, so layout params declared on the row's root are not
            // applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(2130903167, null);
            holder.actionButton = (TextView) convertView.findViewById(2131493141);
            holder.priceView = (TextView) convertView.findViewById(2131493379);
            holder.originalPriceView = (TextView) convertView.findViewById(2131493380);
            // The strike-through is set once on creation, and a reused view keeps it.
            holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // context is assigned only here, from the parent, and the button coloring below reads
            // it.
            context = parent.getContext();
            convertView.setTag(holder);
        } else {
            holder = (VipHolder) convertView.getTag();
        }
        VipInfo vipInfo = getItem(position);
        holder.priceView.setText(buildPriceSpan(vipInfo.name, vipInfo.rprice + "元",R.color.torlato_gray5,
                R.color.movie_yellow_text));
        holder.originalPriceView.setText(String.format(priceFormat, vipInfo.oprice));
        holder.actionButton.setTag(vipInfo);
        // The button background must be a GradientDrawable for this cast.
        GradientDrawable gradientDrawable = (GradientDrawable) holder.actionButton.getBackground();
        // VIP users get one label on yellow; non-VIP users and a null userInfo both get the other
        // label on green.
        if (userInfo != null) {
            if (userInfo.isVip()) {
                holder.actionButton.setText(2131100197);
                gradientDrawable.setColor(context.getResources().getColor(R.color.button_yellow));
            } else {
                holder.actionButton.setText(2131100125);
                gradientDrawable.setColor(context.getResources().getColor(R.color.button_green));
            }
        } else {
            holder.actionButton.setText(2131100125);
            gradientDrawable.setColor(context.getResources().getColor(R.color.button_green));
        }

        return convertView;
    }
}
