/*
 * Verbose logging through Android's Log, using the caller's tag.
 */
package com.dorvavo.magclonerreader.utils;

import android.util.Log;

public class MCLog
{
    public static void v(String tag, String message)
    {
        Log.v(tag, message);
    }
}
