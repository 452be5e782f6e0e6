/*
 * Keeps the last opened issue as a JSON file in the app's files directory. setLastReadIssue writes
 * the file with Gson and getLastReadIssue reads it back. Failures on either side are logged, not
 * thrown, so a failed read returns null and a failed write returns normally.
 */
package com.dorvavo.magclonerreader.utils;

import android.content.Context;

import com.dorvavo.magclonerreader.datamodel.Issue;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import javax.inject.Inject;

/**
 * Files the app keeps in its own storage.
 */
public class FileTools
{
    private static final String TAG = "FileTools";
    private static final String LAST_READ_ISSUE = "lastreadissue.json";

    private final Context mContext;

    @Inject
    public FileTools(Context context)
    {
        mContext = context;
    }

    /**
     * @return The issue the reader opened last, or null when none was opened or the file is
     * unreadable.
     */
    public Issue getLastReadIssue()
    {
        File file = new File(mContext.getFilesDir(), LAST_READ_ISSUE);
        // No file means no issue has been saved yet.
        if (!file.exists()) return null;
        // Catching every Exception covers malformed JSON as well as I/O errors, and both give
        // null.
        try (Reader reader = new FileReader(file))
        {
            return new Gson().fromJson(reader, Issue.class);
        } catch (Exception e)
        {
            MCLog.v(TAG, "Last read issue unreadable: " + e);
            return null;
        }
    }

    public void setLastReadIssue(Issue issue)
    {
        // FileWriter truncates the old file, so only the newest issue is kept.
        try (Writer writer = new FileWriter(new File(mContext.getFilesDir(), LAST_READ_ISSUE)))
        {
            new Gson().toJson(issue, writer);
        } catch (IOException e)
        {
            MCLog.v(TAG, "Last read issue not saved: " + e);
        }
    }
}
