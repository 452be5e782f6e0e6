package com.dorvavo.magclonerbase.pm.utils;

import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

/**
 * Rules that shape the home page's issue lists. Each one changes the given list in place.
 */
public class Filtering
{
    private final DeviceInfo mDeviceInfo;

    @Inject
    public Filtering(DeviceInfo deviceInfo)
    {
        mDeviceInfo = deviceInfo;
    }

    /**
     * Issues from the device's country come first; the order is otherwise kept.
     */
    public void sortIssuesByCountry(ArrayList<Issue> issues)
    {
        final String country = Locale.getDefault().getCountry();
        // false sorts before true, so negating the match puts same-country issues first.
        // Collections.sort is stable, so each group keeps its order. For example, [GB a, US b, GB
        // c] on a US device becomes [US b, GB a, GB c]. A null country code never matches.
        Collections.sort(issues, (a, b) -> Boolean.compare(!country.equalsIgnoreCase(a.getCountryCode()), !country.equalsIgnoreCase(b.getCountryCode())));
    }

    public void removeCustomOnlyIssuesOnPhone(ArrayList<Issue> issues)
    {
        // On large screens every issue is kept.
        if (mDeviceInfo.isLargeScreen()) return;
        Iterator<Issue> iterator = issues.iterator();
        while (iterator.hasNext())
        {
            // Removes through the iterator, because removing from the list inside a for-each loop
            // throws ConcurrentModificationException.
            if (iterator.next().isCustomOnly()) iterator.remove();
        }
    }

    /**
     * Keeps the first issue of each title.
     */
    public void removeDuplicateTitles(ArrayList<Issue> issues)
    {
        Set<Integer> titleIds = new HashSet<>();
        Iterator<Issue> iterator = issues.iterator();
        while (iterator.hasNext())
        {
            // add returns false for a title already seen, so every later issue of that title is
            // dropped.
            if (!titleIds.add(iterator.next().getTitleId())) iterator.remove();
        }
    }

    /**
     * Keeps the first of equal issues.
     */
    public void removeDuplicateIssues(ArrayList<Issue> issues)
    {
        Set<Issue> seen = new HashSet<>();
        Iterator<Issue> iterator = issues.iterator();
        while (iterator.hasNext())
        {
            // Equality here is Issue's own equals and hashCode.
            if (!seen.add(iterator.next())) iterator.remove();
        }
    }
}
