package com.dorvavo.magclonerbase.mcutils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import javax.inject.Inject;

public class MCHelp
{
    @Inject
    public MCHelp()
    {
    }

    /**
     * Opens the user's e-mail app with a new message carrying the subject.
     */
    public void sendFeedbackEmail(Activity activity, String subject)
    {
        // ACTION_SENDTO with a bare "mailto:" reaches only e-mail apps, and the user fills in the
        // recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Throws ActivityNotFoundException when no app handles the intent.
        activity.startActivity(intent);
    }
}
