package app.net;

/**
 * Told of each connectivity change: 0 mobile, 1 wifi, -1 no network.
 */
public interface NetChangeListener {
    void onNetChanged(int netType);
}
