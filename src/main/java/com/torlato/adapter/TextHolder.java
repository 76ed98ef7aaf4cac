/*
 * Holds two text views of a HotKeyAdapter row along with that adapter.
 */
package com.torlato.adapter;

import android.widget.TextView;

class TextHolder {

    TextView firstText;
    TextView secondText;
    final HotKeyAdapter owner;

    TextHolder(HotKeyAdapter owner) {
        this.owner = owner;
    }
}
