package com.torlato.movie;

import android.os.Bundle;

/**
 * Sets only the screen title.
 */
public class LiscensActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_bar);
        initTitleBar(this);
        setTitle(R.string.liscens);
    }
}
