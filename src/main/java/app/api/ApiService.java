/*
 * Declares the app's HTTP endpoints as a Retrofit interface, with each method mapped to one POST
 * under /v1. Each method attaches the caller's header map and sends its arguments as form fields.
 * Retrofit builds the implementation at runtime, and each Flowable method sends its request on
 * subscription and emits the converted reply once. With the RxJava adapter, a non-2xx status
 * arrives as an error rather than an item. Most replies are parsed into ResultObject for one
 * payload or ResultArray for a list, and a few methods name another type. getOSSInfo returns a
 * plain Call for code that must block or enqueue without RxJava.
 */
package app.api;

import com.google.gson.JsonElement;
import com.quavolor.forest.bean.ApplyListResponseBean;
import com.quavolor.forest.bean.AppointmentInfo;
import com.quavolor.forest.bean.AuthenticateInfo;
import com.quavolor.forest.bean.BalanceInfo;
import com.quavolor.forest.bean.CityForestListBean;
import com.quavolor.forest.bean.GlobalBean;
import com.quavolor.forest.bean.InviteUrlBean;
import com.quavolor.forest.bean.MicDetail;
import com.quavolor.forest.bean.OSSInfo;
import com.quavolor.forest.bean.PublishBean;
import com.quavolor.forest.bean.PushBean;
import com.quavolor.forest.bean.RankListBean;
import com.quavolor.forest.bean.ReportList;
import com.quavolor.forest.bean.ReportSelectBean;
import com.quavolor.forest.bean.RequsetMicBean;
import com.quavolor.forest.bean.RequsetMicInfo;
import com.quavolor.forest.bean.ResponseOrder;
import com.quavolor.forest.bean.ResultArray;
import com.quavolor.forest.bean.ResultObject;
import com.quavolor.forest.bean.SingResponseBean;
import com.quavolor.forest.bean.UserCenter;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.bean.Wallet;
import com.quavolor.forest.bean.respond.ApplyPhotoBean;
import com.quavolor.forest.bean.respond.AppointmentRespondBean;
import com.quavolor.forest.bean.respond.CheckInviteCodeBean;
import com.quavolor.forest.bean.respond.CityForestObjectBean;
import com.quavolor.forest.bean.respond.ContributionBean;
import com.quavolor.forest.bean.respond.DetailBean;
import com.quavolor.forest.bean.respond.InviteFriendCode;
import com.quavolor.forest.bean.respond.LoginBean;
import com.quavolor.forest.bean.respond.RegisterBean;
import com.quavolor.forest.bean.respond.UserAlbumBean;
import com.quavolor.forest.message.chat.attachment.SystemMessageAttachment;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Every path starts with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path segment the base URL carries. A base ending in /api/ still sends loginOut to
 * /v1/login/out at the host root.
 */
public interface ApiService {


    @FormUrlEncoded
    @POST("/v1/register/mobile")
    public Flowable<ResultObject<RegisterBean>> registerMobile(@HeaderMap Map<String, String> token, @FieldMap Map<String, Object> params);



    @FormUrlEncoded
    @POST("/v1/login/weixin")
    Flowable<ResultObject<LoginBean>> loginWeixin(@HeaderMap Map<String, String> token, @FieldMap Map<String, Object> params);



    /**
     * Uses the same path as userAvatarModify. This variant sends whatever the map holds and parses
     * the reply as RegisterBean.
     */
    @FormUrlEncoded
    @POST("/v1/user/update")
    public Flowable<ResultObject<RegisterBean>> userUpdate(@HeaderMap Map<String, String> token, @FieldMap Map<String, Object> params);


    @FormUrlEncoded
    @POST("/v1/login/mobile")
    public Flowable<ResultObject<LoginBean>> loginMobile(@HeaderMap Map<String, String> token, @FieldMap Map<String, Object> params);



