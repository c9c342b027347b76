/*
 * Stand-in for Google Play services' Status: how a call ended, as a status code from the
 * service's own list (see GamesStatusCodes).
 */
package com.google.android.gms.common.api;

public final class Status
{
    private final int statusCode;

    public Status(int statusCode)
    {
        this.statusCode = statusCode;
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    /**
     * A code of 0 or below means the call went through: 0 plainly, below 0 with a result the
     * caller must still deal with. A code above 0 means it did not (a saved-game conflict is one).
     */
    public boolean isSuccess()
    {
        return statusCode <= 0;
    }
}
