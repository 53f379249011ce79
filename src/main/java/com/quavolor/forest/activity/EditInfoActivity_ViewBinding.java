/*
 * Wires an EditInfoActivity to its layout with ButterKnife. The constructor looks up each view by
 * resource id, casts it to the type of the matching activity field and assigns it. For each
 * clickable row it also installs a debouncing click listener that forwards to the activity's
 * single onViewClicked(View). Those clickable views are also kept in private fields here so that
 * unbind can detach their listeners later. unbind is the constructor's counterpart: it may run
 * once, and afterwards the activity's view fields and this object's references are all null.
 */
package com.quavolor.forest.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;
import com.quavolor.forest.widget.CircleImageView;
import com.quavolor.forest.widget.EditItemView;
import com.quavolor.forest.widget.SelectItemView;
import com.quavolor.forest.widget.SwitchItem;

/**
 * Implements ButterKnife's Unbinder so the owner can release the bindings; each instance is tied
 * to the one target passed to its constructor.
 */
public class EditInfoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null here as the sign that the
     * bindings were already cleared.
     */
    private EditInfoActivity target;

    /**
     * These sixteen fields hold exactly the views that got a click listener in the constructor.
     * Display-only views are not tracked, because unbind needs these references only to call
     * setOnClickListener(null).
     */
    private View ivImageView;
    private View btnRightView;
    private View avatarView;
    private View meetCityView;
    private View ageView;
    private View professionView;
    private View meetSceneView;
    private View heightView;
    private View weightView;
    private View bustView;
    private View adornView;
    private View languageView;
    private View marriageView;
    private View conditionsView;
    private View tagsView;
    private View goHomeView;

    /**
     * If an id is missing, findRequiredView throws IllegalStateException with the description
     * string in its message. If a view has the wrong class, castView throws the same way. A layout
     * lacking any of these ids therefore fails here, before the activity can use a null field.
     */
    public EditInfoActivity_ViewBinding(EditInfoActivity target, View source) {
        this.target = target;

        View view;
        // Clickable views use findRequiredView followed by castView, rather than
        // findRequiredViewAsType, because the uncast View is needed both for the tracking field
        // and for attaching the listener.
        view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
        target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
        ivImageView = view;
        // Every clickable row passes its own view to the same onViewClicked(View), so the activity
        // must tell the rows apart by v.getId(). The debouncing listener drops rapid repeated
        // clicks before they reach it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Display-only views are looked up and cast in one step and get no tracking field, since
        // nothing is attached to them that unbind would have to remove.
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_right, "field 'mBtnRight' and method 'onViewClicked'");
        target.mBtnRight = Utils.castView(view, R.id.btn_right, "field 'mBtnRight'", TextView.class);
        btnRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The avatar must be a CircleImageView in the layout; any other class makes castView throw
        // here.
        view = Utils.findRequiredView(source, R.id.avatar, "field 'mAvatar' and method 'onViewClicked'");
        target.mAvatar = Utils.castView(view, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
        avatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mAvatarTip = Utils.findRequiredViewAsType(source, R.id.avatar_tip, "field 'mAvatarTip'", TextView.class);
        target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", EditItemView.class);
        view = Utils.findRequiredView(source, R.id.meet_city, "field 'mMeetCity' and method 'onViewClicked'");
        target.mMeetCity = Utils.castView(view, R.id.meet_city, "field 'mMeetCity'", SelectItemView.class);
        meetCityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.age, "field 'mAge' and method 'onViewClicked'");
        target.mAge = Utils.castView(view, R.id.age, "field 'mAge'", SelectItemView.class);
        ageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.profession, "field 'mProfession' and method 'onViewClicked'");
        target.mProfession = Utils.castView(view, R.id.profession, "field 'mProfession'", SelectItemView.class);
        professionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.meet_scene, "field 'mMeetScene' and method 'onViewClicked'");
        target.mMeetScene = Utils.castView(view, R.id.meet_scene, "field 'mMeetScene'", SelectItemView.class);
        meetSceneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The account section's fields, including the SwitchItem, get no listener from this
        // binding, so any reaction to their input has to be set up by the activity itself.
        target.mTvAccountTip = Utils.findRequiredViewAsType(source, R.id.tv_account_tip, "field 'mTvAccountTip'", TextView.class);
        target.mWeChat = Utils.findRequiredViewAsType(source, R.id.wechat, "field 'mWeChat'", EditItemView.class);
        target.mQq = Utils.findRequiredViewAsType(source, R.id.qq, "field 'mQq'", EditItemView.class);
        target.mAccountStatus = Utils.findRequiredViewAsType(source, R.id.account_status, "field 'mAccountStatus'", SwitchItem.class);
        // Like the other SelectItemView rows, height, weight and bust are clickable, while the
        // EditItemView rows above only receive a field.
        view = Utils.findRequiredView(source, R.id.height, "field 'mHeight' and method 'onViewClicked'");
        target.mHeight = Utils.castView(view, R.id.height, "field 'mHeight'", SelectItemView.class);
        heightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.weight, "field 'mWeight' and method 'onViewClicked'");
        target.mWeight = Utils.castView(view, R.id.weight, "field 'mWeight'", SelectItemView.class);
        weightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bust, "field 'mBust' and method 'onViewClicked'");
        target.mBust = Utils.castView(view, R.id.bust, "field 'mBust'", SelectItemView.class);
        bustView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.adorn, "field 'mAdorn' and method 'onViewClicked'");
        target.mAdorn = Utils.castView(view, R.id.adorn, "field 'mAdorn'", SelectItemView.class);
        adornView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.language, "field 'mLanguage' and method 'onViewClicked'");
        target.mLanguage = Utils.castView(view, R.id.language, "field 'mLanguage'", SelectItemView.class);
        languageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.marriage, "field 'mMarriage' and method 'onViewClicked'");
        target.mMarriage = Utils.castView(view, R.id.marriage, "field 'mMarriage'", SelectItemView.class);
        marriageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.conditions, "field 'mConditions' and method 'onViewClicked'");
        target.mConditions = Utils.castView(view, R.id.conditions, "field 'mConditions'", SelectItemView.class);
        conditionsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tags, "field 'mTags' and method 'onViewClicked'");
        target.mTags = Utils.castView(view, R.id.tags, "field 'mTags'", SelectItemView.class);
        tagsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mIntroduction = Utils.findRequiredViewAsType(source, R.id.introduction, "field 'mIntroduction'", EditText.class);
        // The divider fields stay plain View with no cast, so any view class in the layout is
        // accepted for these ids.
        target.mDividerBust = Utils.findRequiredView(source, R.id.divider_bust, "field 'mDividerBust'");
        target.mDividerStyle = Utils.findRequiredView(source, R.id.divider_style, "field 'mDividerStyle'");
        target.mDividerLanguage = Utils.findRequiredView(source, R.id.divider_language, "field 'mDividerLanguage'");
        target.mDividerEmotion = Utils.findRequiredView(source, R.id.divider_emotion, "field 'mDividerEmotion'");
        target.mDividerConditions = Utils.findRequiredView(source, R.id.divider_conditions, "field 'mDividerConditions'");
        target.mDividerTags = Utils.findRequiredView(source, R.id.divider_tags, "field 'mDividerTags'");
        target.mUserAgreement = Utils.findRequiredViewAsType(source, R.id.user_agreement, "field 'mUserAgreement'", TextView.class);
        // go_home is the last clickable binding and routes to the same onViewClicked(View) as the
        // rest.
        view = Utils.findRequiredView(source, R.id.go_home, "field 'mGoHome' and method 'onViewClicked'");
        target.mGoHome = Utils.castView(view, R.id.go_home, "field 'mGoHome'", TextView.class);
        goHomeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * A second call throws IllegalStateException because target is already null. The first call
     * clears the activity's thirty-one bound fields, then detaches and drops the sixteen tracked
     * listeners.
     */
    @Override
    public void unbind() {
        EditInfoActivity activity = this.target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared before anything else, so a repeat call is rejected even if one of
            // the later steps throws.
            this.target = null;
            // Once these are null, any activity code that touches a bound view after unbind gets a
            // NullPointerException.
            activity.mIvImage = null;
            activity.mTxtTitle = null;
            activity.mBtnRight = null;
            activity.mAvatar = null;
            activity.mAvatarTip = null;
            activity.mNickName = null;
            activity.mMeetCity = null;
            activity.mAge = null;
            activity.mProfession = null;
            activity.mMeetScene = null;
            activity.mTvAccountTip = null;
            activity.mWeChat = null;
            activity.mQq = null;
            activity.mAccountStatus = null;
            activity.mHeight = null;
            activity.mWeight = null;
            activity.mBust = null;
            activity.mAdorn = null;
            activity.mLanguage = null;
            activity.mMarriage = null;
            activity.mConditions = null;
            activity.mTags = null;
            activity.mIntroduction = null;
            activity.mDividerBust = null;
            activity.mDividerStyle = null;
            activity.mDividerLanguage = null;
            activity.mDividerEmotion = null;
            activity.mDividerConditions = null;
            activity.mDividerTags = null;
            activity.mUserAgreement = null;
            activity.mGoHome = null;
            // The tracked fields are non-null here, because the constructor completes only when
            // every required view was found. The listeners captured the constructor's target
            // parameter, not this.target, so clearing target alone would not stop them from
            // calling the activity; removing them here does.
            this.ivImageView.setOnClickListener(null);
            this.ivImageView = null;
            this.btnRightView.setOnClickListener(null);
            this.btnRightView = null;
            this.avatarView.setOnClickListener(null);
            this.avatarView = null;
            this.meetCityView.setOnClickListener(null);
            this.meetCityView = null;
            this.ageView.setOnClickListener(null);
            this.ageView = null;
            this.professionView.setOnClickListener(null);
            this.professionView = null;
            this.meetSceneView.setOnClickListener(null);
            this.meetSceneView = null;
            this.heightView.setOnClickListener(null);
            this.heightView = null;
            this.weightView.setOnClickListener(null);
            this.weightView = null;
            this.bustView.setOnClickListener(null);
            this.bustView = null;
            this.adornView.setOnClickListener(null);
            this.adornView = null;
            this.languageView.setOnClickListener(null);
            this.languageView = null;
            this.marriageView.setOnClickListener(null);
            this.marriageView = null;
            this.conditionsView.setOnClickListener(null);
            this.conditionsView = null;
            this.tagsView.setOnClickListener(null);
            this.tagsView = null;
            this.goHomeView.setOnClickListener(null);
            this.goHomeView = null;
        }
    }
}
