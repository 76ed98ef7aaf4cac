/*
 * Builds one TextView text from consecutive string pieces and styles each piece as its own span.
 * Pieces alternate between white and 0xffee286f, and only the fourth piece is underlined,
 * highlighted and given the click listener. applySpans5 does the same as applySpans4 plus a white
 * fifth piece. All spans go onto one shared SpannableStringBuilder before setupLinkView attaches
 * it to the view.
 */
package com.torlato.span;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.torlato.play.ControlClickListener;
import com.torlato.widget.clickable.ClickableSpanData;
import com.torlato.widget.clickable.LinkSpans;

public class SpanStyler {

    /**
     * Every text argument must be non-null, because each one's length is read to compute span
     * bounds.
     */
    public static void applySpans4(ControlClickListener clickListener, final TextView tv, String txt1, String txt2, String txt3, String txt4) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(txt1);
        ssb.append(txt2);
        ssb.append(txt3);
        ssb.append(txt4);

        // Bounds are cumulative: pieces "ab", "cde", "f", "gh" give spans [0,2), [2,5), [5,6) and
        // [6,8).
        int end = txt1.length();
        ClickableSpanData clickableSpanData = new ClickableSpanData();
        clickableSpanData.setStart(0);
        clickableSpanData.setEnd(end);
        clickableSpanData.setText(ssb);
        clickableSpanData.setColor(Color.WHITE);
        LinkSpans.applyPlainLink(clickableSpanData);

        // mid holds the previous end, so each span starts exactly where the last one stopped.
        int mid = end;
        end += txt2.length();
        clickableSpanData = new ClickableSpanData();
        clickableSpanData.setStart(mid);
        clickableSpanData.setEnd(end);
        clickableSpanData.setText(ssb);
        clickableSpanData.setColor(0xffee286f);
        LinkSpans.applyPlainLink(clickableSpanData);

        mid = end;
        end += txt3.length();
        clickableSpanData = new ClickableSpanData();
        clickableSpanData.setStart(mid);
        clickableSpanData.setEnd(end);
        clickableSpanData.setText(ssb);
        clickableSpanData.setColor(Color.WHITE);
        LinkSpans.applyPlainLink(clickableSpanData);

        // the fourth part is the clickable one
        mid = end;
        end += txt4.length();
        clickableSpanData = new ClickableSpanData();
        clickableSpanData.setStart(mid);
        clickableSpanData.setEnd(end);
        clickableSpanData.setText(ssb);
        clickableSpanData.setListener(clickListener);
        clickableSpanData.setHighlight(1);
        clickableSpanData.setColor(0xffee286f);
        LinkSpans.applyUnderlinedLink(clickableSpanData);

        // Runs last, so the view receives the text with every span already applied.
        LinkSpans.setupLinkView(tv, ssb, Color.RED);
    }

    /**
     * Same layout as applySpans4. The fifth piece starts at the fourth one's end; for example,
     * after [6,8) a piece "ij" covers [8,10).
     */
    public static void applySpans5(ControlClickListener clickListener, final TextView tv, String txt1, String txt2, String txt3, String txt4, String txt5) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(txt1);
        ssb.append(txt2);
        ssb.append(txt3);
        ssb.append(txt4);
        ssb.append(txt5);

        int end = txt1.length();
        ClickableSpanData clickableSpanData = new ClickableSpanData();
        clickableSpanData.setStart(0);
        clickableSpanData.setEnd(end);
        clickableSpanData.setText(ssb);
        clickableSpanData.setColor(Color.WHITE);
        LinkSpans.applyPlainLink(clickableSpanData);

        int mid = end;
        end += txt2.length();
        clickableSpanData = new ClickableSpanData();
        clickableSpanData.setStart(mid);
        clickableSpanData.setEnd(end);
        clickableSpanData.setText(ssb);
        clickableSpanData.setColor(0xffee286f);
        LinkSpans.applyPlainLink(clickableSpanData);

        mid = end;
        end += txt3.length();
        clickableSpanData = new ClickableSpanData();
        clickableSpanData.setStart(mid);
        clickableSpanData.setEnd(end);
        clickableSpanData.setText(ssb);
        clickableSpanData.setColor(Color.WHITE);
        LinkSpans.applyPlainLink(clickableSpanData);

        // the fourth part is the clickable one
        mid = end;
        end += txt4.length();
        clickableSpanData = new ClickableSpanData();
        clickableSpanData.setStart(mid);
        clickableSpanData.setEnd(end);
        clickableSpanData.setText(ssb);
        clickableSpanData.setListener(clickListener);
        clickableSpanData.setHighlight(1);
        clickableSpanData.setColor(0xffee286f);
        LinkSpans.applyUnderlinedLink(clickableSpanData);

        mid = end;
        end += txt5.length();
        clickableSpanData = new ClickableSpanData();
        clickableSpanData.setStart(mid);
        clickableSpanData.setEnd(end);
        clickableSpanData.setText(ssb);
        clickableSpanData.setColor(Color.WHITE);
        LinkSpans.applyPlainLink(clickableSpanData);

        LinkSpans.setupLinkView(tv, ssb, Color.RED);
    }
}
