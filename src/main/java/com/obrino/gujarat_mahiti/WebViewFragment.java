/*
 * Shows a titled web page. showIn turns an activity into a toolbar screen over frame_container and
 * puts in a fragment whose arguments carry the title and address. onCreateView reads those two
 * arguments back to set the title and load the page. Because the fragment reads only its
 * arguments, which the framework keeps across recreation, a restored fragment shows the same page.
 */
package com.obrino.gujarat_mahiti;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

/**
 * Shows its "type" argument as its title and loads its "url" argument in a WebView.
 */
public class WebViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        TextView title = rootView.findViewById(R.id.textViewTitle);
        // getArguments is null for a fragment made without showIn, so any other creator must
        // supply both the type and url keys.
        title.setText(getArguments().getString("type"));
        WebView webView = rootView.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        return rootView;
    }

    /**
     * Makes activity a Toolbar screen, with a back arrow, whose frame_container shows a
     * WebViewFragment with the given type and url strings.
     */
    static void showIn(final AppCompatActivity activity, int type, int url) {
        // The activity_main layout supplies the toolbar and frame_container, so every screen built
        // this way looks like the home screen with a page where the home cards would be.
        activity.setContentView(R.layout.activity_main);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        // getSupportActionBar is not null here because setSupportActionBar was called on the line
        // before.
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("type", activity.getString(type));
        bundle.putString("url", activity.getString(url));
        Fragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        // The calling activities run this in every onCreate, so replace swaps out a fragment
        // restored after recreation instead of stacking a second one; with no back-stack entry,
        // back finishes the activity.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }
}
