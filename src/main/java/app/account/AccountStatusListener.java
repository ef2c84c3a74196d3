package app.account;

/**
 * A screen that follows the account's login and authentication status, registered with
 * AccountStatusNotifier.
 */
public interface AccountStatusListener {
    void accountStatusChange();
}
