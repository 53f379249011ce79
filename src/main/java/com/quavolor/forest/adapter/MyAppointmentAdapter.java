/*
 * Binds each appointment item into one feed row: an author header, the meeting details, a photo
 * strip, an action bar for like, comment, view enrollment and close sign-up, and nested lists of
 * likes and comments. All of the work happens in convert, which reads the item's user info and
 * plaza info, chooses visibility, icons and enabled flags from their fields, and attaches click
 * listeners that call ApiClient. Each network request is an RxJava subscription stored in the
 * shared compositeDisposable. On success most listeners change the item in place and call
 * notifyDataSetChanged, so the next bind redraws the row from the new state. The popupWindow and
 * popupShowing fields are shared by every row, so only one overflow menu is tracked at a time.
 */
package com.quavolor.forest.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import api.ApiClient;

import app.util2.DateUtils;
import app.util2.ToastUtils;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.ApplyDetailActivity;
import com.quavolor.forest.bean.AppointmentInfo;
import com.quavolor.forest.bean.CommentListBean;
import com.quavolor.forest.bean.LikeListBean;
import com.quavolor.forest.bean.ResultObject;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.comment.CustomLinearLayoutManager;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.widget.InputTextMsgDialog;
import com.quavolor.forest.widget.NoTitleDialog;

import io.reactivex.Flowable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

import java.util.List;

/**
 * 我的
 */
public class MyAppointmentAdapter extends BaseQuickAdapter<AppointmentInfo, BaseViewHolder> {

    /**
     * Only passed on to each AppointmentDiscussAdapter built for the comment list; nothing in this
     * class reads its fields.
     */
    private  com.quavolor.forest.bean.UserInfo mUserInfo;

    /**
     * Holds the subscription of every like, comment, comment-status and stop-apply request started
     * from a row, and is also handed to AppointmentDiscussAdapter, so its requests land in the
     * same container. convert and the listeners call add on it directly, so it must be set before
     * any row is bound.
     */
    CompositeDisposable compositeDisposable;

    /**
     * Used as the Context for resources, Glide, toasts, dialogs, popup inflation and starting
     * ApplyDetailActivity. convert dereferences it on every bind, so it must be set before the
     * first row is bound.
     */
    Activity activity;


    /**
     * Protected, so only subclasses or classes in this package can create the adapter.
     */
    protected MyAppointmentAdapter() {
        super(0, null);
    }

