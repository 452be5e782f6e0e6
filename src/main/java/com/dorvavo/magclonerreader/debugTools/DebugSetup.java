package com.dorvavo.magclonerreader.debugTools;

/**
 * Switches for debug builds; all of them are off in a release.
 */
public class DebugSetup
{
    /**
     * Shows the welcome tour on every start.
     */
    public static boolean DISPLAY_WELCOME_SCREEN = false;

    /**
     * Reads the field on every call, so a change made at runtime takes effect.
     */
    public static boolean displayWelcomeScreen()
    {
        return DISPLAY_WELCOME_SCREEN;
    }
}
