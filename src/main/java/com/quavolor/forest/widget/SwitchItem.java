/*
 * Pairs a text label with a SwitchView in one row inflated from view_switch. Label text, label
 * colour and the starting position come from the SwitchItem styleable, and the starting position
 * is set without animation. The item then replaces the switch's own state listener, so each tap
 * animates the switch and is reported, with this item's id, to an optional
 * OnCheckedChangeListener.
 */
package com.quavolor.forest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavolor.forest.R;

public class SwitchItem extends FrameLayout {
    private final SwitchView switchView;
    private OnCheckedChangeListener listener;

    public SwitchItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        final View view = LayoutInflater.from(context).inflate(R.layout.view_switch, this);
        final TextView label = view.findViewById(R.id.tv_label);
        switchView = view.findViewById(R.id.switcher);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchItem);
        {
            if (typedArray.hasValue(1)) {
                label.setText(typedArray.getString(1));
            }
            if (typedArray.hasValue(2)) {
                label.setTextColor(typedArray.getColor(2, Color.parseColor("#1F1F1F")));
            }
            if (typedArray.hasValue(0)) {
                boolean val = typedArray.getBoolean(0, false);
                switchView.setState(val);
            }
        }
        typedArray.recycle();

        // When this runs, a tap has put the switch in a touch state. animateToChecked moves it on
        // to STATE_ON or STATE_OFF, so isChecked already matches the value passed to the listener.
        switchView.setOnStateChangedListener(new SwitchView.StateChangeListener() {
            @Override
            public void onSwitchedOn() {
                switchView.animateToChecked(true);
                if (listener != null) {
                    listener.OnCheckedChanged(getId(), true);
                }
            }

            @Override
            public void onSwitchedOff() {
                switchView.animateToChecked(false);
                if (listener != null) {
                    listener.OnCheckedChanged(getId(), false);
                }
            }
        });
    }

    public interface OnCheckedChangeListener {
        void OnCheckedChanged(int id, boolean isChecked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Jumps without animation and does not notify the listener.
     */
    public void setChecked(boolean val) {
        switchView.setState(val);
    }

    /**
     * 4 is SwitchView's STATE_ON, so both touch states count as unchecked.
     */
    public final boolean isChecked() {
        return switchView.getState() == 4;
    }

}
