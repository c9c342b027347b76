package galmetia.thirdparty;

public abstract class SpinnableInterstitial implements InterstitialInterface
{
    private Runnable callbackOnFailure;

    // Call if interstitial fails to load
    protected final void onLoadFailure()
    {
        // Does nothing until a spinner has set the callback, so a failure on its own simply ends
        // loading.
        if (callbackOnFailure != null) callbackOnFailure.run();
    }

    // Not part of the interface, used by the spinner
    protected void setCallbackOnFailure(Runnable callbackOnFailure)
    {
        this.callbackOnFailure = callbackOnFailure;
    }
}
