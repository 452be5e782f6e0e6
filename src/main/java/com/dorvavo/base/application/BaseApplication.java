/*
 * Builds the application-wide Dagger component once, in onCreate, with the application as the
 * module's context; pages and views reach it by casting the application context and calling
 * getAppComponent.
 */
package com.dorvavo.base.application;

import android.app.Application;

import com.dorvavo.base.di.AppComponent;
import com.dorvavo.base.di.DaggerAppComponent;
import com.dorvavo.base.di.modules.AppModule;

public class BaseApplication extends Application
{
    private AppComponent mAppComponent;

    @Override
    public void onCreate()
    {
        super.onCreate();
        mAppComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
    }

    public AppComponent getAppComponent()
    {
        return mAppComponent;
    }
}
