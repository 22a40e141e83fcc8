/*
 * Host activity for the menu: it sets its layout, places HomeMenuFragment into content_frame and
 * reports a "menu" event to Yandex Metrica on each creation. The menu fragments shown swap
 * themselves into the same content_frame.
 */
package com.evmevio.anna.menus;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.evmevio.anna.R;
import com.yandex.metrica.YandexMetrica;

public class MenuHomeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_home);

        // Runs on every onCreate, including recreation, so a fresh HomeMenuFragment replaces any
        // restored fragment in the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new HomeMenuFragment())
                .commit();

        YandexMetrica.reportEvent("menu");
    }
}
