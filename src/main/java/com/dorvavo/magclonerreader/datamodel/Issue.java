package com.dorvavo.magclonerreader.datamodel;

import java.io.Serializable;

/**
 * One issue of a title, as the API server sends it. Two issues are the same issue when their ids
 * match, whatever else differs.
 */
public class Issue implements Serializable
{
    private int Id;
    private int TitleId;
    private String Name;
    private String Guid;
    private String CountryCode;
    private String LowCoverUrl;
    private boolean CustomOnly;

    public Issue(int id, int titleId, String name, String lowCoverUrl)
    {
        Id = id;
        TitleId = titleId;
        Name = name;
        LowCoverUrl = lowCoverUrl;
    }

    public int getId()
    {
        return Id;
    }

    public int getTitleId()
    {
        return TitleId;
    }

    public String getName()
    {
        return Name;
    }

    public String getGuid()
    {
        return Guid;
    }

    public String getCountryCode()
    {
        return CountryCode;
    }

    public String getLowCoverUrl()
    {
        return LowCoverUrl;
    }

    /**
     * Custom-only issues are made for large screens and are not offered on phones.
     */
    public boolean isCustomOnly()
    {
        return CustomOnly;
    }

    /**
     * Pages are numbered from their index, the cover being page 0.
     */
    public int getPageNumber(int index)
    {
        // Index and page number are the same, so index 0 is page 0.
        return index;
    }

    @Override
    public boolean equals(Object o)
    {
        // Only the id is compared, so an issue rebuilt with different names or URLs still matches.
        // hashCode returns the same id, so equal issues always hash alike.
        return o instanceof Issue && ((Issue) o).Id == Id;
    }

    @Override
    public int hashCode()
    {
        return Id;
    }
}
