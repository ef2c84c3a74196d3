package com.yd.em.nested;

/**
 * Result of a refresh asked of a nested news page.
 */
public interface EmNestedRefreshListener {
    void refreshSuccess();

    void refreshFailure();
}
