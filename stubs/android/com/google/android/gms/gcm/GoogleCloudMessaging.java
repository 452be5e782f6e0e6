// Stand-in for Google Cloud Messaging (play-services-gcm is not served here): it issues a
// registration id on this device instead of asking Google's servers. Only what the app calls.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging
{
    public static GoogleCloudMessaging getInstance(Context context)
    {
        // New each call, unlike GCM's shared instance.
        return new GoogleCloudMessaging();
    }

    /**
     * @return A new registration id for the sender.
     */
    public String register(String senderId) throws IOException
    {
        if (senderId == null || senderId.isEmpty()) throw new IOException("INVALID_SENDER");
        return "gcm-" + senderId + "-" + UUID.randomUUID();
    }
}
