/*
 * Shows a dialog with three buttons from the action_sheet_dialog layout, and all three share one
 * click listener supplied by the caller.
 */
package com.torlato.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class ActionSheetDialog extends Dialog {
    private Button topButton;
    private Button middleButton;
    private Button bottomButton;
    private View.OnClickListener clickListener;

    public ActionSheetDialog(Context context) {
        super(context, R.style.dialog);
    }

    private void initButtons() {
        topButton = ((Button) findViewById(R.id.top));
        middleButton = ((Button) findViewById(R.id.middle));
        bottomButton = ((Button) findViewById(R.id.bottom));

        if (clickListener != null) {
            topButton.setOnClickListener(clickListener);
            middleButton.setOnClickListener(clickListener);
            bottomButton.setOnClickListener(clickListener);
        }
    }

    /**
     * Set this before the dialog is created, because the listener is attached to the buttons only
     * in onCreate. A later call does not reach them, and a null listener leaves the buttons with
     * none.
     */
    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_sheet_dialog);
        initButtons();
    }
}
