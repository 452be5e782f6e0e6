/*
 * Supplies the application-wide objects: the context, one preferences file and its wrapper, the
 * Retrofit client of the Plus API and a push setup. Providers marked @Singleton run once per
 * AppComponent and their result is shared; the context and push setup providers run again at each
 * injection.
 */
package com.dorvavo.base.di.modules;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.dorvavo.automotoit.R;
import com.dorvavo.magclonerbase.push.google.GooglePushSetup;
import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerreader.preferences.MCPreferences;
import com.dorvavo.pocketmagsplus.api.client.PlusApi;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class AppModule
{
    /**
     * The application, handed out as the Context and used for the preferences file, string
     * resources and the messaging instance.
     */
    private final Application mApplication;

    public AppModule(Application application)
    {
        mApplication = application;
    }

    @Provides
    Context provideContext()
    {
        return mApplication;
    }

    @Provides
    @Singleton
    SharedPreferences provideSharedPreferences()
    {
        // The name is the package name plus _preferences, the same name the platform's default
        // preferences use, so values written through either reach the same file.
        return mApplication.getSharedPreferences(mApplication.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    @Provides
    @Singleton
    MCPreferences providePreferences(SharedPreferences sharedPreferences)
    {
        return new MCPreferences(sharedPreferences);
    }

    /**
     * The Plus API on the server named by the api_base_url setting; answers arrive on the main
     * thread.
     */
    @Provides
    @Singleton
    PlusApi providePlusApi()
    {
        // A handler post serves as Retrofit's callback executor, so callback code may touch views
        // directly.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(mApplication.getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build()
                .create(PlusApi.class);
    }

    @Provides
    GooglePushSetup provideGooglePushSetup(AppRequests appRequests, MCPreferences preferences)
    {
        // Unscoped, so each injection builds a new setup around the shared requests and
        // preferences.
        return new GooglePushSetup(mApplication, appRequests, preferences, GoogleCloudMessaging.getInstance(mApplication));
    }
}
