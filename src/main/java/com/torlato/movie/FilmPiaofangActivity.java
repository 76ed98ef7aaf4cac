/*
 * Back-button screen that only sets its title from R.string.piaofang, with no content view.
 */
package com.torlato.movie;

import android.os.Bundle;

public class FilmPiaofangActivity extends BackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.piaofang);
    }
}
