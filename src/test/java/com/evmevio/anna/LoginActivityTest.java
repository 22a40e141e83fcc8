/*
 * Checks under Robolectric that clicking the item button on LoginActivity writes true under the
 * "view" key of the default shared preferences and then starts an ACTION_VIEW intent for a fixed
 * address.
 */
package com.evmevio.anna;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.evmevio.anna.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void itemButtonStoresViewAndOpensThePromoLink() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.item_button).performClick();
        // Runs any work the click posted to the main looper, so the stored flag and the started
        // intent can be read right after it.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("view", false));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://promo.example/link", intent.getDataString());
    }
}
