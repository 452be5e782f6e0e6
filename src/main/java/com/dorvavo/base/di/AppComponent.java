/*
 * Root component, one per application, over AppModule; its two factory methods create the activity
 * and view subcomponents, which share its singletons.
 */
package com.dorvavo.base.di;

import com.dorvavo.base.di.modules.ActivityModule;
import com.dorvavo.base.di.modules.AppModule;
import com.dorvavo.base.di.modules.ViewModule;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = AppModule.class)
public interface AppComponent
{
    ActivityComponent plusActivityComponent(ActivityModule activityModule);

    ViewComponent plusViewComponent(ViewModule viewModule);
}
