/*
 * Shows a two-page contact screen, with the attention list on page 0 and the fans list on page 1,
 * and a radio group acting as tabs. The starting page comes from the PAGE_TYPE intent extra. After
 * that, checking a radio button moves the pager and swiping the pager checks the matching radio
 * button, so each radio child's index must equal its page index. On destroy, the attention
 * widget's listener is removed before the base class runs its own teardown.
 */
package com.torlato.movie;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torlato.adapter.ViewListPagerAdapter;
import com.torlato.widget.ContactAttentionWidget;
import com.torlato.widget.ContactBaseWidget;
import com.torlato.widget.ContactFansWidget;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends BackActivity {

    /**
     * Intent extra key holding the starting page index: 0, the default, opens attention and 1
     * opens fans.
     */
    public final static String PAGE_TYPE = "pageType";

    private ViewPager mViewPager;
    private RadioGroup mRadioGroup;

    private int currentType = 0;

    private ContactBaseWidget fansView;// 粉丝
    private ContactBaseWidget attentionView;// 关注

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.contact);

        currentType = getIntent().getIntExtra(PAGE_TYPE, 0);

        setContentView(R.layout.activity_contact);

        initView();
    }

    private void initView() {
        mViewPager = (ViewPager)findViewById(R.id.viewpager);
        mRadioGroup = (RadioGroup)findViewById(R.id.pagerRadioGroup);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Relies on the radio group's children being in page order, so page 1 checks the
                // second child.
                RadioButton radio = (RadioButton)mRadioGroup.getChildAt(position);
                radio.setChecked(true);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        List<View> viewLists = new ArrayList<View>();

        fansView = new ContactFansWidget(this);
        attentionView = new ContactAttentionWidget(this);

        // The add order fixes the page indices: attention is 0 and fans is 1, matching the switch
        // below and the PAGE_TYPE values.
        viewLists.add(attentionView);
        viewLists.add(fansView);

        ViewListPagerAdapter mAdapter = new ViewListPagerAdapter(viewLists);

        // Set before the adapter exists, but the initial setChecked below fires it only after
        // setAdapter has run.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.contact_attention:
                        mViewPager.setCurrentItem(0);
                        break;
                    case R.id.contact_fans:
                        mViewPager.setCurrentItem(1);
                        break;
                    default:
                        break;
                }
            }
        });

        mViewPager.setAdapter(mAdapter);

        // Checking the radio at the same index next also fires the checked-change listener, which
        // sets the pager to this same page again.
        mViewPager.setCurrentItem(currentType);

        RadioButton radio = (RadioButton)mRadioGroup.getChildAt(currentType);
        radio.setChecked(true);
    }

    @Override
    protected void onDestroy() {
        // Only the attention widget gets a listener-removal call, and it runs before
        // super.onDestroy.
        attentionView.removeAttentionListener();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onBackClick() {
        finish();
    }
}
