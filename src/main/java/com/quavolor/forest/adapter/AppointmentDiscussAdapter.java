/*
 * Binds each comment of an appointment to a row that shows either a plain comment or a reply, and
 * wires taps on the names and on the text. A tap on a name opens that person's profile only when
 * their gender differs from the viewer's stored UserInfo; otherwise it only shows a centered
 * toast. A tap on the text, if the mode checks pass, opens a bottom action sheet whose delete and
 * reply buttons call ApiClient. Each resulting subscription goes into the caller's
 * CompositeDisposable, and a successful result calls the optional DeleteCallback. Mode 3 ignores
 * text taps, mode 2 adds reply restrictions, and mode 1 always offers delete.
 */
package com.quavolor.forest.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.BaseActivity;
import com.quavolor.forest.activity.PersonalDetailsActivity;
import com.quavolor.forest.bean.CommentListBean;
import com.quavolor.forest.bean.ResultObject;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.widget.InputTextMsgDialog;

import api.ApiClient;

import app.util2.PrefsStore;
import app.util2.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class AppointmentDiscussAdapter extends BaseQuickAdapter {

    private List<CommentListBean> commentList = new ArrayList<>();
    Context mContext;
    int appointmentId;
    /**
     * Supplied by the caller; every delete and reply request is added here, so disposing it
     * cancels calls still in flight.
     */
    io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Optional listener: it is null-checked, and confirm() runs only after the server answers a
     * delete or a reply with ret 0.
     */
    DeleteCallback deleteCallback;
    /**
     * The viewer's own profile. Its gender, VIP flag and verify status drive every permission
     * check below, so it must be non-null before any tap is handled.
     */
    private UserInfo mUserInfo;
    /**
     * Selects how a text tap behaves: 3 ignores it, 2 applies the reply restrictions before the
     * sheet, and 1 shows delete for every comment and reply only for other people's.
     */
    private int mode;

    public AppointmentDiscussAdapter(Context context,
                                     List<CommentListBean> commentList,
                                     int appointmentId,
                                     io.reactivex.disposables.CompositeDisposable disposables,
                                     int mode,
                                     UserInfo userInfo) {
        // Hands the row layout and the list to the base adapter, which then passes each entry of
        // that list into convert as the item.
        super(R.layout.item_appoinment_discuss, commentList);
        mContext = context;
        this.commentList = commentList;
        this.appointmentId = appointmentId;
        this.disposables = disposables;
        this.mode = mode;
        this.mUserInfo = userInfo;
    }

    @Override
    public final void convert(BaseViewHolder helper, Object item) {
        // The cast holds as long as the list given to the constructor contains only
        // CommentListBean entries.
        CommentListBean commentListBean = (CommentListBean) item;

        TextView commentUser = helper.getView(R.id.tv_itemfive_commentUser);
        TextView answer = helper.getView(R.id.tv_itemfive_tip);
        TextView answerUser = helper.getView(R.id.tv_itemfive_answerUser);
        TextView content = helper.getView(R.id.tv_itemfive_Content);

        // An empty nickname on getBUserInfo() marks a top-level comment. A non-empty one marks a
        // reply, shown as "User answer BUser: content". Both getUserInfo() and getBUserInfo() are
        // dereferenced here without a null check.
        if (TextUtils.isEmpty(commentListBean.getBUserInfo().getNickname())) {
            commentUser.setVisibility(View.VISIBLE);
            answer.setVisibility(View.GONE);
            answerUser.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            commentUser.setText(commentListBean.getUserInfo().getNickname() + ": ");
            content.setText(commentListBean.getContent());
        } else {
            commentUser.setVisibility(View.VISIBLE);
            answer.setVisibility(View.VISIBLE);
            answerUser.setVisibility(View.VISIBLE);
            content.setVisibility(View.VISIBLE);
            answerUser.setText(commentListBean.getUserInfo().getNickname());
            answer.setText(R.string.answer);
            commentUser.setText(commentListBean.getBUserInfo().getNickname() + ": ");
            content.setText(commentListBean.getContent());
        }

        // Listeners are set again on every bind, because a recycled row would otherwise keep
        // lambdas that capture an older item.
        commentUser.setOnClickListener(v -> onCommentUserClick(commentListBean, v));
        answerUser.setOnClickListener(v -> onAnswerUserClick(commentListBean, v));
        content.setOnClickListener(v -> onContentClick(commentListBean, helper, v));

    }

    /**
     * In a reply this label shows the BUser, so the gender check and the profile opened follow the
     * same branch that convert used to fill the label.
     */
    private void onCommentUserClick(CommentListBean data, View v) {
        // 查看用户的条件封锁
        if (TextUtils.isEmpty(data.getBUserInfo().getNickname())) {
            // A same-gender tap only produces a toast, and which message appears depends on
            // whether the viewer's gender is 1 or any other value.
            if (data.getUserInfo().getGender() == mUserInfo.getGender()) {
                if (mUserInfo.getGender() == 1) {
                    ToastUtils.showToastCentered(App.getInstance(), mContext.getResources().getString(R.string.sorry_to_see_other_ms_info));
                } else {
                    ToastUtils.showToastCentered(App.getInstance(), mContext.getResources().getString(R.string.sorry_to_see_other_men_info));
                }
            } else {
                openUserProfile(data);
            }
        } else {
            if (data.getBUserInfo().getGender() == mUserInfo.getGender()) {
                if (mUserInfo.getGender() == 1) {
                    ToastUtils.showToastCentered(App.getInstance(), mContext.getResources().getString(R.string.sorry_to_see_other_ms_info));
                } else {
                    ToastUtils.showToastCentered(App.getInstance(), mContext.getResources().getString(R.string.sorry_to_see_other_men_info));
                }
            } else if (mContext instanceof BaseActivity) {
                // A BaseActivity host uses its launch helper; any other non-null context gets a
                // plain Intent with the uid under "uid", and a null context does nothing.
                PersonalDetailsActivity.launch((BaseActivity) mContext, data.getBUserInfo().getUid());
            } else if (mContext != null) {
                Intent intent = new Intent(mContext, PersonalDetailsActivity.class);
                intent.putExtra("uid", data.getBUserInfo().getUid());
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * The answering user's label shows getUserInfo(), so that user's gender is compared, using the
     * same rule as above.
     */
    private void onAnswerUserClick(CommentListBean data, View v) {
        if (data.getUserInfo().getGender() == mUserInfo.getGender()) {
            if (mUserInfo.getGender() == 1) {
                ToastUtils.showToastCentered(App.getInstance(), mContext.getResources().getString(R.string.sorry_to_see_other_ms_info));
            } else {
                ToastUtils.showToastCentered(App.getInstance(), mContext.getResources().getString(R.string.sorry_to_see_other_men_info));
            }
        } else {
            openUserProfile(data);
        }
    }

    /**
     * Gates the tap by mode, then builds a bottom sheet whose buttons depend on the mode and on
     * whether the viewer wrote the comment.
     */
    private void onContentClick(CommentListBean data, BaseViewHolder helper, View v) {

        if (mode==3){
            return;
        } else if (mode == 2) {
            //如果是自己的评论，不能再次评论
            if (data.getUserInfo().getUid() == (int) PrefsStore.getLong("uid")) {
                return;
            }
            //不是异性，不能补评
            if (data.getUserInfo().getGender()==mUserInfo.getGender()){
                if (mUserInfo.getGender()==0){
                    ToastUtils.showToastCentered(App.getInstance(),mContext.getResources().getString(R.string.cannot_comment_other_man));
                }else {
                    ToastUtils.showToastCentered(App.getInstance(),mContext.getResources().getString(R.string.cannot_comment_other_woman));
                }
                return;
            }
            //没有vip不能补评
            if (mUserInfo.getGender()==0&&mUserInfo.getIsVip()==0){
                ToastUtils.showToastCentered(App.getInstance(),mContext.getResources().getString(R.string.no_vip_cannot_comment));
                return;
            }
            //女生没有认证，不能补评
            if (mUserInfo.getGender()==1&&mUserInfo.getVerifyStatus()==0){
                ToastUtils.showToastCentered(App.getInstance(),mContext.getResources().getString(R.string.verify_before_comment));
                return;
            }
        }

        // Reached in modes 1 and 2 once the checks pass, and in any mode other than 1, 2 and 3,
        // where both buttons keep the visibility the layout gives them.
        View view = View.inflate(mContext, R.layout.dialog_comment_edit, null);
        //创建Dialog
        final Dialog dialog = new Dialog(mContext, R.style.CommonDialogTheme);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Full width, content height and bottom gravity make the dialog sit as an action sheet
        // along the bottom edge of the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_anim_style);//添加动画效果
        dialog.show();//显示窗口
        final TextView delete = view.findViewById(R.id.dialog_comment_edit_delete);
        final View deleteView = view.findViewById(R.id.dialog_comment_edit_delete_view);
        final TextView answer = view.findViewById(R.id.dialog_comment_edit_reply);
        final View answerView = view.findViewById(R.id.dialog_comment_edit_reply_view);

        // Example: in mode 1, tapping your own comment shows only delete, while tapping someone
        // else's shows both delete and reply.
        if (mode==1){
            if (data.getUserInfo().getUid() == (int) PrefsStore.getLong("uid")){
                delete.setVisibility(View.VISIBLE);
                deleteView.setVisibility(View.VISIBLE);
                answer.setVisibility(View.GONE);
                answerView.setVisibility(View.GONE);
            }else {
                delete.setVisibility(View.VISIBLE);
                deleteView.setVisibility(View.VISIBLE);
                answer.setVisibility(View.VISIBLE);
                answerView.setVisibility(View.VISIBLE);
            }
        }else if (mode==2 && data.getUserInfo().getUid() != (int) PrefsStore.getLong("uid")){
            delete.setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);
            answer.setVisibility(View.VISIBLE);
            answerView.setVisibility(View.VISIBLE);
        }

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes by the appointment id and this comment's id. A ret of 0 counts as
                // success, and any other value shows the server's msg.
                io.reactivex.disposables.Disposable disposable = ApiClient.getInstance().deletePlazaComment(appointmentId, data.getCommentId())
                        .subscribe(new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                ResultObject resultObject = (ResultObject) o;
                                if (resultObject.getRet() == 0) {
                                    if (deleteCallback != null) {
                                        deleteCallback.confirm();
                                    }
                                    ToastUtils.showToast(App.getInstance(), mContext.getResources().getString(R.string.delete_success));
                                } else {
                                    ToastUtils.showToast(App.getInstance(), resultObject.getMsg());
                                }
                            }
                        }, new ForestErrorCallback() {
                            @Override
                            public void onError(ForestException exception) {
                                // The base ForestErrorCallback handles the error first, and only
                                // then is the exception message shown as a toast.
                                super.onError(exception);
                                ToastUtils.showToast(App.getInstance(), exception.getMessage());
                            }
                        });
                disposables.add(disposable);

                // The sheet closes at once, without waiting for the server's answer.
                dialog.dismiss();
            }
        });

        answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply text comes from a separate input dialog, and the action sheet is
                // dismissed as soon as that dialog is shown.
                InputTextMsgDialog inputDialog = new InputTextMsgDialog(mContext);
                inputDialog.show();
                inputDialog.listener = new InputTextMsgDialog.MessageSendCallback() {
                    @Override
                    public void onSend(String msg) {
                        // Posts to the same appointment, addressed to the comment author's uid. On
                        // ret 0 only the callback runs, with no toast.
                        io.reactivex.disposables.Disposable disposable = ApiClient.getInstance().commentPlaza(appointmentId, msg, data.getUserInfo().getUid())
                                .subscribe(new Consumer() {
                                    @Override
                                    public void accept(Object o) throws Exception {
                                        ResultObject resultObject = (ResultObject) o;
                                        if (resultObject.getRet() == 0) {
                                            if (deleteCallback != null) {
                                                deleteCallback.confirm();
                                            }
                                        } else {
                                            ToastUtils.showToast(App.getInstance(), resultObject.getMsg());
                                        }
                                    }
                                }, new ForestErrorCallback() {
                                    @Override
                                    public void onError(ForestException exception) {
                                        super.onError(exception);
                                        ToastUtils.showToast(App.getInstance(), exception.getMessage());
                                    }
                                });
                        disposables.add(disposable);

                        // The input dialog closes right after the request is started, before any
                        // response arrives.
                        inputDialog.dismiss();
                    }
                };
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.dialog_comment_edit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Opens the profile of getUserInfo(), the comment's author, and does nothing when the context
     * is null or getBUserInfo() is null.
     */
    private void openUserProfile(CommentListBean data) {
        if (mContext == null || data.getBUserInfo() == null) return;
        if (mContext instanceof BaseActivity) {
            PersonalDetailsActivity.launch((BaseActivity) mContext, data.getUserInfo().getUid());
        } else {
            Intent intent = new Intent(mContext, PersonalDetailsActivity.class);
            intent.putExtra("uid", data.getUserInfo().getUid());
            mContext.startActivity(intent);
        }
    }

    /**
     * Implemented by whoever owns the adapter; confirm() signals that a delete or a reply
     * succeeded.
     */
    public interface DeleteCallback {
        void confirm();
    }

}
