package com.dorvavo.base.ui;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvavo.automotoit.R;

/**
 * An activity whose layout holds a toolbar, which becomes its action bar. Setting the content
 * view binds the activity's views.
 */
public class BaseActivity extends AppCompatActivity
{
    @BindView(R.id.toolbar) Toolbar mToolbar;

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Binds only after super.setContentView, because the views exist only once the layout is
        // inflated. A layout without a toolbar throws here.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
    }

    public void setToolbarImage(int drawableRes)
    {
        // Valid only after setContentView; before that mToolbar is null.
        mToolbar.setLogo(drawableRes);
    }
}
