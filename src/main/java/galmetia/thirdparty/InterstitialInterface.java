package galmetia.thirdparty;

import galmetia.Log;

public interface InterstitialInterface
{
    public void load();
    public void show();


    final static class Universal implements InterstitialInterface
    {
        @Override
        public void load()
        {
            Log.trace("Load called");
        }

        @Override
        public void show()
        {
            Log.trace("Show called");
        }
    }

    /**
     * Limits ads to one per interval+1 show calls. With interval 3: load fetches one, the first
     * show displays it, the next three are skipped, then load fetches again.
     */
    class IntervalHandler
    {
        private final InterstitialInterface interstitial;
        private int counter;
        private final int interval;

        public IntervalHandler(InterstitialInterface interstitial, int interval)
        {
            if (interstitial == null)
                throw new IllegalArgumentException("interstitial cannot be null");

            this.interstitial = interstitial;
            this.interval = interval;
            // Starts past the interval so the first load fetches at once.
            counter = interval + 1;
        }

        public InterstitialInterface getInterstitial()
        {
            return interstitial;
        }

        public int getCounter()
        {
            return counter;
        }

        public int getInterval()
        {
            return interval;
        }

        public void load()
        {
            // Loads only after enough skipped shows, so no new ad is fetched while one is still
            // waiting.
            if (counter > interval)
            {
                interstitial.load();
                counter = 0;
            }
        }

        public void show()
        {
            // Shows only the first call after a load; calls before any load never show, since
            // counter is then more than interval.
            if (counter == 0)
            {
                interstitial.show();
            }

            ++counter;
        }
    }
}
