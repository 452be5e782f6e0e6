/*
 * Reader screen for one issue, which arrives in the launching intent. open() puts the Serializable
 * Issue in the intent under a private key. onCreate injects the dependencies and sets the layout,
 * then reads the issue back, titles the action bar with it and saves it through FileTools. Tapping
 * the thumbnail backdrop hides both the backdrop and the thumbnail list.
 */
package com.dorvavo.magclonerreader.reader.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorvavo.automotoit.R;
import com.dorvavo.base.application.BaseApplication;
import com.dorvavo.base.di.modules.ActivityModule;
import com.dorvavo.base.ui.BaseActivity;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.reader.views.CustomViewPager;
import com.dorvavo.magclonerreader.reader.views.ReversibleSeekBar;
import com.dorvavo.magclonerreader.utils.FileTools;
import com.viewpagerindicator.UnderlinePageIndicator;

import javax.inject.Inject;

/**
 * Reader screen for one issue. Opening an issue records it as the last read one.
 */
public class ReaderBaseActivity extends BaseActivity
{
    /**
     * open() and onCreate must use this same key, or the issue is lost between them.
     */
    private static final String EXTRA_ISSUE = "issue";

    @BindView(R.id.readerProgressBar) ProgressBar mDownloadingProgressBar;
    @BindView(R.id.readerRootLayout) FrameLayout mRoot;
    @BindView(R.id.viewPager) CustomViewPager mPager;
    @BindView(R.id.readerUnderlinePageIndicator) UnderlinePageIndicator mPageIndicator;
    @BindView(R.id.readerThumbnailsBackground) View mThumbnailsBackground;
    @BindView(R.id.reader_recyclerview_thumbnails) RecyclerView mRecyclerViewThumbnails;
    @BindView(R.id.readerSeekBar) ReversibleSeekBar mSeekBar;
    @BindView(R.id.readerContentsLayout) LinearLayout contentsLayout;

    /**
     * Stays null until the injection call in onCreate has run.
     */
    @Inject
    FileTools mFileTools;

    /**
     * The Issue travels as a Serializable extra and is read back in onCreate.
     */
    public static void open(Context context, Issue issue)
    {
        context.startActivity(new Intent(context, ReaderBaseActivity.class).putExtra(EXTRA_ISSUE, issue));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ((BaseApplication) getApplication()).getAppComponent()
                .plusActivityComponent(new ActivityModule(this))
                .inject(this);
        setContentView(R.layout.activity_reader);

        // The extra is absent when the activity is started without open(); the null check then
        // leaves both the title and the saved last read issue unchanged.
        Issue issue = (Issue) getIntent().getSerializableExtra(EXTRA_ISSUE);
        if (issue != null)
        {
            getSupportActionBar().setTitle(issue.getName());
            // getLastReadIssue returns this issue later; a failed write is only logged.
            mFileTools.setLastReadIssue(issue);
        }
    }

    @OnClick(R.id.readerThumbnailsBackground)
    void onClickThumbnailBackground()
    {
        // The backdrop is hidden together with the list, so a tap outside the thumbnails closes
        // both.
        mThumbnailsBackground.setVisibility(View.GONE);
        mRecyclerViewThumbnails.setVisibility(View.GONE);
    }
}
