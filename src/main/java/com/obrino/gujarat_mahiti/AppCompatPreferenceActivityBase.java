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

    /**
     * Created on first use, so every override shares one instance. All access goes through
     * getDelegate, never the field directly.
     */
    private androidx.appcompat.app.g_2 delegate;

    private androidx.appcompat.app.g_2 getDelegate()
    {
        if (delegate == null)
        {
            delegate = androidx.appcompat.app.g_2.g(this, null);
        }
        return delegate;
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params)
    {
        getDelegate().d(view, params);
    }

    public androidx.appcompat.app.a_2 getSupportActionBar()
    {
        return this.getDelegate().n();
    }

    @Override
    public MenuInflater getMenuInflater()
    {
        return this.getDelegate().m();
    }

    @Override
    public void invalidateOptionsMenu()
    {
        getDelegate().p();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        this.getDelegate().q(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Here the delegate calls come before super.onCreate. The other lifecycle overrides call
        // super first and the delegate after.
        this.getDelegate().o();
        this.getDelegate().r(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        this.getDelegate().s();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        this.getDelegate().t(savedInstanceState);
    }

    @Override
    protected void onPostResume()
    {
        super.onPostResume();
        this.getDelegate().u();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        getDelegate().x();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color)
    {
        super.onTitleChanged(title, color);
        this.getDelegate().G(title);
    }

    /**
     * All three setContentView forms route through the delegate instead of PreferenceActivity.
     */
    @Override
    public void setContentView(int layoutResID)
    {
        this.getDelegate().B(layoutResID);
    }

    @Override
    public void setContentView(View view)
    {
        this.getDelegate().C(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        this.getDelegate().D(view, params);
    }
}
