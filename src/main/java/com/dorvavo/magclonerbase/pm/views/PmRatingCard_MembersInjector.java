/*
 * Fills a PmRatingCard's three injected fields from the providers given at construction.
 * injectMembers calls get() once per provider on each call and hands the results to static
 * helpers. The helpers assign the card's fields directly, which works only because those fields
 * are not private and sit in the same package. Whether repeated injections share instances depends
 * on the providers.
 */
package com.dorvavo.magclonerbase.pm.views;

import com.dorvavo.magclonerbase.mcutils.MCHelp;
import com.dorvavo.magclonerreader.preferences.MCPreferences;
import com.dorvavo.magclonerreader.utils.AppInfo;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PmRatingCard_MembersInjector implements MembersInjector<PmRatingCard> {
  private final Provider<MCHelp> mHelpProvider;

  private final Provider<AppInfo> mAppInfoProvider;

  private final Provider<MCPreferences> mPreferencesProvider;

  public PmRatingCard_MembersInjector(
      Provider<MCHelp> mHelpProvider,
      Provider<AppInfo> mAppInfoProvider,
      Provider<MCPreferences> mPreferencesProvider) {
    this.mHelpProvider = mHelpProvider;
    this.mAppInfoProvider = mAppInfoProvider;
    this.mPreferencesProvider = mPreferencesProvider;
  }

  public static MembersInjector<PmRatingCard> create(
      Provider<MCHelp> mHelpProvider,
      Provider<AppInfo> mAppInfoProvider,
      Provider<MCPreferences> mPreferencesProvider) {
    return new PmRatingCard_MembersInjector(mHelpProvider, mAppInfoProvider, mPreferencesProvider);
  }

  @Override
  public void injectMembers(PmRatingCard instance) {
    // The fields are filled in the order help, app info, then preferences, each from its own
    // provider.
    injectMHelp(instance, mHelpProvider.get());
    injectMAppInfo(instance, mAppInfoProvider.get());
    injectMPreferences(instance, mPreferencesProvider.get());
  }

  public static void injectMHelp(PmRatingCard instance, MCHelp mHelp) {
    instance.mHelp = mHelp;
  }

  public static void injectMAppInfo(PmRatingCard instance, AppInfo mAppInfo) {
    instance.mAppInfo = mAppInfo;
  }

  public static void injectMPreferences(PmRatingCard instance, MCPreferences mPreferences) {
    instance.mPreferences = mPreferences;
  }
}
