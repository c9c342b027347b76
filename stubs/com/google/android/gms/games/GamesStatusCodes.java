/*
 * Stand-in for Google Play Games' GamesStatusCodes (Google Play services games): the status codes
 * the stand-in game services give. As Status.isSuccess reads them, 0 and below mean the call went
 * through, above 0 that it failed.
 */
package com.google.android.gms.games;

public final class GamesStatusCodes
{
    public static final int STATUS_OK = 0;
    /** A snapshot was opened but its contents could not be read. The in-memory store never gives it. */
    public static final int STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE = -1;
    /**
     * A snapshot was opened while another opened copy of it is uncommitted; both come with it. Not
     * a success: the caller must resolve the conflict before the snapshot can be used.
     */
    public static final int STATUS_SNAPSHOT_CONFLICT = 3;
    /** No snapshot has that name, and it was opened without create-if-missing. */
    public static final int STATUS_SNAPSHOT_NOT_FOUND = 1;
    /** resolveConflict was given a conflict id that is unknown or already resolved. */
    public static final int STATUS_SNAPSHOT_CONFLICT_MISSING = 2;

    private GamesStatusCodes()
    {
    }
}
