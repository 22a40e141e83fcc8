/*
 * Base screen for the app. onCreate stores the default SharedPreferences and the App instance in
 * public fields that subclasses read. hideKeyboard dismisses the soft keyboard for the focused
 * view. initBanners either shows an Appodeal banner or hides the inflate_banner container; it
 * looks that container up in the inflated layout, so it belongs after setContentView.
 */
package com.evmevio.anna.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.appodeal.ads.Appodeal;
import com.evmevio.anna.App;
import com.evmevio.anna.R;

public class BaseActivity extends AppCompatActivity {
    public App app;
    public SharedPreferences preferences;
    private LinearLayout layoutAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Both fields are set here, so subclasses can use preferences and app as soon as
        // super.onCreate returns.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        app = ((App) getApplication());


    }


    public void hideKeyboard() {
        // Closing the keyboard is best effort, and any exception is swallowed.
        try {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void initBanners() {
        // findViewById returns null when the layout has no inflate_banner view, and each branch
        // below checks for that.
        layoutAd = findViewById(R.id.inflate_banner);
        // The banner is shown only when ads are enabled and the container is visible; in every
        // other case the container is set to GONE so it takes no space.
        if (App.getInstance().isShowReklama()) {
            if (layoutAd != null && layoutAd.getVisibility() == View.VISIBLE) {
                Appodeal.setBannerViewId(R.id.appodealBannerView);
                Appodeal.show(this, Appodeal.BANNER_VIEW);
            } else {
                if (layoutAd != null) {
                    layoutAd.setVisibility(View.GONE);
                }
            }
        } else {
            if (layoutAd != null) {
                layoutAd.setVisibility(View.GONE);
            }
        }

    }


}
