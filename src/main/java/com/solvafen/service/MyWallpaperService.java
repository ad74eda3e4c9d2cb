/*
 * Draws a live-wallpaper digital clock: a background image or colour, a skin bitmap, then the time
 * and optionally the weekday and date laid over the skin. onCreateEngine seeds the screen size
 * from UIApplication, and the engine's constructor loads the user's settings from
 * PreferencesManager and posts the first draw. Each draw reads the current time and schedules the
 * next one five seconds later while the wallpaper is visible. drawSkin must run before the text
 * methods, because they position themselves from the skinY and skinHeight it computes. Settings
 * are reloaded each time the wallpaper becomes visible again.
 */
package com.solvafen.service;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.solvafen.R;
import com.solvafen.UIApplication;
import com.solvafen.utils.Constants;
import com.solvafen.utils.ImageHelper;
import com.solvafen.utils.PreferencesManager;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class MyWallpaperService extends WallpaperService {
    /**
     * Settings copied from preferences by updateResources; bg_image, skin and font index the lists
     * held by Constants.
     */
    private int bg_image, bg_color, skin, position, font, font_color;
    private boolean showDate, showWeekday, useBgImage;
    /**
     * Surface size in pixels; size is the shorter side and sets the skin's width.
     */
    private int size, WIDTH, HEIGHT;
    /**
     * scaleF is the user's clock scale, skinY and skinHeight the skin's scaled top and height,
     * shared with the text layout.
     */
    private float skinHeight, scaleF, skinY;

    @Override
    public Engine onCreateEngine() {
        WIDTH = (int) UIApplication.WIDTH;
        HEIGHT = (int) UIApplication.HEIGHT;
        size = Math.min(WIDTH, HEIGHT);

        return new MyWallpaperEngine();
    }

    /**
     * Runs draw on the main-thread Handler; drawRunner reschedules itself until the engine is
     * hidden or its surface is destroyed.
     */
    private class MyWallpaperEngine extends Engine {

        private final Handler handler = new Handler();
        private final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                draw();
            }
        };

        private Matrix m;
        private Paint paint;
        private Paint textPaint;
        private Rect r;
        private boolean visible = true;
        private Calendar calendar;
        private Bitmap bitmap;
        private String hour, minutes, day, month, year, weekday, text;
        private float x, y;

        private MyWallpaperEngine() {
            m = new Matrix();
            r = new Rect();
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setFilterBitmap(true);
            textPaint = new Paint();
            updateResources();
            // Starts the draw loop as soon as the engine exists, before any visibility callback.
            handler.post(drawRunner);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                // Reloads settings so changes made while hidden show on the next frame.
                updateResources();
                handler.post(drawRunner);
            } else {
                handler.removeCallbacks(drawRunner);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            this.visible = false;
            handler.removeCallbacks(drawRunner);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Replaces the launch-time size from UIApplication with the real surface size, which
            // the next draw uses.
            WIDTH = width;
            HEIGHT = height;
            size = Math.min(WIDTH, HEIGHT);
            super.onSurfaceChanged(holder, format, width, height);
        }

        private void draw() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                // lockCanvas can return null when the surface is not ready; the frame is then
                // skipped but the next one is still scheduled.
                if ((canvas = holder.lockCanvas()) != null) {
                    // Reads the clock once per frame so time, weekday and date agree.
                    calendar = Calendar.getInstance(Locale.getDefault());
                    drawBg(canvas);
                    drawSkin(canvas);
                    drawTime(canvas);
                    if (showWeekday) drawWeekday(canvas);
                    if (showDate) drawDate(canvas);
                }
            } finally {
                if (canvas != null)
                    holder.unlockCanvasAndPost(canvas);
            }
            // Clears any pending run before rescheduling, so a draw posted from both the
            // constructor and onVisibilityChanged does not start two loops.
            handler.removeCallbacks(drawRunner);
            if (visible) {
                handler.postDelayed(drawRunner, 5000);
            }
        }

        private void drawBg(Canvas canvas){
            if (useBgImage) {
                File file = new File(getApplicationContext().getCacheDir().toString() + File.separator + "temp.png");
                // Index 0 means the user's own picture cached as temp.png; the other indices point
                // into Constants.bgIds.
                if (bg_image == 0) {
                    if (file.exists()) {
                        canvas.drawBitmap(ImageHelper.decodeSampledBitmapFromResource(file.getPath(), WIDTH, HEIGHT),
                                null, new Rect(0, 0, WIDTH, HEIGHT), null);
                    } else {
                        // The cached picture is missing, so the choice falls back to the first
                        // bundled background and is saved, so later frames skip this check.
                        bg_image = 1;
                        PreferencesManager.getInstance(getApplicationContext()).setIntValue("clock_bg_image", bg_image);
                        canvas.drawBitmap(ImageHelper.decodeSampledBitmapFromResource(
                                        getResources(), Constants.getInstance().bgIds.get(bg_image), WIDTH, HEIGHT),
                                null, new Rect(0, 0, WIDTH, HEIGHT), null);
                    }
                } else {
                    canvas.drawBitmap(ImageHelper.decodeSampledBitmapFromResource(getResources(),
                                    Constants.getInstance().bgIds.get(bg_image), WIDTH, HEIGHT),
                            null, new Rect(0, 0, WIDTH, HEIGHT), null);
                }
            } else {
                canvas.drawColor(bg_color);
            }
        }

        private void drawSkin(Canvas canvas){
            // Decodes at about the skin's target size, then rescales to exactly size wide with the
            // aspect ratio kept: a 540x270 decode with size 1080 becomes 1080x540.
            bitmap = ImageHelper.decodeSampledBitmapFromResource(
                    getResources(), Constants.getInstance().skinIds.get(skin), size, size/2);
            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, size, size * bitmap.getHeight()/bitmap.getWidth(), false);
                // With scaleF 0.8 a 540-pixel-high bitmap gives skinHeight 432.
                skinHeight = scaleF * bitmap.getHeight();
                // position selects where the skin sits vertically: with HEIGHT 1920 and skinHeight
                // 432, position 0 gives 744 (centred), 1 gives 1488 (bottom edge) and -1 gives 0
                // (top).
                skinY = (position + 1) * (HEIGHT - skinHeight) / 2;
                m.reset();
                m.postScale(scaleF, scaleF);
                // Scales first, then centres horizontally using the scaled width.
                m.postTranslate((WIDTH - scaleF * bitmap.getWidth()) / 2, skinY);
                canvas.drawBitmap(bitmap, m, paint);
            }
        }

        private void drawWeekday(Canvas canvas){
            textPaint.setTextSize(getResources().getDimension(R.dimen.clock_weekday_text_size) * scaleF);
            weekday = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
            canvas.getClipBounds(r);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.getTextBounds(weekday, 0, weekday.length(), r);
            // Centres the text horizontally; subtracting r.left removes the glyphs' side bearing
            // from the measured bounds.
            x = (WIDTH / 2.0f) - (r.width() / 2.0f) - r.left;
            // Puts the weekday's vertical centre at about 2/7 of the skin's height, above the
            // time.
            y = skinY + (skinHeight / 3.5f) + (r.height() / 2.0f) - r.bottom;
            canvas.drawText(weekday, x, y, textPaint);
        }

        private void drawTime(Canvas canvas){
            textPaint.setTextSize(getResources().getDimension(R.dimen.clock_time_text_size) * scaleF);
            hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
            // Pads to two digits, so 9 becomes "09"; minutes are padded the same way.
            hour = hour.length() == 1 ? "0" + hour : hour;
            minutes = String.valueOf(calendar.get(Calendar.MINUTE));
            minutes = minutes.length() == 1 ? "0" + minutes : minutes;
            text = hour + ":" + minutes;
            canvas.getClipBounds(r);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.getTextBounds(text, 0, text.length(), r);
            x = (WIDTH / 2.0f) - (r.width() / 2.0f) - r.left;
            // Centres the time vertically on the skin.
            y = skinY + (skinHeight / 2.0f) + (r.height() / 2.0f) - r.bottom;
            canvas.drawText(text, x, y, textPaint);
        }

        private void drawDate(Canvas canvas){
            textPaint.setTextSize(getResources().getDimension(R.dimen.clock_date_text_size) * scaleF);
            day = String.valueOf(calendar.get(Calendar.DATE));
            // Calendar.MONTH counts from 0, so March (2) is shown as 3; day and month are not
            // padded, so the date reads like 5/3/ followed by the year.
            month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
            year = String.valueOf(calendar.get(Calendar.YEAR));
            text = day + "/" + month + "/" + year;
            canvas.getClipBounds(r);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.getTextBounds(text, 0, text.length(), r);
            x = (WIDTH / 2.0f) - (r.width() / 2.0f) - r.left;
            // Puts the date's centre at 70% of the skin's height, below the time.
            y = skinY + (skinHeight * 7 / 10.0f) + (r.height() / 2.0f) - r.bottom;
            canvas.drawText(text, x, y, textPaint);
        }

        private void updateResources() {
            useBgImage = PreferencesManager.getInstance(getApplicationContext()).getBooleanValue("clock_use_bg_image", true);
            bg_image = PreferencesManager.getInstance(getApplicationContext()).getIntValue("clock_bg_image", 1);
            bg_color = PreferencesManager.getInstance(getApplicationContext()).getIntValue("clock_bg_color", Color.TRANSPARENT);
            skin = PreferencesManager.getInstance(getApplicationContext()).getIntValue("clock_skin", 0);
            font = PreferencesManager.getInstance(getApplicationContext()).getIntValue("clock_font", 0);
            font_color = PreferencesManager.getInstance(getApplicationContext()).getIntValue("clock_font_color", Color.WHITE);
            showDate = PreferencesManager.getInstance(getApplicationContext()).getBooleanValue("clock_date", true);
            showWeekday = PreferencesManager.getInstance(getApplicationContext()).getBooleanValue("clock_week", true);
            // The stored size is in tenths: the default 8 gives scaleF 0.8.
            scaleF = (float) (PreferencesManager.getInstance(getApplicationContext()).getIntValue("clock_size", 8) * 0.1);
            position = PreferencesManager.getInstance(getApplicationContext()).getIntValue("clock_position", 0);
            // Needs Constants.loadFonts to have run, since font indexes that list.
            textPaint.setTypeface(Constants.getInstance().fonts.get(font));
            textPaint.setColor(font_color);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
        }
    }
}
