package com.dorvavo.pocketmagsplus.ui.base;

import com.dorvavo.base.ui.recycler.BaseRecyclerView;

/**
 * A presenter of a Plus page drawn as a grid: the page's View is attached before start().
 */
public abstract class BasePlusRecyclerPresenter<V extends BaseRecyclerView>
{
    protected V mView;

    public void attachView(V view)
    {
        mView = view;
    }

    public void detachView()
    {
        // After detaching, mView is null for any code that still runs.
        mView = null;
    }

    public abstract void start();

    public void onResume()
    {
    }

    /**
     * getSpanSize must stay between 1 and this count for every position.
     */
    public abstract int getSpanCount();

    /**
     * @return How many of the grid's columns the row at the position takes.
     */
    public abstract int getSpanSize(int position);
}
