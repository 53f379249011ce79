/*
 * Collects up to three single entries from a hidden input field and shows them across three text
 * boxes, with the most recent entry in the first box. Typed text is moved from the EditText into
 * the codes list and the field is emptied. The delete key removes the last entry, and appendDigits
 * adds entries from code. Every change goes through updateDigits, which refreshes the texts and
 * then the box outlines, and getPrice joins the entries in entry order into a number.
 */
package com.quavolor.forest.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolor.forest.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义手机验证码输入
 */

public class PhoneCode extends RelativeLayout {

    /**
     * 验证码键盘输入
     */
    private List<String> codes = new ArrayList<>();
    private Context context;
    private TextView codeView1, codeView2, codeView3;
    private EditText codeInput;
    private InputMethodManager inputMethodManager;

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.phone_code, this);

        codeView1 = findViewById(R.id.tv_code1);
        codeView2 = findViewById(R.id.tv_code2);
        codeView3 = findViewById(R.id.tv_code3);
        codeInput = findViewById(R.id.et_code);

        // Runs once so that the empty boxes start with the first one outlined.
        updateDigits();

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field below fires this watcher again with empty text, and this
                // length check ignores that call.
                if (s != null && s.length() > 0) {
                    codeInput.setText("");
                    // Once three entries are held, new text is still cleared but dropped. The
                    // whole text becomes one entry, so several characters typed at once are stored
                    // together, unlike appendDigits, which splits them per character.
                    if (codes.size() < 3) {
                        codes.add(s.toString());
                        updateDigits();
                    }
                }
            }
        });
        codeInput.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key is consumed only on key-down of delete while entries are present;
                // otherwise false lets the field handle it.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 检测退格键
                    if (codes.size() > 0) {
                        codes.remove(codes.size() - 1);
                        updateDigits();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    // 更新数字显示
    private void updateDigits() {
        String code1 = "", code2 = "", code3 = "";
        if (codes.size() > 0) {
            // The boxes read from the end of the list: with codes ["1","2","5"], box 1 shows "5",
            // box 2 shows "2" and box 3 shows "1".
            code1 = codes.get(codes.size() - 1);
        }
        if (codes.size() >= 2) {
            code2 = codes.get(codes.size() - 2);
        }
        if (codes.size() >= 3) {
            code3 = codes.get(codes.size() - 3);
        }
        codeView1.setText(code1);
        codeView2.setText(code2);
        codeView3.setText(code3);

        updateBackgrounds();
    }

    // 更新背景
    private void updateBackgrounds() {
        // 默认是灰色框
        codeView1.setBackgroundResource(R.drawable.gray_line_white_bg);
        codeView2.setBackgroundResource(R.drawable.gray_line_white_bg);
        codeView3.setBackgroundResource(R.drawable.gray_line_white_bg);
        // 0-1个数字，第一个框是黄色线框
        if (codes.size() <= 1) {
            // With no entries the first box is still yellow, because the check is <= 1 rather than
            // == 1.
            codeView1.setBackgroundResource(R.drawable.yellow_line_white_bg);
        }
        // 2个数字，第1~2个框是黄色线框
        if (codes.size() == 2) {
            codeView1.setBackgroundResource(R.drawable.yellow_line_white_bg);
            codeView2.setBackgroundResource(R.drawable.yellow_line_white_bg);
        }
        // 3个数字，前三个都是黄色线框
        if (codes.size() == 3) {
            codeView1.setBackgroundResource(R.drawable.yellow_line_white_bg);
            codeView2.setBackgroundResource(R.drawable.yellow_line_white_bg);
            codeView3.setBackgroundResource(R.drawable.yellow_line_white_bg);
        }
    }

    public int getPrice() {
        StringBuilder builder = new StringBuilder();
        for (String s : codes) {
            builder.append(s);
        }
        // Joins the entries in entry order, e.g. ["1","2","5"] gives 125, and an empty list gives
        // 0 instead of parsing an empty string.
        return TextUtils.isEmpty(builder) ? 0 : Integer.parseInt(builder.toString());
    }

    /**
     * 追加数字
     */
    public final void appendDigits(String digits) {
        // Characters beyond the third slot are skipped; e.g. appending "4567" when one entry is
        // held adds only "4" and "5".
        char[] array = digits.toCharArray();
        for (char c : array) {
            if (codes.size() < 3) {
                codes.add(String.valueOf(c));
            }
        }
        // The refresh runs once after the loop, even if nothing was added.
        updateDigits();
    }
}
