/*
 * Shows the activity_play_point layout and wires its four radio buttons to this activity. After
 * the layout is set, each button is looked up and given this activity as its click listener, so
 * every click on any of them arrives in onClick.
 */
package com.torlato.play;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import com.torlato.movie.BaseActivity;

public class PointPlayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled only by initRadioButtons, so they are null until onCreate has run.
     */
    private RadioButton firstRadioButton, secondRadioButton, thirdRadioButton, fourthRadioButton; //四个单选按钮

    /**
     * 初始化单选按钮并设置点击监听
     */
    private void initRadioButtons() {
        // findViewById finds these ids only after setContentView; a missing id gives null, and the
        // setOnClickListener call on it below would throw.
        firstRadioButton = (RadioButton) findViewById(R.id.first_selected);
        secondRadioButton = (RadioButton) findViewById(R.id.second_selected);
        thirdRadioButton = (RadioButton) findViewById(R.id.third_selected);
        fourthRadioButton = (RadioButton) findViewById(R.id.fourth_selected);

        firstRadioButton.setOnClickListener(this);
        secondRadioButton.setOnClickListener(this);
        thirdRadioButton.setOnClickListener(this);
        fourthRadioButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // 目前点击不做任何处理
        switch (v.getId()) {
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_point);

        // Must come after setContentView, or the buttons are not yet in the view hierarchy.
        initRadioButtons();
    }
}
