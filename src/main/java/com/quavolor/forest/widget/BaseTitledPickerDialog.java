/*
 * Builds the content of a bottom popup picker as a vertical stack. The stack holds an inflated
 * header with left and right buttons and a title, then an optional coloured divider, then the
 * subclass's body stretched to fill the remaining height, then an optional footer. Subclasses
 * supply the body through createBodyView and react to confirmation by overriding
 * onRightButtonClick. A title set before the header exists is stored in the title field and
 * applied when the header is inflated; a title set afterwards goes straight to the header's text
 * view.
 */
package com.quavolor.forest.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolor.forest.R;
import com.quavolor.forest.listener.SafeClickListener;

public abstract class BaseTitledPickerDialog<V extends View> extends BottomPopupDialog<View> {
    /**
     * 是否显示分割线
     */
    protected boolean showDivider = true;
    /**
     * 分割线颜色
     */
    protected int dividerColor = 0xFF33B5E5;
    /**
     * 分割线高度
     */
    protected int dividerHeight = 1;
    /**
     * Both are filled in the constructor with the platform's cancel and OK strings.
     */
    protected CharSequence cancelText;
    protected CharSequence confirmText;
    protected int leftButtonColor = 0xFFFFFFFF;
    protected int headerHeight = 40;
    protected int topPadding = 15;

    protected boolean showTitle = true;
    protected CharSequence title = "";
    protected int leftButtonTextColor = 0xFFFFFFFF;
    protected int rightButtonTextColor = 0xFFFFFFFF;
    protected int titleTextColor = 0xFF000000;
    protected int titleBackgroundColor = 0xFFFFFFFF;
    protected int contentPaddingLeft = 0;
    protected int contentPaddingRight = 0;
    protected int contentPaddingBottom = 0;

    protected int backgroundColor = 0xFFFFFFFF;

    private TextView mBtnLeft;
    private TextView mBtnRight;
    private TextView mTvTip;
    private View headerView;
    private View footerView;
    private View titleView;

    /**
     * Both header buttons share this listener, and it dismisses the dialog before checking which
     * button was pressed. The left button therefore only closes the dialog, while the right button
     * closes it and then runs the subclass hook.
     */
    private SafeClickListener buttonClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            dialog.dismiss();
            switch (v.getId()) {
                case R.id.btn_left:
                    break;
                case R.id.btn_right:
                    onRightButtonClick();
                    break;
                default:
                    break;
            }
        }
    };

    public BaseTitledPickerDialog(Activity activity) {
        super(activity);
        // This relies on the superclass constructor having already created dialog, because its
        // context supplies the strings.
        cancelText = dialog.getContext().getApplicationContext().getString(android.R.string.cancel);
        confirmText = dialog.getContext().getApplicationContext().getString(android.R.string.ok);
    }

    /**
     * The final modifier keeps the header, divider, body and footer order fixed for every
     * subclass.
     */
    @Override
    protected final View createContentView() {
        LinearLayout mView = new LinearLayout(activityRef.get());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(lp);
        mView.setBackgroundColor(backgroundColor);
        mView.setOrientation(LinearLayout.VERTICAL);
        mView.setGravity(Gravity.CENTER);
        mView.setPadding(0, 0, 0, 0);
        mView.setClipToPadding(false);

        View headerView = createHeaderView();
        if (headerView != null) mView.addView(headerView);

        if (showDivider) {
            View dividerView = new View(activityRef.get());
            // LinearLayout.LayoutParams takes pixels, so the default dividerHeight of 1 draws a
            // one-pixel line.
            LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight);
            dividerView.setLayoutParams(dividerLp);
            dividerView.setBackgroundColor(dividerColor);
            mView.addView(dividerView);
        }
        // A height of 0 with weight 1 gives the body all the height left over after the header,
        // divider and footer.
        mView.addView(createBodyView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        View footerView = createFooterView();
        if (footerView != null) mView.addView(footerView);
        return mView;
    }

    public final void setTitle(CharSequence title) {
        if (titleView instanceof TextView) ((TextView) titleView).setText(title);
        else this.title = title;
    }

    protected abstract V createBodyView();

    /**
     * This inflates view_wheelview_head, wires both buttons to the shared listener and makes
     * tv_tip the title view.
     */
    private View createHeaderView() {
        if (headerView != null) return headerView;

        View headerView = LayoutInflater
                .from(dialog.getContext()).inflate(R.layout.view_wheelview_head, null);
        mBtnLeft = headerView.findViewById(R.id.btn_left);
        mBtnRight = headerView.findViewById(R.id.btn_right);
        mTvTip = headerView.findViewById(R.id.tv_tip);
        mBtnLeft.setOnClickListener(buttonClickListener);
        mBtnRight.setOnClickListener(buttonClickListener);
        // This must be assigned before setTitle is called, so the title goes to the text view
        // instead of back into the field.
        titleView = mTvTip;
        if (!TextUtils.isEmpty(title)) setTitle(title);
        return headerView;
    }

    private View createFooterView() {
        // A footer is added only when footerView is already set; otherwise this returns null and
        // createContentView skips it.
        if (footerView != null) return footerView;
        return null;
    }

    /**
     * This runs after the dialog is dismissed when the right button is tapped; the default does
     * nothing.
     */
    protected void onRightButtonClick() {

    }
}
