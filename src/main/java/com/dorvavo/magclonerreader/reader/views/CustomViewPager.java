/*
 * ViewPager for reader pages that adds only the two-argument constructor that layout inflation
 * calls.
 */
package com.dorvavo.magclonerreader.reader.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The reader's page pager.
 */
public class CustomViewPager extends ViewPager
{
    public CustomViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
