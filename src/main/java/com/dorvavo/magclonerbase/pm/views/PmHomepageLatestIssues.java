/*
 * Shows a heading over a horizontal list of covers, built in code from one inflated layout.
 * setItems copies the given issues or magazines into the inner adapter and redraws it;
 * updateDownloadStatus redraws only cells whose issue id matches. Issue cells open the reader on
 * tap, and magazine cells clear any earlier click handler.
 */
package com.dorvavo.magclonerbase.pm.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvavo.magclonerbase.R;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Magazine;
import com.dorvavo.magclonerreader.reader.activities.ReaderBaseActivity;
import com.jfc.component_views.viewholders.CoverTextViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A home page row: a heading over a line of covers, of issues or of titles. Tapping an issue
 * opens it in the reader.
 */
public class PmHomepageLatestIssues extends LinearLayout
{
    private final RecyclerView mRecyclerView;
    private final TextView mTitle;
    /**
     * One adapter for the life of the row; setItems swaps its data rather than the adapter.
     */
    private final CoversAdapter mAdapter = new CoversAdapter();

    public PmHomepageLatestIssues(Context context)
    {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Inflated with attachToRoot, so the layout's children become this view's and the ids
        // below are found inside it.
        LayoutInflater.from(context).inflate(R.layout.pm_homepage_latest_issues, this, true);
        mTitle = findViewById(R.id.pm_homepage_row_title);
        mRecyclerView = findViewById(R.id.pm_homepage_row_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * @param items Issues or Magazines.
     */
    public void setItems(String title, List<?> items)
    {
        mTitle.setText(title);
        // Copied, so later changes to the caller's list do not reach the adapter; an element that
        // is neither Issue nor Magazine fails its cast when bound.
        mAdapter.mItems = new ArrayList<>(items);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Redraws the cell of the issue, when the row holds it.
     */
    public void updateDownloadStatus(int issueId)
    {
        // Every match is redrawn, so a row holding the same issue twice updates both cells;
        // magazines are skipped.
        for (int i = 0; i < mAdapter.mItems.size(); i++)
        {
            Object item = mAdapter.mItems.get(i);
            if (item instanceof Issue && ((Issue) item).getId() == issueId) mAdapter.notifyItemChanged(i);
        }
    }

    private static class CoversAdapter extends RecyclerView.Adapter<CoverTextViewHolder>
    {
        /**
         * Starts empty, so the row shows no covers until setItems runs.
         */
        private List<Object> mItems = new ArrayList<>();

        @NonNull
        @Override
        public CoverTextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            return new CoverTextViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(com.jfc.component_views.R.layout.view_cover_text, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CoverTextViewHolder holder, int position)
        {
            Object item = mItems.get(position);
            if (item instanceof Issue)
            {
                Issue issue = (Issue) item;
                // ".bin" is swapped for ".jpg" in the low-resolution cover address, e.g. cover.bin
                // becomes cover.jpg; replace changes every occurrence.
                holder.bind(issue.getLowCoverUrl().replace(".bin", ".jpg"), issue.getName());
                holder.itemView.setOnClickListener(v -> ReaderBaseActivity.open(v.getContext(), issue));
            } else
            {
                Magazine magazine = (Magazine) item;
                holder.bind(magazine.getCoverUrl(), magazine.getName());
                // Cleared because holders are recycled: a holder that last showed an issue would
                // otherwise still open that issue.
                holder.itemView.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount()
        {
            return mItems.size();
        }
    }
}
