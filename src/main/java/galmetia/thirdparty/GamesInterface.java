/*
 * Declares the game-service operations (sign-in, scores, achievements, leaderboard and saved-game
 * views, autosave) and a Universal implementation that only logs. Universal keeps one signed-in
 * flag: signIn sets it and runs the success callback at once. Every other call checks that flag,
 * tracing the request when signed in and logging an error otherwise. The flag is never cleared, so
 * a Universal instance stays signed in once signIn has been called.
 */
package galmetia.thirdparty;

import galmetia.Log;

public interface GamesInterface
{
	//--Public methods
	public void signIn(Runnable callbackOnSuccess);
	public boolean isSignedIn		        ( );
	public void uploadScore			        (String leaderboardId, int score);
	public void unlockAchievement	        (String achievementId);
	public void showLeaderboardView         (String leaderboardId);
	public void showLeaderboardsView        ();
	public void showAchievementsView        ();
	/**
	 * This returns nothing, so restored data can reach the caller only through the listener.
	 */
	public void showSavedGamesView	        (RestoreListener restoreListener, byte[] currentData);
	public void loadAutosave                (RestoreListener restoreListener);
	public void saveAutosave                (byte[] currentData);
	
	//--Internal Interfaces
	public static interface RestoreListener
	{
		/**
		 * Save data is passed as raw bytes; what they mean is up to the implementer.
		 */
		public void onRestored(byte[] restoredData);
	}

	//--Static Classes
	public final static class Universal implements GamesInterface
	{
		//--Private members
		private boolean signedIn;
	
		/**
		 * The callback runs synchronously on the calling thread and is skipped when null; this
		 * sign-in cannot fail.
		 */
		@Override public void signIn									(Runnable callbackOnSuccess)			{ Log.trace("Signing into games"); signedIn = true; if (callbackOnSuccess != null) callbackOnSuccess.run();	}
		@Override public boolean isSignedIn				                ()										{ return signedIn;																							}
		/**
		 * The score and leaderboard id only appear in the trace; nothing is sent anywhere.
		 */
		@Override public void uploadScore				                (String leaderboardId, int score)		{ if (signedIn) Log.trace("Uploading score " + score + " to leaderboard '" + leaderboardId + "'"); else Log.error("WARNING requested upload of score when not signed in");												}
		@Override public void unlockAchievement			                (String achievementId)					{ if (signedIn) Log.trace("Unlocking achievement '" + achievementId + "'"); else Log.error("WARNING requested unlock achievement when not signed in");												}
		@Override public void showLeaderboardView          (String leaderboardId)                       {if (signedIn) Log.trace("Showing view for leaderboard '" + leaderboardId + "'"); else Log.error("WARNING requested show leaderboard view when not signed in");								}
		@Override public void showLeaderboardsView         ()                                           {if (signedIn) Log.trace("Showing view for leaderboards"); else Log.error("WARNING requested show leaderboards view when not signed in");											}
		@Override public void showAchievementsView         ()                                           {if (signedIn) Log.trace("Showing view for achievements"); else Log.error("WARNING requested show achievements view when not signed in");										}
		/**
		 * As in the other methods, the signed-in flag alone decides between a trace message and an
		 * error message.
		 */
		@Override public void showSavedGamesView	        (RestoreListener restoreListener, byte[] currentData)   {if (signedIn) Log.trace("Showing saved games view"); else Log.error("WARNING requested show saved games when not signed in");												}
	    @Override public void loadAutosave                (RestoreListener restoreListener)                               {if (signedIn) Log.trace("Loading auto save"); else Log.error("WARNING requested load auto save when not signed in");														}
	    @Override public void saveAutosave                (byte[] currentData)                                {if (signedIn) Log.trace("Saving auto save"); else Log.error("WARNING requested save auto save when not signed in");															}
	}
}
