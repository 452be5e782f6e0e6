/*
 * Maps home page entries to row views, cards and the Plus advert, and fills each view from its
 * entry when bound. getItemViewType folds entries into four view kinds, onCreateViewHolder builds
 * one custom view per kind, and onBindViewHolder passes data and listeners by testing the view's
 * class. updateArray replaces the entry list wholesale and redraws it.
 */
package com.dorvavo.magclonerbase.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvavo.magclonerbase.pm.views.PmHomepageCardBase;
import com.dorvavo.magclonerbase.pm.views.PmHomepageLatestIssues;
import com.dorvavo.magclonerbase.pm.views.PmRatingCard;
import com.dorvavo.magclonerbase.pm.views.PmRegisterCard;
import com.dorvavo.magclonerreader.downloaders.interfaces.OnUpdateDownloadStatus;
import com.dorvavo.pocketmagsplus.views.PlusHomepageAdvert;

import io.swagger.client.models.PackageAppData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Draws the home page's entries. Rows are drawn by their layout: 0 several issues, 1 a category
 * banner, 2 a single issue, 3 several titles, 4 a single title, 7 the user's latest issues and
 * 10 the Plus advert. Cards are drawn by their view type.
 */
public class PmHomePageRecyclerAdapter extends RecyclerView.Adapter<PmHomePageRecyclerAdapter.ViewHolder>
{
    /**
     * The view type of the rating card; every other card is the register card.
     */
    public static final int CARD_RATING = 4;
    /**
     * Layout number of the advert row, reused as its view type; it differs from the other three
     * types, 1 to 3.
     */
    private static final int LAYOUT_PLUS_ADVERT = 10;
    /**
     * View type shared by every other row, whatever its layout, since one row view draws all of
     * them.
     */
    private static final int TYPE_ROW = 1;
    private static final int TYPE_CARD_REGISTER = 2;
    private static final int TYPE_CARD_RATING = 3;

    private final Context mContext;
    /**
     * Not copied: the caller's list is read directly, so changing it without updateArray or a
     * notify call leaves the list view out of step.
     */
    private ArrayList<HomeViewItem> mItems;

    /**
     * @param onUpdateDownloadStatus Hears of download progress; this build downloads nothing.
     */
    public PmHomePageRecyclerAdapter(Context context, ArrayList<HomeViewItem> items, OnUpdateDownloadStatus onUpdateDownloadStatus)
    {
        mContext = context;
        mItems = items;
    }

    public void updateArray(ArrayList<HomeViewItem> items)
    {
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position)
    {
        HomeViewItem item = mItems.get(position);
        // Example: layout 10 gives type 10, layout 0 gives TYPE_ROW, a card of view type 4 gives
        // TYPE_CARD_RATING and a card of any other view type gives TYPE_CARD_REGISTER.
        if (item.getLayout() == LAYOUT_PLUS_ADVERT) return LAYOUT_PLUS_ADVERT;
        if (item.getLayout() != HomeViewItem.LAYOUT_CARD) return TYPE_ROW;
        return item.getViewType() == CARD_RATING ? TYPE_CARD_RATING : TYPE_CARD_REGISTER;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        switch (viewType)
        {
            case LAYOUT_PLUS_ADVERT:
                return new ViewHolder(new PlusHomepageAdvert(mContext));
            case TYPE_CARD_RATING:
                return new ViewHolder(new PmRatingCard(mContext));
            case TYPE_CARD_REGISTER:
                return new ViewHolder(new PmRegisterCard(mContext));
            default:
                return new ViewHolder(new PmHomepageLatestIssues(mContext));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        HomeViewItem item = mItems.get(position);
        View view = holder.itemView;
        // The advert casts the entry's data to PackageAppData, so an advert entry must hold one or
        // binding throws.
        if (view instanceof PlusHomepageAdvert)
        {
            ((PlusHomepageAdvert) view).setPackage((PackageAppData) item.getData());
            ((PlusHomepageAdvert) view).setListener(item.getRegisterListener());
        } else if (view instanceof PmHomepageCardBase)
        {
            ((PmHomepageCardBase) view).setListener(item.getRegisterListener());
        } else
        {
            ((PmHomepageLatestIssues) view).setItems(getRowTitle(item), getRowItems(item));
        }
    }

    @Override
    public int getItemCount()
    {
        return mItems.size();
    }

    /**
     * A banner carries the name of its category under the heading.
     */
    private String getRowTitle(HomeViewItem item)
    {
        // Example: layout 1 titled Top with category News shows "Top: News"; without a category it
        // shows only "Top".
        if (item.getLayout() == 1 && item.getCategory() != null)
        {
            return item.getTitle() + ": " + item.getCategory().getName();
        }
        return item.getTitle();
    }

    private List<?> getRowItems(HomeViewItem item)
    {
        // A single issue or title, as in layouts 2 and 4, is wrapped in a one-item list so every
        // row takes one shape; null data becomes a list holding null.
        return item.getData() instanceof List ? (List<?>) item.getData() : Collections.singletonList(item.getData());
    }

    static class ViewHolder extends RecyclerView.ViewHolder
    {
        ViewHolder(View itemView)
        {
            super(itemView);
        }
    }
}
