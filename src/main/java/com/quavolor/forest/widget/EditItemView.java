/*
 * Compound row of a label and an editable field, inflated into itself and configured from the
 * EditItemView XML attributes, which are read by index into the styleable array. Each attribute is
 * applied only when present, so absent ones leave the layout's own values in place. Callers then
 * read or preset the field text through getText and setText.
 */
package com.quavolor.forest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolor.forest.R;

public class EditItemView extends LinearLayout {

  //标题
  private TextView labelView;

  //输入框
  private EditText contentView;

  public EditItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    View view = LayoutInflater.from(context).inflate(R.layout.item_edit_info_edit, this);
    labelView = view.findViewById(R.id.tv_label);
    contentView = view.findViewById(R.id.et_content);

    // The indexes below are positions within this styleable array, not attribute ids.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditItemView);

    if (typedArray.hasValue(7)) {
      String label = typedArray.getString(7);
      labelView.setText(label);
    }

    if (typedArray.hasValue(2)) {
      String hint = typedArray.getString(2);
      contentView.setHint(hint);
    }

    //输入类型
    if (typedArray.hasValue(6)) {
      int inputType = typedArray.getInt(6, 0);
      // Only the value 1 changes the input type, to plain numbers; any other value keeps the
      // layout's input type.
      if(inputType==1){
        contentView.setInputType(InputType.TYPE_CLASS_NUMBER);
      }
    }

    if (typedArray.hasValue(1)) {
      String digits = typedArray.getString(1);
      // Limits typed characters to those in the given string, replacing the key listener that the
      // input type set.
      contentView.setKeyListener(DigitsKeyListener.getInstance(digits));
    }

    if (typedArray.hasValue(9)) {
      // Index 9 fixes the label width in pixels, truncating the dimension to an int.
      int dimension = (int) typedArray.getDimension(9, 0);
      ViewGroup.LayoutParams params = labelView.getLayoutParams();
      params.width = dimension;
      labelView.setLayoutParams(params);
    }
    if (typedArray.hasValue(8)) {
      int label_color = typedArray.getColor(8, Color.parseColor("#989898"));
      labelView.setTextColor(label_color);
    }
    if (typedArray.hasValue(0)) {
      int edit_color = typedArray.getColor(0, Color.parseColor("#5A499C"));
      contentView.setTextColor(edit_color);
    }
    if (typedArray.hasValue(3)) {
      int edit_hint_color = typedArray.getColor(3, Color.parseColor("#B0AAB3"));
      contentView.setHintTextColor(edit_hint_color);
    }
    if (typedArray.hasValue(4)) {
      int edit_action = typedArray.getInt(4, -0);
      contentView.setImeOptions(edit_action);
    }
    if (typedArray.hasValue(5)) {
      int edit_maxLength = typedArray.getInt(5, -0);
      // Replaces any existing input filters with a single length cap of the given count.
      InputFilter[] filters = {new InputFilter.LengthFilter(edit_maxLength)};
      contentView.setFilters(filters);
    }
    typedArray.recycle();
  }


  /**
   * 设置标题
   */
  public void setLabel(String label) {
    labelView.setText(label);
  }


  public String getText() {
    return contentView.getText().toString();
  }

  public void setText(String text) {
    // Null or empty text is ignored, so this cannot clear the field; the previous content stays.
    if(TextUtils.isEmpty(text)){
      return;
    }
    contentView.setText(text);
  }



}
