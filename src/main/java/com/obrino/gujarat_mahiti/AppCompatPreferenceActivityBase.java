/*
 * Lets a PreferenceActivity use AppCompat features such as the support action bar. It does this by
 * routing content-view, menu and lifecycle calls to a lazily created AppCompatDelegate. Subclasses
 * call setContentView and getSupportActionBar as usual, and each override forwards to the one
 * delegate held in the delegate field. onCreate installs the delegate's view factory and runs its
 * onCreate before the framework's own onCreate. The other lifecycle hooks call super first and
 * then the delegate.
 */
package com.obrino.gujarat_mahiti;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

/**********AppCompatActivity in Preference Activity*****************/
public abstract class AppCompatPreferenceActivityBase extends PreferenceActivity
{

    private androidx.appcompat.app.AppCompatDelegate delegate;

    /**
     * Creates the delegate on first use with no callback and returns the same instance on every
     * later call, so all overrides share one delegate state.
     */
    private androidx.appcompat.app.AppCompatDelegate getDelegate()
    {
        if (delegate == null)
        {
            delegate = androidx.appcompat.app.AppCompatDelegate.create(this, null);
        }
        return delegate;
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params)
    {
        getDelegate().addContentView(view, params);
    }

    public androidx.appcompat.app.ActionBar getSupportActionBar()
    {
        return this.getDelegate().getSupportActionBar();
    }

    @Override
    public MenuInflater getMenuInflater()
    {
        return this.getDelegate().getMenuInflater();
    }

    @Override
    public void invalidateOptionsMenu()
    {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        this.getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Installing the view factory and starting the delegate before super.onCreate lets layouts
        // set during creation be inflated through the delegate.
        this.getDelegate().installViewFactory();
        this.getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        this.getDelegate().onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        this.getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume()
    {
        super.onPostResume();
        this.getDelegate().onPostResume();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color)
    {
        super.onTitleChanged(title, color);
        // Keeps the support action bar's title in step with the activity title.
        this.getDelegate().setTitle(title);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        // Content goes through the delegate rather than the framework, so it is placed inside the
        // delegate's decor, where the support action bar lives.
        this.getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view)
    {
        this.getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        this.getDelegate().setContentView(view, params);
    }
}
