package com.dorvavo.magclonerbase.views;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays out one extra screen of rows beyond what is visible, so rows are ready before they scroll
 * in.
 */
public class PreCachingLayoutManager extends LinearLayoutManager
{
    private final Context mContext;

    public PreCachingLayoutManager(Context context)
    {
        super(context);
        mContext = context;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state)
    {
        // One full screen height of extra layout in pixels, e.g. 1920 on a screen 1920 pixels
        // tall.
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }
}
