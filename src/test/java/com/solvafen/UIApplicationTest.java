/*
 * Checks that starting the app under Robolectric runs UIApplication.onCreate. The test expects the
 * screen size recorded and Constants filled from drawables, the fonts asset folder and the colors
 * array.
 */
package com.solvafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;

import com.solvafen.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UIApplicationTest {

    @Test
    public void appStartFillsConstants() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof UIApplication);
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, UIApplication.WIDTH, 0);
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, UIApplication.HEIGHT, 0);

        Constants c = Constants.getInstance();
        // bgIds starts with 0 where bgPreviewIds has the gallery button, so one index picks the
        // same picture in both lists.
        assertEquals(Arrays.asList(0, R.drawable.bg1, R.drawable.bg2, R.drawable.bg3), c.bgIds);
        assertEquals(Arrays.asList(R.drawable.pick_from_gallery, R.drawable.bg_preview_1, R.drawable.bg_preview_2,
                R.drawable.bg_preview_3), c.bgPreviewIds);
        assertEquals(Arrays.asList(R.drawable.skin_digital1, R.drawable.skin_digital2, R.drawable.skin_digital3),
                c.skinIds);
        // One font is expected per file in the fonts asset folder.
        assertEquals(app.getAssets().list("fonts").length, c.fonts.size());
        assertNotNull(c.getDefaultFont(app));
        assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.colors)), c.colors);
        // getColor takes an index into colors and parses that entry, so "FFFFFF" must come out
        // opaque white.
        assertEquals(Color.WHITE, c.getColor(c.colors.indexOf("FFFFFF")));
    }
}
