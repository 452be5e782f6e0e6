package com.dorvavo.base.ui.recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A screen that shows a presenter's list.
 */
public interface BaseRecyclerView
{
    void setAdapter(RecyclerView.Adapter<?> adapter);

    /**
     * true shows the view's loading indicator and false hides it.
     */
    void setLoadingIndicatorVisible(boolean visible);
}
