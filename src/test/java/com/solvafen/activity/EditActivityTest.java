/*
 * Drives EditActivity the way a user would: choose taps a header button and then entries in the
 * options row. Each test then checks the saved settings, the row contents or the intents started.
 * Every tap scrolls the item into view and idles the main looper first, because RecyclerView binds
 * items only when they are laid out. setUp builds a fresh activity for each test, so the picture
 * option is the one shown at the start.
 */
package com.solvafen.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solvafen.R;
import com.solvafen.service.MyWallpaperService;
import com.solvafen.utils.Constants;
import com.solvafen.utils.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    private EditActivity activity;
    private ShadowActivity shadow;
    private PreferencesManager prefs;
    private RecyclerView header, options;

    @Before
    public void setUp() {
        // setupActivity runs onCreate through onResume, so the options row already holds the
        // picture choices.
        activity = Robolectric.setupActivity(EditActivity.class);
        shadow = shadowOf(activity);
        prefs = PreferencesManager.getInstance(activity);
        header = activity.findViewById(R.id.header);
        options = activity.findViewById(R.id.options);
    }

    /** The row's item at pos, scrolled into view as a user would. */
    private View item(RecyclerView row, int pos) {
        row.scrollToPosition(pos);
        shadowOf(getMainLooper()).idle();
        // findViewHolderForAdapterPosition returns null for an item that is not laid out, which is
        // why the row is scrolled and idled first.
        return row.findViewHolderForAdapterPosition(pos).itemView;
    }

    private void tap(RecyclerView row, int pos, int viewId) {
        item(row, pos).findViewById(viewId).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void choose(int option, int... choices) {
        // Header position option - 1 is used, so the test relies on the header buttons being in
        // option-number order.
        tap(header, option - 1, R.id.image);
        for (int choice : choices) {
            // Options from FONT upward, except COLOR, are tapped on their text view; the others
            // are tapped on their image.
            tap(options, choice, option >= Constants.FONT && option != Constants.COLOR ? R.id.text : R.id.image);
        }
    }

    private String label(int pos) {
        return ((TextView) item(options, pos).findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void headerButtonShowsThatOptionsChoices() {
        // With no header tap yet, the row has one entry per picture preview.
        assertEquals(Constants.getInstance().bgPreviewIds.size(), options.getAdapter().getItemCount());
        choose(Constants.BG_COLOR);
        assertEquals(Constants.getInstance().colors.size(), options.getAdapter().getItemCount());
        choose(Constants.SIZE);
        assertEquals(EditActivity.sizes.size(), options.getAdapter().getItemCount());
        // Index 4 of sizes is "60%"; the label must come from that list and not from the index.
        assertEquals(EditActivity.sizes.get(4), label(4));
        choose(Constants.WEEK_DAY);
        // Week day uses the On/Off list, where "Off" sits at index 3.
        assertEquals("Off", label(3));
    }

    @Test
    public void choicesSaveWhatTheWallpaperReads() {
        choose(Constants.PICTURE, 2);
        assertTrue(prefs.getBooleanValue("clock_use_bg_image", false));
        assertEquals(2, prefs.getIntValue("clock_bg_image", -1));
        // Colour index 1 is expected to be black, so the colors array's second entry must parse to
        // Color.BLACK.
        choose(Constants.BG_COLOR, 1);
        assertFalse(prefs.getBooleanValue("clock_use_bg_image", true));
        assertEquals(Color.BLACK, prefs.getIntValue("clock_bg_color", 0));
        choose(Constants.SKIN, 2);
        assertEquals(2, prefs.getIntValue("clock_skin", -1));
        choose(Constants.FONT, 1);
        assertEquals(1, prefs.getIntValue("clock_font", -1));
        // Colour index 0 is expected to parse to white.
        choose(Constants.COLOR, 0);
        assertEquals(Color.WHITE, prefs.getIntValue("clock_font_color", 0));
    }

    @Test
    public void onOffSizeAndPositionMapChoicesAndIgnoreSeparators() {
        // The last tap wins: "On" at 1 and then "Off" at 3 leave clock_date false.
        choose(Constants.DATE, 1, 3);
        assertFalse(prefs.getBooleanValue("clock_date", true));
        // After "Off" and "On", the separator tap at 2 must leave the value true.
        choose(Constants.WEEK_DAY, 3, 1, 2);
        assertTrue(prefs.getBooleanValue("clock_week", false));
        choose(Constants.SIZE, 4);
        // Size index 4 gives 10 - 4 = 6.
        assertEquals(6, prefs.getIntValue("clock_size", 0));
        choose(Constants.POSITION, 0);
        // Position index 0 gives 0 / 2 - 1 = -1, that is Top.
        assertEquals(-1, prefs.getIntValue("clock_position", 0));
        choose(Constants.POSITION, 4, 3);
        // Index 4 gives 1. The following tap on the separator at 3 must not move it back to
        // Centre.
        assertEquals(1, prefs.getIntValue("clock_position", 0));
    }

    @Test
    public void pickedGalleryImageBecomesTempPng() throws Exception {
        // Picture choice 0 only starts the picker, and the intent is read back from the shadow.
        choose(Constants.PICTURE, 0);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        byte[] image = {1, 2, 3, 4};
        // The shadow content resolver serves these four bytes when EditActivity opens the picked
        // Uri.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));
        // receiveResult delivers the result with the picker's request code, so it passes the check
        // in onActivityResult.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        // The bytes are copied unchanged, which shows that no image decoding takes place on the
        // way.
        assertTrue(Arrays.equals(image, Files.readAllBytes(new File(activity.getCacheDir(), "temp.png").toPath())));
        assertEquals(0, prefs.getIntValue("clock_bg_image", -1));
        assertTrue(prefs.getBooleanValue("clock_use_bg_image", false));
    }

    @Test
    public void wallpaperControlOpensLiveWallpaperPreview() {
        activity.findViewById(R.id.set_wallpaper).performClick();
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName(activity, MyWallpaperService.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // With checkActivities on, Robolectric refuses intents that no activity resolves, so the
        // second click has to take the error path.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.set_wallpaper).performClick();
        assertEquals(activity.getString(R.string.wallpaper_error), ShadowToast.getTextOfLatestToast());
    }

    private Intent menu(int itemId) {
        // clickMenuItem runs onOptionsItemSelected and is true only when the item was handled.
        assertTrue(shadow.clickMenuItem(itemId));
        return shadow.getNextStartedActivity();
    }

    @Test
    public void menuItemsStartTheirIntents() {
        assertEquals(Uri.parse(activity.getString(R.string.privacyPolicyUrl)), menu(R.id.privacy_policy).getData());
        // Share and feedback both arrive wrapped in a chooser, so the real intent is read from
        // EXTRA_INTENT.
        Intent share = menu(R.id.share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.solvafen"));
        assertEquals("market://details?id=com.solvafen", menu(R.id.rate).getDataString());
        assertEquals("market://search?q=pub:" + activity.getString(R.string.moreAppsChannel),
                menu(R.id.more_apps).getData().toString());
        assertEquals("market://search?q=pub:" + activity.getString(R.string.moreWallpapers),
                menu(R.id.more_wallpapers).getData().toString());
        Intent mail = menu(R.id.feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(activity.getString(R.string.feedbackMail), mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void storeLinksFallBackToTheWebAndThenToAToast() {
        // Only the store's web page gets a handler, so the market links cannot start.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.solvafen"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        // Rate falls back to the web page once its market link fails.
        assertEquals(web.getData(), menu(R.id.rate).getData());

        // More apps has no registered web handler either, so nothing starts and the gp_error toast
        // is shown.
        assertNull(menu(R.id.more_apps));
        assertEquals(activity.getString(R.string.gp_error), ShadowToast.getTextOfLatestToast());
    }
}
