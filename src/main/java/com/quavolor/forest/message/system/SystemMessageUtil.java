/*
 * Maps a system message type code to a row label and an icon resource. Codes 101 to 107 each have
 * their own label and icon; any other code gets a generic label and the same icon as 106.
 */
package com.quavolor.forest.message.system;

import com.quavolor.forest.R;

public final class SystemMessageUtil {

  /**
   * Unknown codes, including 0 and negative values, fall through to the last, generic label.
   */
  public static String getTypeName(int type) {

    switch (type) {
      case 101:
        return "收益提醒";
      case 102:
        return "查看申请";
      case 103:
        return "\u7535\u53f0\u2f34\u64ad";
      case 104:
        return "\u8fde\u2ee8\u7535\u53f0";
      case 105:
        return "评价通知";
      case 106:
        return "城市森林";
      case 107:
        return "社交账号";
      default:
        return "系统消息";
    }
  }

  public static int getTypeIcon(int type) {
    switch (type) {
      case 101:
        return R.mipmap.icon_income;
      case 102:
        return R.mipmap.icon_sqck;
      case 103:
        return R.mipmap.icon_broadcast;
      case 104:
        return R.mipmap.icon_lmdt;
      case 105:
        return R.mipmap.icon_pjtz;
      case 106:
        return R.mipmap.icon_cssl;
      case 107:
        return R.mipmap.icon_sjzh;
      default:
        return R.mipmap.icon_cssl;
    }
  }
}
