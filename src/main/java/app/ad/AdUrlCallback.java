package app.ad;

/**
 * Gets the page address of an ad the user clicked in a container that AdManager filled.
 */
public interface AdUrlCallback {
    void adUrlCallback(String url);
}
