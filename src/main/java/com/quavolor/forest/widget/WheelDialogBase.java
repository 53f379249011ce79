/*
 * Base for wheel-based picker dialogs. It holds the shared styling defaults and builds WheelView
 * and label TextView instances from them, using the activity held by activityRef. Subclasses
 * change the protected fields before calling createWheelView, because each new wheel copies the
 * primitive settings at creation. Later changes to those fields do not reach wheels that already
 * exist.
 */
package com.quavolor.forest.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * WheelView 组件对话框基类
 */
public abstract class WheelDialogBase extends BaseTitledPickerDialog<View> {

    /**
     * 文字行间隔倍数
     * 默认为 2.5F
     */
    protected float lineSpaceMultiplier = 2.5F;

    /**
     * 内边距
     * 默认为{@code -1}
     */
    protected int padding = -1;

    /**
     * 文字大小
     * 默认为16
     */
    protected int textSize = 16;

    /**
     * 未选中项文字色
     * 默认为{@code 0xFF999999}
     */
    protected int normalTextColor = 0xFF999999;

    /**
     * 选中项文字色
     * 默认为{@code 0xFF333333}
     */
    protected int selectedTextColor = 0xFF333333;

    /**
     * 偏移量
     * 默认为 3
     */
    protected int offset = 3;

    /**
     * 是否禁用循环
     * 默认为 {@code true}
     */
    protected boolean cycleDisabled = true;

    /**
     * 分割线配置
     * 默认为{@link WheelView.DividerConfig}默认实例
     */
    protected WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();

    public WheelDialogBase(Activity activity) {
        super(activity);
    }

    protected final WheelView createWheelView() {
        // prepare() runs on every wheel creation, before the config is handed over. All wheels of
        // one dialog receive this same DividerConfig instance.
        dividerConfig.prepare();
        WheelView wheelView = new WheelView(activityRef.get());
        wheelView.setLineSpaceMultiplier(lineSpaceMultiplier);
        wheelView.setPadding(padding);
        wheelView.setTextSize(textSize);
        // Colors go both into the wheel's color fields and directly into its two Paint objects, so
        // both hold the configured values.
        wheelView.normalTextColor = normalTextColor;
        wheelView.selectedTextColor = selectedTextColor;
        wheelView.normalPaint.setColor(normalTextColor);
        wheelView.selectedPaint.setColor(selectedTextColor);
        wheelView.setDividerConfig(dividerConfig);
        wheelView.setOffset(offset);
        wheelView.setCycleDisable(cycleDisabled);
        return wheelView;
    }

    /**
     * The label uses the selected-item color and the wheels' text size. TextView.setTextSize
     * treats the number as scaled pixels.
     */
    protected final TextView createLabelView() {
        TextView labelView = new TextView(activityRef.get());
        labelView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        labelView.setTextColor(selectedTextColor);
        labelView.setTextSize(textSize);
        return labelView;
    }
}
