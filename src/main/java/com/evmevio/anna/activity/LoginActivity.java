/*
 * Login screen: inflates activity_login, binds the web view and progress container, and sets up
 * the banner. Its one action, show(), stores a "view" flag in preferences and opens an external
 * page with an ACTION_VIEW intent.
 */
package com.evmevio.anna.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmevio.anna.R;
import com.evmevio.anna.view.CustomWebView;

public class LoginActivity extends BaseActivity {
    private String base = "https://m.vk.com/";
    private String login = base + "login";
    private String feed = base + "feed";
    private String audio = base + "audio";

    @BindView(R.id.web_view)
    CustomWebView webView;

    @BindView(R.id.progress)
    LinearLayout layout;

    private String cookie;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding has to follow setContentView so the views exist, and initBanners also needs the
        // inflated layout.
        ButterKnife.bind(this);
        initBanners();
    }


    @Override
    protected void onResume() {
        super.onResume();


    }

    @OnClick(R.id.item_button)
    public void show() {
        // apply() writes the flag asynchronously, so startActivity does not wait for the disk
        // write.
        preferences.edit().putBoolean("view", true).apply();


        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://promo.example/link")));
    }

}
