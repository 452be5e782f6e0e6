package com.dorvavo.magclonerbase.pm.views;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A card on the home page. The listener hears the card's main action and its hiding.
 */
public class PmHomepageCardBase extends FrameLayout
{
    public interface CardListener
    {
        void onPositive();

        void onHide();
    }

    private CardListener mListener;

    public PmHomepageCardBase(Context context)
    {
        super(context);
    }

    public void setListener(CardListener listener)
    {
        mListener = listener;
    }

    protected CardListener getListener()
    {
        return mListener;
    }

    public void hide()
    {
        // With no listener, hiding does nothing. The card never removes itself; the listener has
        // to remove it.
        if (mListener != null) mListener.onHide();
    }
}
