/*
 * SeekBar for reader pages that adds only the two-argument constructor that layout inflation
 * calls.
 */
package com.dorvavo.magclonerreader.reader.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The reader's page seek bar.
 */
public class ReversibleSeekBar extends SeekBar
{
    public ReversibleSeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
