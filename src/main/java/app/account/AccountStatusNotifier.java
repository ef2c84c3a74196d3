package app.account;

import java.util.ArrayList;
import java.util.List;

/**
 * The one account status notifier: screens register here, and login, logout and status updates
 * call notifyListeners, after which each listener reads the status from UserManager.
 */
public class AccountStatusNotifier {

    private static volatile AccountStatusNotifier instance;

    private final List<AccountStatusListener> listeners = new ArrayList<>();

    public static AccountStatusNotifier getInstance() {
        if (instance == null) {
            synchronized (AccountStatusNotifier.class) {
                if (instance == null) {
                    instance = new AccountStatusNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * A listener registered twice is kept once.
     */
    public void register(AccountStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(AccountStatusListener listener) {
        listeners.remove(listener);
    }

    /**
     * Calls the listeners in registration order; one may unregister itself while being called.
     */
    public void notifyListeners() {
        for (AccountStatusListener listener : new ArrayList<>(listeners)) {
            listener.accountStatusChange();
        }
    }
}
