package com.yd.sdk.core.spi;

/**
 * Life cycle APIs to be exposed
 *
 */
public interface AdLifecycle {
    /**
     * Counterpart of stop(). The interface fixes no call order between the two.
     */
    void start();

    void stop();
}
