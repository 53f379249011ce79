/*
 * Presents a bottom-sheet list of strings from a string-array resource and lets the user pick
 * several of them. Picked items are mirrored as removable tags in a row above the list. The
 * adapter is given selectedItems and updateSelectedTag as its callback, which adds or removes a
 * tag view. Tapping a tag removes it from both the row and selectedItems directly. Confirm
 * dismisses the dialog and passes that same list object to listener.
 */
package com.quavolor.forest.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolor.forest.R;
import com.quavolor.forest.adapter.DialogItemMultiSelectionAdapter;

import app.util2.DisplayUtils;
import app.util2.StatusBarHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MultiSelectionDialog extends Dialog {

    private View mView;
    private RecyclerView mRecycler;
    private LinearLayout selectedContainer;

    private List<String> selectedItems;
    private OnSelectedListener listener;

    public MultiSelectionDialog(Context context, String title, OnSelectedListener listener, int resId) {
        super(context, R.style.CommonDialogTheme);
        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_item_multi_selection, null);
        }
        this.listener = listener;
        //标签选取对话框的取消按钮
        mView.findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClick);
        //确定按钮，点击关闭对话框和选择结果上交调用发起处
        mView.findViewById(R.id.btn_confirm).setOnClickListener(this::onConfirmClick);
        ((TextView) mView.findViewById(R.id.title)).setText(title);
        mRecycler = mView.findViewById(R.id.recycler);
        selectedContainer = mView.findViewById(R.id.layout_selected);
        //存储标签选取的列表
        selectedItems = new ArrayList<>(4);
        mRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mRecycler.addItemDecoration(new LineDecoration());//添加分割线
        //是利用资源字符串数组和回调监听实现的适配器
        DialogItemMultiSelectionAdapter adapter =
                new DialogItemMultiSelectionAdapter(context, selectedItems, this::updateSelectedTag);
        //用资源字符串数组填充适配器数据
        List list = Arrays.asList(adapter.mContext.getResources().getStringArray(resId));
        // The items are copied into a new ArrayList, so the adapter holds a modifiable list rather
        // than the fixed-size one from Arrays.asList.
        adapter.items = new ArrayList<>(list.size());
        adapter.items.addAll(list);
        adapter.notifyDataSetChanged();
        mRecycler.addItemDecoration(new LineDecoration());
        mRecycler.setAdapter(adapter);
        setContentView(mView);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        StatusBarHelper.getInstance().setLightStatusBar(window, true);
        window.setGravity(Gravity.BOTTOM);//窗口位置
        window.setWindowAnimations(R.style.main_menu_anim_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        //窗口的大小定义
        lp.width = DisplayUtils.getScreenWidth();
        // Full screen width and half the screen height: on a 1920px-tall screen the sheet is 960px
        // high.
        lp.height = DisplayUtils.getScreenHeight() / 2;
        window.setAttributes(lp);
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onConfirmClick(View v) {
        // The listener then receives selectedItems itself, the same list object that the dialog
        // and the adapter use.
        dismiss();
        //id=layout_selected的线性布局（用于显示所有被选中的标签）里面的标签列表回调到调用发起处
        listener.selected(selectedItems);
    }

    private void updateSelectedTag(String name, boolean inserted) {
        //取消选中时移除对应的标签
        if (!inserted) {
            // Tags are found by the item text, which is stored as the view tag when the tag is
            // added below.
            selectedContainer.removeView(selectedContainer.findViewWithTag(name));
            return;
        }
        //点击选中标签后，显示在已选标签区域（单行多列线性布局）
        TextView textView = (TextView)
                LayoutInflater.from(getContext()).inflate(R.layout.picker_multi_selected, null);
        textView.setText(name);
        textView.setTag(name);
        textView.setOnClickListener(this::onSelectedTagClick);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 13px right margin separates the tags in the single row; the margins are raw pixels.
        params.setMargins(0, 0, 13, 0);
        selectedContainer.addView(textView, params);
    }

    private void onSelectedTagClick(View v) {
        selectedContainer.removeView(v);//直接删除被选中标签
        String str = (String) v.getTag();
        selectedItems.remove(str);
        // The list row is also found by a tag equal to the item text, so this requires the adapter
        // to tag its text views with the item string. Resetting the colour restores the unselected
        // look.
        TextView textView = mRecycler.findViewWithTag(str);
        if (textView != null) {
            textView.setTextColor(Color.parseColor("#1F1F1F"));//重新设置颜色为可选状态
        }
    }

    public interface OnSelectedListener {
        void selected(List<String> list);
    }
}
