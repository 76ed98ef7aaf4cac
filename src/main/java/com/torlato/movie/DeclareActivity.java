/*
 * Displays a text document from the app's assets, chosen by a "declare_type" value taken from the
 * intent's data URI or its extras. Each known type maps to a title string and an asset file.
 * Unlinked content is not changed further. Web URLs in the text are auto-linked, and each
 * resulting URLSpan is swapped for a DeclareLinkSpan at the same range.
 */
package com.torlato.movie;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.torlato.utils.IntentExtras;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

@SuppressLint("NewApi")
public class DeclareActivity extends TitleBarActivity {
	private final String encoding = "UTF-8";
	
	public DeclareActivity()
	{
	}
	
	/**
	 * Sizes the buffer from available() and fills it with one read call, then decodes it as UTF-8.
	 * Returns an empty string if opening, reading or decoding throws.
	 */
	private String readAssetText(String name)
	{
		String content = "";
		try {
			InputStream inputStream = getResources().getAssets().open(name);

			int length = inputStream.available();
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			content = EncodingUtils.getString(buffer, encoding);
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return content;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String title = null;
		String content = "";

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_declare);
		initTitleBar(this);

        final TextView contentView = (TextView) findViewById(R.id.content);
         // Set before the text so that setText turns web URLs into URLSpans, which the code below
         // replaces.
         contentView.setAutoLinkMask(Linkify.WEB_URLS);

		String type = "";

        // A data URI wins over extras. Any exception from the query lookup is swallowed, which
        // leaves type empty.
        Uri data = this.getIntent().getData();
        if (data != null) {
            try {
                type = data.getQueryParameter("declare_type");
            } catch (Exception e) {
            }
        } else {
            type = IntentExtras.readStringExtra("declare_type", this.getIntent());
        }

		// A null or empty type closes the screen at once. An unknown non-empty type falls through
		// with a null title and empty content.
		if (TextUtils.isEmpty(type)) {
			finish();
			
			return;
		}
		else if ("register".equals(type)) 
		{
			title = getString(R.string.title_read_register);
			content = readAssetText("register_declare.txt");
		} else if("license".equals(type)){
			title = getString(R.string.title_license);
			content = readAssetText("license_declare.txt");
		} else if("copyright".equals(type)){
			title = getString(R.string.title_right);
			content = readAssetText("copyright_declare.txt");
		} else if("privacy".equals(type)){
			title = getString(R.string.title_privacy);
			content = readAssetText("privacy_declare.txt");
		} else if("vip".equals(type)){
			title = getString(R.string.title_vip);
			content = readAssetText("vip_declare.txt");
		} else if("agreement".equals(type)){
		    title = getString(R.string.title_agreement);
            content = readAssetText("agreement_declare.txt");
		}
		
		setTitleBarText(null, title, null);
		setTitleDrawable();
		
		if(null != content)
        {
           contentView.setText(content);
        }
		
		// Needed so taps on the link spans reach their click handlers.
		contentView.setMovementMethod(LinkMovementMethod.getInstance()); 
		CharSequence charSequence = contentView.getText();
		if (charSequence instanceof Spannable) {   
			 int end = charSequence.length();   
			 Spannable spannable = (Spannable) contentView.getText();   
			 URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);   
			 // Copies the text and clears every span, so only the DeclareLinkSpans added below
			 // handle taps. Their ranges come from the original spannable.
			 SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(charSequence); 
			 	spannableBuilder.clearSpans();//should clear old spans 
			 for (URLSpan span : urlSpans) {    
			  DeclareLinkSpan declareLinkSpan = new DeclareLinkSpan(this, span.getURL());
			  spannableBuilder.setSpan(declareLinkSpan, spannable.getSpanStart(span), spannable.getSpanEnd(span),
			    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			 }   
			 contentView.setText(spannableBuilder); 
		}   
	}

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("DeclareActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("DeclareActivity");
    }
}
