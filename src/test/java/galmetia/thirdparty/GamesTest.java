/*
 * Robolectric tests of GooglePlayGamesAndroid and GamesInterface.Universal. The helpers sign in,
 * wait by idling the main looper while other threads finish, and read the intents the activity
 * started. The saved-game picker is answered by calling onActivityResult with its request code.
 * The tests cover the sign-in callback on the libGDX thread, one sign-in attempt at a time,
 * requests ignored while signed out, autosave with a conflict, a new picked save named from text
 * input, conflict resolution toward the newer copy, and Universal's logging.
 */
package galmetia.thirdparty;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import basegameutils.GameHelper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

import galmetia.CapturedLog;
import galmetia.Headless;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    /**
     * Request code that onActivityResult must be given for a picker result to reach the pending
     * callback.
     */
    private static final int RC_SAVEDGAMES = 15000;
    private Activity activity;

    @Before
    public void setUp() {
        // A running headless app, so that postRunnable has a libGDX thread to run on.
        Gdx.app = Headless.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent started() {
        // Pops the next intent the activity started, or null if none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Idles the main looper until done holds, while background and libGDX threads work. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms. The final assert turns a timeout into a failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private GooglePlayGamesAndroid signedIn() throws InterruptedException {
        GooglePlayGamesAndroid games = new GooglePlayGamesAndroid(activity, true);
        games.signIn(null);
        await(games::isSignedIn);
        return games;
    }

    private static byte[] loadAutosave(GooglePlayGamesAndroid games) throws InterruptedException {
        CompletableFuture<byte[]> restored = new CompletableFuture<>();
        // The autosave comes back through a callback, and the future records the first value
        // given.
        games.loadAutosave(restored::complete);
        await(restored::isDone);
        return restored.getNow(null);
    }

    /** The save with this description that a picker intent offers, or null. */
    private static SnapshotMetadata offered(Intent picker, String description) {
        // The picker intent carries the list of saves it offers.
        for (SnapshotMetadata save : picker.getParcelableArrayListExtra(Snapshots.EXTRA_SNAPSHOTS, SnapshotMetadata.class)) {
            if (description.equals(save.getDescription())) return save;
        }
        return null;
    }

    /** Opens the picker through games and picks the save with this description. */
    private byte[] restorePicked(GooglePlayGamesAndroid games, String description) throws InterruptedException {
        CompletableFuture<byte[]> restored = new CompletableFuture<>();
        // An empty array is the current data offered for saving. The picker intent started here is
        // then read to find the save.
        games.showSavedGamesView(restored::complete, new byte[0]);
        // The answer names the chosen save by its metadata.
        Intent answer = new Intent().putExtra(Snapshots.EXTRA_SNAPSHOT_METADATA, offered(started(), description));
        games.onActivityResult(RC_SAVEDGAMES, Activity.RESULT_OK, answer);
        await(restored::isDone);
        return restored.getNow(null);
    }

    @Test
    public void signInRunsTheCallbackOnceOnTheGdxThread() throws InterruptedException {
        GooglePlayGamesAndroid games = new GooglePlayGamesAndroid(activity, true);
        List<Thread> runs = new CopyOnWriteArrayList<>();
        // signIn is called from the libGDX thread, and the callback records the thread it ran on.
        Gdx.app.postRunnable(() -> games.signIn(() -> runs.add(Thread.currentThread())));
        await(() -> !runs.isEmpty());
        games.onStop();
        games.onStart(); // signs in again by itself, without rerunning the callback
        await(games::isSignedIn);
        // Captures the libGDX thread itself for the comparison below.
        CompletableFuture<Thread> gdx = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> gdx.complete(Thread.currentThread()));
        await(gdx::isDone);
        // The callback ran exactly once, on the libGDX thread, even though the client signed in
        // twice.
        assertEquals(List.of(gdx.getNow(null)), runs);
    }

    @Test
    public void signInStartsOneAttemptAtATime() {
        // Inside this block GameHelper is built as a mock, so no sign-in ever completes on its
        // own. The one built by the games constructor is taken.
        try (MockedConstruction<GameHelper> helpers = mockConstruction(GameHelper.class)) {
            GooglePlayGamesAndroid games = new GooglePlayGamesAndroid(activity, true);
            GameHelper helper = helpers.constructed().get(0);
            games.signIn(null);
            // A second call while the first attempt is pending does not start another.
            games.signIn(null);
            verify(helper, times(1)).beginUserInitiatedSignIn();
            ArgumentCaptor<GameHelper.GameHelperListener> listener = ArgumentCaptor.forClass(GameHelper.GameHelperListener.class);
            verify(helper).setup(listener.capture());
            // Reporting failure through the listener given to setup ends the attempt, so the next
            // signIn starts a new one.
            listener.getValue().onSignInFailed();
            games.signIn(null);
            verify(helper, times(2)).beginUserInitiatedSignIn();
        }
    }

    @Test
    public void requestsGoThroughWhileSignedIn() throws InterruptedException {
        GooglePlayGamesAndroid games = signedIn();
        games.uploadScore("board-in", 42);
        games.unlockAchievement("achievement-in");
        games.showLeaderboardView("board-in");
        Intent board = started();
        assertEquals(Leaderboards.ACTION_SHOW_LEADERBOARD, board.getAction());
        // The uploaded score of 42 shows up in the leaderboard intent.
        assertEquals(42, board.getLongExtra(Leaderboards.EXTRA_SCORE, -1));
        games.showLeaderboardsView();
        assertTrue(started().getStringArrayListExtra(Leaderboards.EXTRA_LEADERBOARD_IDS).contains("board-in"));
        games.showAchievementsView();
        assertTrue(started().getStringArrayListExtra(Achievements.EXTRA_UNLOCKED_IDS).contains("achievement-in"));
    }

    @Test
    public void requestsAreIgnoredWhileSignedOut() throws InterruptedException {
        GooglePlayGamesAndroid games = new GooglePlayGamesAndroid(activity, true);
        // Bytes that must never reach the store, since saving is ignored while signed out.
        byte[] signedOutSave = {9, 9, 9};
        CompletableFuture<byte[]> signedOutLoad = new CompletableFuture<>();
        games.uploadScore("board-out", 7);
        games.unlockAchievement("achievement-out");
        games.showLeaderboardView("board-out");
        games.showLeaderboardsView();
        games.showAchievementsView();
        games.showSavedGamesView(signedOutLoad::complete, signedOutSave);
        games.saveAutosave(signedOutSave);
        games.loadAutosave(signedOutLoad::complete);
        // No request started an intent while signed out.
        assertNull(started());

        games.signIn(null);
        await(games::isSignedIn);
        // The autosave read after sign-in does not hold the bytes saved while signed out, and the
        // signed-out load never called back.
        assertFalse(Arrays.equals(signedOutSave, loadAutosave(games)));
        assertFalse(signedOutLoad.isDone());
        games.showLeaderboardsView();
        // The score and the achievement sent while signed out were not recorded.
        assertFalse(started().getStringArrayListExtra(Leaderboards.EXTRA_LEADERBOARD_IDS).contains("board-out"));
        games.showAchievementsView();
        assertFalse(started().getStringArrayListExtra(Achievements.EXTRA_UNLOCKED_IDS).contains("achievement-out"));
    }

    @Test
    public void autosaveLoadsNullBeforeAnySaveThenTheSavedBytes() throws InterruptedException {
        GooglePlayGamesAndroid games = signedIn();
        // Before anything is saved, the autosave loads as null.
        assertNull(loadAutosave(games));
        games.saveAutosave(new byte[] {1, 2, 3});
        assertArrayEquals(new byte[] {1, 2, 3}, loadAutosave(games));
        // Another device holds the autosave open, so the next save meets a conflict first.
        Games.Snapshots.open(new GoogleApiClient(), "autosave", false).await();
        games.saveAutosave(new byte[] {4, 5});
        assertArrayEquals(new byte[] {4, 5}, loadAutosave(games));
    }

    @Test
    public void pickerMakesANewSaveWithTheEnteredDescriptionAndRestoresIt() throws InterruptedException {
        GooglePlayGamesAndroid games = signedIn();
        // The real Input is kept and restored in finally, so later tests do not see the mock.
        Input input = Gdx.input;
        Gdx.input = mock(Input.class);
        doAnswer(call -> {
            Input.TextInputListener answer = call.getArgument(0);
            // The entered description is delivered on the libGDX thread, the way text input
            // answers arrive.
            Gdx.app.postRunnable(() -> answer.input("Before the boss"));
            return null;
        }).when(Gdx.input).getTextInput(any(), any(), any(), any());
        try {
            games.showSavedGamesView(data -> { }, new byte[] {4, 5, 6});
            // Discards the picker intent, since the answer below asks for a new save instead.
            started();
            games.onActivityResult(RC_SAVEDGAMES, Activity.RESULT_OK, new Intent().putExtra(Snapshots.EXTRA_SNAPSHOT_NEW, true));
            // Waits until a newly opened picker lists a save with the entered description.
            await(() -> offered(Games.Snapshots.getSelectSnapshotIntent(null, "", true, true, 5), "Before the boss") != null);
        } finally {
            Gdx.input = input;
        }
        // Picking that save gives back the bytes that were current when the picker opened.
        assertArrayEquals(new byte[] {4, 5, 6}, restorePicked(games, "Before the boss"));
    }

    @Test
    public void aConflictResolvesToTheNewerCopy() throws InterruptedException {
        GooglePlayGamesAndroid games = signedIn();
        // Another device holds an older copy of "rival" open while a newer one is committed.
        GoogleApiClient client = new GoogleApiClient();
        Games.Snapshots.open(client, "rival", true).await();
        // The second open meets the first one and returns the conflicting copy. That copy gets the
        // bytes 7, 8 and is committed under the description "Rival".
        Snapshot newer = Games.Snapshots.open(client, "rival", true).await().getConflictingSnapshot();
        newer.getSnapshotContents().writeBytes(new byte[] {7, 8});
        Games.Snapshots.commitAndClose(client, newer, new SnapshotMetadataChange.Builder().setDescription("Rival").build());
        // Restoring "Rival" gives the committed newer bytes.
        assertArrayEquals(new byte[] {7, 8}, restorePicked(games, "Rival"));
    }

    @Test
    public void universalRefusesRequestsUntilSignedIn() {
        GamesInterface games = new GamesInterface.Universal();
        Runnable requests = () -> {
            games.uploadScore("board", 1);
            games.unlockAchievement("achievement");
            games.showLeaderboardView("board");
            games.showLeaderboardsView();
            games.showAchievementsView();
            games.showSavedGamesView(data -> { }, new byte[0]);
            games.loadAutosave(data -> { });
            games.saveAutosave(new byte[0]);
        };
        int[] callbacks = {0};
        try (CapturedLog log = new CapturedLog()) {
            requests.run();
            // Each of the eight requests logs one error, and nothing else is logged.
            assertEquals(8, log.errors("when not signed in"));
            assertEquals("", log.trace());
            games.signIn(() -> callbacks[0]++);
            requests.run();
            // After sign-in no further errors appear. The trace has one line for the sign-in plus
            // one per request.
            assertEquals(8, log.errors("when not signed in"));
            assertEquals(1 + 8, log.trace().lines().count());
        }
        // The sign-in callback ran exactly once.
        assertEquals(1, callbacks[0]);
        // A null callback is accepted without an exception.
        new GamesInterface.Universal().signIn(null);
    }
}
