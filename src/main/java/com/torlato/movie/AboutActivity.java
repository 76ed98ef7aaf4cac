package com.torlato.movie;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.torlato.utils.AppInfo;

public class AboutActivity extends TitleBarActivity implements View.OnClickListener {
	
	private TextView licenseView = null;
    private TextView versionText = null;
    private TextView copyrightView = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
	    initTitleBar(this);
	    setTitleBarText("", getResources().getString(R.string.title_about), "");
	    setTitleDrawable();
	    
	    licenseView = (TextView) findViewById(R.id.tv_license);
	    licenseView.setOnClickListener(this);
	    // setFlags replaces the whole flag set with underline only, which drops antialiasing, so
	    // it is switched back on right after.
	    licenseView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
	    licenseView.getPaint().setAntiAlias(true);
	    
	    versionText = (TextView) findViewById(R.id.tv_appinfo);
	    String appVersion = getResources().getString(R.string.app_version_name);
	    // The version label resource is joined directly to the version name from AppInfo, with no
	    // separator added here.
	    appVersion = appVersion + AppInfo.getVersionName(getApplicationContext());
	    versionText.setText(appVersion);
	    
	    copyrightView = (TextView) findViewById(R.id.tv_protocol);
	    copyrightView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
	    copyrightView.getPaint().setAntiAlias(true);
	    copyrightView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.tv_license: {
			Intent intent = new Intent(this, DeclareActivity.class);
			// The "declare_type" value decides which asset text and title DeclareActivity shows.
			intent.putExtra("declare_type", "license");
			startActivity(intent);
			break;
		}
		case R.id.tv_protocol: {
			Intent intent = new Intent(this, DeclareActivity.class);
			intent.putExtra("declare_type", "copyright");
			startActivity(intent);
			break;
		}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each onResume/onPageStart pair is closed by the matching onPause/onPageEnd below, using
		// the same page name.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("AboutActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("AboutActivity");
	}
}
