package ad.loader;

import ad.model.AdResponse;

/**
 * Posted to the UI thread to hand a successful express response, with the saved slot, to the
 * caller.
 */
public class ExpressSuccessRunnable implements Runnable {

    public final ExpressLoadCallback outer;
    public final AdResponse response;

    public ExpressSuccessRunnable(ExpressLoadCallback outer, AdResponse response) {
        this.outer = outer;
        this.response = response;
    }

    @Override
    public void run() {
        outer.callback.onLoaded(response, outer.slot);
    }
}
