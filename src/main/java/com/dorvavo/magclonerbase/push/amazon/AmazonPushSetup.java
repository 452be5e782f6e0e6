/*
 * Reads this device's registration id from Amazon Device Messaging and posts it to the server
 * through the shared requests, only logging whether that worked.
 */
package com.dorvavo.magclonerbase.push.amazon;

import android.content.Context;

import com.amazon.device.messaging.ADM;
import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerreader.utils.MCLog;

import javax.inject.Inject;

/**
 * Push registration on Amazon devices, through Amazon Device Messaging.
 */
public class AmazonPushSetup
{
    private static final String TAG = "AmazonPushSetup";

    private final Context mContext;
    private final AppRequests mAppRequests;

    @Inject
    public AmazonPushSetup(Context context, AppRequests appRequests)
    {
        mContext = context;
        mAppRequests = appRequests;
    }

    /**
     * Sends this device's registration id to the server.
     */
    public void register()
    {
        // Read anew on each call, then sent as given.
        String registrationId = new ADM(mContext).getRegistrationId();
        // Success is logged as true only when an answer arrived and its success flag is set; a
        // failure logs the Volley error.
        mAppRequests.setPushNotificationId(registrationId,
                response -> MCLog.v(TAG, "Registration id sent: " + (response != null && response.success)),
                error -> MCLog.v(TAG, "Registration id not sent: " + error));
    }
}
