/*
 * Builds styled score text for list rows. The score string is coloured and enlarged to 1.2x, and
 * an optional suffix after it gets its own colour. A separate helper enlarges the start of a
 * purchase label, shrinks one character, and colours a prefix. The two-argument overload passes
 * the list's score colour and an empty suffix to the five-argument one.
 */
package com.torlato.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.torlato.movie.R;

public class ShowScoreInList {

    public static SpannableStringBuilder getColorFromScore(
            Context mContext, String score) {
        // The score in the list's score colour, with no suffix.
        return getColorFromScore(mContext, score, R.color.movie_score_color, "", 0);
    }

    /**
     *
     * @param score
     *            真实评分, 为空时显示为0.0
     * @param colorId
     *            评分值的颜色, 不大于0时返回null
     * @param scoreSuffix
     *            显示在评分值后面的文本
     * @param colorSuffix
     *            设置显示在评分值后面的文本的颜色, 当colorId不大于0时, 此参数不生效
     */
    public static SpannableStringBuilder getColorFromScore(
            Context mContext,
            String score,
            int colorId,
            String scoreSuffix,
            int colorSuffix) {
        // Empty input or the literal text "null" becomes "0.0", so the score spans always cover at
        // least one character.
        if (TextUtils.isEmpty(score)|| score.equals("null")) {
            score = "0.0";
        }
        SpannableStringBuilder scoreNumColour = null;
        // A colour resource id of zero or less means no styling, and the method returns null
        // rather than plain text, so callers must handle null.
        if (colorId > 0) {
            scoreNumColour = new SpannableStringBuilder(score + scoreSuffix);
            int color = mContext.getResources().getColor(colorId);
            // Colour and size spans cover only score.length() characters, so the suffix keeps
            // normal size; for "8.5" plus a one-character suffix, the score spans 0..3 and the
            // suffix spans 3..4.
            scoreNumColour.setSpan(
                    new ForegroundColorSpan(color), 0, score.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan relativeSpan = new RelativeSizeSpan(1.2f);
            scoreNumColour.setSpan(relativeSpan, 0, score.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // With an empty suffix nothing follows the score, so colorSuffix is never looked up.
            if (!TextUtils.isEmpty(scoreSuffix)) {
                scoreNumColour.setSpan(
                        new ForegroundColorSpan(mContext.getResources().getColor(colorSuffix)),
                        score.length(), scoreNumColour.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return scoreNumColour;
        }

        return null;
    }

    /**
     * Characters before lastIndex get 1.5x size, the single character at lastIndex gets 0.8x, and
     * the first preLength characters get the colour. For example, "35.5" with lastIndex 2 enlarges
     * "35" and shrinks ".". When lastIndex is 0 or less, name comes back with no spans, and
     * preLength and lastIndex + 1 must not exceed name.length().
     */
    public static SpannableStringBuilder getMovieBuyTextColor(Context mContext, String name,
            int lastIndex, int preLength, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(name);
        if (lastIndex > 0) {
            RelativeSizeSpan relativeSpan = new RelativeSizeSpan(1.5f);
            builder.setSpan(relativeSpan, 0, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan relativeSpan2 = new RelativeSizeSpan(0.8f);
            builder.setSpan(relativeSpan2, lastIndex, lastIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int colors = mContext.getResources().getColor(color);
            builder.setSpan(new ForegroundColorSpan(colors), 0, preLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

}
