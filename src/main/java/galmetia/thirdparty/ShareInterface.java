/*
 * Declares a text-sharing action, with a Universal version that only logs the message.
 */
package galmetia.thirdparty;

import galmetia.Log;

public interface ShareInterface
{
    public void share(String message);

    public final static class Universal implements ShareInterface
    {
        @Override
        public void share(String message)
        {
            Log.trace("Sharing text '" + message + "'");
        }
    }
}
