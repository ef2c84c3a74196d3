/*
 * Delivers a successful express load on whichever thread runs it, passing the parsed response and
 * the slot held by the originating ExpressLoadCallback.
 */
package ad.loader;

import ad.model.AdResponse;

public class ExpressSuccessRunnable implements Runnable {

    public final ExpressLoadCallback loadCallback;
    public final AdResponse response;

    public ExpressSuccessRunnable(ExpressLoadCallback loadCallback, AdResponse response) {
        this.loadCallback = loadCallback;
        this.response = response;
    }

    @Override
    public void run() {
        loadCallback.callback.onLoaded(response, loadCallback.slot);
    }
}
