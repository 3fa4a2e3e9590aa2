/*
 * Shows the About screen. It sets the top bar title, shows the installed version name read from
 * the package manager, and routes taps on the site, weibo and wechat rows and the back button
 * through one click handler. Page-level analytics start in onResume and end in onPause.
 */
package com.pelvavik.xiaoyu.activity.type;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavik.xiaoyu.R;
import com.pelvavik.xiaoyu.utils.AppNavigator;
import com.pelvavik.xiaoyu.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends Activity implements View.OnClickListener {
    private static String siteUrl = "http://m.site.example";
    private static String weiboUrl = "http://weibo.com/example_account";
    private TextView authorView;
    private TextView titleView;
    private TextView versionView;
    private View wechatView;
    private View weiboView;
    private View siteView;
    
    /**
     * Page start and resume are paired with the end and pause calls in onPause, so each visit is
     * tracked as one page view.
     */
    @Override
    public void onResume(){
    	super.onResume();
    	MobclickAgent.onPageStart(AboutActivity.class.getName());
    	MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause(){
    	super.onPause();
    	MobclickAgent.onPageEnd(AboutActivity.class.getName());
    	MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        findViewById(R.id.btn_topbar_back).setOnClickListener(this);
        this.titleView = (TextView) findViewById(R.id.topbar_title);
        this.titleView.setText("关于");
        this.versionView = (TextView) findViewById(R.id.about_version);
        this.wechatView = findViewById(R.id.about_wechat);
        this.weiboView = findViewById(R.id.about_weibo);
        this.siteView = findViewById(R.id.about_site);
        this.authorView = (TextView) findViewById(R.id.about_author);
        this.authorView.setText("@example_account");
        this.wechatView.setOnClickListener(this);
        this.weiboView.setOnClickListener(this);
        this.siteView.setOnClickListener(this);
        // Any failure looking up the package info is swallowed, so the version view keeps its
        // layout text.
        try {
            String packageName = getPackageName();
            String versionName = "版本: "
                    + getPackageManager().getPackageInfo(packageName, 0).versionName;
            this.versionView.setText(versionName);
        } catch (Exception e) {
        }
    }

    /**
     * One handler serves all four clickable views, matched by view id; other ids do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_site:
                AppNavigator.openUrl(this, siteUrl);
                return;
            case R.id.about_weibo:
                AppNavigator.openUrl(this, weiboUrl);
                return;
            case R.id.about_wechat:
                // The wechat row has no link to open, so the account name is copied to the
                // clipboard and a toast confirms it.
                Utils.setClipboard(this, "example_account");
                Toast.makeText(this, "微信账号已复制", Toast.LENGTH_SHORT).show();
                return;
            case R.id.btn_topbar_back:
                finish();
                return;
            default:
                return;
        }
    }
}
