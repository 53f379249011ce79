// Stand-in for the app's backend API (the production server cannot be had here): every POST /v1/... endpoint
// the app calls, answering the {ret, msg, data} envelope from state held in memory and built only from what
// the app sent. Orders are created but never paid here; only test code may mark one paid (markPaid).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Api {

    /** A refused request: becomes {ret, msg} with ret != 0. */
    static final class Fail extends RuntimeException {
        final int ret;

        Fail(int ret, String msg) {
            super(msg);
            this.ret = ret;
        }

        Fail(String msg) {
            this(1, msg);
        }
    }

    static final int LOOKS_PER_DAY = 10, PHOTO_FEE = 3, CONTACT_FEE = 20, PUBLISH_FEE = 10, AGENT_GRADE = 10;
    static final int ORDER_VIP = 1, ORDER_RECHARGE = 2, ORDER_ALBUM = 3, ORDER_PHOTO = 4, ORDER_CONTACT = 5, ORDER_PUBLISH = 6;
    static final String[] INT_FIELDS = {"gender", "age", "verifyStatus", "privacyStatus", "photoLookCash", "locationStatus",
            "accountStatus", "isVip", "isComplete", "weixinStatus", "qqStatus", "virtualCurrency", "videoVerifyStatus"};
    static final String[] TEXT_FIELDS = {"nickname", "profession", "bust", "meetScene", "meetCondition", "signature",
            "height", "weight", "longitude", "latitude", "adorn", "language", "marriage", "label", "temperament",
            "weixin", "qq", "loginCityNmae"};
    // VIP plans {key, title, months, original price, member price, recommend} and coin packs {key, title, coins, original price, member price}.
    static final Object[][] VIP_PLANS = {{"vip1", "1个月", 1, 98, 68, 0}, {"vip3", "3个月", 3, 268, 168, 1}, {"vip12", "12个月", 12, 898, 498, 0}};
    static final Object[][] COIN_PACKS = {{"coin60", "60森林币", 60, 6, 6}, {"coin300", "300森林币", 300, 30, 28}, {"coin980", "980森林币", 980, 98, 88}};
    static final String[] USER_REPORT_REASONS = {"色情低俗", "虚假资料", "骚扰谩骂", "诈骗钱财", "其他"};
    static final String[] PLAZA_REPORT_REASONS = {"虚假约会", "色情低俗", "广告营销", "骚扰谩骂", "其他"};
    static final String[][] SERVICE_CONTACTS = {{"客服微信", "kefu_weixin01"}, {"客服电话", "400-000-0000"}};
    static final String[] MIC_REPORT_REASONS = {"色情低俗", "辱骂他人", "恶意挂断", "声音与介绍不符", "其他"};

    static final class User {
        long uid;
        String mobile = "", pwd, token, wxCode, accid, imToken, inviteCode, alipayAccount = "", alipayName = "";
        long parent, lastSeen, day;
        int looksUsed;
        final Map<String, Object> info = new LinkedHashMap<>();
        final Set<Long> fav = new LinkedHashSet<>(), black = new LinkedHashSet<>(), viewedBy = new LinkedHashSet<>(),
                albumOpen = new HashSet<>(), contactOpen = new HashSet<>(), photosPaid = new HashSet<>(),
                detailApproved = new HashSet<>(), detailPending = new HashSet<>(), ratedBy = new HashSet<>(), met = new HashSet<>();
        final Map<Integer, Integer> push = new TreeMap<>();
        final Map<String, Integer> appraise = new LinkedHashMap<>();
        final List<Map<String, Object>> details = new ArrayList<>(), msgs = new ArrayList<>();
        Map<String, Object> auth;
        Mic mic;
    }

    static final class Photo {
        long id, uid, created;
        String narrow, origin, blur;
        int fire, red, sort;
        /** 1 for the photos the album held when its owner's video verification passed: her portraits. */
        int mySelf;
        final Set<Long> burnedBy = new HashSet<>();
    }

    static final class Plaza {
        int id, type, meetTime, commentStatus, genderStatus, applyStatus = 1;
        long uid, meetDate, created;
        String city, content;
        boolean published, deleted, notice;
        final List<String> imgs = new ArrayList<>();
        final Set<Long> likes = new LinkedHashSet<>();
        final List<Map<String, Object>> comments = new ArrayList<>();
        final Map<Long, Object[]> applies = new LinkedHashMap<>();
    }

    static final class Mic {
        int mid, price, privacy, duration, status, calls, connected, scoreSum, scoreCount;
        long uid, created;
        String intro = "", voice = "";
        float income;
    }

    static final class Order {
        String tradeNo, key;
        long uid, buid, photoId;
        int type;
        float amount;
        boolean paid;
    }

    final String host, bucket, endPoint, baseUrl;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<Long, Photo> photos = new LinkedHashMap<>();
    private final Map<Integer, Plaza> plazas = new LinkedHashMap<>();
    private final Map<Integer, Mic> mics = new LinkedHashMap<>();
    private final Map<Integer, long[]> calls = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, String[]> sts = new HashMap<>();
    private final List<Map<String, Object>> reports = new ArrayList<>(), agents = new ArrayList<>(), withdrawals = new ArrayList<>();
    private final Set<String> activated = new HashSet<>();
    private final Map<String, String> cities = new HashMap<>(), names = new HashMap<>();
    private long nextUid = 10001, nextPhoto = 1;
    private int nextPlaza = 1, nextMid = 1, nextCid = 1, nextMsg = 1, nextComment = 1;

    // Per request.
    private Map<String, String> form;
    private User me;

    Api(String baseUrl, String ossEndPoint, String bucket) {
        this.baseUrl = baseUrl;
        this.endPoint = ossEndPoint;
        this.bucket = bucket;
        this.host = ossEndPoint + "/" + bucket + "/";
        loadNames();
    }

    /** City names from the app's region asset, appointment type and time names from its strings, where present. */
    private void loadNames() {
        cities.put("0", "附近");
        try {
            File region = new File("src/main/assets/region.json");
            if (region.isFile()) {
                for (JsonElement p : JsonParser.parseString(new String(Files.readAllBytes(region.toPath()), StandardCharsets.UTF_8)).getAsJsonArray()) {
                    for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) {
                        cities.put(c.getAsJsonObject().get("cid").getAsString(), c.getAsJsonObject().get("name").getAsString());
                    }
                }
            }
            File strings = new File("src/main/res/values/strings.xml");
            if (strings.isFile()) {
                Matcher m = Pattern.compile("<string name=\"((?:appointment_type|meettime)_\\d)\"[^>]*>([^<]*)</string>")
                        .matcher(new String(Files.readAllBytes(strings.toPath()), StandardCharsets.UTF_8));
                while (m.find()) {
                    names.put(m.group(1), m.group(2));
                }
            }
        } catch (Exception e) {
            System.out.println("[backend] 读取城市或名称失败: " + e);
        }
    }

    // ---------------------------------------------------------------- request entry

    /** Answers one API request; the reply is the JSON text. */
    synchronized String handle(String path, Map<String, String> form, String token, String uid) {
        this.form = form;
        this.me = token == null ? null : byToken.get(token);
        if (me != null && uid != null && !uid.isEmpty() && !uid.equals(String.valueOf(me.uid))) {
            me = null;
        }
        try {
            if (me != null) {
                me.lastSeen = now();
            }
            Object data = route(path);
            return gson.toJson(mapOf("ret", 0, "msg", "成功", "data", data));
        } catch (Fail f) {
            return gson.toJson(mapOf("ret", f.ret, "msg", f.getMessage()));
        }
    }

    private Object route(String path) {
        switch (path) {
            case "/v1/global/index":
                return mapOf("bucket", bucket, "endPoint", endPoint, "urlPact", baseUrl + "protocol.html", "urlMic", baseUrl + "mic.html", "micSwitch", 1);
            case "/v1/global/active":
                activated.add(opt("", "imei"));
                return null;
            case "/v1/register/send-sms":
                return sendSms("register", false);
            case "/v1/login/send-sms":
                return sendSms("login", true);
            case "/v1/register/mobile":
                return register();
            case "/v1/login/mobile":
                return loginMobile();
            case "/v1/login/weixin":
                return loginWeixin();
            case "/v1/login/reset-pwd": {
                String mobile = req("mobile", "phone");
                checkSms("login", mobile, req("smsCode", "code"));
                User u = byMobile(mobile);
                if (u == null) throw new Fail("该手机号未注册");
                u.pwd = password(req("passwd", "password", "pwd"));
                return null;
            }
        }
        if (me == null) {
            throw new Fail(1001, "登录已失效，请重新登录");
        }
        switch (path) {
            case "/v1/login/out":
                byToken.remove(me.token);
                me.token = null;
                return null;
            case "/v1/user/check-login":
                return loginBean(me);
            case "/v1/user/oss-getsts":
                return ossSts();
            case "/v1/user/send-sms":
                if (!me.mobile.isEmpty()) throw new Fail("已绑定手机号");
                return sendSms("user", false);
            case "/v1/user/bind-mobile": {
                String mobile = req("mobile", "phone");
                checkSms("user", mobile, req("smsCode", "code"));
                if (byMobile(mobile) != null) throw new Fail("该手机号已注册");
                me.pwd = password(req("passwd", "password", "pwd"));
                me.mobile = mobile;
                me.info.put("account", mobile);
                return userInfo(me, me);
            }
            case "/v1/user/change-passwd": {
                String old = req("oldPasswd"), pw = req("newPasswd");
                if (!req("checkNewPasswd").equals(pw)) throw new Fail("两次输入密码不一致");
                if (me.pwd == null || !me.pwd.equals(old)) throw new Fail("当前密码错误");
                me.pwd = password(pw);
                return null;
            }
            case "/v1/user/complete":
                if (num(me, "isComplete") == 1) throw new Fail("资料已完善");
                req("nickname");
                if (opt("", "avatar").isEmpty()) throw new Fail("请上传头像");
                me.info.put("gender", reqInt("gender") == 1 ? 1 : 0);
                // Men count as reliable once registered (the app treats an unverified man as a data error).
                if (reqInt("gender") != 1) me.info.put("verifyStatus", 1);
                profile();
                me.info.put("isComplete", 1);
                return loginBean(me);
            case "/v1/user/update":
                profile();
                return loginBean(me);
            case "/v1/user/center": {
                List<Object> contacts = new ArrayList<>();
                for (String[] c : SERVICE_CONTACTS) contacts.add(mapOf("title", c[0], "content", c[1]));
                return mapOf("userInfo", userInfo(me, me), "firePhotoLookNum", burns(me), "historyLookNum", me.viewedBy.size(), "list", contacts);
            }
            case "/v1/user/privacy":
                privacy();
                return null;
            case "/v1/user/push-list": {
                List<Object> list = new ArrayList<>();
                for (int t = 101; t <= 107; t++) list.add(mapOf("type", t, "status", me.push.getOrDefault(t, 1)));
                return list;
            }
            case "/v1/user/push-set": {
                int t = reqInt("type");
                if (t < 101 || t > 107) throw new Fail("推送类型错误");
                me.push.put(t, reqInt("status") == 1 ? 1 : 0);
                return null;
            }
            case "/v1/user/album":
                return album();
            case "/v1/user/photo-del": {
                Photo p = myPhoto(reqInt("pid", "photoId"));
                photos.remove(p.id);
                return null;
            }
            case "/v1/user/photo-set": {
                Photo p = myPhoto(reqInt("photoId", "pid"));
                int type = optInt(-1, "type"), fire = optInt(-1, "fire");
                if (type == 1 && num(me, "verifyStatus") == 0) throw new Fail("未认证用户不能设置红包照片");
                if (type != -1) p.red = type == 1 ? 1 : 0;
                if (fire != -1) p.fire = fire == 1 ? 1 : 0;
                return null;
            }
            case "/v1/user/photo-sort": {
                JsonObject sort = json(req("sort")).getAsJsonObject();
                for (String id : sort.keySet()) myPhoto(Long.parseLong(id)).sort = sort.get(id).getAsInt();
                return null;
            }
            case "/v1/user/clear-fire-look":
                for (Photo p : photos.values()) if (p.uid == me.uid) p.burnedBy.clear();
                return null;
            case "/v1/user/favorite": {
                User u = other(reqInt("uid"));
                if (num(u, "gender") == num(me, "gender")) throw new Fail("不能收藏同性用户");
                me.fav.add(u.uid);
                return null;
            }
            case "/v1/user/favorite-del":
                me.fav.remove(other(reqInt("uid")).uid);
                return null;
            case "/v1/user/favorite-list": {
                List<Object> list = new ArrayList<>();
                for (long id : me.fav) list.add(cityItem(users.get(id)));
                return list;
            }
            case "/v1/user/black":
                me.black.add(other(reqInt("uid")).uid);
                return null;
            case "/v1/user/black-del":
                me.black.remove(other(reqInt("uid")).uid);
                return null;
            case "/v1/user/black-list": {
                List<Object> list = new ArrayList<>();
                for (long id : me.black) list.add(userInfo(users.get(id), me));
                return list;
            }
            case "/v1/user/appraise":
                return appraise();
            case "/v1/user/appraise-list":
                return user(reqLong("uid")).appraise;
            case "/v1/user/wallet":
                return wallet(reqInt("type"));
            case "/v1/user/alipay-account":
                me.alipayAccount = req("account");
                me.alipayName = req("accountName");
                return null;
            case "/v1/user/user-withdraw": {
                float amount = reqFloat("amount");
                if (me.alipayAccount.isEmpty()) throw new Fail("请先绑定支付宝帐号");
                if (amount <= 0) throw new Fail("请输入提现金额");
                if (amount > money(me)) throw new Fail("超出可提现额度");
                me.info.put("wallet", money(me) - amount);
                detail(me, 0, "提现", -amount, null);
                withdrawals.add(mapOf("uid", me.uid, "amount", amount, "account", me.alipayAccount, "time", now()));
                return null;
            }
            case "/v1/user/senlinbi-withdraw": {
                int amount = (int) reqFloat("amount");
                if (amount < 100) throw new Fail("单笔提现森林币数量不得少于100个");
                if (amount > num(me, "virtualCurrency")) throw new Fail("超出可提现额度");
                me.info.put("virtualCurrency", num(me, "virtualCurrency") - amount);
                detail(me, 1, "森林币提现", -amount, null);
                withdrawals.add(mapOf("uid", me.uid, "coins", amount, "account", me.alipayAccount, "time", now()));
                return null;
            }
            case "/v1/user/huiyuan": {
                List<Object> list = new ArrayList<>();
                for (Object[] v : VIP_PLANS) list.add(mapOf("key", v[0], "title", v[1], "num", v[2], "originalPrice", v[3], "huiyuanPrice", v[4], "recommend", v[5]));
                return list;
            }
            case "/v1/user/plaza-list": {
                List<Object> list = new ArrayList<>();
                for (Plaza p : page(mine(), reqInt("page"), 10)) list.add(plazaItem(p));
                return list;
            }
            case "/v1/home/list":
                return homeList();
            case "/v1/home/detail":
                return detail(user(reqInt("uid")), true);
            case "/v1/home/detail-apply": {
                User u = other(reqInt("uid"));
                String img = req("img");
                if (num(u, "privacyStatus") != 3) throw new Fail("对方未设置查看限制");
                if (u.detailApproved.contains(me.uid)) throw new Fail("对方已同意你查看");
                u.detailPending.add(me.uid);
                message(u, 102, 10201, me, "申请查看你的资料", url(img), 0);
                return null;
            }
            case "/v1/home/detail-vip-look": {
                User u = other(reqLong("uid"));
                int type = reqInt("type");
                if (!vip(me) && num(me, "verifyStatus") != 2) throw new Fail("开通会员或完成视频认证后才能免费解锁");
                if (looksLeft(me) <= 0) throw new Fail("今天的免费次数已经用完");
                me.looksUsed++;
                unlock(me, u, type);
                return detail(u, false);
            }
            case "/v1/home/detail-pay-look": {
                User u = other(reqLong("uid"));
                int type = reqInt("type");
                Order o = orders.get(req("orderId"));
                if (o == null || o.uid != me.uid || o.type != type) throw new Fail("订单不存在");
                if (!o.paid) throw new Fail("订单未支付");
                Map<String, Object> d = detail(u, false);
                Photo p = photos.get(o.photoId);
                if (type == ORDER_PHOTO && p != null) d.put("url", url(p.origin));
                return d;
            }
            case "/v1/home/apply-photo":
                return mapOf("photoInfo", viewPhoto(user(reqInt("uid")), reqInt("photoId")));
            case "/v1/home/send-contact": {
                User u = other(reqInt("uid"));
                message(u, 104, 10401, me, "给你发送了社交帐号：" + req("content"), "", 0);
                me.met.add(u.uid);
                u.met.add(me.uid);
                return null;
            }
            case "/v1/report/report-list":
                return Arrays.asList(reqInt("type") == 1 ? PLAZA_REPORT_REASONS : USER_REPORT_REASONS);
            case "/v1/report/user-report":
                other(reqInt("uid"));
                reports.add(mapOf("kind", "user", "from", me.uid, "uid", reqInt("uid"), "reason", req("reason"), "remark", opt("", "remark"), "img", opt("", "img")));
                return null;
            case "/v1/report/radio-report":
                plaza(reqInt("plazaId"));
                reports.add(mapOf("kind", "plaza", "from", me.uid, "pid", reqInt("pid"), "plazaId", reqInt("plazaId"), "content", req("content"), "remarks", opt("", "remarks")));
                return null;
            case "/v1/mic/report-list":
                return mapOf("list", Arrays.asList(MIC_REPORT_REASONS));
            case "/v1/mic/user-report":
                reports.add(mapOf("kind", "mic", "from", me.uid, "mid", reqInt("mid"), "uid", optInt(0, "publishUserUid"), "contentType", optInt(0, "contentType"), "type", optInt(0, "type"), "cid", optInt(0, "cid")));
                return null;
            case "/v1/plaza/publish":
                return publish();
            case "/v1/plaza/list":
                return plazaList();
            case "/v1/plaza/detail":
                return plazaItem(plaza(reqInt("plazaId")));
            case "/v1/plaza/like": {
                Plaza p = plaza(reqInt("plazaId"));
                if (!p.likes.remove(me.uid)) p.likes.add(me.uid);
                return null;
            }
            case "/v1/plaza/apply":
                return plazaApply();
            case "/v1/plaza/apply-list": {
                List<Object> list = new ArrayList<>();
                for (Map.Entry<Long, Object[]> a : ownPlaza(reqInt("plazaId")).applies.entrySet()) {
                    list.add(mapOf("userInfo", userInfo(users.get(a.getKey()), me), "img", url((String) a.getValue()[0]), "createTime", a.getValue()[1]));
                }
                return list;
            }
            case "/v1/plaza/apply-stop":
                ownPlaza(reqInt("plazaId")).applyStatus = 0;
                return null;
            case "/v1/plaza/del":
                ownPlaza(reqInt("plazaId")).deleted = true;
                return null;
            case "/v1/plaza/comment-set":
                ownPlaza(reqInt("plazaId")).commentStatus = reqInt("type") == 1 ? 1 : 0;
                return null;
            case "/v1/plaza/comment":
                return comment();
            case "/v1/plaza/comment-del": {
                Plaza p = plaza(reqInt("plazaId"));
                int id = reqInt("commentId");
                for (Iterator<Map<String, Object>> it = p.comments.iterator(); it.hasNext(); ) {
                    Map<String, Object> c = it.next();
                    if (((Number) c.get("commentId")).intValue() == id) {
                        if ((Long) c.get("uid") != me.uid && p.uid != me.uid) throw new Fail("只能删除自己的留言");
                        it.remove();
                        return null;
                    }
                }
                throw new Fail("留言不存在");
            }
            case "/v1/msg/list": {
                int type = reqInt("type");
                List<Map<String, Object>> list = new ArrayList<>();
                for (int k = me.msgs.size() - 1; k >= 0; k--) if (((Number) me.msgs.get(k).get("type")).intValue() == type) list.add(me.msgs.get(k));
                return page(list, reqInt("page"), 20);
            }
            case "/v1/msg/change":
                return msgChange();
            case "/v1/payment/alipay-order":
            case "/v1/payment/wx-order":
            case "/v1/payment/wallet-order":
                return order(path);
            case "/v1/mic/publish-mic":
                return publishMic();
            case "/v1/mic/history-info":
                return me.mic == null ? mapOf() : mapOf("micIntroduction", me.mic.intro, "privacyType", me.mic.privacy, "voiceDuration", String.valueOf(me.mic.duration),
                        "voicePath", me.mic.voice, "host", host, "micPrice", String.valueOf(me.mic.price));
            case "/v1/mic/mic-shutdown":
                reqInt("mid");
                if (me.mic == null) throw new Fail("你还没有开麦");
                me.mic.status = 1;
                return null;
            case "/v1/mic/mic-list":
                return micList();
            case "/v1/mic/user-balance":
                return mapOf("useWalletAmount", money(me), "useSenlinAmount", num(me, "virtualCurrency"));
            case "/v1/mic/get-accid": {
                User u = other(reqInt("uid"));
                Mic mic = u.mic;
                if (mic == null || mic.status == 1) throw new Fail("对方未开麦");
                if (mic.status == 2) throw new Fail("对方正在通话中");
                return mapOf("accid", u.accid, "userInfo", userInfo(u, me));
            }
            case "/v1/mic/connect-mic":
                return connectMic();
            case "/v1/mic/initiate-mic": {
                String accid = req("accid");
                for (User u : users.values()) {
                    if (accid.equals(u.accid)) {
                        if (me.mic == null) throw new Fail("你还没有开麦");
                        return mapOf("micDetail", micDetail(me), "userInfo", userInfo(u, me));
                    }
                }
                throw new Fail("用户不存在");
            }
            case "/v1/mic/mic-hangup":
                return hangup();
            case "/v1/mic/mic-comment": {
                long[] call = call(reqInt("cid"));
                if (call[0] != me.uid) throw new Fail("只能评价自己的通话");
                Mic mic = mics.get((int) call[2]);
                int score = (int) Float.parseFloat(req("score"));
                if (score < 1 || score > 5) throw new Fail("评分错误");
                if (call[4] != 0) throw new Fail("已评价");
                call[4] = score;
                mic.scoreSum += score;
                mic.scoreCount++;
                return null;
            }
            case "/v1/mic/leaderboard-list":
                return leaderboard(reqInt("type"));
            case "/v1/authenticate/authenticate-details":
                return me.auth == null ? mapOf("uid", 0, "reviewStatus", -1) : me.auth;
            case "/v1/authenticate/authenticate": {
                String video = req("videoPath");
                String code = req("verifyCode");
                if (me.auth != null && ((Number) me.auth.get("reviewStatus")).intValue() != 2) throw new Fail("已提交认证，请勿重复提交");
                me.auth = mapOf("uid", me.uid, "host", host, "videoPath", video, "verifyCode", code, "reviewStatus", 0, "reviewRemarks", "");
                return null;
            }
            case "/v1/code/invite-info": {
                User p = users.get(me.parent);
                return p == null ? mapOf() : mapOf("codeInfo", mapOf("inviteCode", p.inviteCode), "userInfo", userInfo(p, me));
            }
            case "/v1/code/check-code": {
                User p = byCode(req("code"));
                return mapOf("codeInfo", mapOf("inviteCode", p.inviteCode), "userInfo", userInfo(p, me));
            }
            case "/v1/code/binding-code": {
                User p = byCode(req("code"));
                if (me.parent != 0) throw new Fail("你已绑定过邀请码");
                if (p == me) throw new Fail("不能绑定自己的邀请码");
                me.parent = p.uid;
                return mapOf("token", me.token, "userInfo", userInfo(p, me));
            }
            case "/v1/code/invite-friend": {
                List<User> kids = invitees(me);
                int valid = 0;
                for (User k : kids) valid += num(k, "isComplete");
                return mapOf("parentId", me.parent, "uid", me.uid, "level", 1, "type", num(me, "gender"), "inviteCode", me.inviteCode,
                        "inviteTotal", String.valueOf(kids.size()), "validTotal", String.valueOf(valid), "urlInvite", inviteUrl(me),
                        "list", mapOf("menReward", mapOf("gender", 0, "rewardType", 1, "senlinbiNum", 50, "cash", 0),
                                "ladyReward", mapOf("gender", 1, "rewardType", 1, "senlinbiNum", 100, "cash", 0)));
            }
            case "/v1/code/invite-url":
                return mapOf("url", inviteUrl(me));
            case "/v1/code/invite-list": {
                List<Object> list = new ArrayList<>();
                for (User k : page(invitees(me), reqInt("page"), optInt(20, "limit"))) list.add(mapOf("codeInfo", mapOf("inviteCode", me.inviteCode), "userInfo", userInfo(k, me)));
                return list;
            }
            case "/v1/code/contribution":
                return contribution();
            case "/v1/code/agent": {
                String phone = req("phone");
                if (!phone.matches("1\\d{10}")) throw new Fail("请填写正确的手机号");
                if (((Number) ((Map<?, ?>) contribution()).get("total")).intValue() < AGENT_GRADE) throw new Fail("任务未完成");
                agents.add(mapOf("uid", me.uid, "phone", phone, "name", req("name"), "remarks", req("remarks"), "time", now()));
                return null;
            }
        }
        throw new Fail(404, "接口不存在：" + path);
    }

    // ---------------------------------------------------------------- accounts

    private Object sendSms(String kind, boolean registered) {
        String mobile = req("mobile", "phone");
        if (!mobile.matches("1\\d{10}")) throw new Fail("请填写正确的手机号");
        if (registered && byMobile(mobile) == null) throw new Fail("该手机号未注册");
        if (!registered && byMobile(mobile) != null) throw new Fail("该手机号已注册");
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(kind + ":" + mobile, code);
        System.out.println("[backend] 短信验证码 " + mobile + " (" + kind + "): " + code);
        return null;
    }

    private void checkSms(String kind, String mobile, String code) {
        if (!code.equals(smsCodes.get(kind + ":" + mobile))) throw new Fail("验证码错误");
        smsCodes.remove(kind + ":" + mobile);
    }

    /** The last SMS code sent to a number (any kind), for tests only. */
    synchronized String smsCode(String mobile) {
        for (String kind : new String[]{"register", "login", "user"}) {
            String c = smsCodes.get(kind + ":" + mobile);
            if (c != null) return c;
        }
        return null;
    }

    private static String password(String pw) {
        if (pw.length() < 6 || pw.length() > 16) throw new Fail("密码为6-16位字母或数字");
        return pw;
    }

    private Object register() {
        String mobile = req("phone", "mobile");
        checkSms("register", mobile, req("code", "smsCode"));
        if (byMobile(mobile) != null) throw new Fail("该手机号已注册");
        String pw = password(req("pwd", "password", "passwd"));
        String code = opt("", "inviteCode");
        User parent = code.isEmpty() ? null : byCode(code);
        User u = newUser();
        u.mobile = mobile;
        u.pwd = pw;
        u.info.put("account", mobile);
        if (parent != null) u.parent = parent.uid;
        return login(u);
    }

    private Object loginMobile() {
        User u = byMobile(req("phone", "mobile"));
        String pw = req("password", "pwd", "passwd");
        if (u == null || !pw.equals(u.pwd)) throw new Fail("手机号或密码错误");
        return login(u);
    }

    /** The WeChat code stands for the WeChat account here: the same code finds the same user. */
    private Object loginWeixin() {
        String code = req("code");
        // A code that matches a user's stored wxCode signs that same user in again, and an unknown
        // code creates a new user. WeChat works differently: each authorization code is single use
        // and short lived, and a returning person is recognised only through the openid the server
        // gets by exchanging the code.
        for (User u : users.values()) if (code.equals(u.wxCode)) return login(u);
        String invite = opt("", "inviteCode");
        User parent = invite.isEmpty() ? null : byCode(invite);
        User u = newUser();
        u.wxCode = code;
        if (parent != null) u.parent = parent.uid;
        return login(u);
    }

    private Object login(User u) {
        if (u.token != null) byToken.remove(u.token);
        u.token = hex(16);
        byToken.put(u.token, u);
        u.lastSeen = now();
        me = u;
        return loginBean(u);
    }

    private Map<String, Object> loginBean(User u) {
        List<Object> list = new ArrayList<>();
        for (Photo p : albumOf(u)) list.add(photoInfo(p, u));
        return mapOf("token", u.token, "userInfo", userInfo(u, u), "photoInfo", list,
                "yunInfo", mapOf("uid", u.uid, "accid", u.accid, "neteaseToken", u.imToken, "name", u.info.get("nickname")));
    }

    private User newUser() {
        User u = new User();
        u.uid = nextUid++;
        u.accid = "acc" + u.uid;
        u.imToken = hex(16);
        do {
            u.inviteCode = hex(3).toUpperCase(Locale.ROOT);
        } while (byCodeOrNull(u.inviteCode) != null);
        for (String k : TEXT_FIELDS) u.info.put(k, "");
        for (String k : INT_FIELDS) u.info.put(k, 0);
        u.info.put("uid", u.uid);
        u.info.put("avatar", "");
        u.info.put("blurAvatar", "");
        u.info.put("meetCity", "");
        u.info.put("privacyStatus", 1);
        u.info.put("vipExpiredTime", 0L);
        u.info.put("loginLabel", "");
        u.info.put("wallet", 0f);
        u.info.put("account", "");
        u.info.put("registerTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        u.info.put("videoPath", "");
        u.info.put("meetCityList", new ArrayList<>());
        users.put(u.uid, u);
        return u;
    }

    /** Copies the profile fields the app sent (complete / update); gender is fixed once set. */
    private void profile() {
        for (String k : TEXT_FIELDS) {
            String v = form.get(k);
            if (v != null) me.info.put(k, v);
        }
        String[][] aliases = {{"condition", "meetCondition"}, {"sign", "signature"}, {"tag", "label"}, {"weChat", "weixin"}};
        for (String[] a : aliases) if (form.containsKey(a[0])) me.info.put(a[1], form.get(a[0]));
        for (String k : new String[]{"age", "accountStatus"}) if (form.containsKey(k)) me.info.put(k, reqInt(k));
        if (form.containsKey("avatar")) me.info.put("avatar", url(form.get("avatar")));
        if (form.containsKey("blurAvatar")) me.info.put("blurAvatar", url(form.get("blurAvatar")));
        if (form.containsKey("meetCity")) {
            List<Object> list = new ArrayList<>();
            for (String cid : form.get("meetCity").split(",")) {
                if (!cid.trim().isEmpty()) list.add(mapOf("cityId", cid.trim(), "cityName", cities.getOrDefault(cid.trim(), cid.trim())));
            }
            me.info.put("meetCity", form.get("meetCity"));
            me.info.put("meetCityList", list);
        }
        me.info.put("weixinStatus", ((String) me.info.get("weixin")).isEmpty() ? 0 : 1);
        me.info.put("qqStatus", ((String) me.info.get("qq")).isEmpty() ? 0 : 1);
        // The server keeps the user's IM card (name, avatar, gender and uid, read by the chat) in step with the profile.
        NIMClient.putUserInfo(me.accid, (String) me.info.get("nickname"), (String) me.info.get("avatar"),
                num(me, "gender") == 1 ? GenderEnum.FEMALE : GenderEnum.MALE, Collections.singletonMap("uid", (Object) (int) me.uid));
    }

    private void privacy() {
        int status = optInt(-1, "privacyStatus");
        if (status != -1) {
            if (status < 1 || status > 4) throw new Fail("隐私设置错误");
            me.info.put("privacyStatus", status);
        }
        String[][] keys = {{"cash", "photoLookCash"}, {"locationStatus", "locationStatus"}, {"location", "locationStatus"},
                {"accountStatus", "accountStatus"}, {"account", "accountStatus"}, {"videoStatus", "videoVerifyStatus"}, {"videoVerify", "videoVerifyStatus"}};
        for (String[] k : keys) {
            int v = optInt(-1, k[0]);
            if (v != -1) me.info.put(k[1], v);
        }
    }

    // ---------------------------------------------------------------- users seen by others

    private Map<String, Object> userInfo(User u, User viewer) {
        Map<String, Object> info = new LinkedHashMap<>(u.info);
        boolean vipNow = vip(u);
        info.put("isVip", vipNow ? 1 : 0);
        if (viewer != u) {
            info.put("wallet", 0f);
            info.put("virtualCurrency", 0);
            info.put("account", "");
            if (num(u, "gender") == 1 && contactStatus(u, viewer) != 1) {
                info.put("weixin", "");
                info.put("qq", "");
            }
            if (num(u, "locationStatus") == 1) {
                info.put("longitude", "");
                info.put("latitude", "");
            }
        }
        return info;
    }

    private Map<String, Object> homeInfo(User u, User viewer) {
        long idle = now() - u.lastSeen;
        String online = idle < 300 ? "在线" : idle < 3600 ? idle / 60 + "分钟前" : idle < 86400 ? idle / 3600 + "小时前" : idle / 86400 + "天前";
        int show = num(u, "privacyStatus") != 3 || u == viewer || u.detailApproved.contains(viewer.uid) ? 2 : u.detailPending.contains(viewer.uid) ? 0 : 1;
        int appraise = u.ratedBy.contains(viewer.uid) ? 1 : u.met.contains(viewer.uid) ? 0 : 2;
        return mapOf("distance", distance(u, viewer), "favoriteStatus", viewer.fav.contains(u.uid) ? 1 : 0, "cityName", u.info.get("loginCityNmae"),
                "onlineString", online, "onlineStatus", idle < 300 ? 1 : 0, "showDetailStatus", show, "appraiseStatus", appraise,
                "blackStatus", u.black.contains(viewer.uid) || viewer.black.contains(u.uid) ? 1 : 0, "photoNum", String.valueOf(albumOf(u).size()));
    }

    private String distance(User u, User viewer) {
        try {
            if (num(u, "locationStatus") == 1) return "";
            double la1 = Math.toRadians(Double.parseDouble((String) u.info.get("latitude"))), la2 = Math.toRadians(Double.parseDouble((String) viewer.info.get("latitude")));
            double dl = Math.toRadians(Double.parseDouble((String) u.info.get("longitude")) - Double.parseDouble((String) viewer.info.get("longitude")));
            double km = 6371 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dl)));
            return String.format(Locale.ROOT, "%.1fkm", km);
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** 1 open, 2 open but asked for in private chat, 3 a free unlock is available, 4 must pay. */
    private int contactStatus(User u, User viewer) {
        if (u == viewer || num(u, "gender") != 1 || viewer.contactOpen.contains(u.uid)) return num(u, "accountStatus") == 1 ? 2 : 1;
        return (vip(viewer) || num(viewer, "verifyStatus") == 2) && looksLeft(viewer) > 0 ? 3 : 4;
    }

    private Map<String, Object> cityItem(User u) {
        return mapOf("micInfo", micDetail(u), "yunInfo", mapOf("uid", u.uid, "accid", u.accid, "name", u.info.get("nickname")),
                "userInfo", userInfo(u, me), "homeInfo", homeInfo(u, me));
    }

    private Object homeList() {
        int gender = reqInt("gender"), type = reqInt("type");
        String city = opt("0", "meetCity"), keyword = opt("", "keyword");
        List<User> found = new ArrayList<>();
        for (User u : users.values()) {
            if (u == me || num(u, "isComplete") != 1 || num(u, "privacyStatus") == 4 || u.black.contains(me.uid) || me.black.contains(u.uid)) continue;
            if (gender >= 0 && num(u, "gender") != gender) continue;
            if (!city.isEmpty() && !city.equals("0") && !("," + u.info.get("meetCity") + ",").contains("," + city + ",")) continue;
            if (!keyword.isEmpty() && !((String) u.info.get("nickname")).contains(keyword)) continue;
            if (type == 3 && num(u, "verifyStatus") == 0 || type == 4 && !vip(u)) continue;
            found.add(u);
        }
        if (type == 2) Collections.reverse(found);
        if (type == 1) found.sort(Comparator.comparingLong(u -> -u.lastSeen));
        List<Object> list = new ArrayList<>();
        for (User u : page(found, reqInt("page"), 20)) list.add(cityItem(u));
        return mapOf("list", list);
    }

    private Map<String, Object> detail(User u, boolean view) {
        if (u != me && view) {
            if (num(me, "gender") == 0 && num(u, "gender") == 1 && !vip(me) && !u.viewedBy.contains(me.uid)) {
                if (looksLeft(me) <= 0) throw new Fail("今天的查看次数已经用完");
                me.looksUsed++;
            }
            u.viewedBy.add(me.uid);
        }
        List<Object> list = new ArrayList<>();
        for (Photo p : albumOf(u)) list.add(photoInfo(p, me));
        int contact = contactStatus(u, me);
        int total = 0;
        for (long[] c : calls.values()) if (c[1] == u.uid && c[3] > 0) total++;
        Mic mic = u.mic;
        return mapOf("userInfo", userInfo(u, me), "homeInfo", homeInfo(u, me),
                "lookInfo", mapOf("useLookCount", looksLeft(me), "lookCount", LOOKS_PER_DAY,
                        "albumUseShowSatus", u == me || num(u, "privacyStatus") != 2 || me.albumOpen.contains(u.uid) ? 1 : 0, "contactShowSatus", contact),
                "yunInfo", mapOf("uid", u.uid, "accid", u.accid, "name", u.info.get("nickname")),
                "micInfo", micDetail(u),
                "micDataInfo", mapOf("connectionRate", mic == null || mic.calls == 0 ? "0" : String.valueOf(mic.connected * 100 / mic.calls), "totalConnect", total,
                        "avgScore", mic == null || mic.scoreCount == 0 ? 0 : (double) mic.scoreSum / mic.scoreCount),
                "paymentInfo", mapOf("album", mapOf("fee", num(u, "photoLookCash")), "photo", mapOf("fee", PHOTO_FEE), "contact", mapOf("fee", CONTACT_FEE)),
                "contactInfo", contact == 1 ? mapOf("weixin", u.info.get("weixin"), "qq", u.info.get("qq")) : null,
                "appraiseInfo", u.appraise, "photoList", list);
    }

    private int looksLeft(User u) {
        long day = LocalDate.now().toEpochDay();
        if (u.day != day) {
            u.day = day;
            u.looksUsed = 0;
        }
        return Math.max(0, LOOKS_PER_DAY - u.looksUsed);
    }

    private void unlock(User payer, User u, int type) {
        if (type == ORDER_ALBUM) payer.albumOpen.add(u.uid);
        else if (type == ORDER_CONTACT) payer.contactOpen.add(u.uid);
        else throw new Fail("解锁类型错误");
        payer.met.add(u.uid);
        u.met.add(payer.uid);
    }

    private Object appraise() {
        User u = other(reqLong("uid"));
        if (u.ratedBy.contains(me.uid)) throw new Fail("你已评价");
        if (!u.met.contains(me.uid)) throw new Fail(num(u, "gender") == 1 ? "你还没约过她，无法评价" : "你还没约过他，无法评价");
        JsonObject items = json(req("content")).getAsJsonObject();
        if (items.size() == 0) throw new Fail("请选一项进行评价");
        for (String k : items.keySet()) u.appraise.merge(k, 1, Integer::sum);
        u.ratedBy.add(me.uid);
        message(u, 105, 10502, me, "对你进行了评价", "", 0);
        return null;
    }

    private Object msgChange() {
        int id = reqInt("msgId"), type = reqInt("type"), status = reqInt("status");
        for (Map<String, Object> msg : me.msgs) {
            if (((Number) msg.get("msgId")).intValue() != id || ((Number) msg.get("type")).intValue() != type) continue;
            int action = ((Number) msg.get("actionType")).intValue();
            User from = users.get((Long) msg.get("from"));
            if (action == 10201) {
                me.detailPending.remove(from.uid);
                if (status == 1) me.detailApproved.add(from.uid);
                msg.put("actionType", status == 1 ? 10202 : 10203);
                message(from, 102, status == 1 ? 10202 : 10203, me, status == 1 ? "同意了你的查看申请" : "拒绝了你的查看申请", "", 0);
            } else if (action == 10502) {
                msg.put("actionType", 10503);
                reports.add(mapOf("kind", "appraise-appeal", "from", me.uid, "rater", from.uid, "img", opt("", "img")));
            } else {
                throw new Fail("该消息无需处理");
            }
            return null;
        }
        throw new Fail("消息不存在");
    }

    private void message(User to, int type, int action, User from, String text, String image, int postId) {
        to.msgs.add(mapOf("msgId", nextMsg++, "type", type, "actionType", action, "title", from.info.get("nickname") + text, "time", now(),
                "image", image, "postId", postId, "account", from.accid, "from", from.uid,
                "user", mapOf("userID", from.uid, "gender", from.info.get("gender"), "avatar", from.info.get("avatar"))));
    }

    // ---------------------------------------------------------------- album

    private List<Photo> albumOf(User u) {
        List<Photo> list = new ArrayList<>();
        for (Photo p : photos.values()) if (p.uid == u.uid) list.add(p);
        list.sort(Comparator.comparingInt((Photo p) -> p.sort).thenComparingLong(p -> p.id));
        return list;
    }

    private Object album() {
        String content = opt("", "content");
        List<Object> list = new ArrayList<>();
        if (!content.isEmpty()) {
            int count = albumOf(me).size();
            for (JsonElement e : json(content).getAsJsonArray()) {
                if (count++ >= 16) throw new Fail("无法再上传更多照片或视频");
                JsonObject o = e.getAsJsonObject();
                Photo p = new Photo();
                p.id = nextPhoto++;
                p.uid = me.uid;
                p.origin = text(o, "originPath");
                p.narrow = o.has("narrowPath") ? text(o, "narrowPath") : p.origin;
                p.blur = o.has("blurPath") ? text(o, "blurPath") : p.origin;
                p.fire = o.has("fire") ? o.get("fire").getAsInt() : 0;
                p.sort = count;
                p.created = now();
                photos.put(p.id, p);
                list.add(photoInfo(p, me));
            }
        }
        // The reply to an upload holds the photos it added; the app appends them to its album.
        return mapOf("photoInfo", list);
    }

    private static String text(JsonObject o, String k) {
        if (!o.has(k) || o.get(k).getAsString().isEmpty()) throw new Fail("缺少参数：" + k);
        return o.get(k).getAsString();
    }

    private Map<String, Object> photoInfo(Photo p, User viewer) {
        boolean own = p.uid == viewer.uid;
        boolean hidden = !own && (p.red == 1 && !viewer.photosPaid.contains(p.id) || p.fire == 1 && p.burnedBy.contains(viewer.uid));
        return mapOf("photoId", p.id, "type", p.red == 1 && (own || !viewer.photosPaid.contains(p.id)) ? 1 : 0, "fire", p.fire,
                "imgBlurUrl", url(p.blur), "imgNarrowUrl", url(hidden ? p.blur : p.narrow), "isShow", 1, "sort", String.valueOf(p.sort),
                "updateTime", p.created, "createTime", p.created, "mySelf", p.mySelf, "host", host, "url", hidden ? p.blur : p.origin,
                "isLook", p.fire == 1 && p.burnedBy.contains(viewer.uid) ? 1 : 0);
    }

    private Map<String, Object> viewPhoto(User u, long photoId) {
        Photo p = photos.get(photoId);
        if (p == null || p.uid != u.uid) throw new Fail("照片不存在");
        if (p.uid != me.uid) {
            if (p.red == 1 && !me.photosPaid.contains(p.id)) throw new Fail("请先发红包查看照片");
            if (p.fire == 1) {
                if (p.burnedBy.contains(me.uid)) throw new Fail("照片已焚毁");
                Map<String, Object> info = photoInfo(p, me);
                p.burnedBy.add(me.uid);
                return info;
            }
        }
        return photoInfo(p, me);
    }

    private int burns(User u) {
        int n = 0;
        for (Photo p : albumOf(u)) n += p.burnedBy.size();
        return n;
    }

    private Photo myPhoto(long id) {
        Photo p = photos.get(id);
        if (p == null || p.uid != me.uid) throw new Fail("照片不存在");
        return p;
    }

    // ---------------------------------------------------------------- appointments (plaza)

    private Object publish() {
        int type = reqInt("type"), meetTime = reqInt("meetTime");
        if (type < 1 || type > 8) throw new Fail("约会类型错误");
        if (meetTime < 0 || meetTime > 6) throw new Fail("约会时间错误");
        Plaza p = new Plaza();
        p.id = nextPlaza++;
        p.uid = me.uid;
        p.type = type;
        p.city = req("meetCity");
        p.meetDate = reqLong("meetDate");
        p.meetTime = meetTime;
        p.content = opt("", "content");
        for (String img : opt("", "img").split(",")) if (!img.trim().isEmpty()) p.imgs.add(img.trim());
        p.commentStatus = optInt(1, "commentStatus");
        p.genderStatus = optInt(0, "genderStatus");
        p.created = now();
        boolean free = num(me, "gender") == 0 ? vip(me) : num(me, "verifyStatus") != 0;
        p.published = free;
        plazas.put(p.id, p);
        return mapOf("pay", free ? 0 : 1, "paymentInfo", free ? null : mapOf("fee", PUBLISH_FEE, "type", ORDER_PUBLISH));
    }

    private List<Plaza> mine() {
        List<Plaza> list = new ArrayList<>();
        for (Plaza p : plazas.values()) if (p.uid == me.uid && !p.deleted) list.add(0, p);
        return list;
    }

    private Object plazaList() {
        int gender = reqInt("gender"), order = optInt(0, "order");
        String city = opt("0", "meetCity");
        List<Plaza> found = new ArrayList<>();
        for (Plaza p : plazas.values()) {
            User u = users.get(p.uid);
            if (p.notice || p.uid == me.uid || !p.published || p.deleted || u.black.contains(me.uid) || me.black.contains(u.uid)) continue;
            if (gender >= 0 && num(u, "gender") != gender) continue;
            if (p.genderStatus == 1 && num(u, "gender") == num(me, "gender")) continue;
            if (!city.isEmpty() && !city.equals("0") && !city.equals(p.city)) continue;
            found.add(p);
        }
        found.sort(order == 1 ? Comparator.comparingLong((Plaza p) -> p.meetDate == 0 ? Long.MAX_VALUE : p.meetDate) : Comparator.comparingLong((Plaza p) -> -p.created).thenComparingInt(p -> -p.id));
        List<Object> self = new ArrayList<>(), list = new ArrayList<>();
        int page = reqInt("page");
        List<Object> notices = new ArrayList<>();
        if (page <= 1) for (Plaza p : mine()) if (p.published && !p.notice) self.add(plazaItem(p));
        if (page <= 1) for (Plaza p : plazas.values()) if (p.notice && !p.deleted) notices.add(0, plazaItem(p));
        for (Plaza p : page(found, page, 10)) list.add(plazaItem(p));
        return mapOf("selfList", self, "noticeList", notices, "list", list);
    }

    /** For tests only: an official broadcast from an account, as the operator posts one. */
    synchronized void notice(long uid, String content) {
        Plaza p = new Plaza();
        p.id = nextPlaza++;
        p.uid = uid;
        p.type = 8;
        p.city = "0";
        p.content = content;
        p.created = now();
        p.published = p.notice = true;
        plazas.put(p.id, p);
    }

    private Map<String, Object> plazaItem(Plaza p) {
        List<Object> likes = new ArrayList<>(), comments = new ArrayList<>();
        for (long id : p.likes) {
            User u = users.get(id);
            likes.add(mapOf("uid", id, "avatar", u.info.get("avatar"), "gender", u.info.get("gender")));
        }
        for (Map<String, Object> c : p.comments) {
            User a = users.get((Long) c.get("uid")), b = users.get((Long) c.get("to"));
            comments.add(mapOf("commentId", c.get("commentId"), "content", c.get("content"), "userInfo", brief(a), "bUserInfo", b == null ? mapOf() : brief(b)));
        }
        List<String> imgs = new ArrayList<>();
        for (String img : p.imgs) imgs.add(url(img));
        return mapOf("userInfo", userInfo(users.get(p.uid), me), "plazaInfo", mapOf("plazaId", p.id, "type", p.type,
                "typeName", names.getOrDefault("appointment_type_" + p.type, ""), "content", p.content, "imgList", imgs,
                "meetDate", p.meetDate, "meetTimeName", names.getOrDefault("meettime_" + p.meetTime, ""),
                "meetCityName", cities.getOrDefault(p.city, p.city), "createTime", p.created, "likeNum", p.likes.size(),
                "likeStatus", p.likes.contains(me.uid) ? 1 : 0, "likeList", likes, "commentStatus", p.commentStatus, "commentList", comments,
                "applyNum", p.applies.size(), "applyStatus", p.applyStatus, "isApply", p.applies.containsKey(me.uid) ? 1 : 0,
                "published", p.published ? 1 : 0));
    }

    private static Map<String, Object> brief(User u) {
        return mapOf("uid", u.uid, "nickname", u.info.get("nickname"), "gender", u.info.get("gender"));
    }

    private Plaza plaza(int id) {
        Plaza p = plazas.get(id);
        if (p == null || p.deleted || !p.published && p.uid != me.uid) throw new Fail("约会不存在或已删除");
        return p;
    }

    private Plaza ownPlaza(int id) {
        Plaza p = plaza(id);
        if (p.uid != me.uid) throw new Fail("只能操作自己的约会");
        return p;
    }

    /** Men need VIP and women a verification before they comment on or apply to others' appointments. */
    private void mayJoin(User owner, String what) {
        if (num(owner, "gender") == num(me, "gender")) throw new Fail("不能" + what + "同性用户的约会");
        if (num(me, "gender") == 0 && !vip(me)) throw new Fail("开通会员后才能" + what);
        if (num(me, "gender") == 1 && num(me, "verifyStatus") == 0) throw new Fail("认证后才能" + what);
    }

    private Object plazaApply() {
        Plaza p = plaza(reqInt("plazaId"));
        String img = req("img");
        if (p.uid == me.uid) throw new Fail("不能报名自己的约会");
        if (p.applyStatus == 0) throw new Fail("报名已结束");
        if (p.applies.containsKey(me.uid)) throw new Fail("你已报名，请等待对方联系");
        mayJoin(users.get(p.uid), "报名");
        p.applies.put(me.uid, new Object[]{img, now()});
        message(users.get(p.uid), 103, 10301, me, "报名了你的约会", url(img), p.id);
        return null;
    }

    private Object comment() {
        Plaza p = plaza(reqInt("plazaId"));
        String content = req("content");
        if (content.length() > 200) throw new Fail("超过最大字数限制");
        long to = optInt(0, "uid");
        if (p.uid != me.uid) {
            if (p.commentStatus == 0) throw new Fail("留言区已关闭");
            mayJoin(users.get(p.uid), "评论");
        }
        if (to != 0) user(to);
        p.comments.add(mapOf("commentId", nextComment++, "content", content, "uid", me.uid, "to", to));
        return null;
    }

    // ---------------------------------------------------------------- wallet and orders

    private static float money(User u) {
        return ((Number) u.info.get("wallet")).floatValue();
    }

    private Object wallet(int type) {
        List<Object> charges = new ArrayList<>(), list = new ArrayList<>();
        for (Object[] c : COIN_PACKS) charges.add(mapOf("key", c[0], "title", c[1], "num", c[2], "originalPrice", c[3], "huiyuanPrice", c[4]));
        for (Map<String, Object> d : me.details) if (((Number) d.get("type")).intValue() == type) list.add(0, d);
        return mapOf("useWalletAmount", money(me), "useSenlinAmount", num(me, "virtualCurrency"),
                "rate", mapOf("lady", 0.2f, "men", 0.3f, "senlinbi", 100, "senlinbiWallet", 100),
                "alipay", mapOf("account", me.alipayAccount, "fullName", me.alipayName),
                "senlin", mapOf("type", ORDER_RECHARGE, "list", charges), "detailList", list);
    }

    private void detail(User u, int type, String title, float amount, User other) {
        u.details.add(mapOf("type", type, "title", title, "amount", (amount > 0 ? "+" : "") + (amount == (int) amount ? String.valueOf((int) amount) : String.valueOf(amount)),
                "avatar", other == null ? u.info.get("avatar") : other.info.get("avatar"),
                "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date())));
    }

    private Object order(String path) {
        Order o = new Order();
        o.type = reqInt("type");
        o.key = opt("", "key");
        o.buid = optInt(0, "buid");
        o.photoId = optInt(0, "photoId");
        o.amount = reqFloat("amount");
        o.uid = me.uid;
        if (o.amount <= 0) throw new Fail("金额错误");
        switch (o.type) {
            case ORDER_VIP:
                plan(VIP_PLANS, o.key);
                break;
            case ORDER_RECHARGE:
                plan(COIN_PACKS, o.key);
                break;
            case ORDER_ALBUM:
            case ORDER_CONTACT:
                other(o.buid);
                break;
            case ORDER_PHOTO: {
                Photo p = photos.get(o.photoId);
                if (p == null || p.red != 1) throw new Fail("照片不存在");
                o.buid = p.uid;
                break;
            }
            case ORDER_PUBLISH: {
                boolean pending = false;
                for (Plaza p : mine()) pending |= !p.published;
                if (!pending) throw new Fail("没有待支付的约会");
                break;
            }
            default:
                throw new Fail("订单类型错误");
        }
        o.tradeNo = "T" + System.currentTimeMillis() + hex(3);
        orders.put(o.tradeNo, o);
        if (path.endsWith("wallet-order") && money(me) < o.amount) throw new Fail("钱包余额不足");
        // Here the WeChat payStr leaves partnerId and sign empty and uses the local trade number
        // as prepayId, and the Alipay payStr carries only out_trade_no and total_amount, unsigned.
        // The payment services need more. WeChat Pay app payments need the merchant's partner id,
        // a prepay id from its unified order API and a signature over these fields. Alipay's app
        // order string carries app_id, method and biz_content and is signed.
        String payStr = path.endsWith("wx-order")
                ? gson.toJson(mapOf("partnerId", "", "prepayId", o.tradeNo, "packageValue", "Sign=WXPay", "nonceStr", hex(8), "timeStamp", String.valueOf(now()), "sign", ""))
                : path.endsWith("alipay-order") ? "out_trade_no=" + o.tradeNo + "&total_amount=" + o.amount : "";
        return mapOf("tradeNo", o.tradeNo, "payStr", payStr);
    }

    private static Object[] plan(Object[][] plans, String key) {
        for (Object[] p : plans) if (p[0].equals(key)) return p;
        throw new Fail("商品不存在");
    }

    /** For tests only: applies what a paid order would do. Nothing in the server itself calls this. */
    synchronized boolean markPaid(String tradeNo) {
        Order o = orders.get(tradeNo);
        if (o == null || o.paid) return false;
        o.paid = true;
        User payer = users.get(o.uid), owner = users.get(o.buid);
        switch (o.type) {
            case ORDER_VIP: {
                long from = Math.max(now(), ((Number) payer.info.get("vipExpiredTime")).longValue());
                payer.info.put("vipExpiredTime", from + ((Number) plan(VIP_PLANS, o.key)[2]).longValue() * 30 * 86400);
                payer.info.put("isVip", 1);
                break;
            }
            case ORDER_RECHARGE: {
                int coins = ((Number) plan(COIN_PACKS, o.key)[2]).intValue();
                payer.info.put("virtualCurrency", num(payer, "virtualCurrency") + coins);
                detail(payer, 1, "充值", coins, null);
                break;
            }
            case ORDER_PHOTO:
                payer.photosPaid.add(o.photoId);
                break;
            case ORDER_PUBLISH:
                for (Plaza p : plazas.values()) if (p.uid == payer.uid) p.published = true;
                break;
            default:
                unlock(payer, owner, o.type);
        }
        if (owner != null) {
            float income = o.amount * (1 - (num(owner, "gender") == 1 ? 0.2f : 0.3f));
            owner.info.put("wallet", money(owner) + income);
            detail(owner, 0, payer.info.get("nickname") + "付费查看", income, payer);
        }
        return true;
    }

    /** For tests only: the review a person would do of a submitted verification video. */
    synchronized boolean review(long uid, boolean pass, String remarks) {
        User u = users.get(uid);
        if (u == null || u.auth == null) return false;
        u.auth.put("reviewStatus", pass ? 1 : 2);
        u.auth.put("reviewRemarks", remarks == null ? "" : remarks);
        if (pass) {
            u.info.put("verifyStatus", 2);
            u.info.put("videoPath", url((String) u.auth.get("videoPath")));
            for (Photo p : photos.values()) if (p.uid == uid) p.mySelf = 1;
        }
        return true;
    }

    // ---------------------------------------------------------------- mic

    private Map<String, Object> micDetail(User u) {
        Mic mic = u.mic;
        if (mic == null) return mapOf("mid", 0, "uid", u.uid, "micStatus", 1, "gender", u.info.get("gender"), "host", host, "voiceDuration", "0");
        return mapOf("mid", mic.mid, "uid", u.uid, "micIntroduction", mic.intro, "host", host, "voicePath", mic.voice,
                "voiceDuration", String.valueOf(mic.duration), "micPrice", String.valueOf(mic.price), "gender", u.info.get("gender"),
                "privacyType", mic.privacy, "createTime", mic.created, "micStatus", mic.status,
                "score", String.valueOf(mic.scoreSum), "connectionRate", mic.calls == 0 ? "0" : String.valueOf(mic.connected * 100 / mic.calls),
                "avgScore", mic.scoreCount == 0 ? "0" : String.format(Locale.ROOT, "%.1f", (double) mic.scoreSum / mic.scoreCount));
    }

    private Object publishMic() {
        Mic mic = me.mic == null ? new Mic() : me.mic;
        String voice = req("voicePath");
        int duration = reqInt("voiceDuration", "duration");
        if (duration < 3) throw new Fail("录音不能少于3秒");
        mic.intro = req("micIntroduction", "intro", "introduction");
        mic.price = reqInt("micPrice", "price");
        if (mic.price < 0) throw new Fail("价格错误");
        mic.privacy = optInt(0, "privacyType");
        mic.voice = voice;
        mic.duration = duration;
        mic.status = 0;
        if (me.mic == null) {
            mic.mid = nextMid++;
            mic.uid = me.uid;
            mic.created = now();
            mics.put(mic.mid, mic);
            me.mic = mic;
        }
        return null;
    }

    private Object micList() {
        int gender = reqInt("gender"), type = reqInt("type");
        String lng = form.get("longitude"), lat = form.get("latitude");
        if (lng != null && lat != null) {
            me.info.put("longitude", lng);
            me.info.put("latitude", lat);
        }
        List<Mic> found = new ArrayList<>();
        for (Mic mic : mics.values()) {
            User u = users.get(mic.uid);
            if (mic.status == 1 || u.black.contains(me.uid) || me.black.contains(u.uid)) continue;
            if (gender >= 0 && num(u, "gender") != gender) continue;
            if (type == 2 && distance(u, me).isEmpty()) continue;
            found.add(mic);
        }
        if (type == 3) found.sort(Comparator.comparingLong(mc -> -users.get(mc.uid).lastSeen));
        else if (type == 4) found.sort(Comparator.comparingInt(mc -> -mc.calls));
        else if (type == 2) found.sort(Comparator.comparingDouble(mc -> Double.parseDouble(distance(users.get(mc.uid), me).replace("km", ""))));
        else Collections.reverse(found);
        List<Object> list = new ArrayList<>();
        for (Mic mic : page(found, reqInt("page"), 20)) {
            User u = users.get(mic.uid);
            list.add(mapOf("homeInfo", homeInfo(u, me), "userInfo", userInfo(u, me), "micDetail", micDetail(u)));
        }
        return mapOf("micStatus", me.mic == null ? 1 : me.mic.status, "mid", me.mic == null ? 0 : me.mic.mid, "list", list);
    }

    private Object connectMic() {
        Mic mic = mics.get(reqInt("mid"));
        req("channelid");
        if (mic == null || mic.status == 1) throw new Fail("对方未开麦");
        if (mic.uid == me.uid) throw new Fail("不能呼叫自己");
        if (mic.status == 2) throw new Fail("对方正在通话中");
        int coins = num(me, "virtualCurrency");
        if (mic.price > 0 && coins < mic.price) throw new Fail("森林币不足，请先充值");
        mic.calls++;
        mic.status = 2;
        int cid = nextCid++;
        calls.put(cid, new long[]{me.uid, mic.uid, mic.mid, 0, 0});
        User u = users.get(mic.uid);
        return mapOf("micDetail", micDetail(u), "userInfo", userInfo(u, me),
                "micComment", mapOf("cid", String.valueOf(cid), "accid", u.accid, "maxDuration", mic.price == 0 ? 3600 : coins / mic.price * 60));
    }

    private long[] call(int cid) {
        long[] call = calls.get(cid);
        if (call == null) throw new Fail("通话不存在");
        return call;
    }

    /** Ends a call: the caller pays the host the per-minute price in coins for every started minute. */
    private Object hangup() {
        long[] call = call(reqInt("cid"));
        int duration = reqInt("duration");
        if (call[0] != me.uid && call[1] != me.uid) throw new Fail("只能挂断自己的通话");
        Mic mic = mics.get((int) call[2]);
        if (mic.status == 2) mic.status = 0;
        if (call[3] == 0 && duration > 0) {
            User caller = users.get(call[0]), host = users.get(call[1]);
            int cost = Math.min(num(caller, "virtualCurrency"), (duration + 59) / 60 * mic.price);
            call[3] = Math.max(1, duration);
            mic.connected++;
            caller.met.add(host.uid);
            host.met.add(caller.uid);
            if (cost > 0) {
                caller.info.put("virtualCurrency", num(caller, "virtualCurrency") - cost);
                host.info.put("virtualCurrency", num(host, "virtualCurrency") + cost);
                mic.income += cost;
                detail(caller, 1, "连麦消费", -cost, host);
                detail(host, 1, "连麦收入", cost, caller);
            }
        }
        return null;
    }

    private Object leaderboard(int type) {
        Map<Long, Integer> amounts = new HashMap<>();
        for (User u : users.values()) {
            for (Map<String, Object> d : u.details) {
                String t = (String) d.get("title");
                if (type == 0 && t.equals("连麦收入") || type == 1 && t.equals("连麦消费")) {
                    amounts.merge(u.uid, Math.abs(Integer.parseInt(((String) d.get("amount")).replace("+", ""))), Integer::sum);
                }
            }
        }
        List<Map.Entry<Long, Integer>> ranked = new ArrayList<>(amounts.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Long, Integer> e : ranked) {
            User u = users.get(e.getKey());
            list.add(mapOf("userInfo", userInfo(u, me), "micDetail", micDetail(u), "amount", String.valueOf(e.getValue())));
        }
        return list;
    }

    // ---------------------------------------------------------------- invites

    private List<User> invitees(User u) {
        List<User> list = new ArrayList<>();
        for (User k : users.values()) if (k.parent == u.uid) list.add(k);
        return list;
    }

    private String inviteUrl(User u) {
        return baseUrl + "invite.html?code=" + u.inviteCode;
    }

    private Object contribution() {
        List<Object> list = new ArrayList<>();
        int total = 0;
        for (User k : invitees(me)) {
            if (num(k, "isComplete") != 1) continue;
            total++;
            list.add(mapOf("addTime", k.info.get("registerTime"), "source", k.info.get("nickname"), "grade", "1"));
        }
        return mapOf("total", total, "grade", AGENT_GRADE, "list", list);
    }

    private User byCodeOrNull(String code) {
        for (User u : users.values()) if (u.inviteCode.equalsIgnoreCase(code)) return u;
        return null;
    }

    private User byCode(String code) {
        User u = byCodeOrNull(code);
        if (u == null) throw new Fail("邀请码不存在");
        return u;
    }

    // ---------------------------------------------------------------- OSS credentials

    private Object ossSts() {
        // The key id, secret and token are random hex made here and stored in sts with an expiry
        // one hour ahead. Only ossAllowed accepts them. Alibaba Cloud OSS accepts only credentials
        // that its STS service issued.
        String id = "STS." + hex(8), secret = hex(16), token = hex(24);
        long expires = now() + 3600;
        sts.put(id, new String[]{secret, token, String.valueOf(expires)});
        return mapOf("url", host, "Credentials", mapOf("AccessKeyId", id, "AccessKeySecret", secret, "SecurityToken", token,
                "Expiration", Instant.ofEpochSecond(expires).toString()));
    }

    /** True when an OSS request carries an access key id and security token this server handed out, unexpired. */
    synchronized boolean ossAllowed(String authorization, String securityToken) {
        // An Authorization value of the form "OSS <id>:<signature>" is taken apart only to read
        // the id before the colon. The signature after the colon is never compared. OSS instead
        // recomputes the signature from the request with the AccessKeySecret and refuses any
        // mismatch.
        if (authorization == null || !authorization.startsWith("OSS ") || authorization.indexOf(':') < 0) return false;
        String[] c = sts.get(authorization.substring(4, authorization.indexOf(':')));
        // The stored entry holds the secret, the token and the expiry in epoch seconds, in that
        // order. The request passes when its security token equals the stored one and now() is
        // still before the expiry; the secret is not used.
        return c != null && c[1].equals(securityToken) && Long.parseLong(c[2]) > now();
    }

    // ---------------------------------------------------------------- helpers

    private User byMobile(String mobile) {
        for (User u : users.values()) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    private User user(long uid) {
        User u = users.get(uid);
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    private User other(long uid) {
        User u = user(uid);
        if (u == me) throw new Fail("不能对自己操作");
        return u;
    }

    private static boolean vip(User u) {
        return num(u, "isVip") == 1 && ((Number) u.info.get("vipExpiredTime")).longValue() > now();
    }

    private static int num(User u, String key) {
        return ((Number) u.info.get(key)).intValue();
    }

    private String url(String key) {
        return key == null || key.isEmpty() || key.startsWith("http") ? key : host + key;
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, page - 1) * size;
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static JsonElement json(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            throw new Fail("参数格式错误");
        }
    }

    private String opt(String def, String... keys) {
        for (String k : keys) {
            String v = form.get(k);
            if (v != null) return v.trim();
        }
        return def;
    }

    private String req(String... keys) {
        String v = opt("", keys);
        if (v.isEmpty()) throw new Fail("缺少参数：" + keys[0]);
        return v;
    }

    private int optInt(int def, String... keys) {
        String v = opt("", keys);
        return v.isEmpty() ? def : (int) number(keys[0], v);
    }

    private int reqInt(String... keys) {
        return (int) number(keys[0], req(keys));
    }

    private long reqLong(String key) {
        return (long) number(key, req(key));
    }

    private float reqFloat(String key) {
        return (float) number(key, req(key));
    }

    private static double number(String key, String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail("参数格式错误：" + key);
        }
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < bytes; k++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static Map<String, Object> mapOf(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2) map.put((String) kv[k], kv[k + 1]);
        return map;
    }
}
