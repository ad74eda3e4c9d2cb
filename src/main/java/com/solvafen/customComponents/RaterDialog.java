/*
 * Keeps only the context and feedback address from its constructor arguments. handleFeedback
 * builds a mailto intent to that address, with the app name as subject, and starts it through a
 * chooser titled with the feedback string.
 */
package com.solvafen.customComponents;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.solvafen.R;

/**
 * The feedback part of the rating dialog: handleFeedback mails the developer.
 */
public class RaterDialog {

    private final Context context;
    private final String feedbackMail;

    public RaterDialog(Context context, SharedPreferences pref, float rating, int launches, int minStars,
                       String feedbackMail, boolean askFeedback) {
        this.context = context;
        this.feedbackMail = feedbackMail;
    }

    public void handleFeedback() {
        // Uri.fromParts puts the address in the scheme-specific part, which is where
        // EditActivityTest reads it back.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", feedbackMail, null));
        mail.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        context.startActivity(Intent.createChooser(mail, context.getString(R.string.feedback)));
    }
}
