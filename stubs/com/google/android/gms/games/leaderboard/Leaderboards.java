/*
 * Stand-in for Google Play Games' leaderboards (Google Play services games). Instead of Google's
 * servers, it keeps the player's best (highest) score per leaderboard in memory for the process.
 * Its view intents name the view in their action and carry what the view would show.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public final class Leaderboards
{
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.leaderboard.SHOW_LEADERBOARD";
    public static final String ACTION_SHOW_ALL_LEADERBOARDS = "com.google.android.gms.games.leaderboard.SHOW_ALL_LEADERBOARDS";
    /** String: the leaderboard shown by ACTION_SHOW_LEADERBOARD. */
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.leaderboard.LEADERBOARD_ID";
    /** long: the player's best score on that leaderboard; absent before any score. */
    public static final String EXTRA_SCORE = "com.google.android.gms.games.leaderboard.SCORE";
    /** ArrayList of String: the leaderboards holding a score, for ACTION_SHOW_ALL_LEADERBOARDS. */
    public static final String EXTRA_LEADERBOARD_IDS = "com.google.android.gms.games.leaderboard.LEADERBOARD_IDS";

    private static final Map<String, Long> bestScores = new ConcurrentHashMap<>();

    /**
     * Made once, by Games; the scores are shared by the whole process.
     */
    public Leaderboards()
    {
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score)
    {
        bestScores.merge(leaderboardId, score, Math::max);
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId)
    {
        Intent intent = new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        Long best = bestScores.get(leaderboardId);
        if (best != null) intent.putExtra(EXTRA_SCORE, best.longValue());
        return intent;
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client)
    {
        return new Intent(ACTION_SHOW_ALL_LEADERBOARDS)
                .putStringArrayListExtra(EXTRA_LEADERBOARD_IDS, new ArrayList<>(new TreeSet<>(bestScores.keySet())));
    }
}
