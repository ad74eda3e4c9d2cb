package com.solvafen.service;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.android.internal.view.BaseSurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Plays the system compositor's part for wallpaper engines under Robolectric, where no window
 * attaches an engine and its holder hands out no canvas: lockCanvas draws into a Bitmap of the
 * surface frame's size, and unlockCanvasAndPost keeps that Bitmap as the posted frame.
 * Registered for all tests in robolectric.properties.
 */
@Implements(value = BaseSurfaceHolder.class, isInAndroidSdk = false)
public class ShadowBaseSurfaceHolder {

    @RealObject
    private BaseSurfaceHolder realHolder;
    private Bitmap drawing, frame;

    @Implementation
    protected Canvas lockCanvas() {
        Rect surface = realHolder.getSurfaceFrame();
        if (surface.isEmpty()) return null;
        drawing = Bitmap.createBitmap(surface.width(), surface.height(), Bitmap.Config.ARGB_8888);
        return new Canvas(drawing);
    }

    @Implementation
    protected void unlockCanvasAndPost(Canvas canvas) {
        frame = drawing;
    }

    /** The last frame posted. */
    public Bitmap getFrame() {
        return frame;
    }
}
