package com.torlato.movie;

import android.os.Bundle;

/**
 * Sets only the screen title.
 */
public class LiscensActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.liscens);
    }
}
