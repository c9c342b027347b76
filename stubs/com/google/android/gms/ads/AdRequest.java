/*
 * Stand-in for Google Mobile Ads' AdRequest (Google Play services ads): a request for an ad. The
 * real one carries targeting for Google's ad servers; the stand-in serves no ads from a server, so
 * a request carries nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest
{
    /** The load was refused because the request was malformed, e.g. a bad ad unit id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest()
    {
    }

    public static final class Builder
    {
        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
