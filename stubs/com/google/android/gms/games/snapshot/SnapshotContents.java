/*
 * Stand-in for Google Play Games' SnapshotContents (Google Play services games): the bytes of one
 * opened copy of a saved game, held in memory instead of in a file the service shares. Once the
 * copy is closed (committed, discarded, or used up by a conflict's resolution) it can no longer
 * be read or written.
 */
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public final class SnapshotContents
{
    private byte[] bytes;
    private boolean closed;

    SnapshotContents(byte[] bytes)
    {
        this.bytes = bytes.clone();
    }

    public synchronized byte[] readFully() throws IOException
    {
        if (closed)
            throw new IOException("snapshot contents are closed");
        return bytes.clone();
    }

    /**
     * Replaces the contents; returns false if the copy is closed.
     */
    public synchronized boolean writeBytes(byte[] content)
    {
        if (closed) return false;
        bytes = content.clone();
        return true;
    }

    synchronized byte[] getBytes()
    {
        return bytes.clone();
    }

    synchronized boolean isClosed()
    {
        return closed;
    }

    synchronized void close()
    {
        closed = true;
    }
}
