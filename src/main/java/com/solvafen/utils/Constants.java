/*
 * Holds the app-wide resource lists, fonts and colours in one shared instance, plus helpers that
 * launch outside screens. loadResources and loadFonts fill the lists, and they must run before the
 * wallpaper engine indexes bgIds, skinIds or fonts. The other methods each build an Intent for the
 * live-wallpaper picker, the browser or the store, and most show a Toast if no activity can handle
 * it.
 */
package com.solvafen.utils;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.app.ShareCompat;
import android.widget.Toast;

import com.solvafen.R;
import com.solvafen.customComponents.RaterDialog;
import com.solvafen.helpers.ResourcesHelper;
import com.solvafen.service.MyWallpaperService;

import java.io.IOException;
import java.util.ArrayList;

public class Constants {

    private static Constants ourInstance = new Constants();

    public static Constants getInstance() {
        return ourInstance;
    }

    public ArrayList<Typeface> fonts = new ArrayList<>();
    /**
     * Hex colour strings without the leading '#', read by getColor.
     */
    public ArrayList<String> colors = new ArrayList<>();
    /**
     * Null until loadResources runs.
     */
    public ArrayList<Integer> skinIds;
    public ArrayList<Integer> bgIds;
    public ArrayList<Integer> bgPreviewIds;

    /**
     * Codes for the settings categories.
     */
    public static final int PICTURE = 1, BG_COLOR = 2, SKIN = 3, FONT = 4, COLOR = 5, DATE = 6, WEEK_DAY = 7, SIZE = 8,
            POSITION = 9;

    private Constants() {
    }

    public void loadResources(Context context) {
        bgIds = ResourcesHelper.getResourcesIdsForPrefixWithDigits("bg", context);
        // Inserts 0 at index 0 so the list lines up with bgPreviewIds, whose index 0 is the
        // gallery picker; in the wallpaper engine index 0 means the cached picture.
        bgIds.add(0, 0);

        bgPreviewIds = ResourcesHelper.getResourcesIdsForPrefixWithDigits("bg_preview_", context);
        bgPreviewIds.add(0, R.drawable.pick_from_gallery);

        // Unlike the background lists, the skin list has no placeholder, so skin index 0 is the
        // first skin resource.
        skinIds = ResourcesHelper.getResourcesIdsForPrefixWithDigits("skin_digital", context);
    }

    public void loadFonts(Context context) {
        try {
            // One Typeface per file in assets/fonts, added in the order list returns them; a
            // failure to list leaves the fonts loaded so far.
            for (String name : context.getAssets().list("fonts")) {
                fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/" + name));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Typeface getDefaultFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Bold.otf");
    }

    /**
     * Prefixes '#' to the stored hex, so "FF0000" parses as red; a bad string or out-of-range pos
     * falls back to white.
     */
    public int getColor(int pos) {
        int color;
        try {
            color = Color.parseColor("#" + colors.get(pos));
        } catch (Exception e) {
            color = Color.WHITE;
            e.printStackTrace();
        }
        return color;
    }

    public void setWallpaper(Context c) {
        Intent i = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // Preselects this app's wallpaper service in the system picker; devices without the picker
        // show the error Toast.
        i.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(c, MyWallpaperService.class));
        try {
            c.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(c, c.getString(R.string.wallpaper_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void privacyPolicy(Context context) {
        String url = context.getString(R.string.privacyPolicyUrl);
        // An empty URL resource turns this into a no-op, and any failure to open the browser is
        // ignored.
        if (!url.isEmpty()) {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(browserIntent);
            } catch (Exception ignored) {
            }
        }
    }

    public void shareApp(Activity activity) {
        String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        ShareCompat.IntentBuilder.from(activity)
                .setText(url)
                .setType("text/plain")
                .setSubject(activity.getString(R.string.app_name))
                .setChooserTitle("Share")
                .startChooser();
    }

    public void rateApp(Context context) {
        // Tries the store app's market scheme first and falls back to the web store page, with a
        // Toast only if both fail.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                    + context.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
            } catch (Exception e) {
                Toast.makeText(context, context.getString(R.string.rating_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void moreApps(Activity activity) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Same two-step store-then-web fallback as rateApp, but any exception, not only a missing
        // activity, triggers the fallback.
        i.setData(Uri.parse("market://search?q=pub:" + activity.getResources().getString(R.string.moreAppsChannel)));
        try {
            activity.startActivity(i);
        } catch (Exception e) {
            try {
                i.setData(Uri.parse("http://play.google.com/store/search?q=pub:" +
                        activity.getResources().getString(R.string.moreAppsChannel)));
                activity.startActivity(i);

            } catch (Exception ex) {
                Toast.makeText(activity, activity.getString(R.string.gp_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same flow as moreApps, with the search term from the moreWallpapers resource.
     */
    public void moreWallpapers(Activity activity) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("market://search?q=pub:" + activity.getResources().getString(R.string.moreWallpapers)));
        try {
            activity.startActivity(i);
        } catch (Exception e) {
            try {
                i.setData(Uri.parse("http://play.google.com/store/search?q=pub:" +
                        activity.getResources().getString(R.string.moreWallpapers)));
                activity.startActivity(i);

            } catch (Exception ex) {
                Toast.makeText(activity, activity.getString(R.string.gp_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void feedbackApp(final Context context) {
        // Builds a RaterDialog over the shared preferences and the feedback mail address, then
        // runs its feedback step at once.
        new RaterDialog(context, PreferencesManager.getInstance(context).getPref(), 0.0f, 1, 4
                , context.getString(R.string.feedbackMail), true).handleFeedback();
    }
}