    /**
     * BaseQuickAdapter calls this each time a holder is bound or rebound. Views are recycled, so
     * each check sets visibility, icon and enabled state in both of its branches; otherwise a row
     * would keep the previous item's state. The listeners are created again on each bind and
     * capture this item, so every tap acts on the data currently shown in the row.
     */
    @Override
    public final void convert(final BaseViewHolder helper, final AppointmentInfo item) {
        // Only adapter position 0 shows the top view. Every later row hides it, so a recycled
        // holder does not carry it down the list.
        if (helper.getAdapterPosition() == 0) {
            helper.getView(R.id.item_appoinment_viewTop).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.item_appoinment_viewTop).setVisibility(View.GONE);
        }
        final ImageView iv_itemone_userIcon, iv_itemone_userType, iv_itemone_sex, iv_itemone_tip;
        iv_itemone_userIcon = helper.getView(R.id.iv_itemone_userIcon);
        iv_itemone_sex = helper.getView(R.id.iv_itemone_sex);
        iv_itemone_userType = helper.getView(R.id.iv_itemone_userType);
        iv_itemone_tip = helper.getView(R.id.iv_itemone_tip);
        helper.getView(R.id.rl_itemone_view);
        // 用户名及发布时间
        helper.setText(R.id.tv_itemone_userName, item.getUserInfo().getNickname())
                .setText(R.id.tv_itemone_time, activity.getResources().getString(R.string.publish_at) + DateUtils.formatDateTime(item.getPlazaInfo().getCreateTime()));
        // CircleCrop makes Glide draw the avatar as a circle.
        Glide.with(activity).load(item.getUserInfo().getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_itemone_userIcon);
        // Gender 0 gets the man icon. Any other value, including one that is not expected, gets
        // the woman icon.
        iv_itemone_sex.setImageResource(item.getUserInfo().getGender() == 0 ? R.mipmap.icon_man : R.mipmap.icon_woman);
        // Gender 0 shows the VIP icon only when isVip is 1. Other genders show the verified icon
        // only for verifyStatus 1 or 2. In every other case the icon is left empty.
        iv_itemone_userType.setImageDrawable(null);
        if (item.getUserInfo().getGender() == 0) {
            if (item.getUserInfo().getIsVip() == 1) {
                iv_itemone_userType.setImageResource(R.mipmap.icon_vip);
            }
        } else {
            if (item.getUserInfo().getVerifyStatus() == 1 || item.getUserInfo().getVerifyStatus() == 2) {
                iv_itemone_userType.setImageResource(R.mipmap.icon_zhenshi_cicle);
            }
        }
        // Tapping the avatar or the name does the same thing: it shows one toast resource and
        // reads no user id.
        helper.getView(R.id.iv_itemone_userIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToastRes(activity, R.string.user);
            }
        });
        helper.getView(R.id.tv_itemone_userName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToastRes(activity, R.string.user);
            }
        });
        // The overflow icon toggles a popup. A new PopupWindow is built on each open, and the
        // dismiss listener is the only place that clears popupShowing and restores the icon.
        helper.getView(R.id.iv_itemone_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出点击显示pw
                if (popupShowing) {
                    // popupShowing is shared by all rows, so tapping any row's icon while a menu
                    // is open closes that menu instead of opening a second one.
                    popupWindow.dismiss();
                    return;
                }
                popupShowing = true;
                //PopupWindow布局文件
                View contentView = LinearLayout.inflate(activity, R.layout.ppw_item_text_two, null);
                // The field always points at the newest popup, so the menu's own buttons and the
                // toggle above dismiss the right one.
                popupWindow = new PopupWindow(contentView);
                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // With focusable and outside-touchable both set, a tap outside the popup or the
                // back key dismisses it. That path also goes through the OnDismissListener, so the
                // flag and icon are reset there.
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                final TextView tv_stopComment = contentView.findViewById(R.id.tv_ppw_text),
                        tv_delete = contentView.findViewById(R.id.tv_ppw_delete);
                if (item.getPlazaInfo().getCommentStatus() == 0) {//CommentStatus是否关闭留言区
                    // A commentStatus of 0 offers the allow label. Any other value offers the
                    // no-commenting label. A tap on the entry always sends the opposite value.
                    tv_stopComment.setText(R.string.allow_commenting);
                } else {
                    tv_stopComment.setText(R.string.no_commenting);
                }
                popupWindow.showAsDropDown(iv_itemone_tip);
                // The pressed icon stays while the menu is open, and onDismiss swaps the normal
                // icon back.
                iv_itemone_tip.setImageResource(R.mipmap.btn_gengduo_perss);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popupShowing = false;
                        iv_itemone_tip.setImageResource(R.mipmap.btn_gengduo);
                    }
                });
                tv_stopComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu is dismissed before the request starts, so it closes at once
                        // whatever the server answers.
                        popupWindow.dismiss();
                        // The status is flipped from the value held when the tap happens: 0 sends
                        // 1, and any nonzero value sends 0.
                        Disposable disposable = ApiClient.getInstance().setPlazaComment(item.getPlazaInfo().getPlazaId(), item.getPlazaInfo().getCommentStatus() == 0 ? 1 : 0)
                                .subscribe(new Consumer<ResultObject>() {
                                               @Override
                                               public void accept(ResultObject resultObject) throws Exception {
                                                   if (resultObject.getRet() == 0) {
                                                       // The toast is picked from the old status before the
                                                       // next line flips it. For old status 0 the user sees
                                                       // has_open_comments and the item becomes 1. If these
                                                       // two lines were swapped, the opposite message would
                                                       // show.
                                                       ToastUtils.showToast(activity, item.getPlazaInfo().getCommentStatus() == 0 ? activity.getResources().getString(R.string.has_open_comments) : activity.getResources().getString(R.string.has_close_comments));
                                                       item.getPlazaInfo().setCommentStatus(item.getPlazaInfo().getCommentStatus() == 0 ? 1 : 0);
                                                        // Rebinding means the next time this menu opens, its
                                                        // label is read from the updated status.
                                                        notifyDataSetChanged();
                                                   } else {
                                                       // When ret is nonzero the server message is shown
                                                       // and the local status stays as it was, so the label
                                                       // does not change.
                                                       ToastUtils.showToast(activity, resultObject.getMsg());
                                                   }
                                               }
                                           }, new ForestErrorCallback() {
                                               @Override
                                               public void onError(ForestException fe) {
                                                   // super.onError keeps the base callback's handling
                                                   // before the exception message is shown as a toast.
                                                   super.onError(fe);
                                                   ToastUtils.showToast(activity, fe.getMessage());
                                               }
                                           }
                                );
                        // Each tap adds a new subscription to the shared container.
                        compositeDisposable.add(disposable);
                    }
                });
                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete entry only closes the menu; it sends no request.
                        popupWindow.dismiss();
                    }
                });
            }
        });
        ImageView iv_itemTwo_type, iv_itemTwo_addr, iv_itemTwo_introduce;
        RecyclerView rv_itemTwo_introduce_photos;
        iv_itemTwo_type = helper.getView(R.id.iv_itemTwo_type);
        iv_itemTwo_addr = helper.getView(R.id.iv_itemTwo_addr);
        iv_itemTwo_introduce = helper.getView(R.id.iv_itemTwo_introduce);
        rv_itemTwo_introduce_photos = helper.getView(R.id.rv_itemTwo_introduce_photos);
        // Type 3 hides both the theme row and the time/place row. Every other type shows both and
        // fills them.
        if (item.getType() == 3) {
            helper.getView(R.id.ll_itemTwo_type).setVisibility(View.GONE);
            helper.getView(R.id.ll_itemTwo_addr).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ll_itemTwo_type).setVisibility(View.VISIBLE);
            iv_itemTwo_type.setImageResource(R.mipmap.icon_zhuti);
            helper.setText(R.id.tv_itemTwo_type, item.getPlazaInfo().getTypeName());
            helper.getView(R.id.ll_itemTwo_addr).setVisibility(View.VISIBLE);
            iv_itemTwo_addr.setImageResource(R.mipmap.icon_shijian);
            // The text is the formatted date directly followed by the meet time name, then a comma
            // and space, then the city name. For example, date text D, time name T and city C give
            // "DT, C".
            helper.setText(R.id.tv_itemTwo_addr, DateUtils.formatDate(item.getPlazaInfo().getMeetDate()) + item.getPlazaInfo().getMeetTimeName() + ", " + item.getPlazaInfo().getMeetCityName());
        }
        // 是否为空
        if (TextUtils.isEmpty(item.getPlazaInfo().getContent())) {
            // TextUtils.isEmpty treats null as empty, so both null and "" content hide the icon
            // and the text together.
            helper.getView(R.id.iv_itemTwo_introduce).setVisibility(View.GONE);
            helper.getView(R.id.tv_itemTwo_introduce).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.iv_itemTwo_introduce).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_itemTwo_introduce).setVisibility(View.VISIBLE);
            iv_itemTwo_introduce.setImageResource(R.mipmap.icon_neirong);
            helper.setText(R.id.tv_itemTwo_introduce, item.getPlazaInfo().getContent());
        }
        // 图片
        if (item.getPlazaInfo().getImgList().size() > 0) {
            // getImgList is read with size() and no null check, so every item must carry a
            // non-null image list. The same holds for the like and comment lists further down.
            rv_itemTwo_introduce_photos.setVisibility(View.VISIBLE);
            // A new adapter and layout manager are set on each bind, replacing whatever a recycled
            // holder showed.
            AppointmentPhotosAdapter photosAdapter = new AppointmentPhotosAdapter(activity, item.getPlazaInfo().getImgList());
            // For a horizontal grid the span count is the number of rows. More than 3 images gives
            // 2 rows, so 4 images sit in two columns of two. Up to 3 images gives 1 row, so 3
            // images sit side by side.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, item.getPlazaInfo().getImgList().size() > 3 ? 2 : 1);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);// 设置为横向布局
            layoutManager.setAutoMeasureEnabled(true);
            rv_itemTwo_introduce_photos.setLayoutManager(layoutManager);
            rv_itemTwo_introduce_photos.setAdapter(photosAdapter);
        } else {
            rv_itemTwo_introduce_photos.setVisibility(View.GONE);
        }
        ImageView iv_itemThree_give, iv_itemThree_discuss, iv_itemThree_join, iv_itemThree_over;
        TextView tv_itemThree_give, tv_itemThree_discuss, tv_itemThree_join, tv_itemThree_over;
        LinearLayout rl_itemThree_give, rl_itemThree_discuss, rl_itemThree_over;
        rl_itemThree_give = helper.getView(R.id.rl_itemThree_give);
        rl_itemThree_discuss = helper.getView(R.id.rl_itemThree_discuss);
        helper.getView(R.id.rl_itemThree_join);
        iv_itemThree_give = helper.getView(R.id.iv_itemThree_give);
        iv_itemThree_discuss = helper.getView(R.id.iv_itemThree_discuss);
        iv_itemThree_join = helper.getView(R.id.iv_itemThree_join);
        iv_itemThree_over = helper.getView(R.id.iv_itemThree_over);
        tv_itemThree_give = helper.getView(R.id.tv_itemThree_give);
        tv_itemThree_discuss = helper.getView(R.id.tv_itemThree_discuss);
        tv_itemThree_join = helper.getView(R.id.tv_itemThree_join);
        tv_itemThree_over = helper.getView(R.id.tv_itemThree_over);
        rl_itemThree_over = helper.getView(R.id.rl_itemThree_over);
        // 是否已点赞
        if (item.getPlazaInfo().getLikeStatus() == 1) {
            // A liked item disables the like area and an unliked one enables it. No request on
            // this screen removes a like, so once liked the area stays disabled on every later
            // bind.
            iv_itemThree_give.setImageResource(R.mipmap.btn_dianzan_per);
            rl_itemThree_give.setEnabled(false);
        } else {
            iv_itemThree_give.setImageResource(R.mipmap.btn_dianzan);
            rl_itemThree_give.setEnabled(true);
        }
        // 点赞数
        tv_itemThree_give.setText(item.getPlazaInfo().getLikeNum() > 0 ? "" + item.getPlazaInfo().getLikeNum() : "赞");
        // 留言
        tv_itemThree_discuss.setTextColor(activity.getResources().getColor(R.color.gray_text_on));
        // The comment button gets the same enabled look on every bind, whatever commentStatus
        // holds, so comments can be sent even when the menu shows them as closed.
        tv_itemThree_discuss.setText(R.string.comments);
        iv_itemThree_discuss.setImageResource(R.mipmap.btn_pinglun);
        rl_itemThree_discuss.setEnabled(true);
        // 报名数
        helper.getView(R.id.rl_itemThree_join).setVisibility(View.VISIBLE);
        // The enrollment and close buttons are shown for every item type.
        rl_itemThree_over.setVisibility(View.VISIBLE);
        // applyNum is shown in full-width parentheses after the label; for example, 5 sign-ups
        // show the view_enrollment text followed by "（5）".
        tv_itemThree_join.setText(activity.getResources().getString(R.string.view_enrollment) + "（" + item.getPlazaInfo().getApplyNum() + "）");
        iv_itemThree_join.setImageResource(R.mipmap.btn_baoming);
        // An applyStatus of 0 means sign-up is already closed: the text is grey, the closed icon
        // shows and the area is disabled. Any other value shows the active end_of_sign_up button.
        if (item.getPlazaInfo().getApplyStatus() == 0) {
            tv_itemThree_over.setTextColor(activity.getResources().getColor(R.color.gray_text_off));
            tv_itemThree_over.setText(R.string.is_over);
            iv_itemThree_over.setImageResource(R.mipmap.btn_jieshu_close);
            rl_itemThree_over.setEnabled(false);
        } else {
            tv_itemThree_over.setTextColor(activity.getResources().getColor(R.color.gray_text_on));
            tv_itemThree_over.setText(R.string.end_of_sign_up);
            iv_itemThree_over.setImageResource(R.mipmap.btn_jieshu);
            rl_itemThree_over.setEnabled(true);
        }
        // 点赞或者留言的灰色线条
        if (item.getType() != 1) {
            // The divider shows only for type 1 items that have at least one like or comment.
            // Other types never show it, even though their comment list below can still appear.
            helper.getView(R.id.v_itemThree_line).setVisibility(View.GONE);
        } else {
            if (item.getPlazaInfo().getLikeList().size() > 0 || item.getPlazaInfo().getCommentList().size() > 0) {
                helper.getView(R.id.v_itemThree_line).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.v_itemThree_line).setVisibility(View.GONE);
            }
        }
        helper.getView(R.id.rl_itemThree_give).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flowable.just plus flatMap turns the plaza id read at tap time into the
                // likePlaza request. The request is the same one a direct call would make.
                Disposable disposable = Flowable.just(item.getPlazaInfo().getPlazaId()).flatMap(new Function<Integer, Publisher<ResultObject>>() {
                    @Override
                    public Publisher<ResultObject> apply(Integer integer) throws Exception {
                        return ApiClient.getInstance().likePlaza(integer);
                    }
                }).subscribe(new Consumer<ResultObject>() {
                    @Override
                    public void accept(ResultObject resultObject) throws Exception {
                        if (resultObject.getRet() == 0) {
                            // On success the item is marked liked and likeNum goes up by one. A
                            // like entry is appended and every row is rebound, which disables this
                            // like area and shows the like strip for type 1 items.
                            item.getPlazaInfo().setLikeStatus(1);
                            item.getPlazaInfo().setLikeNum(item.getPlazaInfo().getLikeNum() + 1);
                            // The new like entry takes the avatar and uid from this item's
                            // userInfo, and the cast narrows the uid to int.
                            com.quavolor.forest.bean.LikeListBean likeListBean = new com.quavolor.forest.bean.LikeListBean();
                            likeListBean.setAvatar(item.getUserInfo().getAvatar());
                            likeListBean.setUid((int) item.getUserInfo().getUid());
                            List<com.quavolor.forest.bean.LikeListBean> likeList = item.getPlazaInfo().getLikeList();
                            // The entry is appended to the list object that the getter returns,
                            // and that list is then set back. The list must therefore accept add.
                            likeList.add(likeListBean);
                            item.getPlazaInfo().setLikeList(likeList);
                            notifyDataSetChanged();
                        } else {
                            // On failure only a non-empty message is shown. The item is left
                            // unchanged, so the like area stays enabled for another try.
                            String errorMsg = resultObject.getMsg();
                            if (!TextUtils.isEmpty(errorMsg)) {
                                ToastUtils.showToast(activity, errorMsg);
                            }
                        }
                    }
                }, new ForestErrorCallback() {
                    @Override
                    public void onError(ForestException fe) {
                        super.onError(fe);
                        ToastUtils.showToast(activity, fe.getMessage());
                    }
                });

                compositeDisposable.add(disposable);
            }
        });
        helper.getView(R.id.rl_itemThree_discuss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new input dialog is made on each tap. The send callback is set after show,
                // which works because onSend fires only when the user sends.
                final InputTextMsgDialog inputTextMsgDialog = new InputTextMsgDialog(activity);
                inputTextMsgDialog.show();
                inputTextMsgDialog.listener = new InputTextMsgDialog.MessageSendCallback() {
                    @Override
                    public void onSend(String content) {
                        // The typed content is sent for this plaza. The callback's content
                        // parameter is used as is and is not trimmed here.
                        Disposable disposable = ApiClient.getInstance().commentPlaza(item.getPlazaInfo().getPlazaId(), content, 0)
                                .subscribe(new Consumer<ResultObject>() {
                                               @Override
                                               public void accept(ResultObject resultObject) throws Exception {
                                                   if (resultObject.getRet() == 0) {
                                                       // The local comment is built from this item's
                                                       // userInfo uid and nickname. A second-user entry
                                                       // with uid 0 is attached so both user fields of the
                                                       // bean are set.
                                                       CommentListBean.UserInfoBean userInfo = new CommentListBean.UserInfoBean();
                                                       userInfo.setUid((int) item.getUserInfo().getUid());
                                                       userInfo.setNickname(item.getUserInfo().getNickname());
                                                       CommentListBean.BUserInfoBean bUserInfo = new CommentListBean.BUserInfoBean();
                                                       bUserInfo.setUid(0);
                                                       bUserInfo.setNickname("");
                                                       CommentListBean commentListBean = new CommentListBean();
                                                       commentListBean.setUserInfo(userInfo);
                                                       commentListBean.setBUserInfo(bUserInfo);
                                                       commentListBean.setContent(content);
                                                       // The comment is appended to the item's own comment
                                                       // list. The rebind that follows shows the comment
                                                       // block even when it was hidden before.
                                                       List<CommentListBean> commentList = item.getPlazaInfo().getCommentList();
                                                       commentList.add(commentListBean);
                                                       item.getPlazaInfo().setCommentList(commentList);
                                                       notifyDataSetChanged();
                                                   } else {
                                                       String errorMsg = resultObject.getMsg();
                                                       if (!TextUtils.isEmpty(errorMsg)) {
                                                           ToastUtils.showToast(activity, errorMsg);
                                                       }
                                                   }
                                               }
                                           }, new ForestErrorCallback() {
                                               @Override
                                               public void onError(ForestException fe) {
                                                   super.onError(fe);
                                                   ToastUtils.showToast(activity, fe.getMessage());
                                               }
                                           }
                                );
                        // The dialog closes as soon as the request is sent, before any reply. On
                        // failure only a toast appears and the typed text is not kept.
                        compositeDisposable.add(disposable);
                        inputTextMsgDialog.dismiss();
                    }
                };
            }
        });
        helper.getView(R.id.rl_itemThree_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ApplyDetailActivity gets the plaza id under the "plazaId" extra key.
                Intent intent = new Intent(activity, ApplyDetailActivity.class);
                intent.putExtra("plazaId", item.getPlazaInfo().getPlazaId());
                activity.startActivity(intent);
            }
        });
        rl_itemThree_over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stop-apply request is sent only from onConfirm, and cancel does nothing. The
                // pos argument is not read.
                NoTitleDialog noTitleDialog = new NoTitleDialog(activity);
                noTitleDialog.setTipText(activity.getResources().getString(R.string.is_close_appointment));
                noTitleDialog.listener = new NoTitleDialog.ResultListener() {
                    @Override
                    public void onConfirm(int pos) {
                        Disposable disposable = ApiClient.getInstance().stopPlazaApply(item.getPlazaInfo().getPlazaId()).subscribe(new Consumer<ResultObject>() {
                                                                                           @Override
                                                                                           public void accept(ResultObject resultObject) throws Exception {
                                                                                               // On success the views are changed here and the
                                                                                               // item's applyStatus is set to 0, so any later
                                                                                               // bind of this row draws the closed state.
                                                                                               if (resultObject.getRet() == 0) {
                                                                                                   // This handler updates the captured views directly
                                                                                                   // and does not call notifyDataSetChanged.
                                                                                                   item.getPlazaInfo().setApplyStatus(0);
                                                                                                   tv_itemThree_over.setTextColor(activity.getResources().getColor(R.color.gray_text_off));
                                                                                                   tv_itemThree_over.setText(R.string.is_over);
                                                                                                   iv_itemThree_over.setImageResource(R.mipmap.btn_jieshu_close);
                                                                                                   rl_itemThree_over.setEnabled(false);
                                                                                               } else {
                                                                                                   String errorMsg = resultObject.getMsg();
                                                                                                   if (!TextUtils.isEmpty(errorMsg)) {
                                                                                                       ToastUtils.showToast(activity, errorMsg);
                                                                                                   }
                                                                                               }
                                                                                           }
                                                                                       }, new ForestErrorCallback() {
                                                                                           @Override
                                                                                           public void onError(ForestException fe) {
                                                                                               super.onError(fe);
                                                                                               ToastUtils.showToast(activity, fe.getMessage());
                                                                                           }
                                                                                       }
                        );
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void cancel() {

                    }
                };
                // show is called after the listener is set, so a confirm can never reach a dialog
                // without a listener.
                noTitleDialog.show();
            }
        });
        // The like strip shows only for type 1 items that have at least one like.
        if (item.getType() == 1 && item.getPlazaInfo().getLikeList().size() > 0) {
            helper.getView(R.id.rl_itemfour).setVisibility(View.VISIBLE);
            RecyclerView rl_itemfour_give = helper.getView(R.id.rl_itemfour_give);
            AppoointmentGiveAdapter giveAdapter = new AppoointmentGiveAdapter(activity, item.getPlazaInfo().getLikeList());
            // Here too, a horizontal grid's span count is its row count. Fewer than 9 likes use 1
            // row and 9 or more use 2, so 8 avatars sit in one line and 9 wrap into two rows.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, item.getPlazaInfo().getLikeList().size() < 9 ? 1 : 2);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);// 设置为横向布局
            layoutManager.setAutoMeasureEnabled(true);
            rl_itemfour_give.setLayoutManager(layoutManager);
            rl_itemfour_give.setAdapter(giveAdapter);
        } else {
            helper.getView(R.id.rl_itemfour).setVisibility(View.GONE);
        }
        // The comment block shows for any item type whose comment list is not empty.
        if (item.getPlazaInfo().getCommentList().size() > 0) {
            helper.getView(R.id.rl_itemfive).setVisibility(View.VISIBLE);
            // The list view with id rl_itemfour_discuss lives inside the rl_itemfive container.
            RecyclerView rl_itemfive_discuss = helper.getView(R.id.rl_itemfour_discuss);
            // The nested adapter gets the plaza id, the shared disposable container, the item type
            // and mUserInfo, so requests it starts are tracked alongside this adapter's own.
            AppointmentDiscussAdapter discussAdapter = new AppointmentDiscussAdapter(activity, item.getPlazaInfo().getCommentList(),
                    item.getPlazaInfo().getPlazaId(), compositeDisposable, item.getType(), mUserInfo);

            CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);// 设置为纵向布局
            linearLayoutManager.scrollEnabled = true;
            rl_itemfive_discuss.setLayoutManager(linearLayoutManager);

            rl_itemfive_discuss.setAdapter(discussAdapter);
        } else {
            helper.getView(R.id.rl_itemfive).setVisibility(View.GONE);
        }
    }

    /**
     * Holds the most recent overflow popup, shared by all rows. It is replaced on each open and
     * used by the menu buttons to dismiss it.
     */
    PopupWindow popupWindow;
    /**
     * Set to true when a popup opens and cleared only in its OnDismissListener. Every row's
     * overflow listener reads it.
     */
    boolean popupShowing;

}
