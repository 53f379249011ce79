/*
 * Binds one feed post per row in a RecyclerView and wires the row's buttons to network calls,
 * dialogs and screen launches. When the adapter is built it loads the viewer's own profile, and
 * convert compares that profile's gender, VIP and verify fields with the poster's before letting
 * the viewer open profiles, comment or apply. Each bind branches on the item's type (1, 2 or 3)
 * and on the mode the adapter was built with, then sets every view's visibility again, because row
 * views are recycled. Requests are added to the caller's CompositeDisposable, and outcomes the
 * list owner must handle (apply, refresh, delete) go out through the optional actionListener.
 */
package com.quavolor.forest.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.ApplyDetailActivity;
import com.quavolor.forest.activity.AppointmentDetailActivity;
import com.quavolor.forest.activity.BaseActivity;
import com.quavolor.forest.activity.PersonalDetailsActivity;
import com.quavolor.forest.activity.ReportActivity;
import com.quavolor.forest.activity.WebviewNotitleActivity;
import com.quavolor.forest.bean.AppointmentInfo;
import com.quavolor.forest.bean.ResultObject;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.comment.CustomLinearLayoutManager;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.listener.SafeClickListener;
import com.quavolor.forest.widget.InputTextMsgDialog;
import com.quavolor.forest.widget.NoTitleDialogThree;

import api.ApiClient;

import app.db.DatabaseManager;

import app.util2.DateUtils;
import app.util2.PrefsStore;
import app.util2.ToastUtils;

import io.reactivex.Flowable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

import java.util.List;

/**
 * Items are AppointmentInfo beans, each carrying a poster UserInfo and a plaza record; type 3 rows
 * are treated as official broadcasts and hide most of the social controls.
 */
public class AppointmentAdapter extends BaseQuickAdapter<AppointmentInfo, BaseViewHolder> {

    /**
     * Host screen used for inflating views, resource lookups, Glide and starting activities; click
     * handlers also use it long after binding.
     */
    Activity activity;
    /**
     * Owned by the caller; every request started from a row is added here so the owner can dispose
     * all pending requests at once, for example when the screen closes.
     */
    CompositeDisposable disposables;
    /**
     * Copied from the constructor's cacheType. Value 1 shows the row's mine panel on type-1 posts,
     * and value 3 adds a delete option to the popup and stops taps on the body from opening the
     * detail screen.
     */
    int mode;

    /**
     * Adapter-wide rather than per row, so at most one popup is tracked at a time; a tip tap on
     * any row while it is true only dismisses the open popup.
     */
    boolean popupShowing = false;
    /**
     * Replaced on each tip tap; the popup's own click handlers and the next tap dismiss whichever
     * instance is stored here.
     */
    PopupWindow popupWindow;

    /**
     * The signed-in viewer's profile, read once in the constructor; later changes to the stored
     * user are not seen by this adapter until a new one is built.
     */
    UserInfo mUserInfo;

    /**
     * Reads the viewer's uid from preferences and loads that user from the local database before
     * any row is bound, since every gender and status check in convert dereferences mUserInfo.
     */
    public AppointmentAdapter(Activity activity, int layoutResId, List<AppointmentInfo> data, CompositeDisposable disposables, int cacheType) {
        super(layoutResId, data);
        this.activity = activity;
        this.disposables = disposables;
        mode = cacheType;

        long uid = PrefsStore.getLong("uid");
        mUserInfo = DatabaseManager.getInstance().getUserInfo(uid);
    }

    /**
     * Called once per bind. It first decides visibility and icons for the header, body, action
     * bar, like strip and comment list, then attaches fresh click listeners that capture this item
     * and helper.
     */
    @Override
    public final void convert(BaseViewHolder helper, final AppointmentInfo item) {

        final ImageView userIcon = helper.getView(R.id.iv_itemone_userIcon);
        final ImageView sexIcon = helper.getView(R.id.iv_itemone_sex);
        final ImageView typeIcon = helper.getView(R.id.iv_itemone_userType);
        final ImageView tipIcon = helper.getView(R.id.iv_itemone_tip);

        // Both branches set visibility explicitly so a recycled view that showed the panel for an
        // earlier item is hidden again.
        if(mode == 1 && item.getType() == 1){
            helper.getView(R.id.rl_itemone_mine).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.rl_itemone_mine).setVisibility(View.GONE);
        }

        // Official posts swap the gender and tip icons for a fixed official badge and show the
        // pinned label instead.
        if (item.getType() == 3) {
            tipIcon.setVisibility(View.GONE);
            sexIcon.setVisibility(View.GONE);
            helper.getView(R.id.tv_itemone_taketop).setVisibility(View.VISIBLE);
            typeIcon.setVisibility(View.VISIBLE);
            typeIcon.setImageResource(R.mipmap.icon_guanfang);

        } else {
            tipIcon.setVisibility(View.VISIBLE);
            sexIcon.setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_itemone_taketop).setVisibility(View.GONE);
            // Gender 0 selects the man icon; any other value selects the woman icon.
            sexIcon.setImageResource(item.getUserInfo().getGender() == 0 ? R.mipmap.icon_man : R.mipmap.icon_woman);

