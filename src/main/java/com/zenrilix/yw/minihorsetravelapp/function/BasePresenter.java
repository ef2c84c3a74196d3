/*
 * Contract for presenters: each must provide a no-argument destroy() method.
 */
package com.zenrilix.yw.minihorsetravelapp.function;

public interface BasePresenter {
    void destroy();
}
