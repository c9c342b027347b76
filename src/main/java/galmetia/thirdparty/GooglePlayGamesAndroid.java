/*
 * Connects a libGDX game on Android to Google Play Games for sign-in, leaderboards, achievements
 * and saved games (snapshots). The activity must forward onStart, onStop and onActivityResult to
 * this object. The signedIn flag is set only by the helper listener, and every feature method
 * except signIn and isSignedIn checks it first. Snapshot work runs in AsyncTasks that block on
 * await, passes each open result through processSnapshotOpenResult to settle conflicts, and hands
 * loaded bytes back on the libGDX thread through postRunnable. showSavedGamesView stores a
 * listener and the bytes to save, and onActivityResult uses them once the picker returns.
 */
package galmetia.thirdparty;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import basegameutils.GameHelper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

import galmetia.Log;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Random;

public class GooglePlayGamesAndroid implements GamesInterface
{
    // Request codes for activities started for a result
    private static final int RC_SAVEDGAMES = 15000;
    /**
     * Used for the leaderboard and achievements screens, whose results go to the helper and are
     * otherwise ignored.
     */
    private static final int RC_UNUSED = 5001;

    private final Activity activity;
    private final GameHelper gameHelper;
    /**
     * Set only by the helper listener; the feature methods test this flag, while isSignedIn asks
     * the helper directly.
     */
    private boolean signedIn;
    /**
     * True from the start of a user-initiated sign-in until the listener reports success or
     * failure; while true, signIn starts no second attempt.
     */
    private boolean waitForSignIn;
    /**
     * Posted to the libGDX thread once, on the next successful sign-in, and then cleared.
     */
    private Runnable callbackOnSignedIn;

    /**
     * Bytes written into a new snapshot when the user chooses to add a save in the picker; set by
     * showSavedGamesView.
     */
    private byte[] currentAutosaveData;
    /**
     * Receives the bytes of a snapshot chosen in the picker; set by showSavedGamesView and read in
     * onActivityResult.
     */
    private RestoreListener restoreListener;

    public GooglePlayGamesAndroid(final Activity activity, boolean usesSavedGames)
    {
        if (activity == null)
            throw new IllegalArgumentException("activity cannot be null");

        this.activity = activity;

        if (usesSavedGames) {
            this.gameHelper = new GameHelper(activity, 11);
        }
        else
        {
            this.gameHelper = new GameHelper(activity, 1);
        }

        gameHelper.setMaxAutoSignInAttempts(1);

        // Both outcomes clear waitForSignIn, so a later signIn call can start a new attempt.
        gameHelper.setup(new GameHelper.GameHelperListener()
        {
            @Override
            public void onSignInFailed()
            {
                signedIn = false;
                waitForSignIn = false;
            }

            @Override
            public void onSignInSucceeded()
            {
                signedIn = true;
                waitForSignIn = false;

                if (callbackOnSignedIn != null)
                {
                    // Posted rather than run, so the callback executes on the libGDX render
                    // thread; clearing the field makes it fire at most once per signIn request.
                    Gdx.app.postRunnable(callbackOnSignedIn);
                    callbackOnSignedIn = null;
                }
            }
        });
    }

    public void onStart()
    {
        // The helper needs these lifecycle calls from the activity to manage its connection.
        gameHelper.onStart(activity);
    }

