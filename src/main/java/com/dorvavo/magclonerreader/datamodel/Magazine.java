package com.dorvavo.magclonerreader.datamodel;

/**
 * A title (magazine), as the API server sends it.
 */
public class Magazine
{
    /**
     * Nothing here sets the fields, so a new Magazine has id 0 and null name and cover.
     */
    private int TitleId;
    private String Name;
    private String CoverUrl;

    public int getTitleId()
    {
        return TitleId;
    }

    public String getName()
    {
        return Name;
    }

    public String getCoverUrl()
    {
        return CoverUrl;
    }
}
