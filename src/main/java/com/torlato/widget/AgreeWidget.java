/*
 * Inflates a user-agreement panel that shows the app version and an agreement sentence whose
 * license and privacy parts carry click listeners that open DeclareActivity, and hands the confirm
 * button's click handling to the host. All setup happens once in init, which every constructor
 * calls, so the child views exist before any public method runs.
 */
package com.torlato.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlato.movie.DeclareActivity;
import com.torlato.movie.R;
import com.torlato.utils.AppInfo;
import com.torlato.utils.TextParser;

//用户协议同意界面
public class AgreeWidget extends LinearLayout {
    private Context mContext;
    private Button agreeBtn;
    
    @SuppressLint("NewApi")
	public AgreeWidget(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public AgreeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AgreeWidget(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflating into this must come first, because every findViewById below looks up children of
     * the layout just inflated.
     */
    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.agree_widget, this);
        agreeBtn = (Button) findViewById(R.id.agress_button);
        TextView versionText = (TextView)findViewById(R.id.agree_version_textview);
        StringBuilder versionBuilder = new StringBuilder();
        // The label is built as "(V" + version name + ")", so a version name of 2.1 shows
        // "(V2.1)".
        versionBuilder.append("(V");
        versionBuilder.append(AppInfo.getVersionName(context));
        versionBuilder.append(")");
        versionText.setText(versionBuilder.toString());
        
        TextView agreeContent = (TextView)findViewById(R.id.agress_content_textview);
        TextParser textParse = new TextParser();
        // The five parts are appended in order; the license and privacy parts are passed true with
        // a listener that starts DeclareActivity with declare_type set to license or privacy.
        textParse.append(context.getString(R.string.agree_content1));
        textParse.append(context.getString(R.string.agree_content2));
        textParse.append(context.getString(R.string.agree_content3), true, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DeclareActivity.class);
				intent.putExtra("declare_type", "license");
				mContext.startActivity(intent);				
			}
		});
        textParse.append(context.getString(R.string.agree_content2));
        textParse.append(context.getString(R.string.agree_content4), true, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DeclareActivity.class);
				intent.putExtra("declare_type", "privacy");
				mContext.startActivity(intent);
			}
		});
        textParse.parse(agreeContent);

    }
    
    /**
     * 设置确认按钮的点击监听器
     * @param listener
     */
    public void setOnButtonClickListener(View.OnClickListener listener){
    	// Replaces any earlier listener on the button; the button is found in init, so this works
    	// right after construction.
    	agreeBtn.setOnClickListener(listener);
    	
    }
}