    public void onStop()
    {
        gameHelper.onStop();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Every result goes to the helper first; only the saved-games picker result is handled
        // further here.
        gameHelper.onActivityResult(requestCode, resultCode, intent);

        // SAVEDGAMES
        if (requestCode == RC_SAVEDGAMES)
        {
            // With no intent returned, nothing is loaded or created.
            if (intent != null)
            {
                if (intent.hasExtra(Snapshots.EXTRA_SNAPSHOT_METADATA))
                {
                    // Load a snapshot.
                    final SnapshotMetadata snapshotMetadata = intent.getParcelableExtra(Snapshots.EXTRA_SNAPSHOT_METADATA);

                    // await blocks, so the open runs on a background thread; the returned status
                    // code is not read by the task.
                    new AsyncTask<Void, Void, Integer>() {
                        @Override
                        protected Integer doInBackground(Void... voids) {
                            Snapshots.OpenSnapshotResult open = Games.Snapshots.open(gameHelper.getApiClient(), snapshotMetadata).await();
                            // A conflict status is accepted as well, because
                            // processSnapshotOpenResult resolves it and returns the snapshot to
                            // use.
                            if (open.getStatus().isSuccess() || open.getStatus().getStatusCode() == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
                                Snapshot snapshot = processSnapshotOpenResult(open);
                                if (snapshot == null) {
                                    return open.getStatus().getStatusCode();
                                }

                                try {
                                    final byte[] bytes = snapshot.getSnapshotContents().readFully();
                                    // Loading only reads, so the snapshot is discarded rather than
                                    // committed, which closes it without changing the save.
                                    Games.Snapshots.discardAndClose(gameHelper.getApiClient(), snapshot);
                                    // The listener gets the bytes on the libGDX thread rather than
                                    // on the AsyncTask's thread.
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            restoreListener.onRestored(bytes);
                                        }
                                    });
                                } catch (IOException e) {
                                    Log.error("Error while reading Snapshot." + e);
                                }
                            } else {
                                Log.error("Error while loading: " + open.getStatus().getStatusCode());
                            }
                            return open.getStatus().getStatusCode();
                        }
                    }.execute();
                }
                else if (intent.hasExtra(Snapshots.EXTRA_SNAPSHOT_NEW))
                {
                    // Create a new snapshot with a random unique name, described by the entered text
                    Input.TextInputListener listener = new Input.TextInputListener()
                    {
                        @Override
                        public void input(final String text)
                        {
                            // The text callback does not arrive on the UI thread, so the AsyncTask
                            // is created and started from the UI thread.
                            activity.runOnUiThread( new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    new AsyncTask<Void, Void, Integer>()
                                    {
                                        @Override
                                        protected Integer doInBackground(Void... voids)
                                        {
                                            // Create new random snapshot name
                                            String snapshotName = new BigInteger(281, new Random()).toString(13);
                                            // The random name makes each new save a separate
                                            // snapshot, and passing true creates it when no
                                            // snapshot has that name.
                                            Snapshots.OpenSnapshotResult open = Games.Snapshots.open(gameHelper.getApiClient(), snapshotName, true).await();
                                            // Here only a plain success goes on; any other status,
                                            // a conflict included, is just logged.
                                            if (open.getStatus().isSuccess())
                                            {
                                                Snapshot snapshot = processSnapshotOpenResult(open);
                                                if (snapshot == null) {
                                                    return open.getStatus().getStatusCode();
                                                }

                                                // The bytes given to showSavedGamesView become the
                                                // content, and the typed text becomes the save's
                                                // description on commit.
                                                snapshot.getSnapshotContents().writeBytes(currentAutosaveData);
                                                SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                                                                                    .setDescription(text)
                                                                                    .build();
                                                Games.Snapshots.commitAndClose(gameHelper.getApiClient(), snapshot, metadataChange);
                                            }
                                            else
                                            {
                                                Log.error("Error while loading: " + open.getStatus().getStatusCode());
                                            }
                                            return open.getStatus().getStatusCode();
                                        }
                                    }.execute();
                                }
                            });

                        }

