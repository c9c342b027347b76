/*
 * Sends analytics to Google Analytics on Android under a given tracking id. A null or blank id
 * turns each call into an error log and nothing more. With an id, startSession builds the tracker
 * that postEvent sends through, so startSession must come before any postEvent. onStart and onStop
 * pass activity start and stop to the shared GoogleAnalytics instance.
 */
package galmetia.thirdparty;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import galmetia.Log;

public class GoogleAnalyticsAndroid implements AnalyticsInterface
{
	//--Private members
	private final Activity activity;
	private final String trackingId;
	private final boolean hasId;
	/**
	 * Not final because it is created only in startSession; until then it is null.
	 */
	private Tracker tracker;
	
	//--Constructors
	public GoogleAnalyticsAndroid(Activity pActivity, String pTrackingId)
    {
	    if (pActivity == null) throw new IllegalArgumentException("activity cannot be null");
	    this.activity = pActivity;
	    this.trackingId = pTrackingId;
	    this.hasId = (pTrackingId != null && !pTrackingId.trim().equals(""));
	    
    }
	
	//--Public methods
	public void onStart() 
	{
		if (!hasId) Log.error("Ignoring onStart request. Google analytics does not have an id.");
		else GoogleAnalytics.getInstance(activity).reportActivityStart(activity);
	}

	public void onStop()  
	{
		if (!hasId) Log.error("Ignoring onStop request. Google analytics does not have an id.");
		else GoogleAnalytics.getInstance(activity).reportActivityStop(activity);
	}

	@Override
	public void startSession() 
	{
		if (!hasId) Log.error("Ignoring startSession request. Google analytics does not have an id.");
		else
		{
			GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(activity);
	        // The library sends queued hits on the local dispatch period set here.
	        googleAnalytics.setLocalDispatchPeriod(20);
	
	        // Each startSession call replaces the tracker with a new one for the same id.
	        tracker = googleAnalytics.newTracker(trackingId);
	        tracker.enableAdvertisingIdCollection(true);
	        tracker.enableAutoActivityTracking(true);
		}
	}

	@Override
	public void postEvent(String title, String description) 
	{
		// The title goes into the event's label and the description into its action; no category
		// is set.
		if (!hasId) Log.error("Ignoring postEvent request. Google analytics does not have an id.");
		else tracker.send(new HitBuilders.EventBuilder().setLabel(title).setAction(description).build());
	}

	@Override
	public void endSession() 
	{
		// With an id present this does nothing, and no library call ends the session.
		if (!hasId) Log.error("Ignoring endSession request. Google analytics does not have an id.");
	}
}
