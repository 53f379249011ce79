package app.nim;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.emoji.StorageUtil;
import com.netease.nim.uikit.location.NimDemoLocationProvider;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.LoginActivity;
import com.quavolor.forest.activity.MainActivity;
import com.quavolor.forest.bean.YunInfo;
import com.quavolor.forest.message.chat.attachment.CustomAttachParser;

import app.db.DatabaseManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import app.util2.FileUtils;
import app.util2.GestureKeyStore;
import app.util2.PrefsStore;
import app.util2.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Static glue around the NIM SDK: init, stored login info, forced logout and user-info lookup.
 */
public final class NimManager {

    // ──── SDK 初始化 ────

    public static void init(Context context) {
        // This is null when no YunInfo is stored for the saved uid, and the SDK then starts
        // without login info.
        LoginInfo loginInfo = getLoginInfo();

        SDKOptions options = new SDKOptions();

        // 多厂商推送配置
        MixPushConfig mixPushConfig = new MixPushConfig();
        mixPushConfig.xmAppId = "YOUR_XIAOMI_APP_ID";
        mixPushConfig.xmAppKey = "YOUR_XIAOMI_APP_KEY";
        mixPushConfig.xmCertificateName = "mipush";
        mixPushConfig.hwCertificateName = "huaweipush";
        mixPushConfig.mzAppId = "YOUR_MEIZU_APP_ID";
        mixPushConfig.mzAppKey = "YOUR_MEIZU_APP_KEY";
        mixPushConfig.mzCertificateName = "meizupush";
        mixPushConfig.vivoCertificateName = "vivopush";
        options.mixPushConfig = mixPushConfig;

        options.asyncInitSDK = true;

        // 通知栏配置
        StatusBarNotificationConfig statusConfig = new StatusBarNotificationConfig();
        statusConfig.notificationEntrance = MainActivity.class;
        statusConfig.notificationSmallIconId = R.mipmap.logo;
        statusConfig.ledARGB = Color.GREEN;
        statusConfig.ledOnMs = 1000;
        statusConfig.ledOffMs = 1500;
        statusConfig.notificationSound = "android.resource://" + context.getPackageName() + "/raw/msg";
        options.statusBarNotificationConfig = statusConfig;

        // SDK 存储路径
        options.sdkStorageRootPath = getSdkStoragePath(context) + "/nim";

        options.preloadAttach = true;
        // Thumbnails use half the screen width, e.g. 540 px on a 1080 px wide display.
        options.thumbnailSize = context.getResources().getDisplayMetrics().widthPixels / 2;
        options.userInfoProvider = new UserInfoProviderImpl();
        options.messageNotifierCustomization = new MessageNotifierImpl();

        // This init runs in every process; only the main process continues to the UIKit setup
        // below.
        NIMClient.init(context, loginInfo, options);

        // 仅主进程初始化 UIKit
        if (NIMUtil.isMainProcess(context)) {
            StorageUtil.init(context, App.getInstance().getExternalCacheDir() + "/nim");
            NimUIKit.init(context);
            NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
            NimUIKit.setLocationProvider(new NimDemoLocationProvider());
            NIMClient.getService(MsgService.class).registerIMMessageFilter(new MessageFilterImpl());
            // The trailing true registers the observer; the same call with false would unregister
            // it.
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(code ->
                    onAccountConflict(context, code), true);
        }
    }

    private static void onAccountConflict(Context context, StatusCode code) {
        // Only statuses after which the SDK will not log in again by itself trigger the wipe; all
        // others are ignored.
        if (code.wontAutoLoginForever()) {
            // FLAG_ACTIVITY_NEW_TASK is required because this context is the one passed to init,
            // which need not be an Activity.
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            new GestureKeyStore();
            GestureKeyStore.saveGesture(null);
            DatabaseManager.getInstance().clearAll();
            PrefsStore.clearUser();
            // Glide's disk cache has to be cleared off the main thread, while clearMemory has to
            // run on the main thread.
            new Thread() {
                @Override
                public void run() {
                    Glide.get(App.getInstance()).clearDiskCache();
                }
            }.start();
            Glide.get(App.getInstance()).clearMemory();
            FileUtils.clearImageCache();
            App.finishAllActivities(App.getInstance());
            ToastUtils.showToast(context, "你的账号在其他设备登录");
        }
    }

    // ──── 辅助方法 ────

    public static LoginInfo getLoginInfo() {
        long uid = PrefsStore.getLong("uid");
        YunInfo yunInfo = DatabaseManager.getInstance().getYunInfo(uid);
        return yunInfo != null ? new LoginInfo(yunInfo.getAccid(), yunInfo.getNeteaseToken()) : null;
    }

    private static String getSdkStoragePath(Context context) {
        String dir = null;
        try {
            if (context.getExternalCacheDir() != null) {
                dir = context.getExternalCacheDir().getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Falls back to a package-named folder on external storage when the cache dir is missing
        // or its canonical path throws.
        return TextUtils.isEmpty(dir) ? Environment.getExternalStorageDirectory() + "/" + context.getPackageName() : dir;
    }

    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
    }

    /**
     * The SDK's local cache is tried first and the server is fetched only on a miss. The callback
     * runs at once on a hit, later after a fetch, and never on failure, exception or an empty
     * result.
     */
    public static void loadUserInfo(String account, UserInfoCallback callback) {
        NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(account);
        if (userInfo == null) {
            List<String> accounts = new ArrayList<>(1);
            accounts.add(account);
            NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback<List<NimUserInfo>>() {
                @Override
                public void onSuccess(List<NimUserInfo> users) {
                    if (users != null && users.size() > 0) {
                        callback.callback(users.get(0));
                    }
                }

                @Override
                public void onFailed(int code) {
                }

                @Override
                public void onException(Throwable exception) {
                }
            });
        } else {
            callback.callback(userInfo);
        }
    }

    public interface UserInfoCallback {
        void callback(NimUserInfo userInfo);
    }

    /**
     * Returns 0 when the extension map or the "uid" key is absent. The value must be an Integer,
     * or the cast throws ClassCastException.
     */
    public static int getUid(NimUserInfo userInfo) {
        Map<String, Object> extension = userInfo.getExtensionMap();
        if (extension != null) {
            Object uid = extension.get("uid");
            if (uid != null) {
                return (Integer) uid;
            }
        }
        return 0;
    }

    public static void showUserInfo(Context context, String account, TextView tvName, ImageView ivAvatar) {
        loadUserInfo(account, userInfo -> applyUserInfo(context, tvName, ivAvatar, userInfo));
    }

    /**
     * Null views are skipped, so a caller can update only the name or only the avatar.
     */
    private static void applyUserInfo(Context context, TextView tvName, ImageView ivAvatar, NimUserInfo userInfo) {
        if (userInfo != null) {
            String displayName = userInfo.getName();
            if (tvName != null) {
                tvName.setText(displayName);
            }
            if (ivAvatar != null) {
                Glide.with(context)
                        .load(userInfo.getAvatar())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx))
                        .into(ivAvatar);
            }
        }
    }
}
