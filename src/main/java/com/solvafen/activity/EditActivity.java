/*
 * Sets up the editor's header and options rows. refreshOptions fills the options row with one
 * index per choice of a 1-based option number. applyStyle turns an option and a choice index into
 * a settings key and value in PreferencesManager, which the wallpaper reads. Picture choice 0
 * instead opens the gallery, and onActivityResult stores the picked image. The data list is the
 * same object handed to OptionsAdapter, so refreshOptions changes it in place and then notifies
 * the adapter.
 */
package com.solvafen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.solvafen.R;
import com.solvafen.adapters.HeaderAdapter;
import com.solvafen.adapters.NativeAdSettings;
import com.solvafen.adapters.OptionsAdapter;
import com.solvafen.utils.Constants;
import com.solvafen.utils.PreferencesManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The launcher: header buttons pick an option, the options row shows its choices, and a tapped
 * choice is saved where MyWallpaperService reads it.
 */
public class EditActivity extends Activity {

    /**
     * Request code for the gallery picker; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int PICK_IMAGE = 1;

    /** Labels for options 6 and 7: "On" at 1 and "Off" at 3, the even entries are separators. */
    public static final List<String> buttons = Arrays.asList("|", "On", "|", "Off", "|");
    /** Entry i is clock_size 10 - i. */
    public static final List<String> sizes = Arrays.asList("100%", "90%", "80%", "70%", "60%");
    /** Entries 0, 2 and 4 are clock_position -1, 0 and 1. */
    public static final List<String> positions = Arrays.asList("Top", "|", "Centre", "|", "Bottom");

    /**
     * Holds the choice indexes 0..n-1 rather than the choices themselves, and is never replaced,
     * only cleared and refilled.
     */
    private final ArrayList<Object> data = new ArrayList<>();
    private OptionsAdapter optionsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        RecyclerView header = findViewById(R.id.header);
        header.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        header.setAdapter(new HeaderAdapter(this));

        RecyclerView options = findViewById(R.id.options);
        options.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is created once, and every option reuses it with a new header option and the
        // same data list.
        optionsAdapter = new OptionsAdapter(this, data, new NativeAdSettings());
        options.setAdapter(optionsAdapter);
        // HeaderAdapter starts with the picture button selected.
        refreshOptions(Constants.PICTURE);
    }

    /**
     * Indexes sources with option - 1, so option must lie from 1 to 9. Options 2 and 5 both list
     * colours, 6 and 7 share the On/Off labels, 8 is sizes and 9 is positions.
     */
    public void refreshOptions(int option) {
        Constants c = Constants.getInstance();
        List<?>[] sources = {c.bgPreviewIds, c.colors, c.skinIds, c.fonts, c.colors, buttons, buttons, sizes, positions};
        // Clearing first keeps the previous option's indexes from staying in the list when the new
        // option has fewer choices.
        data.clear();
        for (int i = 0; i < sources[option - 1].size(); i++) {
            data.add(i);
        }
        // The header option must be set before the notify, because the indexes alone do not say
        // which list they point into.
        optionsAdapter.setHeaderOption(option);
        optionsAdapter.notifyDataSetChanged();
    }

    /**
     * pos is an index into the list refreshOptions used for this option; options with no case
     * store nothing.
     */
    public void applyStyle(int option, int pos) {
        PreferencesManager prefs = PreferencesManager.getInstance(this);
        switch (option) {
            case Constants.PICTURE:
                // Slot 0 is the gallery button, so nothing is saved until a picture comes back in
                // onActivityResult.
                if (pos == 0) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                            PICK_IMAGE);
                    return;
                }
                prefs.setBooleanValue("clock_use_bg_image", true);
                // Any other picture choice stores its index as it stands, so 2 saves
                // clock_bg_image 2.
                prefs.setIntValue("clock_bg_image", pos);
                break;
            case Constants.BG_COLOR:
                // Choosing a colour turns the background image off, so the wallpaper uses
                // clock_bg_color.
                prefs.setBooleanValue("clock_use_bg_image", false);
                // Stores the colour int that getColor gives for entry pos of colors, not the
                // index.
                prefs.setIntValue("clock_bg_color", Constants.getInstance().getColor(pos));
                break;
            case Constants.SKIN:
                prefs.setIntValue("clock_skin", pos);
                break;
            case Constants.FONT:
                prefs.setIntValue("clock_font", pos);
                break;
            case Constants.COLOR:
                prefs.setIntValue("clock_font_color", Constants.getInstance().getColor(pos));
                break;
            case Constants.DATE:
                // Only "On" at index 1 gives true; "Off" at 3 gives false.
                prefs.setBooleanValue("clock_date", pos == 1);
                break;
            case Constants.WEEK_DAY:
                prefs.setBooleanValue("clock_week", pos == 1);
                break;
            case Constants.SIZE:
                // Index 0 ("100%") saves 10 and index 4 ("60%") saves 6.
                prefs.setIntValue("clock_size", 10 - pos);
                break;
            case Constants.POSITION:
                // Integer division maps index 0 to -1, 2 to 0 and 4 to 1, the Top, Centre and
                // Bottom entries.
                prefs.setIntValue("clock_position", pos / 2 - 1);
                break;
        }
    }

    /**
     * Copies the picked image to the cache folder as temp.png, which the wallpaper shows for
     * clock_bg_image 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // A cancelled pick, a result for another request or a missing result changes nothing.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || result == null) return;
        try (InputStream in = getContentResolver().openInputStream(result.getData())) {
            // REPLACE_EXISTING lets a later pick overwrite the earlier temp.png.
            Files.copy(in, new File(getCacheDir(), "temp.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
            // The settings change only after the copy has finished, so a failed copy leaves the
            // previous background in use.
            PreferencesManager.getInstance(this).setBooleanValue("clock_use_bg_image", true);
            PreferencesManager.getInstance(this).setIntValue("clock_bg_image", 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The set-wallpaper button's onClick. */
    public void onSetWallpaperClick(View view) {
        Constants.getInstance().setWallpaper(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Constants c = Constants.getInstance();
        int id = item.getItemId();
        // Each handled item returns true. Any other id goes to the superclass, which decides
        // whether it was handled.
        if (id == R.id.privacy_policy) c.privacyPolicy(this);
        else if (id == R.id.share) c.shareApp(this);
        else if (id == R.id.rate) c.rateApp(this);
        else if (id == R.id.more_apps) c.moreApps(this);
        else if (id == R.id.more_wallpapers) c.moreWallpapers(this);
        else if (id == R.id.feedback) c.feedbackApp(this);
        else return super.onOptionsItemSelected(item);
        return true;
    }
}