            // Badge rule: a gender-0 poster gets the VIP badge only when isVip is 1, while any
            // other gender gets the verified badge when verifyStatus is 1 or 2; all other cases
            // hide the badge.
            if (item.getUserInfo().getGender() == 0) {
                if (item.getUserInfo().getIsVip() == 1) {
                    typeIcon.setVisibility(View.VISIBLE);
                    typeIcon.setImageResource(R.mipmap.icon_vip);
                } else {
                    typeIcon.setVisibility(View.GONE);
                }

            } else {
                if (item.getUserInfo().getVerifyStatus() == 1 ||
                        item.getUserInfo().getVerifyStatus() == 2) {
                    typeIcon.setVisibility(View.VISIBLE);
                    typeIcon.setImageResource(R.mipmap.icon_zhenshi_cicle);

                } else {
                    typeIcon.setVisibility(View.GONE);
                }

            }

        }

        // The time line is the localized publish prefix followed directly by the formatted
        // creation time, with no separator added here.
        helper.setText(R.id.tv_itemone_userName, item.getUserInfo().getNickname())
                .setText(R.id.tv_itemone_time, activity.getResources().getString(R.string.publish_at) + DateUtils.formatDateTime(item.getPlazaInfo().getCreateTime()));

        // The placeholder shows while loading, and CircleCrop makes the loaded avatar round.
        Glide.with(activity)
                .load(item.getUserInfo().getAvatar())
                .apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(userIcon);

        // userIcon 点击事件
        helper.getView(R.id.iv_itemone_userIcon)
                .setOnClickListener(new SafeClickListener() {
                    // Gate order: official posts only show a toast, then a same-gender check
                    // blocks the viewer, and only then is the poster's profile opened.
                    @Override
                    public void onSafeClick(View v) {
                        if (item.getType() == 3) {
                            ToastUtils.showToast(App.getInstance(), activity.getResources().getString(R.string.this_is_official_broadcast));
                            return;
                        }

                        // The toast wording depends on the viewer's own gender: 1 picks one
                        // message, anything else the other.
                        if (item.getUserInfo().getGender() == mUserInfo.getGender()) {
                            if (mUserInfo.getGender() == 1) {
                                ToastUtils.showToastCentered(App.getInstance(), activity.getResources().getString(R.string.sorry_to_see_other_ms_info));
                            }else {
                                ToastUtils.showToastCentered(App.getInstance(), activity.getResources().getString(R.string.sorry_to_see_other_men_info));
                            }
                            return;
                        }

                        // BaseActivity hosts use its launch helper; other hosts get a plain intent
                        // with the poster uid as an int extra under "uid".
                        if (activity != null && item.getUserInfo() != null) {
                            if (activity instanceof BaseActivity) {
                                // 个人详情
                                PersonalDetailsActivity.launch((BaseActivity) activity, (int) item.getUserInfo().getUid());
                            } else {
                                Intent intent = new Intent(activity, PersonalDetailsActivity.class);
                                intent.putExtra("uid", (int) item.getUserInfo().getUid());
                                activity.startActivity(intent);
                            }
                        }
                    }
                });
        // userName 点击事件
        helper.getView(R.id.tv_itemone_userName)
                .setOnClickListener(new SafeClickListener() {
                    // Same gates and navigation as the avatar tap, so the name and the avatar
                    // behave the same way.
                    @Override
                    public void onSafeClick(View v) {
                        if (item.getType() == 3) {
                            ToastUtils.showToast(App.getInstance(), activity.getResources().getString(R.string.this_is_official_broadcast));
                            return;
                        }

                        if (item.getUserInfo().getGender() == mUserInfo.getGender()) {
                            if (mUserInfo.getGender() == 1) {
                                ToastUtils.showToastCentered(App.getInstance(), activity.getResources().getString(R.string.sorry_to_see_other_ms_info));
                            }else {
                                ToastUtils.showToastCentered(App.getInstance(), activity.getResources().getString(R.string.sorry_to_see_other_men_info));
                            }
                            return;
                        }

                        if (activity != null && item.getUserInfo() != null) {
                            if (activity instanceof BaseActivity) {
                                // 个人详情
                                PersonalDetailsActivity.launch((BaseActivity) activity, (int) item.getUserInfo().getUid());
                            } else {
                                Intent intent = new Intent(activity, PersonalDetailsActivity.class);
                                intent.putExtra("uid", (int) item.getUserInfo().getUid());
                                activity.startActivity(intent);
                            }
                        }
                    }
                });

        // 弹出PPW
        helper.getView(R.id.iv_itemone_tip).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // A second tap on the tip icon closes the open popup; the dismiss listener then
                // clears the flag and restores the icon.
                if (popupShowing) {
                    popupWindow.dismiss();
                    return;
                }
                // Set before building the popup so the next tap, on this row or any other, is
                // treated as a close.
                popupShowing = true;

                View view = LinearLayout.inflate(activity, R.layout.ppw_item_text_two, null);

                // A new PopupWindow is built on every open, with wrap-content size.
                popupWindow = new PopupWindow(view);
                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // Focusable plus outside-touchable lets a tap outside or the back key dismiss it,
                // which also runs the dismiss listener below.
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);

                TextView text = view.findViewById(R.id.tv_ppw_text);
                final TextView deleteText = view.findViewById(R.id.tv_ppw_delete);
                final View line = view.findViewById(R.id.view_ppw_line);

                // Type-1 posts get a comment on/off toggle, with a delete entry and divider only
                // in mode 3; other types get only the anonymous report entry.
                if (item.getType() == 1) {
                    if(mode == 3) {
                        deleteText.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                    }else {
                        deleteText.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                    }
                    // commentStatus 0 means comments are closed, so the entry offers to allow
                    // them; any other value offers to close them.
                    if (item.getPlazaInfo().getCommentStatus() == 0) {
                        text.setText(R.string.allow_commenting);
                    } else {
                        text.setText(R.string.no_commenting);
                    }
                } else {
                    deleteText.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);

                    text.setText(R.string.anonymous_reporting);
                }

                // The pressed icon is shown while the popup is open, and onDismiss swaps back to
                // the normal icon on every close path.
                popupWindow.showAsDropDown(tipIcon);
                tipIcon.setImageResource(R.mipmap.btn_gengduo_perss);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popupShowing = false;
                        tipIcon.setImageResource(R.mipmap.btn_gengduo);
                    }
                });

                // 开关评论或举报
                text.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // The popup is dismissed first, so the dismiss listener resets the shared
                        // flag before any request or navigation starts.
                        popupWindow.dismiss();

                        if (item.getType() == 1) {
                            // Sends the opposite of the current status: 0 sends 1 and 1 sends 0.
                            Disposable disposable = ApiClient.getInstance()
                                    .setPlazaComment(item.getPlazaInfo().getPlazaId(), item.getPlazaInfo().getCommentStatus() == 0 ? 1 : 0)
                                    .subscribe(new Consumer<ResultObject>() {
                                        @Override
                                        public void accept(ResultObject resultObject) throws Exception {
                                            // ret 0 means success; any other ret shows the
                                            // server's msg instead.
                                            if (resultObject.getRet() == 0) {
                                                // The toast reads the status before it is flipped:
                                                // if it was 0, comments were just opened, so the
                                                // opened message is shown.
                                                ToastUtils.showToast(App.getInstance(),item.getPlazaInfo().getCommentStatus() == 0?activity.getResources().getString(R.string.has_open_comments):activity.getResources().getString(R.string.has_close_comments));
                                                // The local item is flipped to match the server,
                                                // then the whole list is rebound so the popup text
                                                // and the comment button reflect it.
                                                item.getPlazaInfo().setCommentStatus(item.getPlazaInfo().getCommentStatus() == 0 ? 1 : 0);
                                                notifyDataSetChanged();
                                            }else {
                                                ToastUtils.showToast(App.getInstance(),resultObject.getMsg());
                                            }
                                        }
                                    }, new ForestErrorCallback() {
                                        @Override
                                        public void onError(ForestException e) {
                                            super.onError(e);
                                            ToastUtils.showToast(App.getInstance(),e.getMessage());
                                        }
                                    });

                            // Stored in the shared container so the caller can cancel it.
                            disposables.add(disposable);

                        } else {
                            // 举报
                            Intent intent = new Intent(activity, ReportActivity.class);
                            // The report screen gets the poster uid as an int and the plaza id.
                            intent.putExtra("uid", (int) item.getUserInfo().getUid());
                            intent.putExtra("plazaId", item.getPlazaInfo().getPlazaId());
                            activity.startActivity(intent);
                        }
                    }
                });

                // 删除帖子
                deleteText.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // Closes the popup before the delete request is sent.
                        popupWindow.dismiss();

                       Disposable disposable = ApiClient.getInstance()
                                .deletePlaza(item.getPlazaInfo().getPlazaId())
                                .subscribe(new Consumer<Object>() {
                                    @Override
                                    public void accept(Object o) throws Exception {
                                        // On success the list owner removes the row through
                                        // onDelete; the success toast appears only when a listener
                                        // is set.
                                        if(actionListener != null) {
                                            actionListener.onDelete();
                                            ToastUtils.showToast(App.getInstance(),activity.getResources().getString(R.string.delete_appointment_success));
                                        }
                                    }
                                }, new ForestErrorCallback() {
                                    @Override
                                    public void onError(ForestException e) {
                                        super.onError(e);
                                        ToastUtils.showToast(App.getInstance(),e.getMessage());
                                    }
                                });

                       disposables.add(disposable);
                    }
                });
            }
        });

        ImageView introIcon = helper.getView(R.id.iv_itemTwo_introduce);
        ImageView typeIcon2 = helper.getView(R.id.iv_itemTwo_type);
        ImageView addrIcon = helper.getView(R.id.iv_itemTwo_addr);
        RecyclerView photosLayout = helper.getView(R.id.rv_itemTwo_introduce_photos);
        TextView introduceText = helper.getView(R.id.tv_itemTwo_introduce);

        // itemTwo
        if (item.getType() == 3) {
            // Official posts hide the topic line and the time/place line.
            helper.getView(R.id.ll_itemTwo_type).setVisibility(View.GONE);
            helper.getView(R.id.ll_itemTwo_addr).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ll_itemTwo_type).setVisibility(View.VISIBLE);
            typeIcon2.setImageResource(R.mipmap.icon_zhuti);
            helper.setText(R.id.tv_itemTwo_type, item.getPlazaInfo().getTypeName());


            helper.getView(R.id.ll_itemTwo_addr).setVisibility(View.VISIBLE);
            addrIcon.setImageResource(R.mipmap.icon_shijian);
            // With a meetDate above 0 the line reads formatted date, then time name with no
            // separator, then ", " and the city; with 0 or less it reads the unlimited-time text,
            // ", " and the city.
            helper.setText(R.id.tv_itemTwo_addr, item.getPlazaInfo().getMeetDate()>0?DateUtils.formatDate(item.getPlazaInfo().getMeetDate())+item.getPlazaInfo().getMeetTimeName() + ", " + item.getPlazaInfo().getMeetCityName():activity.getResources().getString(R.string.unlimited_time) + ", "+item.getPlazaInfo().getMeetCityName());
        }

        // An empty or null content hides both the content icon and the text.
        if (TextUtils.isEmpty(item.getPlazaInfo().getContent())) {
            helper.getView(R.id.iv_itemTwo_introduce).setVisibility(View.GONE);
            introduceText.setVisibility(View.GONE);
        } else {
            helper.getView(R.id.iv_itemTwo_introduce).setVisibility(View.VISIBLE);
            introduceText.setVisibility(View.VISIBLE);
            introIcon.setImageResource(R.mipmap.icon_neirong);
            String introduce = item.getPlazaInfo().getContent();
            if (item.getType() == 3) {
                // Only official posts parse a link, and only when both tags appear; otherwise the
                // content is shown as plain text.
                if(introduce.contains("<link>") && introduce.contains("</link>")){
                    // Both tags become "&" so one split separates the text before the link from
                    // the link part.
                    introduce = introduce.replace("<link>","&");
                    introduce = introduce.replace("</link>","&");
                    String[] linkStr = introduce.split("&");


                    String[] url;
                    String scheme;

                    // The https form is checked first; everything else is split on the http form.
                    if(linkStr[1].contains("https://")){
                        scheme = "https://";
                        url = linkStr[1].split("https://");
                    }else {
                        scheme = "http://";
                        url = linkStr[1].split("http://");
                    }

                    // Continuing the example, the URL part splits into "Docs" and "path", and the
                    // shown text is "HelloDocs", so the scheme and address are not displayed.
                    SpannableString spannableString = new SpannableString(linkStr[0] + url[0]);
                    if (url.length > 1) {
                        spannableString.setSpan(new UrlClickableSpan(scheme + url[1]), linkStr[0].length(), (linkStr[0] + url[0]).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    introduceText.setText(spannableString);
                    // LinkMovementMethod makes a TextView deliver taps to its ClickableSpans.
                    introduceText.setMovementMethod(LinkMovementMethod.getInstance());
                    // A highlight color of 0 is fully transparent, so a tapped link gets no
                    // background flash.
                    introduceText.setHighlightColor(0);
                }else {
                    introduceText.setText(introduce);
                }
            } else {
                introduceText.setText(introduce);
            }
        }

        // A null or empty image list hides the grid.
        if (item.getPlazaInfo().getImgList() != null && item.getPlazaInfo().getImgList().size() > 0) {
            photosLayout.setVisibility(View.VISIBLE);
            // A new photo adapter and 3-column grid manager are made on each bind; auto-measure
            // lets the nested list size itself to its content.
            AppointmentPhotosAdapter photoAdapter = new AppointmentPhotosAdapter(activity, item.getPlazaInfo().getImgList());
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            layoutManager.setAutoMeasureEnabled(true);
            photosLayout.setLayoutManager(layoutManager);
            photosLayout.setAdapter(photoAdapter);
        } else {
            photosLayout.setVisibility(View.GONE);
        }


        // Official posts show a toast; other posts open the detail screen, except in mode 3 where
        // the tap does nothing.
        helper.getView(R.id.ll_itemTwo).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (item.getType() == 3) {
                    ToastUtils.showToast(App.getInstance(), activity.getResources().getString(R.string.this_is_official_broadcast));
                    return;
                }

                if(mode != 3) {
                    // 约会详情
                    Intent intent = new Intent(activity, AppointmentDetailActivity.class);
                    intent.putExtra("plazaId", item.getPlazaInfo().getPlazaId());
                    activity.startActivity(intent);
                }
            }
        });

        // 点赞
        LinearLayout giveLayout = helper.getView(R.id.rl_itemThree_give);
        // 评论
        LinearLayout discussLayout = helper.getView(R.id.rl_itemThree_discuss);
        // 发布者：查看报名，申请者：报名
        helper.getView(R.id.rl_itemThree_join);


        ImageView giveIcon = helper.getView(R.id.iv_itemThree_give);
        ImageView discussIcon = helper.getView(R.id.iv_itemThree_discuss);
        ImageView joinIcon = helper.getView(R.id.iv_itemThree_join);
        ImageView overIcon = helper.getView(R.id.iv_itemThree_over);

        TextView giveText = helper.getView(R.id.tv_itemThree_give);
        TextView discussText = helper.getView(R.id.tv_itemThree_discuss);
        TextView joinText = helper.getView(R.id.tv_itemThree_join);
        TextView overText = helper.getView(R.id.tv_itemThree_over);

        final LinearLayout overClickLayout = helper.getView(R.id.rl_itemThree_over);


        // Official posts hide the like and comment buttons.
        if (item.getType() == 3) {
            giveLayout.setVisibility(View.GONE);
            discussLayout.setVisibility(View.GONE);
        } else {
            giveLayout.setVisibility(View.VISIBLE);
            discussLayout.setVisibility(View.VISIBLE);
        }

        // likeStatus 1 marks the post as liked; the like button is disabled so its click handler
        // does not run again.
        if (item.getPlazaInfo().getLikeStatus() == 1) {
            giveIcon.setImageResource(R.mipmap.btn_dianzan_per);
            giveLayout.setEnabled(false);
            giveText.setTextColor(activity.getResources().getColor(R.color.blue_text_on));
        } else {
            giveIcon.setImageResource(R.mipmap.btn_dianzan);
            giveLayout.setEnabled(true);
            giveText.setTextColor(activity.getResources().getColor(R.color.gray_text_on));
        }

        // With zero likes, a fixed label is shown instead of the count.
        giveText.setText(item.getPlazaInfo().getLikeNum() > 0 ? "" + item.getPlazaInfo().getLikeNum() : "赞");

        // Comments count as closed only when commentStatus is 0 and the post is not type 1, so
        // type-1 rows always keep the comment button enabled.
        if (item.getPlazaInfo().getCommentStatus() == 0 && item.getType() != 1) {
            discussText.setTextColor(activity.getResources().getColor(R.color.gray_text_off));
            discussText.setText(R.string.comments_close);
            discussIcon.setImageResource(R.mipmap.btn_pinglun_close);
            discussLayout.setEnabled(false);
        } else {
            discussText.setTextColor(activity.getResources().getColor(R.color.gray_text_on));
            discussText.setText(R.string.comments);
            discussIcon.setImageResource(R.mipmap.btn_pinglun);
            discussLayout.setEnabled(true);
        }

        // Picks the action buttons by type; a type outside 1 to 3 leaves the join and end views as
        // a recycled row left them.
        switch (item.getType()) {
            // Type 1 shows the enrollment count and an end-sign-up button.
            case 1:
                helper.getView(R.id.rl_itemThree_join).setVisibility(View.VISIBLE);
                overClickLayout.setVisibility(View.VISIBLE);
                joinText.setText(activity.getResources().getString(R.string.view_enrollment) + "（" + item.getPlazaInfo().getApplyNum() + "）");
                joinIcon.setImageResource(R.mipmap.btn_baoming);

                // applyStatus 0 means sign-up has ended, so the end button is greyed and disabled.
                if (item.getPlazaInfo().getApplyStatus() == 0) {
                    overText.setTextColor(activity.getResources().getColor(R.color.gray_text_off));
                    overText.setText(R.string.is_over);
                    overIcon.setImageResource(R.mipmap.btn_jieshu_close);
                    overClickLayout.setEnabled(false);
                } else {
                    overText.setTextColor(activity.getResources().getColor(R.color.red_text));
                    overText.setText(R.string.end_of_sign_up);
                    overIcon.setImageResource(R.mipmap.btn_jieshu);
                    overClickLayout.setEnabled(true);
                }
                break;
            // Type 2 shows only the sign-up button, styled by whether the viewer has already
            // applied, with the apply count.
            case 2:
                helper.getView(R.id.rl_itemThree_join).setVisibility(View.VISIBLE);
                overClickLayout.setVisibility(View.GONE);

                if (item.getPlazaInfo().getIsApply() == 1) {
                    joinText.setTextColor(activity.getResources().getColor(R.color.blue_text_on));
                    joinText.setText(activity.getResources().getString(R.string.i_have_sign_up) + "（" + item.getPlazaInfo().getApplyNum() + "）");
                    joinIcon.setImageResource(R.mipmap.btn_baoming_on);
                } else {
                    joinText.setTextColor(activity.getResources().getColor(R.color.gray_text_on));
                    joinText.setText(activity.getResources().getString(R.string.i_will_sign_up) + "（" + item.getPlazaInfo().getApplyNum() + "）");
                    joinIcon.setImageResource(R.mipmap.btn_baoming);
                }
                break;
            // Official posts hide both the join and end buttons.
            case 3:
                helper.getView(R.id.rl_itemThree_join).setVisibility(View.GONE);
                overClickLayout.setVisibility(View.GONE);
                break;

        }

        // give Click
        helper.getView(R.id.rl_itemThree_give)
                .setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // Flowable.just emits the plaza id once, and flatMap turns it into the
                        // like request, whose single result reaches the consumer below.
                        Disposable disposable = Flowable.just(item.getPlazaInfo().getPlazaId())
                                .flatMap((Function<Integer, Publisher<?>>) integer -> ApiClient.getInstance().likePlaza(integer))
                                .subscribe(new Consumer<Object>() {
                                    @Override
                                    public void accept(Object o) throws Exception {
                                        // The result is cast to ResultObject because flatMap was
                                        // typed to an untyped Publisher.
                                        ResultObject resultObject = (ResultObject) o;
                                        if (resultObject.getRet() == 0) {
                                            if (actionListener != null) {
                                                // The position is read when the response arrives,
                                                // not when bound, so it follows later moves; it is
                                                // NO_POSITION (-1) if the row has left the list.
                                                actionListener.onRefresh(item.getPlazaInfo().getPlazaId(), helper.getAdapterPosition());
                                            }
                                        }else {
                                            String tip = resultObject.getMsg();
                                            if(!TextUtils.isEmpty(tip)) {
                                                ToastUtils.showToast(App.getInstance(),tip);
                                            }
                                        }
                                    }
                                }, new ForestErrorCallback() {
                                    @Override
                                    public void onError(ForestException e) {
                                        super.onError(e);
                                        ToastUtils.showToast(App.getInstance(),e.getMessage());
                                    }
                                });
                        disposables.add(disposable);
                    }
                });

        // 评论
        helper.getView(R.id.rl_itemThree_discuss)
                .setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {

                        // Only type-2 posts run these gates; type 1 goes straight to the input
                        // dialog.
                        if(item.getType() == 2) {
                            if (item.getUserInfo().getGender() == mUserInfo.getGender()) {
                                if (mUserInfo.getGender() == 0) {
                                    ToastUtils.showToastCentered(App.getInstance(), activity.getResources().getString(R.string.cannot_comment_other_man));
                                } else {
                                    ToastUtils.showToastCentered(App.getInstance(), activity.getResources().getString(R.string.cannot_comment_other_woman));
                                }

                                return;
                            }

                            // For type-2 posts, a gender-0 viewer must be VIP and a gender-1
                            // viewer must have a verifyStatus other than 0.
                            if (mUserInfo.getGender() == 0 &&
                                    mUserInfo.getIsVip() == 0) {
                                ToastUtils.showToastCentered(App.getInstance(), activity.getResources().getString(R.string.no_vip_cannot_comment));
                                return;
                            }

                            if (mUserInfo.getGender() == 1 &&
                                    mUserInfo.getVerifyStatus() == 0) {
                                ToastUtils.showToastCentered(App.getInstance(), activity.getResources().getString(R.string.verify_before_comment));
                                return;
                            }
                        }

                        // The dialog is shown first, and its send callback is set right after;
                        // this row keeps no reference to it.
                        InputTextMsgDialog inputDialog = new InputTextMsgDialog(activity);
                        inputDialog.show();
                        inputDialog.listener = new InputTextMsgDialog.MessageSendCallback() {
                            @Override
                            public void onSend(String msg) {
                                // The comment is posted with a third argument of 0, and a success
                                // asks the list owner to refresh this post.
                                Disposable disposable = ApiClient.getInstance()
                                        .commentPlaza(item.getPlazaInfo().getPlazaId(),msg,0)
                                        .subscribe(new Consumer<ResultObject>() {
                                            @Override
                                            public void accept(ResultObject resultObject) throws Exception {
                                                if (resultObject.getRet() == 0) {
                                                    if (actionListener != null) {
                                                        actionListener.onRefresh(item.getPlazaInfo().getPlazaId(), helper.getAdapterPosition());
                                                    }
                                                }else {
                                                    String tip = resultObject.getMsg();
                                                    if(!TextUtils.isEmpty(tip)) {
                                                        ToastUtils.showToast(App.getInstance(),tip);
                                                    }
                                                }
                                            }
                                        }, new ForestErrorCallback() {
                                            @Override
                                            public void onError(ForestException e) {
                                                super.onError(e);
                                                ToastUtils.showToast(App.getInstance(),e.getMessage());
                                            }
                                        });
                                disposables.add(disposable);

                                // The dialog closes as soon as the request is sent, not after the
                                // response.
                                inputDialog.dismiss();
                            }
                        };
                    }
                });

        // 报名
        helper.getView(R.id.rl_itemThree_join)
                .setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // Type-1 rows open the enrollment detail screen and skip every gate below.
                        if (item.getType() == 1) {
                            // 进入报名详情
                            Intent intent = new Intent(activity, ApplyDetailActivity.class);
                            intent.putExtra("plazaId", item.getPlazaInfo().getPlazaId());
                            activity.startActivity(intent);
                            return;
                        }

                        // Gate order: sign-up ended, same gender, gender-0 viewer without VIP,
                        // gender-1 viewer unverified, already applied; the first match shows its
                        // toast and stops.
                        if (item.getPlazaInfo().getApplyStatus() == 0) {
                            ToastUtils.showToastCentered(App.getInstance(), activity.getString(R.string.appointment_end));
                            return;
                        }

                        if (item.getUserInfo().getGender() == mUserInfo.getGender()) {
                            if (mUserInfo.getGender() == 0) {
                                ToastUtils.showToastCentered(App.getInstance(), activity.getResources().getString(R.string.cannot_join_other_man_publish));
                            } else {
                                ToastUtils.showToastCentered(App.getInstance(), activity.getResources().getString(R.string.cannot_join_other_woman_publish));
                            }
                            return;
                        }

                        if (mUserInfo.getGender() == 0 &&
                                mUserInfo.getIsVip() == 0) {
                            ToastUtils.showToastCentered(App.getInstance(), activity.getResources().getString(R.string.no_vip_cannot_apply));
                            return;
                        }

                        if (mUserInfo.getGender() == 1 &&
                                mUserInfo.getVerifyStatus() == 0) {
                            ToastUtils.showToastCentered(App.getInstance(), activity.getResources().getString(R.string.verify_before_apply));
                            return;
                        }

                        // isApply 1 means this viewer has applied, so a repeat tap only shows a
                        // reminder.
                        if (item.getPlazaInfo().getIsApply() == 1) {
                            ToastUtils.showToastCentered(App.getInstance(), activity.getResources().getString(R.string.have_apply_will_call_you_back));
                            return;
                        }

                        // A confirm dialog says a photo is needed, and its confirm button is
                        // relabeled as the photo picker action.
                        final NoTitleDialogThree three = new NoTitleDialogThree(activity);
                        three.setTipText(activity.getResources().getString(R.string.apply_need_an_photo));

                        String left = activity.getResources().getString(R.string.select_photo);
                        three.mConfirm.setText(left);

                        // Confirming does no network work here; the list owner handles the apply
                        // through onApply with the plaza id and the current row position.
                        three.listener = new NoTitleDialogThree.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                if (actionListener != null) {
                                    // Without a listener, confirming does nothing.
                                    actionListener.onApply(item.getPlazaInfo().getPlazaId(), helper.getAdapterPosition());
                                }
                            }
                        };

                        three.show();
                    }
                });

        // 结束报名
        overClickLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Ending sign-up needs confirmation; the request runs only from onConfirm.
                final NoTitleDialogThree three = new NoTitleDialogThree(activity);
                three.setTipText(activity.getResources().getString(R.string.is_close_appointment));

                three.listener = new NoTitleDialogThree.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The end button is visible only on type-1 rows, and it is disabled when
                        // applyStatus is already 0.
                        Disposable disposable =ApiClient.getInstance()
                                    .stopPlazaApply(item.getPlazaInfo().getPlazaId())
                                    .subscribe(new Consumer<ResultObject>() {
                                        @Override
                                        public void accept(ResultObject resultObject) throws Exception {
                                            // The row's views change here, and the item's
                                            // applyStatus is set to 0, so a later rebind of
                                            // this row draws it from the item again.
                                            if (resultObject.getRet() == 0) {
                                                item.getPlazaInfo().setApplyStatus(0);
                                                overText.setTextColor(activity.getResources().getColor(R.color.gray_text_off));
                                                overText.setText(R.string.is_over);
                                                overIcon.setImageResource(R.mipmap.btn_jieshu_close);
                                                overClickLayout.setEnabled(false);

                                            }else {
                                                String tip = resultObject.getMsg();
                                                if(!TextUtils.isEmpty(tip)) {
                                                    ToastUtils.showToast(App.getInstance(),tip);
                                                }
                                            }
                                        }
                                    }, new ForestErrorCallback() {
                                        @Override
                                        public void onError(ForestException e) {
                                            super.onError(e);
                                            ToastUtils.showToast(App.getInstance(),e.getMessage());
                                        }
                                    });

                            // Added to the shared container so the caller can cancel it.
                            disposables.add(disposable);
                    }
                };

                three.show();
            }
        });

        // 分割线
        helper.getView(R.id.v_itemThree_line).setVisibility(View.GONE);

        // item four
        if (item.getType() == 1 && item.getPlazaInfo().getLikeList() != null && item.getPlazaInfo().getLikeList().size() > 0) {
            // The divider was hidden just above on every bind; the like strip or the comment list
            // shows it again, so a recycled row never keeps a stale divider.
            helper.getView(R.id.rl_itemfour).setVisibility(View.VISIBLE);
            helper.getView(R.id.v_itemThree_line).setVisibility(View.VISIBLE);
            RecyclerView giveList = helper.getView(R.id.rl_itemfour_give);
            // The like list is shown only for type-1 posts with at least one like.
            AppoointmentGiveAdapter giveAdapter = new AppoointmentGiveAdapter(activity, item.getPlazaInfo().getLikeList());
            // The likers are laid out in an 8-column grid.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 8);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            layoutManager.setAutoMeasureEnabled(true);
            giveList.setLayoutManager(layoutManager);
            giveList.setAdapter(giveAdapter);


            // Position indexes the same like list that backs the grid, so each tap maps to one
            // liker.
            giveAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Uses the same same-gender rule as the avatar tap, but checks the liker's
                    // gender.
                    if(item.getPlazaInfo().getLikeList().get(position).getGender() == mUserInfo.getGender()) {
                        if (mUserInfo.getGender() == 1) {
                            ToastUtils.showToastCentered(App.getInstance(), activity.getResources().getString(R.string.sorry_to_see_other_ms_info));
                        }else {
                            ToastUtils.showToastCentered(App.getInstance(), activity.getResources().getString(R.string.sorry_to_see_other_men_info));
                        }
                        return;
                    }


                    // Opens the liker's profile, passing the liker's uid as given, with no int
                    // cast.
                    if (activity != null && item.getUserInfo() != null) {
                        if (activity instanceof BaseActivity) {
                            // 个人详情
                            PersonalDetailsActivity.launch((BaseActivity) activity, item.getPlazaInfo().getLikeList().get(position).getUid());
                        } else {
                            Intent intent = new Intent(activity, PersonalDetailsActivity.class);
                            intent.putExtra("uid", item.getPlazaInfo().getLikeList().get(position).getUid());
                            activity.startActivity(intent);
                        }
                    }
                }
            });
        } else {
            helper.getView(R.id.rl_itemfour).setVisibility(View.GONE);
        }


        // item five
        if (item.getType() == 3 || item.getPlazaInfo().getCommentList() == null || item.getPlazaInfo().getCommentList().size() <= 0) {
            // Comments are hidden for official posts and when the list is null or empty.
            helper.getView(R.id.rl_itemfive).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.rl_itemfive).setVisibility(View.VISIBLE);
            helper.getView(R.id.v_itemThree_line).setVisibility(View.VISIBLE);
            // 评论列表
            RecyclerView discussList =  helper.getView(R.id.rl_itemfour_discuss);
            // The comment adapter gets the plaza id, the shared disposables, the post type and the
            // viewer, so it can run its own requests and apply the same rules.
            AppointmentDiscussAdapter discussAdapter = new AppointmentDiscussAdapter(activity, item.getPlazaInfo().getCommentList(), item.getPlazaInfo().getPlazaId(), disposables, item.getType(), mUserInfo);
            CustomLinearLayoutManager manager = new CustomLinearLayoutManager(activity);
            manager.setOrientation(RecyclerView.VERTICAL);
            // scrollEnabled is a field on the project's layout manager, set to true here.
            manager.scrollEnabled = true;
            discussList.setLayoutManager(manager);
            discussList.setAdapter(discussAdapter);

            // After a comment is deleted in the nested list, the owner refreshes this post.
            discussAdapter.deleteCallback = new AppointmentDiscussAdapter.DeleteCallback() {
                @Override
                public void confirm() {
                    if (actionListener != null) {
                        actionListener.onRefresh(item.getPlazaInfo().getPlazaId(), helper.getAdapterPosition());
                    }
                }
            };
        }

    }

    /**
     * Callbacks for outcomes the list owner handles: applying, refreshing one post and removing a
     * deleted post.
     */
    public interface OnAppointmentActionListener {
        /**
         * Called after the user confirms the photo prompt; the position may be NO_POSITION if the
         * row has gone.
         */
        void onApply(int plazaId, int position);

        /**
         * Called after a like, a comment or a comment deletion succeeds, so the owner can reload
         * that post.
         */
        void onRefresh(int plazaId, int position);
        /**
         * Called with no arguments after the delete request succeeds.
         */
        void onDelete();

    }

    /**
     * Optional, and set by the owner after construction; every caller checks for null first, so
     * without it the related actions end silently.
     */
    public OnAppointmentActionListener actionListener;


    /**
     *
     * 自定义超链接
     */
    final class UrlClickableSpan extends ClickableSpan {
        /**
         * The URL string holds the full address, including its scheme.
         */
        private String url= "";

        /**
         * Expects a full address with its scheme, as built in convert.
         */
        public UrlClickableSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // The URL goes in the "url" extra; the start uses the adapter's activity, and the
            // span's view supplies only the intent's context.
            Intent intent = new Intent(widget.getContext(),WebviewNotitleActivity.class);
            intent.putExtra("url",url);
            activity.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the color is set and super is not called, so the link is drawn in the fixed
            // color without the default underline.
            ds.setColor(Color.parseColor("#F0BC1D"));
        }
    }

}
