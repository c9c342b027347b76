/*
 * Stand-in for basegameutils' GameHelper, the Google Play Games sign-in helper. Instead of
 * connecting to Google's servers (and showing the sign-in screens that may take), a sign-in always
 * succeeds: it completes later on the main looper, as a connection does, and tells the listener.
 * onStart signs in by itself while automatic attempts remain, or when the player has signed in
 * before; onStop disconnects, and drops a sign-in still under way as failed.
 */
package basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper
{
    public interface GameHelperListener
    {
        void onSignInFailed();
        void onSignInSucceeded();
    }

    private final GoogleApiClient apiClient = new GoogleApiClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GameHelperListener listener;

    private int maxAutoSignInAttempts = 3;
    private int autoSignInAttempts;
    /** Set by the first sign-in that succeeds; onStart then signs in again by itself. */
    private boolean signedInBefore;
    private boolean connecting;
    private volatile boolean connected;

    private final Runnable completeSignIn = new Runnable()
    {
        @Override
        public void run()
        {
            connecting = false;
            connected = true;
            signedInBefore = true;
            listener.onSignInSucceeded();
        }
    };

    /**
     * @param clientsToUse the client APIs asked for; the stand-in's client serves every API, so it
     *                     is not looked at
     */
    public GameHelper(Activity activity, int clientsToUse)
    {
    }

    public void setMaxAutoSignInAttempts(int max)
    {
        maxAutoSignInAttempts = max;
    }

    public void setup(GameHelperListener listener)
    {
        this.listener = listener;
    }

    public GoogleApiClient getApiClient()
    {
        return apiClient;
    }

    public boolean isSignedIn()
    {
        return connected;
    }

    public void onStart(Activity activity)
    {
        if (connected || connecting) return;

        if (signedInBefore)
        {
            connect();
        }
        else if (autoSignInAttempts < maxAutoSignInAttempts)
        {
            autoSignInAttempts++;
            connect();
        }
    }

    public void onStop()
    {
        connected = false;
        if (connecting)
        {
            connecting = false;
            handler.removeCallbacks(completeSignIn);
            listener.onSignInFailed();
        }
    }

    /**
     * The stand-in starts no sign-in screen of its own, so no result is meant for it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    /**
     * Starts a sign-in unless one is under way; when already signed in, tells the listener at once.
     */
    public void beginUserInitiatedSignIn()
    {
        if (connected)
        {
            listener.onSignInSucceeded();
        }
        else if (!connecting)
        {
            connect();
        }
    }

    private void connect()
    {
        if (listener == null)
            throw new IllegalStateException("setup must be called before signing in");

        connecting = true;
        handler.post(completeSignIn);
    }
}
