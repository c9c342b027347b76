/*
 * Stand-in for Google Play Games' Snapshot (Google Play services games): one opened copy of a
 * saved game, its metadata and its contents, handed out by Snapshots from its in-memory store.
 */
package com.google.android.gms.games.snapshot;

public final class Snapshot
{
    private volatile SnapshotMetadata metadata;
    private final SnapshotContents contents;

    Snapshot(SnapshotMetadata metadata, byte[] bytes)
    {
        this.metadata = metadata;
        this.contents = new SnapshotContents(bytes);
    }

    /**
     * The metadata of the saved game as opened; after this copy is committed, as committed.
     */
    public SnapshotMetadata getMetadata()
    {
        return metadata;
    }

    public SnapshotContents getSnapshotContents()
    {
        return contents;
    }

    void setMetadata(SnapshotMetadata metadata)
    {
        this.metadata = metadata;
    }
}
