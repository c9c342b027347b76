/*
 * Stand-in for Google Play Games' SnapshotMetadata (Google Play services games): a saved game's
 * name, description and time of its last commit, as Snapshots keeps them in memory. It is
 * Parcelable so that it can travel in an Intent, as the saved-games picker's result does.
 */
package com.google.android.gms.games.snapshot;

import android.os.Parcel;
import android.os.Parcelable;

public final class SnapshotMetadata implements Parcelable
{
    public static final Parcelable.Creator<SnapshotMetadata> CREATOR = new Parcelable.Creator<SnapshotMetadata>()
    {
        @Override
        public SnapshotMetadata createFromParcel(Parcel in)
        {
            String uniqueName = in.readString();
            String description = in.readString();
            long lastModifiedTimestamp = in.readLong();
            return new SnapshotMetadata(uniqueName, description, lastModifiedTimestamp);
        }

        @Override
        public SnapshotMetadata[] newArray(int size)
        {
            return new SnapshotMetadata[size];
        }
    };

    private final String uniqueName;
    private final String description;
    private final long lastModifiedTimestamp;

    SnapshotMetadata(String uniqueName, String description, long lastModifiedTimestamp)
    {
        this.uniqueName = uniqueName;
        this.description = description;
        this.lastModifiedTimestamp = lastModifiedTimestamp;
    }

    public String getUniqueName()
    {
        return uniqueName;
    }

    /**
     * Null until the snapshot is first committed with a description.
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Milliseconds since the epoch of the last commit; 0 for a snapshot never committed.
     */
    public long getLastModifiedTimestamp()
    {
        return lastModifiedTimestamp;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(uniqueName);
        out.writeString(description);
        out.writeLong(lastModifiedTimestamp);
    }
}
