/*
 * Stand-in for Google Play Games' Games entry point (Google Play services games): the game
 * services. Instead of Google's servers, each keeps its data in memory for the process.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games
{
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Achievements Achievements = new Achievements();
    public static final Snapshots Snapshots = new Snapshots();

    private Games()
    {
    }
}
