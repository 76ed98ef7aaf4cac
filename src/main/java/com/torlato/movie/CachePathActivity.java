/*
 * Lets the user choose which of two storage cards holds the cache. On create, the title bar's
 * check box is shown as a confirm control and the callback is set. Then showCheckBox fills two
 * radio buttons from SDCardManager's card list. The confirm click stores the checked card back
 * into SDCardManager and closes the screen.
 */
package com.torlato.movie;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.torlato.movie.sdcard.SDCardManager;
import com.torlato.movie.sdcard.SdCardInfo;
import com.torlato.movie.sdcard.FormatData;

import java.util.ArrayList;

public class CachePathActivity extends TitleBarActivity {
	RadioButton primaryRadio;
	RadioButton secondaryRadio;
	
	/**
	 * Needs a card list with at least two entries: index 0 fills the primary radio and index 1 the
	 * secondary.
	 */
	private void showCheckBox(){
		primaryRadio = (RadioButton)findViewById(R.id.rb_storage_primary);
		secondaryRadio = (RadioButton)findViewById(R.id.rb_storage_secondary);
		
		ArrayList<SdCardInfo> sdcards = SDCardManager.getInstance().getSdcardList();
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_title));
		// The second argument true means 14 is in dip, not pixels.
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
		
		SdCardInfo sdCard = sdcards.get(0);
		String primaryText = sdCard.getLabel() + "  (剩余" + FormatData.FormatFileSize(sdCard.getAvailableSpace()) + ")";
		SpannableString primarySpannable = new SpannableString(primaryText);
		// The spans start at the label's length, so only the "  (剩余 …)" free-space suffix is
		// recolored and shrunk. For example, a 3-character label is styled from index 3 to the
		// end.
		primarySpannable.setSpan(foregroundColorSpan, sdCard.getLabel().length(), primarySpannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		primarySpannable.setSpan(sizeSpan, sdCard.getLabel().length(), primarySpannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		primaryRadio.setText(primarySpannable);
		// The tag carries the SdCardInfo so the confirm handler can read back which card each
		// radio stands for.
		primaryRadio.setTag(sdCard);
		
		sdCard = sdcards.get(1);
		String secondaryText = sdCard.getLabel() + "  (剩余" + FormatData.FormatFileSize(sdCard.getAvailableSpace()) + ")";
		SpannableString secondarySpannable = new SpannableString(secondaryText);
		secondarySpannable.setSpan(foregroundColorSpan, sdCard.getLabel().length(), secondarySpannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		secondarySpannable.setSpan(sizeSpan, sdCard.getLabel().length(), secondarySpannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		secondaryRadio.setText(secondarySpannable);
		secondaryRadio.setTag(sdCard);
		
		// Only the second card's selected flag is consulted; in every other case the primary radio
		// starts checked.
		if(sdCard.isSelected())
		{
			secondaryRadio.setChecked(true);
		}
		else
		{
			primaryRadio.setChecked(true);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cachepath);
		initTitleBar(this);
		setTitle(R.string.title_cachepath);
		checkBox.setTextColor(getResources().getColor(R.color.grid_main_text_memory));
		setCheckBoxVisible(true);
		setCheckBoxTextRes(R.string.title_storage_confirm);
		
		this.setCallback(new TitleBarCallback() {
			
			@Override
			public void onRightButtonClick(View v) {
				// Takes the tag of the primary radio if it is checked, otherwise the secondary
				// one's.
				SdCardInfo sdCard = primaryRadio.isChecked() ? (SdCardInfo) primaryRadio.getTag() : (SdCardInfo) secondaryRadio.getTag();
				SDCardManager.getInstance().setSelectedSdcard(sdCard);
				CachePathActivity.this.finish();
			}
					
			@Override
			public void onCheckChanged(CompoundButton controller, boolean status) {

			}
		});
		
		// Runs last, after the layout is set, so the radio views exist when they are looked up.
		showCheckBox();
	}
	
}
