/*
 * Callback interface that hands a single int result to its implementer.
 */
package app.callback;

public interface IntCallback {
    void onResult(int result);
}
