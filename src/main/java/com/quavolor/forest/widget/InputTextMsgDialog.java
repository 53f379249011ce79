/*
 * Bottom-anchored, full-width message input dialog that opens with the soft keyboard visible and
 * hands trimmed, non-empty text within maxLength characters to the public listener's onSend. Text
 * can be sent from the confirm button or the keyboard's done action; the dialog also closes on
 * back, on taps on the outer area or the input panel, and when a layout change shows the keyboard
 * has gone. keyboardHeight carries the last measured keyboard height between layout passes and is
 * reset by dismiss. The listener must be set before sending, since both send paths call it
 * directly.
 */
package com.quavolor.forest.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.v7.app.AppCompatDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util2.ToastUtils;

import com.quavolor.forest.R;

public class InputTextMsgDialog extends AppCompatDialog {
  private Context mContext;
  private InputMethodManager inputMethodManager;
  public InputTextMsgDialog(Context context) {
    super(context, R.style.dialog_center);
    this.mContext = context;
    // 设置窗口基础样式
    getWindow().setWindowAnimations(R.style.main_menu_anim_style);
    // 设置自定义布局
    this.setContentView(R.layout.dialog_input_text_msg);
    // The field initializers declared below the constructor, including maxLength of 200, run
    // before this body, so the limit is in place when the handlers are attached.
    inputEdit =  (EditText)findViewById(R.id.et_input_message);
    outsideView = (RelativeLayout)findViewById(R.id.rl_outside_view);
    LinearLayout  inputdlgView = (LinearLayout)findViewById(R.id.rl_inputdlg_view);
    inputEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });


    confirmButton= (TextView)findViewById(R.id.confrim_btn);
    inputMethodManager=(InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Length is checked on the trimmed text, so surrounding spaces do not count toward the
        // limit.
        final String content = inputEdit.getText().toString().trim();

      //开始做判断，字数多不多，什么时候允许发送哦，
       if(content.length()>maxLength){
         ToastUtils.showToastWithDuration(mContext,"超过最大字数限制",Toast.LENGTH_LONG);
         return;
       }else {
         if (!TextUtils.isEmpty(content)) {

              listener.onSend(content);
              inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);

              //将输入法关闭隐藏掉
              inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);

              inputEdit.setText("");
              dismiss();
             }
            else{
                ToastUtils.showToastWithDuration(mContext,"请输入文字",Toast.LENGTH_LONG);
           }
       }
        // Reached after the empty-text toast as well as after sending, so the field is cleared;
        // over-length text returns earlier and is kept for editing.
        inputEdit.setText(null);
      }

    });

    inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        //这里需要监听两种结果，所以需要判断，而不能简单的用else，
        //因为我们还需要判断虚拟键盘是否影藏
        if(actionId==EditorInfo.IME_ACTION_DONE ||actionId==KeyEvent.KEYCODE_ENTER){

          // Unlike the button, this compares the untrimmed length: 199 letters plus two trailing
          // spaces is 201 and is rejected here, though the button would accept it.
          if(inputEdit.getText().length()>maxLength){
            ToastUtils.showToastWithDuration(mContext,"超过最大字数限制",Toast.LENGTH_LONG);
            return true;
          }
          if(inputEdit.getText().length()>0){
            // Text of spaces alone closes the dialog without sending, as before.
            if(!TextUtils.isEmpty(inputEdit.getText().toString().trim())){
              listener.onSend(inputEdit.getText().toString().trim());
            }
            //将输入法关闭隐藏掉
            inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            dismiss();
          }else{
            ToastUtils.showToastWithDuration(mContext,"请输入文字",Toast.LENGTH_LONG);
          }
          return true;
        }else if(actionId==EditorInfo.IME_ACTION_SEND){
          //让对话框直接消失
          dismiss();
        }
        return false;
      }
    });
    inputEdit.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        Log.d("My test","onKey "+event.getCharacters());
        return false;
      }
    });
    outsideView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The listener is attached to the outer view, so v is that view and any click on it
        // dismisses.
        if(v.getId()!= R.id.rl_inputdlg_view) {
          dismiss();
        }
      }
    });
    inputdlgView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

      @Override
      public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // 获取屏幕的高度
        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
        // 计算出键盘的高度
        int heightDifference = screenHeight - r.bottom;
        // 键盘收起时关闭对话框
        if (heightDifference <= 0 && keyboardHeight > 0) {
          dismiss();
        }
        keyboardHeight = heightDifference;
      }
    });
    inputdlgView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //将输入法关闭隐藏掉
        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        dismiss();
      }
    });

    this.setOnKeyListener(new OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode,
                           KeyEvent event) { // 捕获返回事件
        // Closes on the first back press only; returning false still lets the default back
        // handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
          dismiss();
        }
        return false;
      }
    });

    Window window = getWindow(); // 得到对话框的窗口

    window.setGravity(Gravity.BOTTOM);
    WindowManager m = window.getWindowManager();
    Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
    WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参值
    // Spans the full width at the bottom and sizes to the content height.
    p.width = WindowManager.LayoutParams.MATCH_PARENT;
    p.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(p); // 设置生效
    setCancelable(true);
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);// 弹出时显示软键盘
  }

  private int keyboardHeight=0;

  private RelativeLayout outsideView;

  private EditText inputEdit;

  private TextView confirmButton;

  private int maxLength=200;
  public interface MessageSendCallback{
    void onSend(String sendText);
  }

  public MessageSendCallback listener;

  @Override
  public void dismiss() {
    super.dismiss();
    // Resetting the stored height keeps the next opening's first layout pass from treating an
    // earlier keyboard height as a reason to dismiss.
    keyboardHeight=0;
  }

  @Override
  public void show() {
    super.show();

  }


}
