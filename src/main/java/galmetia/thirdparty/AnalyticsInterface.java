/*
 * Declares the session and event calls for analytics, plus a Universal implementation that sends
 * nothing and only traces each call to the log.
 */
package galmetia.thirdparty;

import galmetia.Log;

public interface AnalyticsInterface
{
	//--Public methods
	public void startSession();
	public void postEvent(String category, String action);
	public void endSession();

	//--Static Classes
	public final static class Universal implements AnalyticsInterface
	{
		@Override public void startSession							    ( )                             { Log.trace("Analytics session started");                                                                                   }
		/**
		 * The category and action are echoed in quotes so empty or padded values show in the log.
		 */
		@Override public void postEvent																    (String category, String action)    { Log.trace("Posting analytics event with category '" + category + "' and action '" + action + "'");        }
		@Override public void endSession                              ( )                             { Log.trace("Analytics session ended");                                                                                     }
	}
}
