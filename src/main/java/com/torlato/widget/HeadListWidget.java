/*
 * Horizontal row showing up to three user heads, each an avatar plus a shortened name inflated
 * from headlist_item. setHeadList clears the row and rebuilds it from a list. Every head shares
 * one click handler, which forwards to a single OnTriggerListener without saying which head was
 * tapped.
 */
package com.torlato.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlato.model.LiveListModel.HeadList;
import com.torlato.movie.R;

import java.util.List;

import image.loader.core.ImageLoader;

public class HeadListWidget extends LinearLayout implements View.OnClickListener
{
    /**
     * Kept so addHeadViews can get a LayoutInflater.
     */
    private Context context;
    private OnTriggerListener headClickListener;

    public HeadListWidget(Context context)
    {
        this(context, null);
    }

    public HeadListWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Extra entries past the third are ignored; a list of five yields three heads, a list of two
     * yields two.
     */
    private void addHeadViews(List<HeadList> headLists)
    {
        if (headLists != null && headLists.size() > 0)
        {
            int size = 0;
            if (headLists.size() >= 3)
            {
                size = 3;
            } else
            {
                size = headLists.size();
            }
            for (int i = 0; i < size; i++)
            {
                // Inflated with this row as parent but attachToRoot false, so the item gets the
                // row's layout params and is attached by the addView call below.
                LinearLayout headLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                        R.layout.headlist_item, HeadListWidget.this, false);
                RoundImageView headImageView = (RoundImageView) headLayout
                        .findViewById(R.id.imageview_headicon);
                TextView nameTextView = (TextView) headLayout.findViewById(R.id.textview_name);
                String name = headLists.get(i).getName();
                if (!TextUtils.isEmpty(name))
                {
                    // Names over three characters are cut; "abcdef" shows as "abc...", while "abc"
                    // is shown whole. An empty or null name leaves the layout's default text.
                    if (name.length() > 3)
                    {
                        nameTextView.setText(name.substring(0, 3) + "...");
                    } else
                    {
                        nameTextView.setText(name);
                    }
                }

                if (!TextUtils.isEmpty(headLists.get(i).getAvator()))
                {
                    // Heads with no avatar URL skip loading and keep whatever image the layout
                    // gives them.
                    ImageLoader.getInstance().displayImage(headImageView, headLists.get(i).getAvator(),
                            2130837762, 2130837762);
                }
                // The row itself is the listener, so onClick below handles taps on every head
                // alike.
                headLayout.setOnClickListener(this);
                addView(headLayout);
            }
        }
    }

    public void setHeadList(List<HeadList> headLists)
    {
        // Clearing first makes repeated calls replace the heads instead of appending; an empty or
        // null list leaves the row empty.
        removeAllViews();
        if (headLists != null && headLists.size() > 0)
        {
            addHeadViews(headLists);
        }

    }

    @Override
    public void onClick(View v)
    {
        if (headClickListener != null)
        {
            headClickListener.onTrigger();
        }
    }

    /**
     * This overloads View.setOnClickListener with a different parameter type, so it stores the
     * head-tap callback and does not change the row's own click handling.
     */
    public void setOnClickListener(OnTriggerListener listener)
    {
        this.headClickListener = listener;
    }

}
