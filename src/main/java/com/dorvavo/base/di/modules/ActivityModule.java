/*
 * Supplies objects bound to one activity: that activity's resources and, since the adapter
 * provider has no scope, a new sectioned list adapter at each injection. The module keeps the
 * activity it was built with.
 */
package com.dorvavo.base.di.modules;

import android.app.Activity;
import android.content.res.Resources;

import dagger.Module;
import dagger.Provides;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

@Module
public class ActivityModule
{
    private final Activity mActivity;

    public ActivityModule(Activity activity)
    {
        mActivity = activity;
    }

    @Provides
    Resources provideResources()
    {
        return mActivity.getResources();
    }

    /**
     * Each presenter gets an adapter of its own.
     */
    @Provides
    SectionedRecyclerViewAdapter provideSectionedAdapter()
    {
        return new SectionedRecyclerViewAdapter();
    }
}
