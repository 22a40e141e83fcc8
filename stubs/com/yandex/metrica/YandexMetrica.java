// Stand-in for AppMetrica's YandexMetrica. The served SDK refuses the app's placeholder key
// "YOUR_APPMETRICA_API_KEY" before activate runs, so App could not start with it; this one logs
// and sends nothing.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

import java.util.Map;

public class YandexMetrica {

    public static void activate(Context context, YandexMetricaConfig config) {
    }

    public static void enableActivityAutoTracking(Application application) {
    }

    public static void reportEvent(String eventName) {
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
    }
}
