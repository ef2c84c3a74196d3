/*
 * Keeps a view through a WeakReference, so holding it does not keep the view alive. getView
 * returns null before any set, after destroyView, or once the view has been collected.
 */
package app.view;

import java.lang.ref.WeakReference;

public class WeakViewHolder<V> {

    private WeakReference<V> viewReference;

    public void destroyView() {
        if (this.viewReference != null) {
            this.viewReference.clear();
            this.viewReference = null;
        }

    }

    public V getView() {
        return this.viewReference != null ? this.viewReference.get() : null;
    }

    public void setViewReference(V view) {
        // Each set replaces the previous reference; the old referent is not cleared.
        this.viewReference = new WeakReference(view);
    }
}
