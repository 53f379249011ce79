// Stand-in for the NetEase NIM SDK (not served): the IM client. init keeps the options and signs in the stored account;
// getService returns the in-process services (messages: msg.MsgServiceImpl; sign-in, users and
// friends: nested here). Every event and callback is delivered on the main thread.
// For the server side (a run or a test): changeStatus(code) pushes an online status (e.g.
// KICKOUT, which signs the account out) and putUserInfo(...) enters a user in the directory.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceImpl;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static final List<Observer<StatusCode>> statusObservers = new ArrayList<>();
    private static Context context;
    private static SDKOptions options;
    private static String account;

    static {
        reset();
    }

    private static void reset() {
        MsgServiceImpl msg = new MsgServiceImpl();
        Auth auth = new Auth();
        Directory directory = new Directory();
        services.put(MsgService.class, msg);
        services.put(MsgServiceObserve.class, msg);
        services.put(AuthService.class, auth);
        services.put(AuthServiceObserver.class, auth);
        services.put(UserService.class, directory);
        services.put(FriendService.class, directory);
        statusObservers.clear();
        account = null;
    }

    public static void init(Context ctx, LoginInfo info, SDKOptions sdkOptions) {
        context = ctx.getApplicationContext();
        options = sdkOptions;
        reset();
        // Login here always succeeds for the given account and never checks the token, unlike the
        // real SDK, which verifies it with the server and can report a failure status.
        if (info != null) {
            getService(AuthService.class).login(info);
        }
    }

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(services.get(clazz));
    }

    public static Context getContext() {
        return context;
    }

    public static SDKOptions getOptions() {
        return options;
    }

    /** The signed-in account, or null. */
    public static String getAccount() {
        return account;
    }

    /** Where downloaded attachment files go. */
    public static File getStorageDir() {
        return options != null && options.sdkStorageRootPath != null
                ? new File(options.sdkStorageRootPath) : new File(context.getCacheDir(), "nim");
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    /** Delivers the event, on the main thread, to the observers registered by then. */
    public static <T> void emit(List<Observer<T>> observers, T event) {
        post(() -> {
            for (Observer<T> observer : new ArrayList<>(observers)) {
                observer.onEvent(event);
            }
        });
    }

    /** For the server side: the online status changes; a status that bars login signs out. */
    public static void changeStatus(StatusCode code) {
        if (code.wontAutoLogin()) {
            account = null;
        }
        emit(statusObservers, code);
    }

    /** For the server side: enters (or replaces) a user in the directory. */
    public static void putUserInfo(String account, String name, String avatar, GenderEnum gender,
                                   Map<String, Object> extension) {
        ((Directory) getService(UserService.class)).users.put(account, new User(name, avatar, gender, extension));
    }

    private static final class Auth implements AuthService, AuthServiceObserver {
        @Override
        public InvocationFuture<LoginInfo> login(LoginInfo info) {
            account = info.getAccount();
            ((MsgServiceImpl) getService(MsgService.class)).open(new File(context.getFilesDir(), "nim-" + account + ".dat"));
            changeStatus(StatusCode.LOGINED);
            return new InvocationFuture<>(200, info);
        }

        @Override
        public void logout() {
            account = null;
            ((MsgServiceImpl) getService(MsgService.class)).open(null);
            changeStatus(StatusCode.UNLOGIN);
        }

        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            observe(statusObservers, observer, register);
        }
    }

    private static final class Directory implements UserService, FriendService {
        final Map<String, NimUserInfo> users = new HashMap<>();
        final Set<String> muted = new HashSet<>();
        final Set<String> blacklist = new HashSet<>();

        @Override
        public NimUserInfo getUserInfo(String account) {
            return users.get(account);
        }

        @Override
        public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
            // Only users already entered with putUserInfo are returned, and unknown accounts are
            // dropped without error; the real SDK fetches them from the server.
            List<NimUserInfo> result = new ArrayList<>();
            for (String a : accounts) {
                if (users.containsKey(a)) {
                    result.add(users.get(a));
                }
            }
            return new InvocationFuture<>(200, result);
        }

        @Override
        public boolean isNeedMessageNotify(String account) {
            return !muted.contains(account);
        }

        @Override
        public InvocationFuture<Void> setMessageNotify(String account, boolean notify) {
            // Mute and blacklist state lives only in this in-memory directory, which reset()
            // replaces on every init, unlike the real SDK, which keeps it on the server.
            if (notify) {
                muted.remove(account);
            } else {
                muted.add(account);
            }
            return new InvocationFuture<>(200, null);
        }

        @Override
        public boolean isInBlackList(String account) {
            return blacklist.contains(account);
        }

        @Override
        public InvocationFuture<Void> addToBlackList(String account) {
            blacklist.add(account);
            return new InvocationFuture<>(200, null);
        }

        @Override
        public InvocationFuture<Void> removeFromBlackList(String account) {
            blacklist.remove(account);
            return new InvocationFuture<>(200, null);
        }
    }

    private static final class User implements NimUserInfo {
        private final String name;
        private final String avatar;
        private final GenderEnum gender;
        private final Map<String, Object> extension;

        User(String name, String avatar, GenderEnum gender, Map<String, Object> extension) {
            this.name = name;
            this.avatar = avatar;
            this.gender = gender;
            this.extension = extension;
        }

        @Override public String getName() { return name; }

        @Override public String getAvatar() { return avatar; }

        @Override public GenderEnum getGenderEnum() { return gender; }

        @Override public Map<String, Object> getExtensionMap() { return extension; }
    }
}
