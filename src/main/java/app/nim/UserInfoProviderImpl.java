package app.nim;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * User info comes from the SDK's local cache only; nothing is fetched on a miss.
 */
final class UserInfoProviderImpl implements UserInfoProvider {
    @Override
    public UserInfo getUserInfo(String account) {
        return NIMClient.getService(UserService.class).getUserInfo(account);
    }

    @Override
    public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String sessionId) {
        return null;
    }

    @Override
    public String getDisplayNameForMessageNotifier(String account, String fromId, SessionTypeEnum sessionType) {
        // Senders whose id contains "sysmsg" are shown as 系统消息. Everyone else gets null, leaving
        // the name to the SDK.
        if (!TextUtils.isEmpty(fromId) && fromId.contains("sysmsg")) {
            return "系统消息";
        }
        return null;
    }
}
