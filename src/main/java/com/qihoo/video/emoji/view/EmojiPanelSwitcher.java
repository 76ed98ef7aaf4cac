package com.qihoo.video.emoji.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Swaps a host's emoji panel with the soft keyboard. While attached it watches the window's
 * visible frame: the gap under it is the keyboard, whose height the panel takes and whose coming
 * and going is reported to the KeyboardVisibilityListener.
 */
public class EmojiPanelSwitcher implements ViewTreeObserver.OnGlobalLayoutListener {
    private final EmojiPanelHost host;
    private final InputMethodManager inputMethodManager;
    private KeyboardVisibilityListener keyboardListener;
    private int keyboardHeight = 0;
    private int lastHeightDifference = 0;
    private boolean attached = false;

    public EmojiPanelSwitcher(EmojiPanelHost host) {
        this.host = host;
        inputMethodManager = (InputMethodManager) host.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void setKeyboardListener(KeyboardVisibilityListener listener) {
        keyboardListener = listener;
    }

    /**
     * Starts following the keyboard (ADJUST_PAN keeps the window from resizing under it) and
     * brings the keyboard up for the edit text unless the panel is showing.
     */
    public void attach() {
        if (!attached) {
            host.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            host.getView().getViewTreeObserver().addOnGlobalLayoutListener(this);
            attached = true;
        }
        if (host.getEmojiPanelView().getVisibility() != View.VISIBLE) {
            host.getEditText().requestFocus();
            inputMethodManager.showSoftInput(host.getEditText(), 0);
        }
    }

    /** Stops following the keyboard and hides keyboard and panel. */
    public void detach() {
        if (attached) {
            host.getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
            attached = false;
        }
        lastHeightDifference = 0;
        showKeyboard2();
    }

    /** Hides the panel; true if it was showing. */
    public boolean hidePanel() {
        View panel = host.getEmojiPanelView();
        if (panel.getVisibility() == View.VISIBLE) {
            panel.setVisibility(View.GONE);
            host.onPanelHidden();
            return true;
        }
        if (panel.getVisibility() == View.INVISIBLE) {
            panel.setVisibility(View.GONE);
        }
        return false;
    }

    /** Panel showing: back to the keyboard; otherwise the panel takes the keyboard's place. */
    public void toggle() {
        View panel = host.getEmojiPanelView();
        if (panel.getVisibility() == View.VISIBLE) {
            host.getEditText().requestFocus();
            inputMethodManager.showSoftInput(host.getEditText(), 0);
            // Keeps the space until the keyboard is up.
            panel.setVisibility(View.INVISIBLE);
            host.onPanelHidden();
        } else {
            panel.setVisibility(View.VISIBLE);
            inputMethodManager.hideSoftInputFromWindow(host.getView().getWindowToken(), 0);
            host.onPanelShown();
        }
    }

    /** Closes both the keyboard and the panel. */
    public void showKeyboard2() {
        inputMethodManager.hideSoftInputFromWindow(host.getView().getWindowToken(), 0);
        hidePanel();
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        View view = host.getView();
        view.getWindowVisibleDisplayFrame(r);
        int heightDifference = view.getRootView().getHeight() - r.bottom;
        if (heightDifference < 0 || heightDifference == lastHeightDifference) {
            return;
        }
        if (heightDifference == 0 && host.getEmojiPanelView().getVisibility() == View.INVISIBLE) {
            host.getEmojiPanelView().setVisibility(View.GONE);
        }
        if (heightDifference > 0 && heightDifference != keyboardHeight) {
            keyboardHeight = heightDifference;
            host.setKeyboardHeight(keyboardHeight);
        }
        // Only a change from or to 0 is the keyboard coming or going; anything else is a resize.
        if (lastHeightDifference * heightDifference == 0 && keyboardListener != null) {
            keyboardListener.onKeyboardVisibilityChanged(heightDifference > 0);
        }
        lastHeightDifference = heightDifference;
    }
}
