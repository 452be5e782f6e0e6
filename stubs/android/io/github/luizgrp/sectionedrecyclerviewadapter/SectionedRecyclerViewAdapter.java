// Stand-in for the sectioned RecyclerView adapter library (not served here), written from the
// app's calls: sections kept under tags, in the order they were added, drawn one after another.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_FOOTER = 1;
    public static final int VIEW_TYPE_ITEM_LOADED = 2;
    public static final int VIEW_TYPE_LOADING = 3;
    public static final int VIEW_TYPE_FAILED = 4;
    public static final int VIEW_TYPE_EMPTY = 5;
    private static final int VIEW_TYPE_QTY = 6;

    private final Map<String, Section> sections = new LinkedHashMap<>();
    /**
     * Every section added gets a number of its own, so that rows of different sections never
     * share a view type.
     */
    private final Map<Integer, Section> sectionsByNumber = new LinkedHashMap<>();
    private int nextNumber;

    public String addSection(Section section)
    {
        String tag = UUID.randomUUID().toString();
        addSection(tag, section);
        return tag;
    }

    public void addSection(String tag, Section section)
    {
        Section old = sections.put(tag, section);
        if (old != null) sectionsByNumber.remove(old.number);
        section.number = nextNumber++;
        sectionsByNumber.put(section.number, section);
    }

    public Section getSection(String tag)
    {
        return sections.get(tag);
    }

    public void removeAllSections()
    {
        sections.clear();
        sectionsByNumber.clear();
    }

    @Override
    public int getItemCount()
    {
        int count = 0;
        // Counts every section, including hidden ones, unlike the library, which skips any section
        // that is not visible; getSectionForPosition and getPositionInSection below skip none
        // either.
        for (Section section : sections.values()) count += section.getSectionItemsTotal();
        return count;
    }

    public Section getSectionForPosition(int position)
    {
        for (Section section : sections.values())
        {
            if (position < section.getSectionItemsTotal()) return section;
            position -= section.getSectionItemsTotal();
        }
        throw new IndexOutOfBoundsException("Invalid position");
    }

    /**
     * @return The position within the section of the given adapter position.
     */
    private int getPositionInSection(int position)
    {
        for (Section section : sections.values())
        {
            if (position < section.getSectionItemsTotal()) return position;
            position -= section.getSectionItemsTotal();
        }
        throw new IndexOutOfBoundsException("Invalid position");
    }

    /**
     * @return One of the VIEW_TYPE_ constants: what the row at the position is within its section.
     */
    public int getSectionItemViewType(int position)
    {
        Section section = getSectionForPosition(position);
        int inSection = getPositionInSection(position);
        if (section.hasHeader() && inSection == 0) return VIEW_TYPE_HEADER;
        if (section.hasFooter() && inSection == section.getSectionItemsTotal() - 1) return VIEW_TYPE_FOOTER;
        switch (section.getState())
        {
            case LOADING:
                return VIEW_TYPE_LOADING;
            case FAILED:
                return VIEW_TYPE_FAILED;
            case EMPTY:
                return VIEW_TYPE_EMPTY;
            default:
                return VIEW_TYPE_ITEM_LOADED;
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        return getSectionForPosition(position).number * VIEW_TYPE_QTY + getSectionItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        Section section = sectionsByNumber.get(viewType / VIEW_TYPE_QTY);
        SectionParameters parameters = section.parameters;
        switch (viewType % VIEW_TYPE_QTY)
        {
            case VIEW_TYPE_HEADER:
                return section.getHeaderViewHolder(inflate(parameters.headerResourceId, parent));
            case VIEW_TYPE_FOOTER:
                return section.getFooterViewHolder(inflate(parameters.footerResourceId, parent));
            case VIEW_TYPE_LOADING:
                return section.getLoadingViewHolder(inflate(parameters.loadingResourceId, parent));
            case VIEW_TYPE_FAILED:
                return section.getFailedViewHolder(inflate(parameters.failedResourceId, parent));
            case VIEW_TYPE_EMPTY:
                return section.getEmptyViewHolder(inflate(parameters.emptyResourceId, parent));
            default:
                return section.getItemViewHolder(inflate(parameters.itemResourceId, parent));
        }
    }

    private static View inflate(int layout, ViewGroup parent)
    {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        Section section = getSectionForPosition(position);
        switch (getSectionItemViewType(position))
        {
            case VIEW_TYPE_HEADER:
                section.onBindHeaderViewHolder(holder);
                break;
            case VIEW_TYPE_FOOTER:
                section.onBindFooterViewHolder(holder);
                break;
            case VIEW_TYPE_FAILED:
                section.onBindFailedViewHolder(holder);
                break;
            case VIEW_TYPE_EMPTY:
                section.onBindEmptyViewHolder(holder);
                break;
            case VIEW_TYPE_ITEM_LOADED:
                section.onBindItemViewHolder(holder, getPositionInSection(position) - (section.hasHeader() ? 1 : 0));
                break;
            // Loading rows land here and are left unbound in this stub, unlike the library, which
            // calls the section's onBindLoadingViewHolder.
            default:
                break;
        }
    }
}
