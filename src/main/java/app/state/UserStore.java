/*
 * Holds one shared set of observables for user-related state: user info, wallet, collections and
 * three integer channels. Publishers and listeners reach the same channel by getting the store
 * from InstanceHolder.getInstance() and calling the matching getter, then addReceiver or
 * notifyReceivers on it. Each getter creates its observable on first use and returns that same
 * object afterwards. No value is kept, so a receiver added after a notification never sees the
 * earlier value.
 */
package app.state;

import com.quavolor.forest.bean.UserCollectBean;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.bean.Wallet;

public final class UserStore {

    /**
     * Private so that the only instance is the one InstanceHolder builds.
     */
    private UserStore() {

    }
    private Observable<UserInfo> userInfoObservable;

    public final Observable<UserInfo> getUserInfoObservable() {
        if (userInfoObservable == null) {
            userInfoObservable = new Observable<>();
        }
        return userInfoObservable;
    }

    private Observable<Wallet> walletObservable;

    public final Observable<Wallet> getWalletObservable() {
        if (walletObservable == null) {
            walletObservable = new Observable<>();
        }
        return walletObservable;
    }

    private Observable<Integer> counterObservable;

    public final Observable<Integer> getCounterObservable() {
        if (counterObservable == null) {
            counterObservable = new Observable<>();
        }
        return counterObservable;
    }

    private Observable<Integer> counter2Observable;

    public final Observable<Integer> getCounter2Observable() {
        if (counter2Observable == null) {
            counter2Observable = new Observable<>();
        }
        return counter2Observable;
    }

    private Observable<UserCollectBean> collectObservable;

    public final Observable<UserCollectBean> getCollectObservable() {
        if (collectObservable == null) {
            collectObservable = new Observable<>();
        }
        return collectObservable;
    }

    private Observable<Integer> counter3Observable;

    public final Observable<Integer> getCounter3Observable() {
        if (counter3Observable == null) {
            counter3Observable = new Observable<>();
        }
        return counter3Observable;
    }

    // Holds the single shared store instance.
    public static final class InstanceHolder {
        private static UserStore instance;

        public static UserStore getInstance() {
            return instance;
        }

        static {
            // Runs when InstanceHolder is first initialized, which the JVM performs once per class
            // loader.
            instance = new UserStore();
        }
    }
}
