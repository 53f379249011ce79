/*
 * Integer codes shared by the attachment classes: small values name custom message kinds, 101 to
 * 107 name notice categories, and five-digit values name notice actions.
 */
package com.quavolor.forest.message.chat.attachment;

public interface  CustomAttachmentType {
    /**
     * In the parser shown, only SnapChat and Sticker get their own attachment classes; other codes
     * here fall to SystemMessageAttachment.
     */
    int Guess = 0x01;
    int SnapChat = 0x02;
    int Sticker = 0x03;
    int RTS = 0x04;
    int RedPacket = 0x05;
    int OpenedRedPacket = 0x06;//红包被领消息type

    /**
     * The parser lists these seven codes by name, each becoming a SystemMessageAttachment with
     * that code. Every ACTION_TYPE value below begins with the digits of one of them, e.g. 10301
     * with 103 and 10104 with 101.
     */
    int TYPE_INCOME = 101;// 收益类型
    int TYPE_APPLY = 102;// 认领审核
    int TYPE_BROADCAST = 103;// 广播
    int TYPE_MICROPHONE = 104;// 麦克风
    int TYPE_APPRAISE = 105;// 广播测评
    int TYPE_FOREST = 106;// 我的家族
    int TYPE_ACCOUNT = 107;// 数据变更

    //认领审核、收益类型
    int ACTION_TYPE_LOOK_APPLIED = 10201;// 参与测评被认领
    int ACTION_TYPE_LOOK_APPLIED_ALLOW = 10202;
    int ACTION_TYPE_LOOK_APPLIED_REJECT = 10203;// 被认领后测评不通过
    int ACTION_TYPE_LOOK_APPLY_ALLOWED = 10204;// 认领测评通过
    int ACTION_TYPE_LOOK_APPLY_REJECTED = 10205;// 认领测评被驳回
    int ACTION_TYPE_WITHDRAW_BALANCE = 10104;// 提现打款
    int ACTION_TYPE_WITHDRAW_COIN = 10105;// 提现去兑换
    int ACTION_TYPE_WITHDRAW_REJECTED = 10106;// 提现被拒绝

    //广播类型
    int ACTION_TYPE_BROADCAST_RECEIVE = 10301;// 广播到达
    int ACTION_TYPE_BROADCAST_PRAISED = 10302;// 广播被赞
    int ACTION_TYPE_BROADCAST_ENROLL = 10303;// 广播被报名
    int ACTION_TYPE_BROADCAST_REPLIED = 10304;// 广播被回复
    int ACTION_TYPE_BROADCAST_CLOSED = 10305;// 广播被关闭
    int ACTION_TYPE_BROADCAST_COMMENTED = 10306;// 广播被评论

    //麦克风类型
    int ACTION_TYPE_MICROPHONE_OPEN = 10401;// 麦克风已开通
    int ACTION_TYPE_MICROPHONE_BROKEN = 10402;// 麦克风已损坏
    int ACTION_TYPE_MICROPHONE_AUTO = 10403;// 麦克风自动开启

    // 广播测评类型
    int ACTION_TYPE_INVITE_APPRAISE = 10501;// 邀请主播测评
    int ACTION_TYPE_RECEIVE_APPRAISE = 10502;// 收到测评
    int ACTION_TYPE_RECEIVE_APPRAISE_APPEALED = 10503;// 被申诉结果

    //系统消息类型
    int ACTION_TYPE_SYSTEM_MESSAGE_MEMBER_EXPIRE = 10603;
    int ACTION_TYPE_SYSTEM_VERIFICATION = 10605;
}
