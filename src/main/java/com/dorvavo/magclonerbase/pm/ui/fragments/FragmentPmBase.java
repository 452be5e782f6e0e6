package com.dorvavo.magclonerbase.pm.ui.fragments;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dorvavo.base.ui.BaseActivity;
import com.dorvavo.magclonerbase.analytics.AnalyticsSuite;
import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerreader.utils.AppInfo;

import javax.inject.Inject;

/**
 * A page of the app. It is injected as soon as it is attached, and shows its logo in the toolbar
 * whenever it is shown.
 */
public abstract class FragmentPmBase extends Fragment
{
    @Inject
    AppRequests mAppRequests;
    @Inject
    AnalyticsSuite mAnalyticsSuite;
    @Inject
    AppInfo mAppInfo;

    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context)
    {
        // Injection runs in onAttach, before onCreate and view creation, so the injected fields
        // are set by then. mContext stays null until this point.
        super.onAttach(context);
        mContext = context;
        onInject();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        loadTitleLogo();
    }

    /**
     * Subclasses inject themselves here; injecting a subclass also fills the fields of this base
     * class.
     */
    public abstract void onInject();

    public void loadTitleLogo()
    {
    }

    public BaseActivity getBaseActivity()
    {
        // Null when the host activity is of another kind, or when the page is not attached.
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }
}
