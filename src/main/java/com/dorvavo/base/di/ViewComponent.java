/*
 * Subcomponent for custom views built in code, such as the home page cards, which call it from
 * their constructors with a ViewModule.
 */
package com.dorvavo.base.di;

import com.dorvavo.base.di.modules.ViewModule;
import com.dorvavo.magclonerbase.pm.views.PmRatingCard;
import com.dorvavo.magclonerbase.pm.views.PmRegisterCard;
import com.dorvavo.pocketmagsplus.views.PlusHomepageAdvert;

import dagger.Subcomponent;

@Subcomponent(modules = ViewModule.class)
public interface ViewComponent
{
    void inject(PmRatingCard view);

    void inject(PmRegisterCard view);

    void inject(PlusHomepageAdvert view);
}
