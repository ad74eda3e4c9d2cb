package com.solvafen;

import android.app.Application;
import android.util.DisplayMetrics;

import com.solvafen.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Records the screen size and fills Constants before any screen or wallpaper engine reads them.
 */
public class UIApplication extends Application {

    public static float WIDTH, HEIGHT;

    @Override
    public void onCreate() {
        super.onCreate();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WIDTH = metrics.widthPixels;
        HEIGHT = metrics.heightPixels;

        Constants constants = Constants.getInstance();
        constants.loadResources(this);
        // loadFonts appends, so the fonts are loaded once per process.
        if (constants.fonts.isEmpty()) {
            constants.loadFonts(this);
        }
        constants.colors = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.colors)));
    }
}
