/*
 * Looks up the reader activity's views inside a source view and assigns them to the activity's
 * fields, then wires a click on the thumbnails background. The binding keeps the activity and the
 * clicked view so unbind can clear every field and detach the listener before the base binding
 * releases its own part.
 */
package com.dorvavo.magclonerreader.reader.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvavo.automotoit.R;
import com.dorvavo.base.ui.BaseActivity_ViewBinding;
import com.dorvavo.magclonerreader.reader.views.CustomViewPager;
import com.dorvavo.magclonerreader.reader.views.ReversibleSeekBar;
import com.viewpagerindicator.UnderlinePageIndicator;

/**
 * Binds the reader activity's views and sets a click handler on the thumbnails background; unbind
 * undoes exactly these steps.
 */
public class ReaderBaseActivity_ViewBinding extends BaseActivity_ViewBinding
{
    private ReaderBaseActivity target;
    private View viewSource;

    @UiThread
    public ReaderBaseActivity_ViewBinding(ReaderBaseActivity target)
    {
        // Uses the window's decor view as the root, so every bound view must be part of the
        // activity's current content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReaderBaseActivity_ViewBinding(final ReaderBaseActivity target, View source)
    {
        super(target, source);

        this.target = target;

        // Each required lookup throws if the id is absent or the view has the wrong type, so the
        // layout must contain all of these ids.
        target.mDownloadingProgressBar = Utils.findRequiredViewAsType(source, R.id.readerProgressBar, "field 'mDownloadingProgressBar'", ProgressBar.class);
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.readerRootLayout, "field 'mRoot'", FrameLayout.class);
        target.mPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mPager'", CustomViewPager.class);
        target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.readerUnderlinePageIndicator, "field 'mPageIndicator'", UnderlinePageIndicator.class);
        target.mThumbnailsBackground = Utils.findRequiredView(source, R.id.readerThumbnailsBackground, "field 'mThumbnailsBackground'");
        target.mRecyclerViewThumbnails = Utils.findRequiredViewAsType(source, R.id.reader_recyclerview_thumbnails, "field 'mRecyclerViewThumbnails'", RecyclerView.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.readerSeekBar, "field 'mSeekBar'", ReversibleSeekBar.class);
        // Optional lookup: contentsLayout stays null when the layout has no view with this id, so
        // code using it must check for null.
        target.contentsLayout = Utils.findOptionalViewAsType(source, R.id.readerContentsLayout, "field 'contentsLayout'", LinearLayout.class);

        // Kept in its own field so unbind can remove the listener after the activity's field has
        // been set to null.
        viewSource = target.mThumbnailsBackground;
        // Clicks on the thumbnails background are debounced and go to its handler.
        viewSource.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onClickThumbnailBackground();
            }
        });
    }

    @Override
    public void unbind()
    {
        ReaderBaseActivity target = this.target;
        // A second unbind fails here; target is cleared before the fields so this check catches
        // any repeat call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDownloadingProgressBar = null;
        target.mRoot = null;
        target.mPager = null;
        target.mPageIndicator = null;
        target.mThumbnailsBackground = null;
        target.mRecyclerViewThumbnails = null;
        target.mSeekBar = null;
        target.contentsLayout = null;

        viewSource.setOnClickListener(null);
        viewSource = null;

        // The base binding is released last, after this class's own views and listener.
        super.unbind();
    }
}
