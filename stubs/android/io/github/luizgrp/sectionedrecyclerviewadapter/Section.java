// Stand-in for the sectioned RecyclerView adapter library (not served here), written from the
// app's calls: a section is an optional header, then its items when LOADED or one row for its
// LOADING, FAILED or EMPTY state, then a footer while it has one.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Section
{
    public enum State
    {
        LOADING, LOADED, FAILED, EMPTY
    }

    final SectionParameters parameters;
    /**
     * Given by the adapter: the section's own range of view types.
     */
    int number;
    private State state = State.LOADED;
    private boolean hasFooter;

    public Section(SectionParameters parameters)
    {
        this.parameters = parameters;
    }

    public State getState()
    {
        return state;
    }

    public void setState(State state)
    {
        this.state = state;
    }

    public void setHasFooter(boolean hasFooter)
    {
        this.hasFooter = hasFooter;
    }

    boolean hasHeader()
    {
        return parameters.headerResourceId != null;
    }

    /**
     * A footer needs setHasFooter(true) here as well as a footer layout; in the library, a footer
     * layout alone turns the footer on.
     */
    boolean hasFooter()
    {
        return hasFooter && parameters.footerResourceId != null;
    }

    /**
     * @return The layout of the row standing for the current state, or null when it has none.
     */
    Integer getStateResourceId()
    {
        switch (state)
        {
            case LOADING:
                return parameters.loadingResourceId;
            case FAILED:
                return parameters.failedResourceId;
            case EMPTY:
                return parameters.emptyResourceId;
            default:
                return null;
        }
    }

    int getContentRows()
    {
        if (state == State.LOADED) return getContentItemsTotal();
        return getStateResourceId() != null ? 1 : 0;
    }

    final int getSectionItemsTotal()
    {
        return (hasHeader() ? 1 : 0) + getContentRows() + (hasFooter() ? 1 : 0);
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view)
    {
        return new PlainViewHolder(view);
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder)
    {
    }

    public RecyclerView.ViewHolder getFooterViewHolder(View view)
    {
        return new PlainViewHolder(view);
    }

    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder)
    {
    }

    public RecyclerView.ViewHolder getLoadingViewHolder(View view)
    {
        return new PlainViewHolder(view);
    }

    public RecyclerView.ViewHolder getFailedViewHolder(View view)
    {
        return new PlainViewHolder(view);
    }

    public void onBindFailedViewHolder(RecyclerView.ViewHolder holder)
    {
    }

    public RecyclerView.ViewHolder getEmptyViewHolder(View view)
    {
        return new PlainViewHolder(view);
    }

    public void onBindEmptyViewHolder(RecyclerView.ViewHolder holder)
    {
    }

    static class PlainViewHolder extends RecyclerView.ViewHolder
    {
        PlainViewHolder(View view)
        {
            super(view);
        }
    }
}
