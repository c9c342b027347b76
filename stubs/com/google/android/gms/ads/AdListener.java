/*
 * Stand-in for Google Mobile Ads' AdListener (Google Play services ads): told when an ad fails to
 * load. InterstitialAd calls it when it refuses a load.
 */
package com.google.android.gms.ads;

public abstract class AdListener
{
    /**
     * @param errorCode why the load failed, such as AdRequest.ERROR_CODE_INVALID_REQUEST
     */
    public void onAdFailedToLoad(int errorCode)
    {
    }
}
