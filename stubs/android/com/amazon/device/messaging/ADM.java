// Stand-in for Amazon Device Messaging (not served here): it issues this device's registration id
// locally instead of asking Amazon's servers. Only what the app calls.
package com.amazon.device.messaging;

import android.content.Context;

import java.util.UUID;

public class ADM
{
    public ADM(Context context)
    {
    }

    public String getRegistrationId()
    {
        // A new id each call, unlike ADM.
        return "adm-" + UUID.randomUUID();
    }
}
