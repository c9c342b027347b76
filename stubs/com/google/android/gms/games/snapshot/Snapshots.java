/*
 * Stand-in for Google Play Games' saved games, Snapshots (Google Play services games). Instead of
 * Google's servers, saved games live in memory for the process: each name holds the bytes,
 * description and commit time last committed. Opening a name hands out a copy to work on until
 * it is committed or discarded; opening it while another opened copy of it is still uncommitted
 * gives STATUS_SNAPSHOT_CONFLICT with both copies and a conflict id, which resolveConflict
 * settles. Commits get strictly increasing timestamps.
 */
package com.google.android.gms.games.snapshot;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class Snapshots
{
    /** SnapshotMetadata: in the picker's result, the saved game picked. */
    public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.snapshot.SNAPSHOT_METADATA";
    /** boolean: in the picker's result, that a new saved game was asked for. */
    public static final String EXTRA_SNAPSHOT_NEW = "com.google.android.gms.games.snapshot.SNAPSHOT_NEW";

    public static final String ACTION_SELECT_SNAPSHOT = "com.google.android.gms.games.snapshot.SELECT_SNAPSHOT";
    /** ArrayList of SnapshotMetadata: the saved games the picker shows, newest first. */
    public static final String EXTRA_SNAPSHOTS = "com.google.android.gms.games.snapshot.SNAPSHOTS";

    public static final class OpenSnapshotResult
    {
        private final Status status;
        private final Snapshot snapshot;
        private final Snapshot conflictingSnapshot;
        private final String conflictId;

        private OpenSnapshotResult(int statusCode, Snapshot snapshot, Snapshot conflictingSnapshot, String conflictId)
        {
            this.status = new Status(statusCode);
            this.snapshot = snapshot;
            this.conflictingSnapshot = conflictingSnapshot;
            this.conflictId = conflictId;
        }

        public Status getStatus()
        {
            return status;
        }

        /**
         * The opened copy; in a conflict, the copy that was already open.
         */
        public Snapshot getSnapshot()
        {
            return snapshot;
        }

        /**
         * In a conflict, a new copy of what is committed now; otherwise null.
         */
        public Snapshot getConflictingSnapshot()
        {
            return conflictingSnapshot;
        }

        /**
         * In a conflict, the id to pass to resolveConflict; otherwise null.
         */
        public String getConflictId()
        {
            return conflictId;
        }
    }

    // The store, shared by the whole process and guarded by lock
    private static final Object lock = new Object();
    private static final Map<String, Saved> saved = new HashMap<>();
    /** Per name, the opened copy not yet committed. */
    private static final Map<String, Snapshot> opened = new HashMap<>();
    /** Per conflict id, the copy that was open and the new copy. */
    private static final Map<String, Snapshot[]> conflicts = new HashMap<>();
    private static long lastTimestamp;
    private static int lastConflictId;

    /**
     * Made once, by Games; the saved games are shared by the whole process.
     */
    public Snapshots()
    {
    }

    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, SnapshotMetadata metadata)
    {
        return open(client, metadata.getUniqueName(), false);
    }

    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String uniqueName, boolean createIfMissing)
    {
        synchronized (lock)
        {
            Snapshot openCopy = opened.get(uniqueName);
            if (openCopy != null)
            {
                Snapshot newCopy = copyOf(uniqueName);
                String conflictId = Integer.toString(++lastConflictId);
                conflicts.put(conflictId, new Snapshot[] { openCopy, newCopy });
                return result(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT, openCopy, newCopy, conflictId);
            }

            if (!saved.containsKey(uniqueName) && !createIfMissing)
            {
                return result(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null, null, null);
            }

            Snapshot copy = copyOf(uniqueName);
            opened.put(uniqueName, copy);
            return result(GamesStatusCodes.STATUS_OK, copy, null, null);
        }
    }

    /**
     * Stores the copy's bytes, with the change's description (or the one it had) and a new
     * timestamp, and closes the copy.
     */
    public void commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange metadataChange)
    {
        synchronized (lock)
        {
            if (snapshot.getSnapshotContents().isClosed())
                throw new IllegalStateException("snapshot is already closed");

            store(snapshot, metadataChange.getDescription());
            close(snapshot);
        }
    }

    /**
     * Closes an opened copy without committing it.
     */
    public void discardAndClose(GoogleApiClient client, Snapshot snapshot)
    {
        synchronized (lock)
        {
            close(snapshot);
        }
    }

    /**
     * Keeps the chosen copy: commits it, closes both of the conflict's copies and opens the saved
     * game anew as the result's snapshot. Fails with STATUS_SNAPSHOT_CONFLICT_MISSING for an
     * unknown or already resolved conflict id.
     */
    public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot)
    {
        synchronized (lock)
        {
            Snapshot[] copies = conflicts.remove(conflictId);
            if (copies == null)
            {
                return result(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT_MISSING, null, null, null);
            }
            if (snapshot.getSnapshotContents().isClosed())
                throw new IllegalStateException("snapshot is already closed");

            store(snapshot, null);
            for (Snapshot copy : copies)
            {
                close(copy);
            }
            String uniqueName = snapshot.getMetadata().getUniqueName();
            Snapshot resolved = copyOf(uniqueName);
            opened.put(uniqueName, resolved);
            return result(GamesStatusCodes.STATUS_OK, resolved, null, null);
        }
    }

    /**
     * The picker's intent: the committed saved games it shows, at most maxSnapshots.
     */
    public Intent getSelectSnapshotIntent(GoogleApiClient client, String title, boolean allowAddButton,
                                          boolean allowDelete, int maxSnapshots)
    {
        ArrayList<SnapshotMetadata> shown = new ArrayList<>();
        synchronized (lock)
        {
            for (Saved save : saved.values())
            {
                shown.add(save.metadata);
            }
        }
        shown.sort((a, b) -> Long.compare(b.getLastModifiedTimestamp(), a.getLastModifiedTimestamp()));
        while (shown.size() > Math.max(maxSnapshots, 0))
        {
            shown.remove(shown.size() - 1);
        }

        return new Intent(ACTION_SELECT_SNAPSHOT)
                .putParcelableArrayListExtra(EXTRA_SNAPSHOTS, shown);
    }

    //
    // The store; callers hold lock
    //

    /** What a name holds since its last commit. */
    private static final class Saved
    {
        final SnapshotMetadata metadata;
        final byte[] bytes;

        Saved(SnapshotMetadata metadata, byte[] bytes)
        {
            this.metadata = metadata;
            this.bytes = bytes;
        }
    }

    private static PendingResult<OpenSnapshotResult> result(int statusCode, Snapshot snapshot, Snapshot conflictingSnapshot,
                                                            String conflictId)
    {
        return new PendingResult<>(new OpenSnapshotResult(statusCode, snapshot, conflictingSnapshot, conflictId));
    }

    /** A new copy of what the name holds; empty, never committed, if it holds nothing. */
    private static Snapshot copyOf(String uniqueName)
    {
        Saved save = saved.get(uniqueName);
        if (save == null) return new Snapshot(new SnapshotMetadata(uniqueName, null, 0), new byte[0]);
        return new Snapshot(save.metadata, save.bytes);
    }

    /** Commits the copy's bytes with a new timestamp; a null description keeps the copy's. */
    private static void store(Snapshot snapshot, String description)
    {
        SnapshotMetadata old = snapshot.getMetadata();
        SnapshotMetadata metadata = new SnapshotMetadata(old.getUniqueName(),
                description != null ? description : old.getDescription(), nextTimestamp());
        saved.put(metadata.getUniqueName(), new Saved(metadata, snapshot.getSnapshotContents().getBytes()));
        snapshot.setMetadata(metadata);
    }

    private static void close(Snapshot snapshot)
    {
        snapshot.getSnapshotContents().close();
        String uniqueName = snapshot.getMetadata().getUniqueName();
        if (opened.get(uniqueName) == snapshot) opened.remove(uniqueName);
    }

    /** The time now, but always later than the last one given, even within one millisecond. */
    private static long nextTimestamp()
    {
        lastTimestamp = Math.max(System.currentTimeMillis(), lastTimestamp + 1);
        return lastTimestamp;
    }
}