    /**
     * There are no fields, so the method is not form-encoded and Retrofit posts an empty body that
     * carries only the headers.
     */
    @POST("/v1/login/out")
    public Flowable<ResultObject> loginOut(@HeaderMap Map<String, String> token);

    /**
     * An int field is sent as its decimal text, so page 2 goes out as page=2.
     */
    @FormUrlEncoded
    @POST("/v1/user/plaza-list")
    public Flowable<ResultArray<AppointmentInfo>> userAppointments(@HeaderMap Map<String, String> token, @Field("page") int page);

    /**
     * The float amount is written with Float.toString, so 50f is sent as amount=50.0 and 12.5f as
     * amount=12.5. A value needing more than about seven significant digits is rounded before it
     * leaves the device.
     */
    @FormUrlEncoded
    @POST("/v1/user/senlinbi-withdraw")
    public Flowable<ResultObject> senLinBiWithdraw(@HeaderMap Map<String, String> token, @Field("amount") float amount);

    /**
     * Sends no fields to the black-list path and parses the reply as a list of UserInfo.
     */
    @POST("/v1/user/black-list")
    public Flowable<ResultArray<UserInfo>> mine(@HeaderMap Map<String, String> token);

    @FormUrlEncoded
    @POST("/v1/plaza/del")
    public Flowable<ResultObject> meetingDelete(@HeaderMap Map<String, String> token, @Field("plazaId") int plazaId);


    @FormUrlEncoded
    @POST("/v1/plaza/comment-del")
    public Flowable<ResultObject> subCommentDelete(@HeaderMap Map<String, String> token, @Field("plazaId") int plazaId, @Field("commentId") int commentId);

    @FormUrlEncoded
    @POST("/v1/plaza/apply-list")
    public Flowable<ResultArray<ApplyListResponseBean>> meetingApplyList(@HeaderMap Map<String, String> token, @Field("plazaId") int plazaId);

    @FormUrlEncoded
    @POST("/v1/plaza/apply-stop")
    public Flowable<ResultObject> meetingRefuse(@HeaderMap Map<String, String> token, @Field("plazaId") int plazaId);

    @FormUrlEncoded
    @POST("/v1/plaza/apply")
    public Flowable<ResultObject> meetingApply(@HeaderMap Map<String, String> token, @Field("plazaId") int plazaId, @Field("img") String avatar);

    /**
     * Form encoding percent-escapes each value, so content with spaces, ampersands or Chinese text
     * needs no escaping by the caller.
     */
    @FormUrlEncoded
    @POST("/v1/plaza/comment")
    public Flowable<ResultObject> meetingSubComment(@HeaderMap Map<String, String> token, @Field("plazaId") int plazaId, @Field("content") String content, @Field("uid") int uid);

    @FormUrlEncoded
    @POST("/v1/plaza/comment-set")
    public Flowable<ResultObject> meetingCommentStatusSet(@HeaderMap Map<String, String> token, @Field("plazaId") int plazaId, @Field("type") int type);

    @FormUrlEncoded
    @POST("/v1/home/apply-photo")
    public Flowable<ResultObject<ApplyPhotoBean>> applyInfo(@HeaderMap Map<String, String> token, @Field("uid") int uid, @Field("photoId") int photoId);


    @FormUrlEncoded
    @POST("/v1/home/send-contact")
    public Flowable<ResultObject> applyContactInfo(@HeaderMap Map<String, String> token, @Field("uid") int uid, @Field("content") String content);

    @FormUrlEncoded
    @POST("/v1/user/favorite-del")
    public Flowable<ResultObject> favoriteDel(@HeaderMap Map<String, String> token, @Field("uid") int uid);


    /**
     * Sends the same five fields as alipayOrder and serviceOrder, and all three parse a
     * ResponseOrder, so only the path differs between them.
     */
    @FormUrlEncoded
    @POST("/v1/payment/wx-order")
    public Flowable<ResultObject<ResponseOrder>> getOrder(@HeaderMap Map<String, String> token, @Field("type") int type, @Field("key") String key, @Field("buid") int buid, @Field("photoId") int photoId, @Field("amount") float amount);


