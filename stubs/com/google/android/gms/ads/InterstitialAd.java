/*
 * Stand-in for Google Mobile Ads' InterstitialAd (Google Play services ads): a full-screen ad.
 * Instead of fetching an ad from Google's servers, a load checks the ad unit id: a well-formed id
 * (ca-app-pub-DIGITS/DIGITS) makes the ad loaded at once, a malformed one tells the listener of an
 * invalid request. Showing a loaded ad starts an activity from the context with an
 * ACTION_SHOW_INTERSTITIAL intent naming the ad unit, and uses the ad up.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;

import java.util.regex.Pattern;

public final class InterstitialAd
{
    public static final String ACTION_SHOW_INTERSTITIAL = "com.google.android.gms.ads.SHOW_INTERSTITIAL";
    public static final String EXTRA_AD_UNIT_ID = "com.google.android.gms.ads.AD_UNIT_ID";

    private static final Pattern AD_UNIT_ID = Pattern.compile("ca-app-pub-[0-9]+/[0-9]+");

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context)
    {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request)
    {
        loaded = adUnitId != null && AD_UNIT_ID.matcher(adUnitId).matches();
        if (!loaded && adListener != null)
        {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        }
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    /**
     * Does nothing unless an ad is loaded; a shown ad is used up, so the next show needs a new load.
     */
    public void show()
    {
        if (!loaded) return;

        loaded = false;
        context.startActivity(new Intent(ACTION_SHOW_INTERSTITIAL).putExtra(EXTRA_AD_UNIT_ID, adUnitId));
    }
}
