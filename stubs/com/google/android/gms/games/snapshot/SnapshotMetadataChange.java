/*
 * Stand-in for Google Play Games' SnapshotMetadataChange (Google Play services games): the
 * metadata a commit sets on a saved game. Only the description can be set; a change without one
 * keeps the saved game's description.
 */
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadataChange
{
    private final String description;

    private SnapshotMetadataChange(String description)
    {
        this.description = description;
    }

    String getDescription()
    {
        return description;
    }

    public static final class Builder
    {
        private String description;

        public Builder setDescription(String description)
        {
            this.description = description;
            return this;
        }

        public SnapshotMetadataChange build()
        {
            return new SnapshotMetadataChange(description);
        }
    }
}