    /**
     * Sends no fields to the global index path and parses the reply as a GlobalBean.
     */
    @POST("/v1/global/index")
    public Flowable<ResultObject<GlobalBean>> city(@HeaderMap Map<String, String> token);


    /**
     * registerSms, loginSms and userSms post the identical mobile field and differ only in path
     * prefix. Each flow must call the variant matching its own path.
     */
    @FormUrlEncoded
    @POST("/v1/register/send-sms")
    public Flowable<ResultObject> registerSms(@HeaderMap Map<String, String> token, @Field("mobile") String mobile);


    @FormUrlEncoded
    @POST("/v1/user/album")
    public Flowable<ResultObject<UserAlbumBean>> userAlbum(@HeaderMap Map<String, String> token, @Field("content") String content);

    @FormUrlEncoded
    @POST("/v1/user/photo-del")
    public Flowable<ResultObject> photoDel(@HeaderMap Map<String, String> token, @Field("pid") int pid);

    /**
     * Unlike photoDel and photoSort, this takes a free-form map, so the caller alone decides which
     * fields are sent.
     */
    @FormUrlEncoded
    @POST("/v1/user/photo-set")
    public Flowable<ResultObject> photoSet(@HeaderMap Map<String, String> token, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/v1/user/photo-sort")
    public Flowable<ResultObject> photoSort(@HeaderMap Map<String, String> token, @Field("sort") String sort);


    @FormUrlEncoded
    @POST("/v1/home/detail")
    public Flowable<ResultObject<DetailBean>> home(@HeaderMap Map<String, String> token, @Field("uid") int uid);


    @FormUrlEncoded
    @POST("/v1/home/detail-apply")
    public Flowable<ResultObject> homeApplyPhoto(@HeaderMap Map<String, String> token, @Field("uid") int uid, @Field("img") String img);

    @FormUrlEncoded
    @POST("/v1/user/privacy")
    public Flowable<ResultObject> userPrivacy(@HeaderMap Map<String, String> token, @FieldMap Map<String, Object> params);


    /**
     * The password parameter goes out under the field name passwd, as in resetPwd. Wire names come
     * from the annotations, not from the Java parameter names.
     */
    @FormUrlEncoded
    @POST("/v1/user/bind-mobile") // 绑定手机号
    public Flowable<ResultObject> userBindMobile(@HeaderMap Map<String, String> token, @Field("mobile") String mobile, @Field("passwd") String password, @Field("smsCode") String smsCode);

    @FormUrlEncoded
    @POST("/v1/mic/user-report") // 举报语音
    public Flowable<ResultObject> micUserReport(@HeaderMap Map<String, String> token, @Field("mid") int mid, @Field("publishUserUid") int publishUserUid, @Field("contentType") int contentType, @Field("type") int type, @Field("cid") int cid);


    @FormUrlEncoded
    @POST("/v1/mic/mic-hangup") // 语音挂断
    public Flowable<ResultObject> micHangup(@HeaderMap Map<String, String> token, @Field("uid") int uid, @Field("cid") int cid, @Field("type") int type, @Field("duration") int duration);


    /**
     * The reply is parsed into AppointmentInfo, the same type used for each item of
     * userAppointments.
     */
    @FormUrlEncoded
    @POST("/v1/plaza/detail")
    public Flowable<ResultObject<AppointmentInfo>> getMeetDetail(@HeaderMap Map<String, String> token, @Field("plazaId") int plazaId);


    @POST("/v1/user/favorite-list")
    public Flowable<ResultArray<CityForestListBean>> favoriteList(@HeaderMap Map<String, String> token);


    @POST("/v1/mic/history-info") // 语音历史信息
    public Flowable<ResultObject<MicDetail>> micHistoryInfo(@HeaderMap Map<String, String> token);


    /**
     * The reply is declared as ReportList itself rather than ResultObject, so callers read it only
     * through that type.
     */
    @FormUrlEncoded
    @POST("/v1/report/report-list") // 举报理由列表
    public Flowable<ReportList> getReportList(@HeaderMap Map<String, String> token, @Field("type") int type);

    @FormUrlEncoded
    @POST("/v1/report/user-report") // 举报用户
    public Flowable<ResultObject> reportUser(@HeaderMap Map<String, String> token, @FieldMap Map<String, Object> params);


    @FormUrlEncoded
    @POST("/v1/mic/leaderboard-list") // 语音排行列表
    public Flowable<ResultArray<RankListBean>> micLeaderBoardList(@HeaderMap Map<String, String> token, @Field("type") int type);


    /**
     * All eight fields are sent on every call, except that a null meetCity, content or img is left
     * out of the form.
     */
    @FormUrlEncoded
    @POST("/v1/plaza/publish") //  发布约面
    public Flowable<ResultObject<PublishBean>> publish(@HeaderMap Map<String, String> token, @Field("type") int type, @Field("meetCity") String meetCity, @Field("meetDate") int meetDate, @Field("meetTime") int meetTime, @Field("content") String content, @Field("img") String img, @Field("commentStatus") int commentStatus, @Field("genderStatus") int genderStatus);


    @FormUrlEncoded
    @POST("/v1/mic/initiate-mic")
    public Flowable<ResultObject<RequsetMicBean>> micCallback(@HeaderMap Map<String, String> token, @Field("accid") String accid);


    /**
     * The commentType parameter goes out as comment_type, the only field name in this interface
     * with an underscore. score is posted as a string, not a number.
     */
    @FormUrlEncoded
    @POST("/v1/mic/mic-comment") // 语音评价
    public Flowable<ResultObject> micCommet(@HeaderMap Map<String, String> token, @Field("uid") int uid, @Field("cid") int cid, @Field("type") int type, @Field("comment_type") int commentType, @Field("score") String score);

    /**
     * Each list item is parsed directly into SystemMessageAttachment.
     */
    @FormUrlEncoded
    @POST("/v1/msg/list") // 消息记录
    public Flowable<ResultArray<SystemMessageAttachment>> msgList(@HeaderMap Map<String, String> token, @Field("type") int type, @Field("page") int page);


    @FormUrlEncoded
    @POST("/v1/mic/get-accid")
    public Flowable<ResultObject<RequsetMicInfo>> micGetAccid(@HeaderMap Map<String, String> token, @Field("uid") int uid, @Field("mid") int mid);


    @FormUrlEncoded
    @POST("/v1/mic/mic-list") // 语音约唱列表
    public Flowable<ResultObject<SingResponseBean>> micList(@HeaderMap Map<String, String> token, @FieldMap Map<String, Object> params);


    @FormUrlEncoded
    @POST("/v1/mic/mic-shutdown") // 删除语音
    public Flowable<ResultObject> micDelete(@HeaderMap Map<String, String> token, @Field("mid") int mid);


    @FormUrlEncoded
    @POST("/v1/mic/publish-mic") // 发布语音
    public Flowable<ResultObject> publishMic(@HeaderMap Map<String, String> token, @FieldMap Map<String, Object> params);

    /**
     * The channelId parameter is sent as channelid, all lower case. Renaming the annotation would
     * change the wire name.
     */
    @FormUrlEncoded
    @POST("/v1/mic/connect-mic") // 连接语音
    public Flowable<ResultObject<RequsetMicBean>> connectMic(@HeaderMap Map<String, String> token, @Field("mid") int mid, @Field("channelid") String channelId, @Field("micPrice") int micPrice);

    /**
     * With a null imei, the form is posted with no fields at all.
     */
    @FormUrlEncoded
    @POST("/v1/global/active") // 激活
    public Flowable<ResultObject> active(@HeaderMap Map<String, String> token, @Field("imei") String imei);


    @FormUrlEncoded
    @POST("/v1/msg/change") // 更改信息状态
    public Flowable<ResultObject> msgChange(@HeaderMap Map<String, String> token, @Field("msgId") int msgId, @Field("type") int type, @Field("status") int status, @Field("img") String img);



    @POST("/v1/user/center")
    public Flowable<ResultObject<UserCenter>> userCenter(@HeaderMap Map<String, String> token);


    @POST("/v1/mic/user-balance")
    public Flowable<ResultObject<BalanceInfo>> userBalance(@HeaderMap Map<String, String> token);

    @FormUrlEncoded
    @POST("/v1/user/black-del")
    public Flowable<ResultObject> blackDel(@HeaderMap Map<String, String> token, @Field("uid") int uid);


    @FormUrlEncoded
    @POST("/v1/user/black")
    public Flowable<ResultObject> black(@HeaderMap Map<String, String> token, @Field("uid") int uid);


    @FormUrlEncoded
    @POST("/v1/user/favorite")
    public Flowable<ResultObject> favorite(@HeaderMap Map<String, String> token, @Field("uid") int uid);

    @FormUrlEncoded
    @POST("/v1/user/check-login")
    public Flowable<ResultObject<LoginBean>> checkLogin(@HeaderMap Map<String, String> token, @FieldMap Map<String, Object> params);


    /**
     * The new password and its confirmation are both passed through as given. Nothing in this call
     * compares them.
     */
    @FormUrlEncoded
    @POST("/v1/user/change-passwd")
    public Flowable<ResultObject> changePassword(@HeaderMap Map<String, String> token, @Field("oldPasswd") String oldPasswd, @Field("newPasswd") String newPasswd, @Field("checkNewPasswd") String checkNewPasswd);

    /**
     * passwrodNew is sent under the field name passwd.
     */
    @FormUrlEncoded
    @POST("/v1/login/reset-pwd")
    public Flowable<ResultObject> resetPwd(@HeaderMap Map<String, String> token, @Field("mobile") String mobile, @Field("smsCode") String smsCode, @Field("passwd") String passwrodNew);

    @FormUrlEncoded
    @POST("/v1/login/send-sms")
    public Flowable<ResultObject> loginSms(@HeaderMap Map<String, String> token, @Field("mobile") String mobile);


    @FormUrlEncoded
    @POST("/v1/user/send-sms")
    public Flowable<ResultObject> userSms(@HeaderMap Map<String, String> token, @Field("mobile") String mobile);


    @FormUrlEncoded
    @POST("/v1/report/radio-report")
    public Flowable<ResultObject> radioReport(@HeaderMap Map<String, String> token, @Field("pid") int pid, @Field("content") String content, @Field("remarks") String remarks, @Field("plazaId") int plazaId);

    @FormUrlEncoded
    @POST("/v1/plaza/like")
    public Flowable<ResultObject> mailikemeet(@HeaderMap Map<String, String> token, @Field("plazaId") int plazaId);


    /**
     * meetCity is left out of the form when null, while the three int filters are always sent.
     */
    @FormUrlEncoded
    @POST("/v1/plaza/list")
    public Flowable<ResultObject<AppointmentRespondBean>> mailist(@HeaderMap Map<String, String> token, @Field("page") int page, @Field("gender") int gender, @Field("meetCity") String meetCity, @Field("order") int order);


    /**
     * A null keyword or meetCity is omitted from the form. Any String value, including an empty
     * one, is sent as given.
     */
    @FormUrlEncoded
    @POST("/v1/home/list")
    public Flowable<ResultObject<CityForestObjectBean>> list(@HeaderMap Map<String, String> token, @Field("page") int page, @Field("gender") int gender, @Field("meetCity") String meetCity, @Field("keyword") String keyword, @Field("type") int type);


    /**
     * Same fields and reply type as getOrder; only the path differs.
     */
    @FormUrlEncoded
    @POST("/v1/payment/alipay-order")
    public Flowable<ResultObject<ResponseOrder>> alipayOrder(@HeaderMap Map<String, String> token, @Field("type") int type, @Field("key") String key, @Field("buid") int buid, @Field("photoId") int photoId, @Field("amount") float amount);

    /**
     * Same fields and reply type as getOrder and alipayOrder; only the path differs.
     */
    @FormUrlEncoded
    @POST("/v1/payment/wallet-order")
    public Flowable<ResultObject<ResponseOrder>> serviceOrder(@HeaderMap Map<String, String> token, @Field("type") int type, @Field("key") String key, @Field("buid") int buid, @Field("photoId") int photoId, @Field("amount") float amount);



    @FormUrlEncoded
    @POST("/v1/user/alipay-account")
    public Flowable<ResultObject> userAlipayAccount(@HeaderMap Map<String, String> token, @Field("account") String account, @Field("accountName") String accountName);

    /**
     * Like senLinBiWithdraw, the amount is formatted with Float.toString, so 100f is sent as
     * 100.0.
     */
    @FormUrlEncoded
    @POST("/v1/user/user-withdraw")
    public Flowable<ResultObject> userWithDraw(@HeaderMap Map<String, String> token, @Field("amount") float amount);

    @FormUrlEncoded
    @POST("/v1/user/wallet")
    public Flowable<ResultObject<Wallet>> wallet(@HeaderMap Map<String, String> token, @Field("type") int type);


    /**
     * Posts to the same path as userUpdate, but sends only avatar and blurAvatar and parses the
     * reply as LoginBean instead of RegisterBean. A null blurAvatar leaves that field out.
     */
    @FormUrlEncoded
    @POST("/v1/user/update") // 修改头像
    public Flowable<ResultObject<LoginBean>> userAvatarModify(@HeaderMap Map<String, String> token, @Field("avatar") String avatar, @Field("blurAvatar") String blurAvatar);
    
    /**
     * The payload is typed as a Gson JsonElement, so the caller must walk the tree itself instead
     * of getting a bean.
     */
    @POST("/v1/user/huiyuan")
    public Flowable<ResultObject<JsonElement>> vipPrivilege(@HeaderMap Map<String, String> token);
    
    @POST("/v1/mic/report-list") // 语音举报列表
    public Flowable<ResultObject<ReportSelectBean>> micReportList(@HeaderMap Map<String, String> token);


    @POST("/v1/authenticate/authenticate-details")
    public Flowable<ResultObject<AuthenticateInfo>> authenticateDetails(@HeaderMap Map<String, String> token);

    /**
     * The file parameter is sent as videoPath and inviteCode as verifyCode. Only these two strings
     * are posted, never file content.
     */
    @FormUrlEncoded
    @POST("/v1/authenticate/authenticate") // 认证
    public Flowable<ResultObject> authenticate(@HeaderMap Map<String, String> token, @Field("videoPath") String file,
                                                 @Field("verifyCode") String inviteCode);

    @POST("/v1/code/invite-info")
    public Flowable<ResultObject<CheckInviteCodeBean>> inviteInfo(@HeaderMap Map<String, String> token);

    @POST("/v1/code/invite-friend")
    public Flowable<ResultObject<InviteFriendCode>> inviteFriendCode(@HeaderMap Map<String, String> token);

    @POST("/v1/code/invite-url")
    public Flowable<ResultObject<InviteUrlBean>> inviteUrl(@HeaderMap Map<String, String> token);

    /**
     * Posts phone, name and remarks to the agent path, and the reply carries no typed payload.
     */
    @FormUrlEncoded
    @POST("/v1/code/agent")
    public Flowable<ResultObject> getToken(@HeaderMap Map<String, String> token, @Field("phone") String phone,
                                                 @Field("name") String name, @Field("remarks") String remarks);

    /**
     * The page size comes from the caller through limit instead of being fixed here.
     */
    @FormUrlEncoded
    @POST("/v1/code/invite-list")
    public Flowable<ResultArray<CheckInviteCodeBean>> inviteList(@HeaderMap Map<String, String> token, @Field("page") int page, @Field("limit") int limit);

    @POST("/v1/code/contribution")
    public Flowable<ResultObject<ContributionBean>> code(@HeaderMap Map<String, String> token);

    @POST("/v1/user/push-list")
    public Flowable<ResultArray<PushBean>> userPushList(@HeaderMap Map<String, String> token);

    @FormUrlEncoded
    @POST("/v1/user/push-set") // 消息推送设置
    public Flowable<ResultObject> userPushSet(@HeaderMap Map<String, String> token, @Field("type") int type, @Field("status") int status);


    /**
     * Parses the reply as LoginBean, like the login calls, while checkCode posts the same code
     * field to another path and returns CheckInviteCodeBean.
     */
    @FormUrlEncoded
    @POST("/v1/code/binding-code")
    public Flowable<ResultObject<LoginBean>> bindingCode(@HeaderMap Map<String, String> token, @Field("code") String inviteCode);


    @FormUrlEncoded
    @POST("/v1/code/check-code")
    public Flowable<ResultObject<CheckInviteCodeBean>> checkCode(@HeaderMap Map<String, String> token, @Field("code") String inviteCode);

    /**
     * Returns a plain Retrofit Call instead of Flowable. It can run on the calling thread with
     * execute() or run asynchronously with enqueue(). A Call runs only once, so repeating it needs
     * clone().
     */
    @POST("/v1/user/oss-getsts")
    Call<ResultObject<OSSInfo>> getOSSInfo(@HeaderMap Map<String, String> token);


    /**
     * Posts whatever the map holds and parses the reply as RegisterBean, like registerMobile and
     * userUpdate.
     */
    @FormUrlEncoded
    @POST("/v1/user/complete") // 完善用户信息
    public Flowable<ResultObject<RegisterBean>> userComplete(@HeaderMap Map<String, String> token, @FieldMap Map<String, Object> params);




    /**
     * uid is a long here, where most other methods take an int. The payload is parsed as a map
     * from String keys to Integer values.
     */
    @FormUrlEncoded
    @POST("/v1/user/appraise-list")
    public Flowable<ResultObject<HashMap<String, Integer>>> appraisals(@HeaderMap Map<String, String> token, @Field("uid") long uid);


    /**
     * Returns the same DetailBean as home, with an extra type field.
     */
    @FormUrlEncoded
    @POST("/v1/home/detail-vip-look")
    public Flowable<ResultObject<DetailBean>> detailVipLook(@HeaderMap Map<String, String> token, @Field("uid") long uid, @Field("type") int type);


    /**
     * Same as detailVipLook, plus an orderId field, which is omitted when null.
     */
    @FormUrlEncoded
    @POST("/v1/home/detail-pay-look")
    public Flowable<ResultObject<DetailBean>> detailPayLook(@HeaderMap Map<String, String> token, @Field("uid") long uid, @Field("type") int type, @Field("orderId") String orderId);


    /**
     * A null appraiseText sends only the uid field.
     */
    @FormUrlEncoded
    @POST("/v1/user/appraise")
    public Flowable<ResultObject> appraise(@HeaderMap Map<String, String> token, @Field("uid") long uid, @Field("content") String appraiseText);

    /**
     * Has no fields, so the method is not form-encoded and the POST body is empty.
     */
    @POST("/v1/user/clear-fire-look")
    public Flowable<ResultObject> clearFire(@HeaderMap Map<String, String> token);


}
