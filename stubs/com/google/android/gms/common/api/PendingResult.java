/*
 * Stand-in for Google Play services' PendingResult: the result of a call. The real one waits for
 * Google's servers; the stand-in's services answer at once, so the result is already there.
 */
package com.google.android.gms.common.api;

public final class PendingResult<R>
{
    private final R result;

    public PendingResult(R result)
    {
        this.result = result;
    }

    /**
     * Returns the result computed when the call was made.
     */
    public R await()
    {
        return result;
    }
}
