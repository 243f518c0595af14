/*
 * Keeps a download start time and a count in memory for each sequence number, as a two-slot array
 * {startTime, count}; all three methods lock on the instance.
 */
package com.getui.gtc.db;

import android.util.SparseArray;

/** Per entry: how many downloads since when, for the download rate limit. */
public final class DownloadStore {
    private final SparseArray<long[]> states = new SparseArray<>();

    public synchronized int getDownloadCount(int sequence) {
        long[] state = states.get(sequence);
        // An unknown sequence reads as count 0, and its start time reads as 0.
        return state == null ? 0 : (int) state[1];
    }

    public synchronized long getDownloadStartTime(int sequence) {
        long[] state = states.get(sequence);
        return state == null ? 0 : state[0];
    }

    public synchronized void saveDownloadState(int sequence, long startTime, int count) {
        // Replaces the whole pair; the count is widened to long here and narrowed back to int on
        // read.
        states.put(sequence, new long[]{startTime, count});
    }
}
