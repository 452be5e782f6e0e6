package com.dorvavo.base.di.modules;

import android.content.Context;
import android.content.res.Resources;

import dagger.Module;
import dagger.Provides;

@Module
public class ViewModule
{
    private final Context mContext;

    public ViewModule(Context context)
    {
        mContext = context;
    }

    @Provides
    Resources provideResources()
    {
        return mContext.getResources();
    }
}
