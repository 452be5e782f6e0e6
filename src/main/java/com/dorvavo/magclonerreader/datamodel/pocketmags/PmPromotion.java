package com.dorvavo.magclonerreader.datamodel.pocketmags;

import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Magazine;

import java.util.ArrayList;

/**
 * A promotion on the home page: either issues (IsIssues) or titles, under a heading.
 */
public class PmPromotion
{
    public String Heading;
    /**
     * Chooses which list to read: Issues when true, Titles when false.
     */
    public boolean IsIssues;
    public ArrayList<Issue> Issues;
    public ArrayList<Magazine> Titles;
}
