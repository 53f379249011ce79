/*
 * Sends every server request through one Retrofit service built on a single OkHttpClient, with
 * 30-second timeouts and a TLS trust store that holds only the certificates from a bundled raw
 * resource. getInstance creates the shared instance, the constructor sets up TLS, and
 * getApiService builds the Retrofit service lazily. setBaseUrl wipes stored user data and drops
 * that service, so the next call rebuilds it for the new host. Each public method sends headers()
 * read from PrefsStore and passes the reply through checked, raw, data or list, which decide
 * whether a nonzero ret becomes an error and what is emitted. The sign-in and profile calls write
 * their replies back through saveSession, so later headers carry the new token and uid.
 */
package api;

import android.text.TextUtils;
import android.content.Intent;
import android.net.Uri;

import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.quavolor.forest.bean.ApplyListResponseBean;
import com.quavolor.forest.bean.AppointmentInfo;
import com.quavolor.forest.bean.AuthenticateInfo;
import com.quavolor.forest.bean.BalanceInfo;
import com.quavolor.forest.bean.CityForestListBean;
import com.quavolor.forest.bean.GlobalBean;
import com.quavolor.forest.bean.InviteUrlBean;
import com.quavolor.forest.bean.MemberPrice;
import com.quavolor.forest.bean.MicDetail;
import com.quavolor.forest.bean.PhotoInfo;
import com.quavolor.forest.bean.PublishBean;
import com.quavolor.forest.bean.PushBean;
import com.quavolor.forest.bean.RankListBean;
import com.quavolor.forest.bean.ReportSelectBean;
import com.quavolor.forest.bean.RequestOrder;
import com.quavolor.forest.bean.RequsetMicBean;
import com.quavolor.forest.bean.RequsetMicInfo;
import com.quavolor.forest.bean.ResponseOrder;
import com.quavolor.forest.bean.ResultArray;
import com.quavolor.forest.bean.ResultObject;
import com.quavolor.forest.bean.SingResponseBean;
import com.quavolor.forest.bean.UserCenter;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.bean.Wallet;
import com.quavolor.forest.bean.YunInfo;
import com.quavolor.forest.bean.respond.AppointmentRespondBean;
import com.quavolor.forest.bean.respond.CheckInviteCodeBean;
import com.quavolor.forest.bean.respond.ContributionBean;
import com.quavolor.forest.bean.respond.DetailBean;
import com.quavolor.forest.bean.respond.InviteFriendCode;
import com.quavolor.forest.bean.respond.LoginBean;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.message.chat.attachment.SystemMessageAttachment;

import app.db.DatabaseManager;
import app.api.ApiService;
import app.api.StreamingDownloadService;
import app.util2.Logger;
import app.util2.PrefsStore;
import app.rx.SchedulerTransformers;
import app.util2.FileUtils;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's API client: one method per call the app makes. Each sends the stored session in its
 * headers, runs on the io scheduler and delivers on the main thread, and turns a reply whose ret is
 * not 0 into a ForestException carrying the server's msg. Sign-in replies are stored as the session.
 */
@SuppressWarnings({"DefaultFileTemplate", "WeakerAccess"})
public class ApiClient {
    // Created lazily by downloadImage on the shared httpClient without the Gson converter, so it
    // yields raw response bodies.
    StreamingDownloadService downloadService;
    // Host for every Retrofit service built here. setBaseUrl changes it only to a non-empty value
    // starting with http, and it is read when a service is built, not on each request.
    public static String baseUrl = "https://api.chengshisenlinapp.com";

    private final OkHttpClient.Builder clientBuilder;
    // Built once in the constructor and shared by the API service and the download service, so
    // both use the same certificate trust, hostname check and timeouts.
    final OkHttpClient httpClient;

    ApiClient() {
        // Debug builds add a LoggingInterceptor tagged with this class's simple name; otherwise
        // the builder stays bare.
        if (App.getInstance().isDebug()) {
            clientBuilder = new OkHttpClient.Builder();
            LoggingInterceptor logger = new LoggingInterceptor(ApiClient.class.getSimpleName());
            clientBuilder.addInterceptor(logger);
        } else {
            clientBuilder = new OkHttpClient.Builder();
        }

        //针对单项认证
        SSLSocketFactory sslSocketFactory = getSSLSocketFactory();
        // Null means getSSLSocketFactory caught a GeneralSecurityException. Throwing here stops
        // the singleton from being created, so getInstance fails with this exception and stays
        // uninitialised until its next call.
        if (sslSocketFactory == null) {
            throw new NullPointerException("sslSocketFactory == null");
        }
        clientBuilder.sslSocketFactory(sslSocketFactory);
        // Hostname checks go straight to OkHttp's standard verifier, so a server certificate from
        // the trusted set must still name the host being called.
        clientBuilder.hostnameVerifier(new CertificateHostnameVerifier());

        httpClient = clientBuilder.connectTimeout(30 , TimeUnit.SECONDS)
                .readTimeout(30 , TimeUnit.SECONDS)
                .writeTimeout(30 , TimeUnit.SECONDS)
                .build();
    }

