/*
 * Shows an AlertDialog with a custom loading layout whose text can be set before or after the
 * dialog is created. The message is kept in a field and copied into the TextView once onCreate
 * inflates it.
 */
package com.torlato.movie.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torlato.movie.R;

public class LoadingDialog extends AlertDialog {
    private TextView messageView;
    private CharSequence message;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.loading_dialog_layout, null);
        messageView = (TextView) contentView.findViewById(R.id.message_text_view);
        if (message != null) {
            messageView.setText(message);
        }
        // setView must run before super.onCreate, because AlertDialog builds its content there.
        setView(contentView);
        super.onCreate(savedInstanceState);
    }

    public void showMessage(int resId) {
        setMessage(getContext().getResources().getString(resId));
    }

    @Override
    public void setMessage(CharSequence message) {
        this.message = message;
        // Before onCreate the view does not exist yet, so the stored message is applied there
        // instead.
        if (messageView != null) {
            messageView.setText(message);
        }
    }
}
