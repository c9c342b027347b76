/*
 * Wraps an AdMob interstitial behind the load and show operations of its base class. A null or
 * blank ad unit id disables the wrapper: construction, load and show then only log an error. Ad
 * requests and display are posted to the activity's UI thread, and show displays nothing unless an
 * earlier load has finished.
 */
package galmetia.thirdparty;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import galmetia.Log;

public class AdmobInterstitialAndroid extends SpinnableInterstitial
{
	//--Private members
	private final Activity activity;
	private final String id;
	private final boolean hasId;
	private final InterstitialAd interstitial;
	
	//--Constructors
	public AdmobInterstitialAndroid(Activity pActivity, String pId)
    {
	    if (pActivity == null) throw new IllegalArgumentException("activity cannot be null");
	    this.activity = pActivity;
	    this.id = pId;
	    // An id made only of whitespace counts as missing.
	    this.hasId = (pId != null && !pId.trim().equals(""));
	    
	    // The ad object is created even without an id, so this field is never null.
	    interstitial = new InterstitialAd(pActivity);
	    if (hasId)
	    {
	    	interstitial.setAdUnitId(pId);
	    	interstitial.setAdListener(new AdListener()
		    {
			    // Load failures are forwarded to the base class's onLoadFailure; no other ad event
			    // is handled here.
			    @Override public void onAdFailedToLoad(int errorCode) 
			    { 
			    	AdmobInterstitialAndroid.this.onLoadFailure(); 
			    }
		    });
	    }
	    else Log.error("Ignoring construction. Admob interstitial does not have an id.");
    }
	
	//--Public methods
	@Override
	public void load() 
	{
		if (!hasId) Log.error("Ignoring load request. Admob interstitial does not have an id.");
		else
		{
			activity.runOnUiThread(new Runnable() 
			{
				public void run() 
				{ 
					interstitial.loadAd(new AdRequest.Builder().build()); 
				}
			});
		}
	}

	@Override
	public void show() 
	{
		if (!hasId) Log.error("Ignoring show request. Admob interstitial does not have an id.");
		else
		{
			activity.runOnUiThread(new Runnable() 
			{
				public void run() 
				{
					// If the ad is not loaded yet, the request is dropped and nothing is queued.
					if (interstitial.isLoaded()) interstitial.show(); 
				}
			});
		}
	}
}
