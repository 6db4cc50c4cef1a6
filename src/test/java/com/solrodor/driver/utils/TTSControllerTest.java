/*
 * Logs in as the driver, reads the AMapNaviListener that the app registered on AMapNavi through
 * its private listener field, and calls onGetNavigationText directly. It then checks that the most
 * recent TextToSpeech instance spoke exactly that text.
 */
package com.solrodor.driver.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.solrodor.driver.AppTestCase;
import com.solrodor.driver.vm.MainActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

public class TTSControllerTest extends AppTestCase {

    @Test
    public void speaksTheNavigationTextItIsHanded() throws Exception {
        MainActivity main = login(DRIVER);
        // The navigation engine's stand-in never speaks; hand the text to the listener the app set.
        Field field = AMapNavi.class.getDeclaredField("listener");
        field.setAccessible(true);
        AMapNaviListener listener = (AMapNaviListener) field.get(AMapNavi.getInstance(main));
        // The first argument is passed as 1; only the text is checked.
        listener.onGetNavigationText(1, "前方300米右转");
        assertEquals("前方300米右转",
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }
}