                        @Override public void canceled() {}
                    };

                    // The snapshot is created only when the user confirms a name; canceling does
                    // nothing.
                    Gdx.input.getTextInput(listener, "Enter Name", "", "Enter a name for the saved game");
                }
            }
        }
    }

    //
    // GamesInterface
    //

    @Override
    public void uploadScore(String id, int score)
    {
        // Requests made while not signed in are only logged, never queued or retried; the methods
        // below follow the same pattern.
        if (!signedIn)
        {
            Log.error("Ignoring upload score request. Google play games not signed in");
        }
        else
        {
            Games.Leaderboards.submitScore(gameHelper.getApiClient(), id, score);
        }
    }

    @Override
    public void showLeaderboardView(final String id)
    {
        if (!signedIn)
        {
            Log.error("Ignoring show leaderboard view request. Google play games not signed in");
        }
        else
        {
            // The activity is started from the UI thread through runOnUiThread.
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(gameHelper.getApiClient(), id), RC_UNUSED);
                }
            });
        }
    }

    @Override
    public void showLeaderboardsView()
    {
        if (!signedIn)
        {
            Log.error("Ignoring show leaderboards view request. Google play games not signed in");
        }
        else
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(gameHelper.getApiClient()), RC_UNUSED);
                }
            });
        }
    }

    @Override
    public void signIn(Runnable callbackOnSignedIn)
    {
        // Immediately return if already signed in
        if (gameHelper.isSignedIn())
        {
            // When already connected, the callback runs at once on the calling thread instead of
            // being posted.
            if (callbackOnSignedIn != null) callbackOnSignedIn.run();
            return;
        }

        // Update signed in callback
        this.callbackOnSignedIn = callbackOnSignedIn;

        // Only sign in if not currently signing in
        if (gameHelper.isSignedIn() || waitForSignIn) return;

        // Only reached when no attempt is in flight; a later call while waiting just replaces the
        // callback. The listener clears waitForSignIn when the attempt ends.
        waitForSignIn = true;
        // The helper's sign-in flow starts on the UI thread; its outcome comes back through the
        // listener set in the constructor.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                gameHelper.beginUserInitiatedSignIn();
            }
        });
    }

    @Override
    public boolean isSignedIn()
    {
        // Reads the helper's state, not the signedIn flag that guards the other methods.
        return gameHelper.isSignedIn();
    }

    @Override
    public void unlockAchievement(final String id)
    {
        if (!signedIn)
        {
            Log.error("Ignoring unlock achievement request. Google play games not signed in");
        }
        else
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run() {
                    // The unlock is sent without waiting for a result.
                    Games.Achievements.unlock(gameHelper.getApiClient(), id);
                }
            });
        }
    }

    @Override
    public void showAchievementsView()
    {
        if (!signedIn)
        {
            Log.error("Ignoring show achievements view request. Google play games not signed in");
        }
        else
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    activity.startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper.getApiClient()), RC_UNUSED);
                }
            });
        }
    }

    @Override
    public void showSavedGamesView(RestoreListener restoreListener, byte[] currentAutosaveData)
    {
        if (!signedIn)
        {
            Log.error("Ignoring show saved games view request. Google play games not signed in");
        }
        else
        {
            // Kept for onActivityResult to use when the picker returns; a later call overwrites
            // both.
            this.restoreListener = restoreListener;
            this.currentAutosaveData = currentAutosaveData;
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run() {
                    // The picker is titled "My Saves", allows adding and deleting saves, and shows
                    // at most 5 of them.
                    Intent intent = Games.Snapshots.getSelectSnapshotIntent(gameHelper.getApiClient(),
                            "My Saves", true, true, 5);
                    activity.startActivityForResult(intent, RC_SAVEDGAMES);
                }
            });
        }
    }

    @Override
    public void loadAutosave(final RestoreListener restoreListener)
    {
        if (signedIn == false)
        {
            Log.error("Ignoring load auto save request. Google play games not signed in");
        }
        else
        {
            loadData(restoreListener);
        }
    }

    @Override
    public void saveAutosave(byte[] data)
    {
        if (signedIn == false)
        {
            Log.error("Ignoring save auto save request. Google play games not signed in");
        }
        else
        {
            // The name is fixed, so each autosave overwrites the same snapshot.
            saveData("autosave",
                    "Autosave - This save is automatically updated after significant events in the game",
                    data);
        }
    }

    /**
     * Every path ends in exactly one onRestored call: the bytes on success, and null when the open
     * fails, no snapshot is usable or reading throws.
     */
    private void loadData(final RestoreListener restoreListener)
    {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                // Passing false means a missing autosave gives an error status, and so a null
                // restore, instead of creating an empty save.
                Snapshots.OpenSnapshotResult open = Games.Snapshots.open(gameHelper.getApiClient(), "autosave", false).await();
                if (open.getStatus().isSuccess() || open.getStatus().getStatusCode() == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
                    Snapshot snapshot = processSnapshotOpenResult(open);
                    if (snapshot == null) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                restoreListener.onRestored(null);
                            }
                        });
                        return open.getStatus().getStatusCode();
                    }

                    try {
                        final byte[] bytes = snapshot.getSnapshotContents().readFully();
                        Games.Snapshots.discardAndClose(gameHelper.getApiClient(), snapshot);
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                restoreListener.onRestored(bytes);
                            }
                        });
                    } catch (IOException e) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                restoreListener.onRestored(null);
                            }
                        });
                        Log.error("Error while reading Snapshot." + e);
                    }

                } else {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            restoreListener.onRestored(null);
                        }
                    });
                    Log.error("Error while loading: " + open.getStatus().getStatusCode());
                }
                return open.getStatus().getStatusCode();
            }
        }.execute();
    }

    /**
     * Opens or creates the named snapshot, replaces its contents and commits the new description;
     * a failure is only logged and the caller is not told.
     */
    private void saveData(final String snapshotName, final String description, final byte[] data)
    {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                Snapshots.OpenSnapshotResult open = Games.Snapshots.open(gameHelper.getApiClient(), snapshotName, true).await();
                if (open.getStatus().isSuccess() || open.getStatus().getStatusCode() == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
                    Snapshot snapshot = processSnapshotOpenResult(open);
                    if (snapshot == null) {
                        return open.getStatus().getStatusCode();
                    }

                    snapshot.getSnapshotContents().writeBytes(data);
                    SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                                                                .setDescription(description).build();
                    Games.Snapshots.commitAndClose(gameHelper.getApiClient(), snapshot, metadataChange);
                } else {
                    Log.error("Error while loading: " + open.getStatus().getStatusCode());
                }
                return open.getStatus().getStatusCode();
            }
        }.execute();
    }

    /**
     * Returns a usable snapshot for OK, contents-unavailable and a resolved conflict; returns null
     * for any other status. On a conflict it returns the snapshot the resolution opened, or the
     * chosen one if resolving it fails, after showing a toast.
     */
    private Snapshot processSnapshotOpenResult(Snapshots.OpenSnapshotResult open)
    {
        Snapshot snapshot = null;
        int status = open.getStatus().getStatusCode();

        if (status == GamesStatusCodes.STATUS_OK) {
            snapshot = open.getSnapshot();

        } else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE) {
            snapshot = open.getSnapshot();
        } else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
            Snapshot openedSnapshot = open.getSnapshot();
            Snapshot conflictingSnapshot = open.getConflictingSnapshot();

            // Resolve between conflicts by selecting the newest of the conflicting snapshots.
            snapshot = openedSnapshot;

            // Example: an opened snapshot last modified at 100 and a conflicting one at 200 keeps
            // the conflicting one; equal times keep the opened one.
            if (openedSnapshot.getMetadata().getLastModifiedTimestamp() <
                    conflictingSnapshot.getMetadata().getLastModifiedTimestamp()) {
                snapshot = conflictingSnapshot;
            }

            // This blocks on await, so the method must be called from a background thread, as
            // every caller here does.
            Snapshots.OpenSnapshotResult resolveResult = Games.Snapshots.resolveConflict(
                            gameHelper.getApiClient(), open.getConflictId(), snapshot)
                            .await();

            if (resolveResult.getStatus().getStatusCode() != GamesStatusCodes.STATUS_OK)
            {
                // The toast is posted to the UI thread because this method runs inside an
                // AsyncTask.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "Failed to resolve autosave conflict", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            else
            {
                // The resolution used up the chosen snapshot and opened the kept save anew.
                snapshot = resolveResult.getSnapshot();
            }
        }

        return snapshot;
    }
}
