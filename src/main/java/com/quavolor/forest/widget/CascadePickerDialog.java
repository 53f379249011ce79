/*
 * Builds a two-wheel cascading picker on top of WheelDialogBase. The left wheel shows the keys of
 * cascadeData, and the right wheel shows the list mapped to the chosen key. createBodyView fills
 * both wheels from the map once and hooks the left wheel's selection so that each change reloads
 * the right wheel. onRightButtonClick then reads the right wheel's selected index from the list
 * for the left wheel's selected key and passes that string to listener. Both handlers read the
 * cascadeData field again at the time they run, so the map must still be set while the dialog is
 * open.
 */
package com.quavolor.forest.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 自定义基于数据的层叠数据选择器对话框
 */
public class CascadePickerDialog extends WheelDialogBase {

    /**
     * Set listener and cascadeData before the content view is built. createBodyView reads
     * cascadeData only once.
     */
    public OnPickListener listener;//联动处理接口
    public Map<String, List<String>> cascadeData;//层叠关系的抽象数据数据结构定义

    private WheelView primaryWheel;
    private WheelView secondaryWheel;

    public CascadePickerDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected View createBodyView() {
        LinearLayout contentLayer = new LinearLayout(activityRef.get());
        contentLayer.setOrientation(LinearLayout.HORIZONTAL);
        contentLayer.setGravity(Gravity.CENTER);
        //创建主wheel和次wheel的view
        primaryWheel = createWheelView();
        secondaryWheel = createWheelView();
        //给两个子wheel的各个属性赋值
        primaryWheel.setUseWeight(true);
        secondaryWheel.setUseWeight(true);
        // Width 0 with weight 1 on both wheels splits the row into two equal halves.
        primaryWheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.f));
        secondaryWheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.f));

        Map<String, List<String>> data = cascadeData;
        if (data != null && !data.isEmpty()) {
            //主数值列表
            Set<String> set = data.keySet();//获取所有的key
            // The key order, and so the wheel order, follows the iteration order of the map's key
            // set; a LinkedHashMap keeps insertion order.
            List<String> list = new ArrayList<>(set);
            // Starts the left wheel in the middle: with 5 keys, 5 / 2 = 2 selects the third key,
            // and with 1 key it selects index 0. The right wheel is then filled with that key's
            // list and centred the same way, so both wheels agree before any scroll.
            int enterIndex = list.size() / 2;
            //设定主数值列表
            primaryWheel.setItems((List) list, enterIndex);
            //次数值默认列表
            List<String> subList = data.get(list.get(enterIndex));
            assert subList != null;//断言是不为空的
            //设定次wheel的默认显示
            secondaryWheel.setItems((List) subList, subList.size() / 2);
        }
        //主wheel的滚动联动影响
        primaryWheel.setOnItemSelectListener((position, item) -> {
            // A key with no list leaves the right wheel showing its previous items.
            List<String> subList = cascadeData.get(item);
            if (subList == null) {
                return;
            }
            secondaryWheel.setItems((List) subList, subList.size() / 2);
        });

        //两个wheel都设置为16字体
        primaryWheel.setTextSize(16);
        secondaryWheel.setTextSize(16);
        //添加到layer布局容器
        contentLayer.addView(primaryWheel);
        contentLayer.addView(secondaryWheel);
        return contentLayer;
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        if (listener != null) {
            Map<String, List<String>> data = cascadeData;
            if (data != null) {
                // If the selected key has no list, super has already run and the dialog finishes
                // without a pick.
                List<String> list = data.get(primaryWheel.getSelectedText());
                //请求次wheel的数据列表，如果不存在则直接返回，不处理回调事件
                if (list != null) {
                    List<String> targetList = data.get(primaryWheel.getSelectedText());
                    // The size check keeps the index inside the list: with 3 items and selected
                    // index 3, no callback fires.
                    if (targetList != null && targetList.size() > secondaryWheel.getSelectedIndex()) {
                        String target = targetList.get(secondaryWheel.getSelectedIndex());
                        listener.pick(target);//对次wheel的选项值进行回调处理
                    }
                }
            }
        }
    }

    /**
     * 选择接口
     */
    public interface OnPickListener {
        /*对最终选定值进行处理，*/
        void pick(String item);
    }
}
