/*
 * Shows the given customer-service contacts in a vertical list inside a dialog, with row layout
 * and behaviour left to CustomerServiceAdapter. The close button or a touch outside dismisses it.
 */
package com.quavolor.forest.widget;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.util2.DisplayUtils;

import com.quavolor.forest.R;
import com.quavolor.forest.adapter.CustomerServiceAdapter;
import com.quavolor.forest.bean.UserCenter;

import java.util.List;

/**
 * 客服联系方式
 * Lists the customer-service contacts from the user centre; each row copies its contact.
 */
public class CustomerServiceDialog extends Dialog {

    public CustomerServiceDialog(Activity activity, List<UserCenter.Contacts> contacts) {
        super(activity, R.style.CommonDialogTheme);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_customer_service, null);
        RecyclerView recycler = view.findViewById(R.id.rv_customer_service);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(new CustomerServiceAdapter(activity, contacts));
        view.findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
        setCanceledOnTouchOutside(true);
        setContentView(view);
        // The width is set only when the window exists; otherwise the dialog keeps the size the
        // theme gives it.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The width is the screen width less 60dp, 30dp per side: for example, if dip2px(60)
            // returns 180 on a 1080px screen, the width is 900. The height is left as the theme
            // sets it.
            params.width = DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(60.0F);
            window.setAttributes(params);
        }
    }
}
