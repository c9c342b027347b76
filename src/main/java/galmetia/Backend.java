/*
 * Collects optional platform service implementations through chained set overloads. Each overload
 * picks its field by the argument's interface type and returns this. Any field left null is
 * replaced by that interface's Universal default when BaseApp's constructor reads it, so a
 * platform only sets the services it supports.
 */
package galmetia;

import galmetia.thirdparty.AnalyticsInterface;
import galmetia.thirdparty.GamesInterface;
import galmetia.thirdparty.InAppPurchasesInterface;
import galmetia.thirdparty.InterstitialInterface;
import galmetia.thirdparty.ShareInterface;

/* To create backends for actual devices, extend this class */
public class Backend {

    protected InterstitialInterface interstitial;
    protected AnalyticsInterface analytics;
    protected GamesInterface games;
    protected ShareInterface share;
    protected InAppPurchasesInterface inAppPurchases;

    /**
     * Passing null clears the slot again, and BaseApp then falls back to
     * InterstitialInterface.Universal.
     */
    public Backend set(InterstitialInterface interstitial) {
        this.interstitial = interstitial;
        return this;
    }

    public Backend set(AnalyticsInterface analytics) {
        this.analytics = analytics;
        return this;
    }

    public Backend set(GamesInterface games) {
        this.games = games;
        return this;
    }

    public Backend set(ShareInterface share) {
        this.share = share;
        return this;
    }

    public Backend set(InAppPurchasesInterface inAppPurchases) {
        this.inAppPurchases = inAppPurchases;
        return this;
    }
}
