/*
 * Dagger subcomponent that fills the @Inject fields of the listed pages and activities, drawing
 * activity-bound objects from ActivityModule and everything else from the parent AppComponent.
 * Each inject overload serves exactly the class it names.
 */
package com.dorvavo.base.di;

import com.dorvavo.base.di.modules.ActivityModule;
import com.dorvavo.magclonerbase.pm.ui.fragments.FragmentPmHome;
import com.dorvavo.magclonerreader.reader.activities.ReaderBaseActivity;
import com.dorvavo.pocketmagsplus.main.PlusActivity;
import com.dorvavo.pocketmagsplus.ui.featured.PlusFeaturedFragment;
import com.dorvavo.pocketmagsplus.ui.library.PlusLibraryFragment;

import dagger.Subcomponent;

@Subcomponent(modules = ActivityModule.class)
public interface ActivityComponent
{
    void inject(FragmentPmHome fragment);

    void inject(ReaderBaseActivity activity);

    void inject(PlusActivity activity);

    void inject(PlusFeaturedFragment fragment);

    void inject(PlusLibraryFragment fragment);
}
