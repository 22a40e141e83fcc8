// Stand-in for the Appodeal ad SDK, which is not served here. It shows no ad: it keeps the
// rewarded-video callbacks it is given and records each ad type it was asked to show, so a test
// can play the ad network through them.
package com.appodeal.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER_VIEW = 64;
    public static final int REWARDED_VIDEO = 128;

    public static RewardedVideoCallbacks rewardedVideoCallbacks;
    public static final List<Integer> shown = new ArrayList<>();

    public static void initialize(Activity activity, String appKey, int adTypes) {
    }

    public static void cache(Activity activity, int adTypes) {
    }

    public static void setBannerViewId(int id) {
    }

    public static boolean show(Activity activity, int adTypes) {
        shown.add(adTypes);
        return false;
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }
}
