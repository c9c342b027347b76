/*
 * Stand-in for Google Play Games' achievements (Google Play services games). Instead of Google's
 * servers, it keeps the unlocked achievement ids in memory for the process. Its view intent names
 * the view in its action and carries the unlocked ids.
 */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public final class Achievements
{
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.achievement.SHOW_ACHIEVEMENTS";
    /** ArrayList of String: the unlocked achievement ids, sorted. */
    public static final String EXTRA_UNLOCKED_IDS = "com.google.android.gms.games.achievement.UNLOCKED_IDS";

    private static final Set<String> unlocked = ConcurrentHashMap.newKeySet();

    /**
     * Made once, by Games; the unlocked achievements are shared by the whole process.
     */
    public Achievements()
    {
    }

    public void unlock(GoogleApiClient client, String achievementId)
    {
        unlocked.add(achievementId);
    }

    public Intent getAchievementsIntent(GoogleApiClient client)
    {
        return new Intent(ACTION_SHOW_ACHIEVEMENTS)
                .putStringArrayListExtra(EXTRA_UNLOCKED_IDS, new ArrayList<>(new TreeSet<>(unlocked)));
    }
}
