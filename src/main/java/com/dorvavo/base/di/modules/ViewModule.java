package com.dorvavo.base.di.modules;

import android.content.Context;

import dagger.Module;

/**
 * The module of a view's subcomponent. The home page's views need only what the application
 * provides.
 */
@Module
public class ViewModule
{
    /**
     * The context is not kept; this module provides nothing of its own.
     */
    public ViewModule(Context context)
    {
    }
}
