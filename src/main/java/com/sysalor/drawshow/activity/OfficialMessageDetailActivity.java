/*
 * Shows one message passed in by start. start copies the title, body and creation time into intent
 * extras, and onCreate writes them into three TextViews, reformatting the time with
 * DateUtils.formatDotDate. The screen makes no request of its own, so it shows the values as they
 * were when it was opened.
 */
package com.sysalor.drawshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.sysalor.drawshow.R;
import com.sysalor.drawshow.base.BaseAppCompatActivity;
import com.sysalor.drawshow.bean.MessageBean;
import com.sysalor.drawshow.util.DateUtils;

/**
 * One official notice from the message centre: its title, date and full text.
 */
public class OfficialMessageDetailActivity extends BaseAppCompatActivity {

    /**
     * Only strings travel, not the MessageBean item itself, so showing another field means adding
     * an extra here and reading it in onCreate.
     */
    public static void start(BaseAppCompatActivity activity, MessageBean.ListBean message) {
        Intent intent = new Intent(activity, OfficialMessageDetailActivity.class);
        intent.putExtra("prePageName", activity.pageName);
        intent.putExtra("title", message.getTitle());
        intent.putExtra("body", message.getBody());
        intent.putExtra("createTime", message.getCreateTime());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(R.layout.activity_official_message_detail);
        pageName = getString(R.string.pn_official_message);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.official_message);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.time)).setText(DateUtils.formatDotDate(getIntent().getStringExtra("createTime")));
        ((TextView) findViewById(R.id.content)).setText(getIntent().getStringExtra("body"));
    }
}
