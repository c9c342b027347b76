/*
 * Cycles through a list of interstitials: load starts from the first entry, and each load failure
 * the current entry reports moves on to the next one, wrapping around, until the failure count
 * reaches maxCycles times the list size. show displays whichever entry the rotation stopped on.
 * Instances come only from the Builder, which requires at least one interstitial and defaults to 4
 * cycles.
 */
package galmetia.thirdparty;

import java.util.ArrayList;

public class InterstitialSpinner implements InterstitialInterface
{
    private final ArrayList<SpinnableInterstitial> interstitials;
    private final int maxCycles;
    private int currentIndex, currentRetry;

    private InterstitialSpinner(ArrayList<SpinnableInterstitial> interstitials, int maxCycles)
    {
        this.interstitials = interstitials;
        this.maxCycles = maxCycles;
        for (SpinnableInterstitial interstitial : interstitials)
        {
            // Every entry shares the one failure callback, replacing any callback it had before.
            interstitial.setCallbackOnFailure(callbackOnInterstitialLoadFailure);
        }
    }

    private void load(int index, int retry)
    {
        // Example: with 3 entries and 4 cycles, at most 12 loads start, the first plus 11 retries.
        if (retry < maxCycles * interstitials.size())
        {
            interstitials.get(index).load();
        }
    }

    /**
     * Field initializers run before the constructor body, so this is already set when the
     * constructor registers it.
     */
    private final Runnable callbackOnInterstitialLoadFailure = new Runnable()
    {
        @Override
        public void run()
        {
            currentIndex = (currentIndex + 1) % interstitials.size();
            currentRetry = currentRetry + 1;
            load(currentIndex, currentRetry);
        }
    };

    @Override
    public void load()
    {
        currentIndex = 0;
        currentRetry = 0;
        load(currentIndex, currentRetry);
    }

    @Override
    public void show()
    {
        interstitials.get(currentIndex).show();
    }

    public final static class Builder
    {
        private int maxCycles = 4;
        private final ArrayList<SpinnableInterstitial> interstitials  = new ArrayList<>();

        public Builder add(SpinnableInterstitial interstitial)
        {
            interstitials.add(interstitial);
            return this;
        }

        public Builder maxCycles(int maxCycles)
        {
            this.maxCycles = maxCycles;
            return this;
        }

        public InterstitialSpinner build()
        {
            if (interstitials.size() == 0)
                throw new IllegalArgumentException("no interstitials provided");

            return new InterstitialSpinner(interstitials, maxCycles);
        }
    }
}
