/*
 * Builds one line of tip text from consecutive string segments in a single SpannableStringBuilder.
 * Each segment's start and end are taken from a running offset and registered with
 * MultiActionTextView as a coloured span. desc is the only segment registered as a link with a
 * click listener. The finished builder is then applied to the TextView. The second overload adds a
 * plain gainDesc segment after desc.
 */
package com.torlato.help;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.torlato.play.TwoPlayerControlViewWidget;
import com.torlato.widget.multitextview.InputObject;
import com.torlato.widget.multitextview.MultiActionTextView;

/**
 * 拼接带颜色和点击事件的底部提示文字
 */

public class MemberHelper {

    /**
     * @param textView 需要添加span
     * @param name     发布者
     * @param action   动作
     * @param content  发布内容
     * @param desc     可点击的描述
     */
    public static void setBttomTips(TwoPlayerControlViewWidget.MyMultiActionClickListener myMultiActionClickListener, TextView textView, String name, String action, String content, String desc) {
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();

        // The append order has to match the order in which offsets are worked out below;
        // reordering one without the other puts colours on the wrong text.
        mSpannableStringBuilder.append(name);
        mSpannableStringBuilder.append(action);
        mSpannableStringBuilder.append(content);
        mSpannableStringBuilder.append(desc);

        // tempEnd carries the running offset, so each segment starts where the previous one ended.
        // With lengths 2, 5, 1 and 4, the ranges are [0,2), [2,7), [7,8) and [8,12). Every string
        // must be non-null, because its length() is read.
        int tempEnd = 0;
        int tempStart = 0;
        InputObject nameClick = new InputObject();

        tempStart = tempEnd;
        tempEnd = tempStart + name.length();

        nameClick.setStartSpan(tempStart);
        nameClick.setEndSpan(tempEnd);
        nameClick.setStringBuilder(mSpannableStringBuilder);
        // Colours are opaque ARGB ints; name and content use white (0xFFffffff), while action and
        // desc use 0xFFffbf3f.
        nameClick.setTextColor(0xFFffffff);
        MultiActionTextView.addActionOnTextViewWithoutLink(nameClick);

        InputObject actionClick = new InputObject();
        tempStart = tempEnd;
        tempEnd = tempStart + action.length();

        actionClick.setStartSpan(tempStart);
        actionClick.setEndSpan(tempEnd);
        actionClick.setStringBuilder(mSpannableStringBuilder);
        actionClick.setTextColor(0xFFffbf3f);
        MultiActionTextView.addActionOnTextViewWithoutLink(actionClick);

        InputObject contentClick = new InputObject();
        tempStart = tempEnd;
        tempEnd = tempStart + content.length();

        contentClick.setStartSpan(tempStart);
        contentClick.setEndSpan(tempEnd);
        contentClick.setStringBuilder(mSpannableStringBuilder);
        contentClick.setTextColor(0xFFffffff);
        MultiActionTextView.addActionOnTextViewWithoutLink(contentClick);

        InputObject descInputObject = new InputObject();

        tempStart = tempEnd;
        tempEnd = tempStart + desc.length();

        descInputObject.setStartSpan(tempStart);
        descInputObject.setEndSpan(tempEnd);
        descInputObject.setStringBuilder(mSpannableStringBuilder);
        // Only desc gets the click listener and is registered through the link form, so only that
        // part of the text reacts to taps.
        descInputObject.setMultiActionTextviewClickListener(myMultiActionClickListener);
        descInputObject.setOperationType(1);
        descInputObject.setTextColor(0xFFffbf3f);//添加链接形式必须设置颜色
        MultiActionTextView.addActionOnTextViewWithLink(descInputObject);

        // All spans registered above refer to this builder, so it is applied to the TextView only
        // after every segment has been added.
        MultiActionTextView.setSpannableText(textView, mSpannableStringBuilder, Color.RED);
    }

    /**
     * This overload works like the one above, but adds gainDesc after desc; its range continues
     * from desc's end offset.
     */
    public static void setBttomTips(TwoPlayerControlViewWidget.MyMultiActionClickListener myMultiActionClickListener, TextView textView, String name, String action, String content, String desc, String gainDesc) {
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();

        mSpannableStringBuilder.append(name);
        mSpannableStringBuilder.append(action);
        mSpannableStringBuilder.append(content);
        mSpannableStringBuilder.append(desc);
        mSpannableStringBuilder.append(gainDesc);

        int tempEnd = 0;
        int tempStart = 0;
        InputObject nameClick = new InputObject();

        tempStart = tempEnd;
        tempEnd = tempStart + name.length();

        nameClick.setStartSpan(tempStart);
        nameClick.setEndSpan(tempEnd);
        nameClick.setStringBuilder(mSpannableStringBuilder);
        nameClick.setTextColor(0xFFffffff);
        MultiActionTextView.addActionOnTextViewWithoutLink(nameClick);

        InputObject actionClick = new InputObject();
        tempStart = tempEnd;
        tempEnd = tempStart + action.length();

        actionClick.setStartSpan(tempStart);
        actionClick.setEndSpan(tempEnd);
        actionClick.setStringBuilder(mSpannableStringBuilder);
        actionClick.setTextColor(0xFFffbf3f);
        MultiActionTextView.addActionOnTextViewWithoutLink(actionClick);

        InputObject contentClick = new InputObject();
        tempStart = tempEnd;
        tempEnd = tempStart + content.length();

        contentClick.setStartSpan(tempStart);
        contentClick.setEndSpan(tempEnd);
        contentClick.setStringBuilder(mSpannableStringBuilder);
        contentClick.setTextColor(0xFFffffff);
        MultiActionTextView.addActionOnTextViewWithoutLink(contentClick);

        InputObject descInputObject = new InputObject();

        tempStart = tempEnd;
        tempEnd = tempStart + desc.length();

        descInputObject.setStartSpan(tempStart);
        descInputObject.setEndSpan(tempEnd);
        descInputObject.setStringBuilder(mSpannableStringBuilder);
        descInputObject.setMultiActionTextviewClickListener(myMultiActionClickListener);
        descInputObject.setOperationType(1);
        descInputObject.setTextColor(0xFFffbf3f);//添加链接形式必须设置颜色
        MultiActionTextView.addActionOnTextViewWithLink(descInputObject);

        // gainDesc is registered without a link or listener, so it is coloured white but not
        // clickable.
        InputObject gainDescInputObject = new InputObject();

        tempStart = tempEnd;
        tempEnd = tempStart + gainDesc.length();

        gainDescInputObject.setStartSpan(tempStart);
        gainDescInputObject.setEndSpan(tempEnd);
        gainDescInputObject.setStringBuilder(mSpannableStringBuilder);
        gainDescInputObject.setTextColor(0xFFffffff);
        MultiActionTextView.addActionOnTextViewWithoutLink(gainDescInputObject);

        // The builder is applied once, after all five segments have their spans.
        MultiActionTextView.setSpannableText(textView, mSpannableStringBuilder, Color.RED);
    }
}