    private ApiService apiService;

    // Builds the service on first use, with Gson parsing and RxJava 2 return types, and reuses it
    // until setBaseUrl sets it back to null. baseUrl is read only at that moment.
    final ApiService getApiService() {
        if (apiService == null) {
            apiService = new Retrofit.Builder().client(httpClient).baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(ApiService.class);
        }
        return apiService;
    }

    public void setBaseUrl(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }
        if (!baseUrl.startsWith("http")) {
            return;
        }

        ApiClient.baseUrl = baseUrl;

        Logger.e("HttpClient" , "doNext: 清理数据 退出到登录界面");
        // Runs on every accepted value, even one equal to the current host.
        DatabaseManager.getInstance().clearAll();
        PrefsStore.clearUser();
        apiService = null;
    }

    // Adds no rule of its own: each check is handed to OkHostnameVerifier, which matches the host
    // against the names in the peer certificate.
    final class CertificateHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession sslSession) {
            return OkHostnameVerifier.INSTANCE.verify(hostname, sslSession);
        }
    }

    //针对单项认证
    private static SSLSocketFactory getSSLSocketFactory() {
        // Parses every certificate in the bundled raw resource into an in-memory key store, each
        // under its position as alias ("0", "1", ...), and builds an SSL context whose trust
        // managers come from that store. The password read by getPassword protects the store and
        // also initialises the key managers. A GeneralSecurityException is printed and turned into
        // null, which the constructor rejects; other exceptions thrown here propagate.
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            InputStream certificateStream = App.getInstance().getResources().openRawResource(R.raw.cityforest);
            Collection<? extends Certificate> certificates;
            try {
                certificates = certificateFactory.generateCertificates(certificateStream);
            } finally {
                // Closing happens whether or not parsing succeeded, and a close failure is
                // swallowed so it cannot replace the parsing outcome.
                try {
                    certificateStream.close();
                } catch (IOException ignored) {
                }
            }
            // An empty resource fails here with IllegalArgumentException instead of producing a
            // trust store that matches no server. This is not a GeneralSecurityException, so it
            // escapes the catch below.
            if (certificates.isEmpty()) {
                throw new IllegalArgumentException("expected non-empty set of trusted certificates");
            }
            char[] password = getPassword().toCharArray();
            KeyStore keyStore = createKeyStore(password);
            int index = 0;
            for (Certificate certificate : certificates) {
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias , certificate);
            }
            // The key managers are built from the same store, which holds only certificate entries
            // and no private keys.
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore , password);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Exactly one X509TrustManager is expected. Anything else throws
            // IllegalStateException, which, like the empty-set case, escapes this method.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // Passing null for the random source lets the provider use its default SecureRandom.
            sslContext.init(keyManagerFactory.getKeyManagers() , trustManagers , null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings("SameParameterValue")
    private static KeyStore createKeyStore(char[] password) throws GeneralSecurityException {
        // Loading with a null stream gives an empty store of the platform's default type. An
        // IOException from load is rethrown as AssertionError, so callers only have to declare
        // GeneralSecurityException.
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null , password);
            return keyStore;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    // Reads the whole raw resource as UTF-8 with no trimming, so a trailing newline in the file
    // becomes part of the password. A read failure is printed and the password falls back to an
    // empty string.
    private static String getPassword() {
        String password;
        try {
            okio.BufferedSource source = okio.Okio.buffer(okio.Okio.source(App.getInstance().getResources().openRawResource(R.raw.cityforest_key)));
            try {
                password = source.readByteString().utf8();
            } finally {
                source.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            password = "";
        }
        return password;
    }

    // Number of invite records getFriends asks for on each page request.
    private static final int FRIENDS_PAGE_SIZE = 20;
    private static ApiClient instance;

    /** The city of the current location, when one is known. */
    public static String city;

    // Double-checked creation: the class lock is taken only while no instance exists, and the
    // second null check stops two threads from each building a client.
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /** The session headers: the stored token and uid. */
    public static Map<String, String> buildHeaders(String path, Map<String, Object> params) {
        // Builds a new map on each call, so the token and uid saved by saveSession reach the next
        // request. The uid goes out as the decimal text of the stored long; for example, 1024
        // becomes "1024".
        Map<String, String> headers = new HashMap<>();
        headers.put("token", PrefsStore.getString("token"));
        headers.put("uid", String.valueOf(PrefsStore.getLong("uid")));
        return headers;
    }

    private static Map<String, String> headers() {
        return buildHeaders(null, null);
    }

    /** A reply whose ret is not 0 fails with the server's msg. */
    private static void check(int ret, String msg) {
        // Any ret other than 0, negative or positive, throws. Because it is called inside the map
        // operators below, the throw ends the Flowable with onError carrying a ForestException
        // with msg, instead of emitting.
        if (ret != 0) {
            throw new ForestException(msg);
        }
    }

    /** Passes the reply through when ret is 0; the caller ignores it or reads its msg. */
    private static <R extends ResultObject> Flowable<R> checked(Flowable<R> source) {
        // The whole reply is emitted unchanged after the check, so a failed reply never reaches
        // onNext; the check runs before primaryTransformer is applied.
        return source.map(result -> {
            check(result.getRet(), result.getMsg());
            return result;
        }).compose(SchedulerTransformers.primaryTransformer());
    }

    /** Passes the reply through whatever its ret; the caller checks getRet() itself. */
    private static <R> Flowable<R> raw(Flowable<R> source) {
        // No ret check at all: a refused request arrives in onNext like a success, and only
        // transport or parse errors reach onError.
        return source.compose(SchedulerTransformers.primaryTransformer());
    }

    // Emits only the data payload after the ret check. RxJava 2 rejects null emissions, so a reply
    // with ret 0 but no data still ends in a NullPointerException error.
    private static <T> Flowable<T> data(Flowable<ResultObject<T>> source) {
        return source.map(result -> {
            check(result.getRet(), result.getMsg());
            return result.getData();
        }).compose(SchedulerTransformers.primaryTransformer());
    }

    private static <T> Flowable<List<T>> list(Flowable<? extends ResultArray<T>> source) {
        return source.map(result -> {
            check(result.getRet(), result.getMsg());
            // Unlike data, a missing array becomes a new empty list, so callers can iterate the
            // result without a null check.
            return result.getData() == null ? new ArrayList<T>() : result.getData();
        }).compose(SchedulerTransformers.primaryTransformer());
    }

    /** Stores a sign-in reply as the session and signs in to NIM with its account. */
    private static UserInfo saveSession(String token, UserInfo user, List<PhotoInfo> photos, YunInfo yunInfo) {
        // Each part is saved only when present: an empty token keeps the previous one, and a null
        // user leaves the stored uid and user row as they were.
        if (!TextUtils.isEmpty(token)) {
            PrefsStore.putString("token", token);
        }
        if (user != null) {
            PrefsStore.putLong("uid", user.getUid());
            DatabaseManager.getInstance().insertUserInfo(user);
        }
        // Runs whether or not photos is null; registerByMobile, completeUserInfo and
        // updateUserInfo always pass null here.
        DatabaseManager.getInstance().replacePhotoInfos(photos, true);
        if (yunInfo != null) {
            // The NIM record is stamped with this user's uid before it is saved, and NIM sign-in
            // then uses its accid and token.
            if (user != null) {
                yunInfo.setUid(user.getUid());
            }
            DatabaseManager.getInstance().saveYunInfo(yunInfo);
            NIMClient.getService(AuthService.class).login(new LoginInfo(yunInfo.getAccid(), yunInfo.getNeteaseToken()));
        }
        return user;
    }

    // Shared by both sign-in calls. Unlike registration and profile updates, it also stores the
    // reply's photo list.
    private static UserInfo saveLogin(LoginBean bean) {
        return saveSession(bean.getToken(), bean.getUserInfo(), bean.getPhotoInfos(), bean.getYunInfo());
    }

    // Reads alternating key and value arguments and skips pairs whose value is null, so optional
    // fields drop out of the request body. For example, params("mobile", "138", "inviteCode",
    // null) gives {mobile=138}. Primitive arguments are boxed and never null, so ints such as
    // inviteType are always sent. An odd number of arguments throws
    // ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
    private static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                params.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return params;
    }

    // ──── 登录注册 ────

    public Flowable<ResultObject> activateDevice(String deviceId) {
        return checked(getApiService().active(headers(), deviceId));
    }

    public Flowable<ResultObject> sendRegisterSms(String mobile) {
        return checked(getApiService().registerSms(headers(), mobile));
    }

    public Flowable<ResultObject> sendLoginSms(String mobile) {
        return checked(getApiService().loginSms(headers(), mobile));
    }

    public static Flowable<ResultObject> sendUserSms(String mobile) {
        return checked(getInstance().getApiService().userSms(headers(), mobile));
    }

    // Stores the returned token, user and NIM account as a sign-in does. inviteCode is left out
    // when null, while inviteType is always sent.
    public Flowable<UserInfo> registerByMobile(String phone, String smsCode, String password, String inviteCode, int inviteType) {
        return data(getApiService().registerMobile(headers(), params("mobile", phone, "smsCode", smsCode, "passwd", password,
                "inviteCode", inviteCode, "inviteType", inviteType)))
                .map(bean -> saveSession(bean.getToken(), bean.getUserInfo(), null, bean.getYunInfo()));
    }

    public Flowable<UserInfo> loginByMobile(String phone, String password) {
        return data(getApiService().loginMobile(headers(), params("mobile", phone, "passwd", password)))
                .map(ApiClient::saveLogin);
    }

    // Uses the same storage path as loginByMobile. A null inviteCode is left out of the body, and
    // type is sent under the name inviteType.
    public Flowable<UserInfo> loginByWeixin(String code, String inviteCode, int type) {
        return data(getApiService().loginWeixin(headers(), params("code", code, "inviteCode", inviteCode, "inviteType", type)))
                .map(ApiClient::saveLogin);
    }

    public Flowable<ResultObject> resetPassword(String mobile, String smsCode, String password) {
        return checked(getApiService().resetPwd(headers(), mobile, smsCode, password));
    }

    /** The reply carries no user: the stored one gets the bound mobile as its account. */
    public static Flowable<UserInfo> bindMobile(String mobile, String password, String smsCode) {
        return checked(getInstance().getApiService().userBindMobile(headers(), mobile, password, smsCode))
                .map(result -> {
                    // Runs only after the ret check passes, so a refused bind leaves the database
                    // alone. The user row is looked up by the uid stored at sign-in; if that
                    // lookup returns null, setAccount throws and the Flowable fails.
                    UserInfo user = DatabaseManager.getInstance().getUserInfo(PrefsStore.getLong("uid"));
                    user.setAccount(mobile);
                    DatabaseManager.getInstance().updateUserInfo(user);
                    return user;
                });
    }

    public Flowable<Boolean> checkLogin() {
        // Emits true once the reply passes the check. A failed check ends in an error, so the
        // stream never emits false.
        return data(getApiService().checkLogin(headers(), params())).map(bean -> true);
    }

    public Flowable<ResultObject> logout() {
        // Raw reply: the caller must read getRet() itself, and this call clears nothing stored
        // locally.
        return raw(getApiService().loginOut(headers()));
    }

    /** Keeps the switches, links and file storage the rest of the app reads. */
    public Flowable<GlobalBean> getGlobalIndex() {
        // OssUploader reads the bucket and endPoint saved here to decide whether it can build an
        // upload client. The values are written before the bean is emitted, so subscribers can
        // read them at once.
        return data(getApiService().city(headers())).map(bean -> {
            PrefsStore.putInt("micSwitch", bean.getMicSwitch());
            PrefsStore.putString("urlPact", bean.getUrlPact());
            PrefsStore.putString("urlMic", bean.getUrlMic());
            PrefsStore.putString("bucket", bean.getBucket());
            PrefsStore.putString("endPoint", bean.getEndPoint());
            return bean;
        });
    }

    // ──── 用户资料 ────

    public Flowable<UserInfo> completeUserInfo(int gender, int age, String bust, String nickname, String avatar, String blurAvatar,
                                               String profession, String meetCity, String meetScene, String weixin, String qq,
                                               String height, String weight, String signature, String meetCondition, String adorn,
                                               String language, String marriage, String label, String temperament, int accountStatus,
                                               String deviceId) {
        // Every null String is left out of the body, while gender, age and accountStatus are
        // always sent. The reply is stored like a registration, without photos.
        return data(getApiService().userComplete(headers(), params("gender", gender, "age", age, "bust", bust, "nickname", nickname,
                "avatar", avatar, "blurAvatar", blurAvatar, "profession", profession, "meetCity", meetCity, "meetScene", meetScene,
                "weixin", weixin, "qq", qq, "height", height, "weight", weight, "signature", signature, "meetCondition", meetCondition,
                "adorn", adorn, "language", language, "marriage", marriage, "label", label, "temperament", temperament,
                "accountStatus", accountStatus, "deviceId", deviceId)))
                .map(bean -> saveSession(bean.getToken(), bean.getUserInfo(), null, bean.getYunInfo()));
    }

    public Flowable<UserInfo> updateUserInfo(int gender, int age, String bust, String nickname, String profession, String meetCity,
                                             String meetScene, String weixin, String qq, String height, String weight, String signature,
                                             String meetCondition, String adorn, String language, String marriage, String label,
                                             String temperament, int accountStatus) {
        // Uses the same storage path as completeUserInfo, but without avatar, blurAvatar and
        // deviceId.
        return data(getApiService().userUpdate(headers(), params("gender", gender, "age", age, "bust", bust, "nickname", nickname,
                "profession", profession, "meetCity", meetCity, "meetScene", meetScene, "weixin", weixin, "qq", qq,
                "height", height, "weight", weight, "signature", signature, "meetCondition", meetCondition, "adorn", adorn,
                "language", language, "marriage", marriage, "label", label, "temperament", temperament,
                "accountStatus", accountStatus)))
                .map(bean -> saveSession(bean.getToken(), bean.getUserInfo(), null, bean.getYunInfo()));
    }

    public Flowable<UserInfo> updateAvatar(String avatar, String blurAvatar) {
        // Returns only the user from the reply; unlike updateUserInfo, nothing is written locally.
        return data(getApiService().userAvatarModify(headers(), avatar, blurAvatar)).map(LoginBean::getUserInfo);
    }

    public Flowable<ResultObject> changePassword(String oldPassword, String newPassword, String confirmPassword) {
        return checked(getApiService().changePassword(headers(), oldPassword, newPassword, confirmPassword));
    }

    /**
     * Stores the user as the server now has it, and tells the open screens in the broadcast
     * "com.quavolor.forest.UserCenter" (extra "userCenter").
     */
    public Flowable<UserCenter> getUserCenter() {
        return data(getApiService().userCenter(headers())).map(center -> {
            // The database write is skipped when the reply has no user, but the broadcast is still
            // sent with the whole UserCenter.
            if (center.getUserInfo() != null) {
                DatabaseManager.getInstance().insertUserInfo(center.getUserInfo());
            }
            App.getInstance().sendBroadcast(new Intent("com.quavolor.forest.UserCenter").putExtra("userCenter", center));
            return center;
        });
    }

    /** The VIP plans; the reply's data is a JSON array of MemberPrice. */
    public Flowable<List<MemberPrice>> getVipPrices() {
        // A new Gson parses the payload on each call. The anonymous TypeToken subclass keeps
        // List<MemberPrice> as the target type despite erasure.
        return data(getApiService().vipPrivilege(headers()))
                .map(json -> new Gson().<List<MemberPrice>>fromJson(json, new TypeToken<List<MemberPrice>>() {}.getType()));
    }

    public Flowable<HashMap<String, Integer>> getAppraiseList(long uid) {
        return data(getApiService().appraisals(headers(), uid));
    }

    public static Flowable<ResultObject> appraiseUser(long uid, String content) {
        return raw(getInstance().getApiService().appraise(headers(), uid, content));
    }

    public Flowable<ResultObject> setPrivacy(int privacyStatus, int cash, int locationStatus, int accountStatus, int videoStatus) {
        // All five switches are ints, so params always sends every one of them.
        return checked(getApiService().userPrivacy(headers(), params("privacyStatus", privacyStatus, "cash", cash,
                "locationStatus", locationStatus, "accountStatus", accountStatus, "videoStatus", videoStatus)));
    }

    public Flowable<List<PushBean>> getPushList() {
        return list(getApiService().userPushList(headers()));
    }

    public Flowable<ResultObject> setPush(int type, int status) {
        return raw(getApiService().userPushSet(headers(), type, status));
    }

    public Flowable<AuthenticateInfo> getAuthenticateDetails() {
        return data(getApiService().authenticateDetails(headers()));
    }

    public Flowable<ResultObject> authenticate(String videoPath, String code) {
        return raw(getApiService().authenticate(headers(), videoPath, code));
    }

    // ──── 相册 ────

    public Flowable<List<PhotoInfo>> getUserAlbum(String content) {
        // Replaces the stored photos with the reply's list and emits the same list. The flag
        // passed is false, where saveSession passes true.
        return data(getApiService().userAlbum(headers(), content)).map(bean -> {
            DatabaseManager.getInstance().replacePhotoInfos(bean.getPhotoInfos(), false);
            return bean.getPhotoInfos();
        });
    }

    public Flowable<ResultObject> deletePhoto(int pid) {
        return checked(getApiService().photoDel(headers(), pid));
    }

    public Flowable<ResultObject> setPhoto(int photoId, int type, int fire) {
        return checked(getApiService().photoSet(headers(), params("photoId", photoId, "type", type, "fire", fire)));
    }

    public Flowable<ResultObject> sortPhotos(String json) {
        return checked(getApiService().photoSort(headers(), json));
    }

    public Flowable<ResultObject> clearFireLook() {
        return checked(getApiService().clearFire(headers()));
    }

    public Flowable<PhotoInfo> applyPhoto(int uid, int photoId) {
        return data(getApiService().applyInfo(headers(), uid, photoId)).map(bean -> bean.getPhotoInfo());
    }

    /** Saves the file at url into the app's files and emits its local path. */
    public static Flowable<String> downloadImage(String url) {
        ApiClient client = getInstance();
        if (client.downloadService == null) {
            // Built once, on the first download, from the shared httpClient and the baseUrl of
            // that moment.
            client.downloadService = new Retrofit.Builder().client(client.httpClient).baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(StreamingDownloadService.class);
        }
        // The request is subscribed on the io scheduler, so the body is streamed and written there
        // before primaryTransformer applies. The saved file takes the URL's last path segment as
        // its name; for example, ".../img/a.jpg" becomes "a.jpg".
        return client.downloadService.downloadStream(url).subscribeOn(Schedulers.io())
                .map(body -> FileUtils.downloadFile(body, Uri.parse(url).getLastPathSegment()))
                .compose(SchedulerTransformers.primaryTransformer());
    }

    // ──── 城市 / 主页 ────

    public Flowable<List<CityForestListBean>> getHomeList(int page, int gender, String meetCity, String keyword, int type) {
        // Emits only the list inside the reply; paging, filters and keyword are passed to the
        // server as given.
        return data(getApiService().list(headers(), page, gender, meetCity, keyword, type)).map(bean -> bean.getList());
    }

    public Flowable<DetailBean> getUserDetail(int uid) {
        return data(getApiService().home(headers(), uid));
    }

    public Flowable<DetailBean> getDetailVipLook(int uid, int type) {
        return data(getApiService().detailVipLook(headers(), uid, type));
    }

    public Flowable<DetailBean> getDetailPayLook(int uid, int type, String orderId) {
        return data(getApiService().detailPayLook(headers(), uid, type, orderId));
    }

    public Flowable<ResultObject> applyDetailPhoto(int uid, String img) {
        return checked(getApiService().homeApplyPhoto(headers(), uid, img));
    }

    public Flowable<ResultObject> sendContact(int uid, String content) {
        return checked(getApiService().applyContactInfo(headers(), uid, content));
    }

    // Favoriting, blacklisting and their removals use raw, so a refusal arrives as a normal reply
    // the caller must inspect.
    public Flowable<ResultObject> favoriteUser(int uid) {
        return raw(getApiService().favorite(headers(), uid));
    }

    public Flowable<ResultObject> unfavoriteUser(int uid) {
        return raw(getApiService().favoriteDel(headers(), uid));
    }

    public Flowable<List<CityForestListBean>> getFavoriteList() {
        return list(getApiService().favoriteList(headers()));
    }

    public Flowable<ResultObject> blackUser(int uid) {
        return raw(getApiService().black(headers(), uid));
    }

    public Flowable<ResultObject> unblackUser(int uid) {
        return raw(getApiService().blackDel(headers(), uid));
    }

    public Flowable<List<UserInfo>> getBlackList() {
        return list(getApiService().mine(headers()));
    }

    public Flowable<List<String>> getReportOptions(int type) {
        return list(getApiService().getReportList(headers(), type));
    }

    public Flowable<ResultObject> reportUser(int uid, String reason, String remark, String img) {
        return checked(getApiService().reportUser(headers(), params("uid", uid, "reason", reason, "remark", remark, "img", img)));
    }

    public Flowable<InviteUrlBean> getInviteUrl() {
        return data(getApiService().inviteUrl(headers()));
    }

    // ──── 约会 ────

    public Flowable<AppointmentRespondBean> getPlazaList(int page, int gender, String meetCity, int order) {
        return data(getApiService().mailist(headers(), page, gender, meetCity, order));
    }

    public Flowable<AppointmentInfo> getPlazaDetail(int plazaId) {
        return data(getApiService().getMeetDetail(headers(), plazaId));
    }

    public Flowable<List<AppointmentInfo>> getUserPlazaList(int page) {
        return list(getApiService().userAppointments(headers(), page));
    }

    public Flowable<PublishBean> publishPlaza(int type, String meetCity, int meetDate, int meetTime, String content, String img,
                                              int commentStatus, int genderStatus) {
        return data(getApiService().publish(headers(), type, meetCity, meetDate, meetTime, content, img, commentStatus, genderStatus));
    }

    // Static and raw: it can be called without an instance reference, and the caller checks
    // getRet() itself.
    public static Flowable<ResultObject> applyPlaza(int plazaId, String img) {
        return raw(getInstance().getApiService().meetingApply(headers(), plazaId, img));
    }

    public Flowable<ResultObject> likePlaza(int plazaId) {
        return raw(getApiService().mailikemeet(headers(), plazaId));
    }

    public Flowable<ResultObject> commentPlaza(int plazaId, String content, int uid) {
        return raw(getApiService().meetingSubComment(headers(), plazaId, content, uid));
    }

    public Flowable<ResultObject> deletePlazaComment(int plazaId, int commentId) {
        return raw(getApiService().subCommentDelete(headers(), plazaId, commentId));
    }

    public Flowable<ResultObject> setPlazaComment(int plazaId, int type) {
        return raw(getApiService().meetingCommentStatusSet(headers(), plazaId, type));
    }

    public Flowable<ResultObject> stopPlazaApply(int plazaId) {
        return raw(getApiService().meetingRefuse(headers(), plazaId));
    }

    public Flowable<ResultObject> deletePlaza(int plazaId) {
        return checked(getApiService().meetingDelete(headers(), plazaId));
    }

    public Flowable<List<ApplyListResponseBean>> getPlazaApplyList(int plazaId) {
        return list(getApiService().meetingApplyList(headers(), plazaId));
    }

    public Flowable<ResultObject> reportRadio(int uid, String content, String remarks, int plazaId) {
        return checked(getApiService().radioReport(headers(), uid, content, remarks, plazaId));
    }

    // ──── 连麦 ────

    public Flowable<SingResponseBean> getMicList(int page, int gender, int type) {
        // Page, gender and type are ints, so all three are always sent.
        return data(getApiService().micList(headers(), params("page", page, "gender", gender, "type", type)));
    }

    public Flowable<MicDetail> getMicHistory() {
        // Checks ret like data, but a reply without data becomes an empty MicDetail instead of a
        // null-emission error.
        return getApiService().micHistoryInfo(headers()).map(result -> {
            check(result.getRet(), result.getMsg());
            return result.getData() == null ? new MicDetail() : result.getData();
        }).compose(SchedulerTransformers.primaryTransformer());
    }

    public Flowable<ResultObject> publishMic(String intro, int micPrice, int privacyType, String voicePath, int voiceDuration) {
        return checked(getApiService().publishMic(headers(), params("intro", intro, "micPrice", micPrice, "privacyType", privacyType,
                "voicePath", voicePath, "voiceDuration", voiceDuration)));
    }

    public Flowable<ResultObject> shutdownMic(int mid) {
        return checked(getApiService().micDelete(headers(), mid));
    }

    public Flowable<RequsetMicInfo> getAccid(int uid, int mid) {
        return data(getApiService().micGetAccid(headers(), uid, mid));
    }

    public Flowable<BalanceInfo> getUserBalance() {
        return data(getApiService().userBalance(headers()));
    }

    public Flowable<RequsetMicBean> connectMic(int mid, String channelId, int micPrice) {
        return data(getApiService().connectMic(headers(), mid, channelId, micPrice));
    }

    public Flowable<RequsetMicBean> initiateMic(String accid) {
        return data(getApiService().micCallback(headers(), accid));
    }

    public Flowable<ResultObject> hangupMic(int uid, int cid, int type, int duration) {
        return checked(getApiService().micHangup(headers(), uid, cid, type, duration));
    }

    public Flowable<ResultObject> commentMic(int uid, int cid, int type, int commentType, String score) {
        return checked(getApiService().micCommet(headers(), uid, cid, type, commentType, score));
    }

    public Flowable<ReportSelectBean> getReportList() {
        return data(getApiService().micReportList(headers()));
    }

    public static Flowable<ResultObject> reportMic(int mid, int publishUserUid, int contentType) {
        // The last two request fields are always sent as 0 from here.
        return checked(getInstance().getApiService().micUserReport(headers(), mid, publishUserUid, contentType, 0, 0));
    }

    public Flowable<List<RankListBean>> getLeaderboard(int type) {
        return list(getApiService().micLeaderBoardList(headers(), type));
    }

    // ──── 消息 ────

    public Flowable<List<SystemMessageAttachment>> getMsgList(int type, int page) {
        return list(getApiService().msgList(headers(), type, page));
    }

    public static Flowable<ResultObject> changeMsg(int msgId, int type, int status, String img) {
        return raw(getInstance().getApiService().msgChange(headers(), msgId, type, status, img));
    }

    // ──── 钱包 / 支付 ────

    public Flowable<Wallet> getWallet(int type) {
        return data(getApiService().wallet(headers(), type));
    }

    public Flowable<ResultObject> bindAlipayAccount(String account, String name) {
        return checked(getApiService().userAlipayAccount(headers(), account, name));
    }

    public Flowable<ResultObject> withdrawUser(Float amount) {
        return raw(getApiService().userWithDraw(headers(), amount));
    }

    public Flowable<ResultObject> withdrawSenlinbi(float amount) {
        return raw(getApiService().senLinBiWithdraw(headers(), amount));
    }

    // The three order calls send the same five RequestOrder fields and differ only in the
    // endpoint. Each emits the server's ResponseOrder.
    public Flowable<ResponseOrder> createAlipayOrder(RequestOrder order) {
        return data(getApiService().alipayOrder(headers(), order.getType(), order.getKey(), order.getBuid(), order.getPhotoId(), order.getAmount()));
    }

    public Flowable<ResponseOrder> createWxOrder(RequestOrder order) {
        return data(getApiService().getOrder(headers(), order.getType(), order.getKey(), order.getBuid(), order.getPhotoId(), order.getAmount()));
    }

    public Flowable<ResponseOrder> createWalletOrder(RequestOrder order) {
        return data(getApiService().serviceOrder(headers(), order.getType(), order.getKey(), order.getBuid(), order.getPhotoId(), order.getAmount()));
    }

    // ──── 邀请 / 代理 ────

    public Flowable<InviteFriendCode> getInviteFriendCode() {
        return data(getApiService().inviteFriendCode(headers()));
    }

    public static Flowable<CheckInviteCodeBean> getInviteInfo() {
        return data(getInstance().getApiService().inviteInfo(headers()));
    }

    public static Flowable<CheckInviteCodeBean> checkInviteCode(String code) {
        return data(getInstance().getApiService().checkCode(headers(), code));
    }

    public static Flowable<UserInfo> bindInviteCode(String code) {
        // Emits only the reply's user; unlike sign-in, nothing is stored locally.
        return data(getInstance().getApiService().bindingCode(headers(), code)).map(LoginBean::getUserInfo);
    }

    /** The users who signed up with my invite code. */
    public Flowable<List<UserInfo>> getFriends(int page) {
        // Requests FRIENDS_PAGE_SIZE (20) records per page, then keeps each record's user in the
        // server's order. A record without a user adds a null entry.
        return list(getApiService().inviteList(headers(), page, FRIENDS_PAGE_SIZE)).map(beans -> {
            List<UserInfo> users = new ArrayList<>();
            for (CheckInviteCodeBean bean : beans) {
                users.add(bean.getUserInfo());
            }
            return users;
        });
    }

    public Flowable<ContributionBean> getContribution() {
        return data(getApiService().code(headers()));
    }

    public static Flowable<ResultObject> submitAgent(String phone, String name, String remarks) {
        // Static, and the reply passes through checked, so a refusal reaches onError with the
        // server's msg.
        return checked(getInstance().getApiService().getToken(headers(), phone, name, remarks));
    }
}
