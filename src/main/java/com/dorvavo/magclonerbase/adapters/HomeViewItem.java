package com.dorvavo.magclonerbase.adapters;

import com.dorvavo.magclonerbase.pm.views.PmHomepageCardBase;

import io.swagger.client.models.CategoryAppData;

import java.util.ArrayList;

/**
 * One entry of the home page: a card, or a row of data under a title. Entries sort by their item
 * number, and two entries with the same item number are the same entry.
 *
 * @param <T> The row's data: a list, an issue, a title or a Plus package.
 */
public class HomeViewItem<T> implements Comparable<HomeViewItem>
{
    /**
     * The layout of a card, which has no data of its own.
     */
    public static final int LAYOUT_CARD = -1;

    /**
     * The view type and the item number differ only for cards; a row uses its item number for
     * both.
     */
    private final int mViewType;
    private final int mItemNumber;
    private final T mData;
    private final String mTitle;
    private final int mLayout;
    private PmHomepageCardBase.CardListener mRegisterListener;
    private CategoryAppData mCategory;

    /**
     * A card of the given type.
     */
    public HomeViewItem(int viewType, int itemNumber)
    {
        // A card carries no data and no title, and its layout is LAYOUT_CARD.
        this(null, viewType, itemNumber, null, LAYOUT_CARD);
    }

    /**
     * A row; its item number is also its view type.
     */
    public HomeViewItem(T data, int itemNumber, String title, int layout)
    {
        // For example, a row with item number 12 also has view type 12.
        this(data, itemNumber, itemNumber, title, layout);
    }

    private HomeViewItem(T data, int viewType, int itemNumber, String title, int layout)
    {
        mData = data;
        mViewType = viewType;
        mItemNumber = itemNumber;
        mTitle = title;
        mLayout = layout;
    }

    public int getViewType()
    {
        return mViewType;
    }

    public int getLayout()
    {
        return mLayout;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public T getData()
    {
        return mData;
    }

    /**
     * @return The row's data as a list, for rows that hold one.
     */
    @SuppressWarnings("unchecked")
    public <E> ArrayList<E> getArray()
    {
        // Throws ClassCastException here if the data is not an ArrayList, and returns null for a
        // card.
        return (ArrayList<E>) mData;
    }

    public PmHomepageCardBase.CardListener getRegisterListener()
    {
        return mRegisterListener;
    }

    public void setRegisterListener(PmHomepageCardBase.CardListener registerListener)
    {
        mRegisterListener = registerListener;
    }

    public CategoryAppData getCategory()
    {
        return mCategory;
    }

    public void setCategory(CategoryAppData category)
    {
        mCategory = category;
    }

    @Override
    public int compareTo(HomeViewItem other)
    {
        // Uses Integer.compare rather than subtraction, which overflows for far-apart numbers such
        // as Integer.MIN_VALUE and 1.
        return Integer.compare(mItemNumber, other.mItemNumber);
    }

    @Override
    public boolean equals(Object o)
    {
        // Data, title, layout, listener and category are ignored, so a rebuilt entry with the same
        // number equals the old one. This also keeps equals consistent with compareTo for sorted
        // collections.
        return o instanceof HomeViewItem && ((HomeViewItem) o).mItemNumber == mItemNumber;
    }

    @Override
    public int hashCode()
    {
        // Must stay in step with equals, which looks only at the item number.
        return mItemNumber;
    }
}
