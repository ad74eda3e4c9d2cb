/*
 * Runs the live wallpaper's engine under Robolectric and inspects the frames it posts. startEngine
 * gives the engine a surface of a set size and idles the main looper. frame reads the Bitmap that
 * ShadowBaseSurfaceHolder kept from the last post. The tests write settings through
 * PreferencesManager before or while the engine runs. They check the background and text colours,
 * the fallback when the picked image file disappears, and when the settings are read again.
 */
package com.solvafen.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;
import com.solvafen.utils.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWallpaperServiceTest {

    private PreferencesManager prefs;
    private WallpaperService.Engine engine;

    /** Creates the service's engine, gives it a surface and lets the main looper draw the first frame. */
    public static WallpaperService.Engine startEngine(int width, int height) {
        WallpaperService.Engine engine = Robolectric.setupService(MyWallpaperService.class).onCreateEngine();
        // The cast lets the test set a frame size; without it lockCanvas in the shadow sees an
        // empty frame and returns null.
        BaseSurfaceHolder holder = (BaseSurfaceHolder) engine.getSurfaceHolder();
        holder.setSurfaceFrameSize(width, height);
        // The test expects the first frame to be posted once the looper idles after this call.
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
        shadowOf(getMainLooper()).idle();
        return engine;
    }

    public static Bitmap frame(WallpaperService.Engine engine) {
        // Shadow.extract returns the shadow bound to this holder, whose getFrame is null until a
        // frame is posted.
        return ((ShadowBaseSurfaceHolder) Shadow.extract(engine.getSurfaceHolder())).getFrame();
    }

    @Before
    public void setUp() {
        prefs = PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * The opposite corners lie away from the centred clock, so they show only the background.
     */
    private void assertCorners(int color) {
        Bitmap frame = frame(engine);
        assertEquals(color, frame.getPixel(0, 0));
        assertEquals(color, frame.getPixel(frame.getWidth() - 1, frame.getHeight() - 1));
    }

    @Test
    public void drawsColourBackgroundAndTextInFontColour() {
        prefs.setBooleanValue("clock_use_bg_image", false);
        prefs.setIntValue("clock_bg_color", Color.BLUE);
        prefs.setIntValue("clock_font_color", Color.RED);
        engine = startEngine(1080, 1920);

        assertCorners(Color.BLUE);
        Bitmap frame = frame(engine);
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        int red = 0;
        for (int pixel : pixels) {
            if (pixel == Color.RED) red++;
        }
        // More than 1000 pure red pixels on a 1080×1920 surface shows that the clock text was
        // drawn in the font colour.
        assertTrue("text pixels: " + red, red > 1000);
    }

    @Test
    public void ownImageFillsTheSurfaceAndFallsBackToBundledOneWhenGone() throws Exception {
        File own = new File(RuntimeEnvironment.getApplication().getCacheDir(), "temp.png");
        // A 30×40 image whose colour must reach both corners of a 1920×1080 surface, which tests
        // that it is scaled to fill.
        Bitmap green = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(own)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        prefs.setIntValue("clock_bg_image", 0);
        engine = startEngine(1920, 1080);
        assertCorners(Color.GREEN);

        assertTrue(own.delete());
        // Becoming visible redraws. With temp.png gone, the engine is expected to switch to
        // bundled image 1, whose corner colour is given here, and save that choice.
        engine.onVisibilityChanged(true);
        shadowOf(getMainLooper()).idle();
        assertCorners(0xFF1A237E);
        assertEquals(1, prefs.getIntValue("clock_bg_image", 0));
    }

    @Test
    public void rereadsSettingsWhenVisibleAndStopsWhenHidden() {
        prefs.setBooleanValue("clock_use_bg_image", false);
        prefs.setIntValue("clock_bg_color", Color.BLUE);
        engine = startEngine(1080, 1920);
        // Five seconds of running must not pick up the new colour; settings are only read when the
        // engine becomes visible.
        prefs.setIntValue("clock_bg_color", Color.YELLOW);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertCorners(Color.BLUE);

        engine.onVisibilityChanged(true);
        shadowOf(getMainLooper()).idle();
        assertCorners(Color.YELLOW);

        engine.onVisibilityChanged(false);
        // Each locked canvas draws into a new Bitmap, so the same object after 30 seconds means no
        // frame was posted while hidden.
        Bitmap last = frame(engine);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertSame(last, frame(engine));
    }
}
