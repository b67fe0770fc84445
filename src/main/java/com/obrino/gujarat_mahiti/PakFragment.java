/*
 * Shows a home grid of ten cards and a scrolling thank-you line, and loads a native banner ad into
 * the same layout. onCreateView wires every card to this fragment's onClick. That handler either
 * starts an activity or builds a WebViewFragment with a type and url and swaps it into the host's
 * frame_container. The ad is requested at the end of onCreateView. Its listener calls
 * showNativeBannerAd only for the ad this fragment created, which relies on rootView and activity
 * being set first. onDestroyView destroys the ad, and the next onCreateView creates and loads a
 * fresh one.
 */
package com.obrino.gujarat_mahiti;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

/**
 * One listener serves all cards, and onClick tells them apart by view id.
 */
public class PakFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView and used for intents, inflation and the fragment manager, so none of
     * those work before the view exists.
     */
    FragmentActivity activity;
    CardView bajarbhaCard, levechCard, upgrahCard, krushicharchaCard, homeCard, samacharCard, yojnaCard, phoneCard, utaraCard, bookCard;
    View rootView;
    TextView linkText,scrollingText;
    /**
     * A fresh ad object per view; the load listener compares against it to ignore any other ad.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout adLayout;
    private LinearLayout adContainer;
    /**
     * Runs from onAdLoaded. It drops any earlier view binding of the ad, inflates the banner
     * layout into the container, fills it from the ad's metadata and registers it for clicks. The
     * ad must already be loaded, since its texts are read here.
     */
    private void showNativeBannerAd(final NativeBannerAd nativeBannerAd) {
        nativeBannerAd.unregisterView();
        adLayout = rootView.findViewById(R.id.native_banner_ad_container);
        // Add the ad view to the fragment layout
        LayoutInflater inflater = LayoutInflater.from(activity);
        adContainer = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, adLayout, false);
        // The inflated banner is added as a new child of the ad container each time this runs.
        adLayout.addView(adContainer);
        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adContainer.findViewById(R.id.ad_choices_container1);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeBannerAd, adLayout);
        // Clearing first keeps the choices container to a single options view.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adContainer.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adContainer.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adContainer.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adContainer.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adContainer.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button react to clicks; the icon goes in as the
        // media view.
        nativeBannerAd.registerViewForInteraction(adContainer, nativeAdIconView, clickableViews);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_pak, container, false);
        activity = getActivity();
        // The ad SDK is initialised here, before the ad object is built and loaded below.
        AudienceNetworkAds.initialize(getActivity());
        bajarbhaCard = (CardView) rootView.findViewById(R.id.cardview1);
        levechCard = (CardView) rootView.findViewById(R.id.cardview3);
        upgrahCard = (CardView) rootView.findViewById(R.id.cardview4);
        krushicharchaCard = (CardView) rootView.findViewById(R.id.cardview5);
        homeCard = (CardView) rootView.findViewById(R.id.cardview6);
        samacharCard = (CardView) rootView.findViewById(R.id.cardview7);
        yojnaCard = (CardView) rootView.findViewById(R.id.cardview8);
        phoneCard = (CardView) rootView.findViewById(R.id.cardview9);
        utaraCard = (CardView) rootView.findViewById(R.id.cardview10);
        bookCard = (CardView) rootView.findViewById(R.id.cardview11);
        bajarbhaCard.setOnClickListener(this);
        levechCard.setOnClickListener(this);
        upgrahCard.setOnClickListener(this);
        krushicharchaCard.setOnClickListener(this);
        homeCard.setOnClickListener(this);
        samacharCard.setOnClickListener(this);
        yojnaCard.setOnClickListener(this);
        phoneCard.setOnClickListener(this);
        utaraCard.setOnClickListener(this);
        bookCard.setOnClickListener(this);
        linkText = (TextView) rootView.findViewById(R.id.link1);
        // Lets links in this text be tapped instead of shown as plain text.
        linkText.setMovementMethod(LinkMovementMethod.getInstance());
        scrollingText = (TextView) rootView.findViewById(R.id.marque_scrolling_text);
        scrollingText.setText("ખેડૂત માહિતી એપ્લિકેશન ઉપયોગ કરવા બદલ આભાર પ્રોત્સાહિત કરવા માટે સ્ટાર આપી ને અમારો ઉત્સાહ વધારો.");
        // A marquee TextView only scrolls while selected, so this starts the ticker.
        scrollingText.setSelected(true);
        // The placement id comes from the native_banner_ads string resource.
        nativeBannerAd = new NativeBannerAd(getActivity(), getString(R.string.native_banner_ads));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e("do", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("er", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d("lo", "Native ad is loaded and ready to be displayed!");
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Only show the ad this fragment requested
                    return;
                }
                // Inflate Native Banner Ad into Container
                showNativeBannerAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d("im", "Native ad impression logged!");
            }
        };

        // Request an ad
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
        // loadAd returns at once. The ad arrives later through the listener, after this view is
        // already showing.
        return rootView;
    }

    /**
     * This and the other lifecycle overrides below only call the superclass; the ad's only cleanup
     * is in onDestroyView.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /** The ad is bound to this view, so it goes with it; onCreateView loads a new one. */
    @Override
    public void onDestroyView() {
        nativeBannerAd.destroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Stays null for the cards that start an activity, so the transaction at the end runs only
        // for the web cards.
        Fragment fragment = null;
        String tag = null;
        Bundle bundle;
        // The ids are cardview1 and cardview3 to cardview11; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.cardview1:
                Intent intent = new Intent(activity, MainBajarbhaActivity.class);
                startActivity(intent);
                break;
            case R.id.cardview3:
                intent = new Intent(activity, VechanyadiActivity.class);
                startActivity(intent);
                break;
            case R.id.cardview4:
                // Three web cards tag the new fragment "PakFragment". The home card leaves the tag
                // null, so it cannot be found by tag later.
                tag = "PakFragment";
                bundle = new Bundle();
                // Type and url both come from string resources and reach WebViewFragment as its
                // arguments.
                bundle.putString("type",getString(R.string.upgrah_type));
                bundle.putString("url",getString(R.string.upgrah_url));
                fragment = new WebViewFragment();
                fragment.setArguments(bundle);
                break;
            case R.id.cardview5:
                intent = new Intent(activity, KrushicharchaActivity.class);
                startActivity(intent);
                break;
            case R.id.cardview6:
                bundle = new Bundle();
                bundle.putString("type",getString(R.string.home_type));
                bundle.putString("url",getString(R.string.home_url));
                fragment = new WebViewFragment();
                fragment.setArguments(bundle);
                break;
            case R.id.cardview7:
                intent = new Intent(activity, SamacharActivity.class);
                startActivity(intent);
                break;
            case R.id.cardview8:
                tag = "PakFragment";
                bundle = new Bundle();
                bundle.putString("type",getString(R.string.yojna_type));
                bundle.putString("url",getString(R.string.yojna_url));
                fragment = new WebViewFragment();
                fragment.setArguments(bundle);
                break;
            case R.id.cardview9:
                intent = new Intent(activity, PhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.cardview10:
                tag = "PakFragment";
                bundle = new Bundle();
                bundle.putString("type",getString(R.string.utara_type));
                bundle.putString("url",getString(R.string.utara_url));
                fragment = new WebViewFragment();
                fragment.setArguments(bundle);
                break;
            case R.id.cardview11:
                intent = new Intent(activity, BookActivity.class);
                startActivity(intent);
                break;
        }
        // replace swaps out whatever frame_container holds, and addToBackStack lets Back bring
        // this grid back.
        if(fragment != null){
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, fragment, tag);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }
}
