/*
 * Reports an asynchronous request's outcome as a success or failure message.
 */
package app.liveness.callback;

public interface LivenessCallback {

    void onSuccess(String msg);

    void onFailure(String msg);
}
