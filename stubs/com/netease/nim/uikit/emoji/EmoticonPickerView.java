// Stand-in for NetEase NIM UIKit (not served): the emoji and sticker picker of the chat input, built in code: a grid
// and a row of tabs ("表情" for the Unicode emoji, then one tab per sticker category of
// StickerManager). The grid's last emoji cell is delete ("/DEL").
package com.netease.nim.uikit.emoji;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class EmoticonPickerView extends LinearLayout {
    private static final String DELETE = "\u232B";

    private boolean withSticker;
    private IEmoticonSelectedListener listener;
    private GridView grid;

    public EmoticonPickerView(Context context) {
        this(context, null);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setWithSticker(boolean withSticker) {
        this.withSticker = withSticker;
    }

    public void show(IEmoticonSelectedListener listener) {
        this.listener = listener;
        if (grid != null) {
            return;
        }
        grid = new GridView(getContext());
        // All emoji, or all of one sticker category, scroll in this one grid. NIM UIKit instead
        // splits them into pages in a ViewPager, with page dots.
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, dp(200)));
        LinearLayout tabs = new LinearLayout(getContext());
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));
        addTab(tabs, "表情", null);
        if (withSticker) {
            for (String category : StickerManager.getInstance().getCategories()) {
                addTab(tabs, category, category);
            }
        }
        showEmoji();
    }

    private void addTab(LinearLayout tabs, String title, String category) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(dp(12), 0, dp(12), 0);
        tab.setOnClickListener(v -> {
            if (category == null) {
                showEmoji();
            } else {
                showStickers(category);
            }
        });
        tabs.addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** The emoticons block of Unicode (U+1F600 to U+1F64F), then delete. */
    private void showEmoji() {
        List<String> emoji = new ArrayList<>();
        // Each key this grid reports is the Unicode character itself, unlike NIM UIKit, whose
        // picker reports the text keys of its bundled emoji images.
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            emoji.add(new String(Character.toChars(codePoint)));
        }
        emoji.add(DELETE);
        grid.setNumColumns(7);
        grid.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, emoji));
        grid.setOnItemClickListener((parent, view, position, id) ->
                listener.onEmojiSelected(DELETE.equals(emoji.get(position)) ? "/DEL" : emoji.get(position)));
    }

    private void showStickers(String category) {
        List<String> names = StickerManager.getInstance().getStickers(category);
        grid.setNumColumns(4);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return names.size();
            }

            @Override
            public Object getItem(int position) {
                return names.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = new ImageView(getContext());
                image.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, dp(64)));
                String path = StickerManager.getInstance().getStickerAssetPath(category, names.get(position));
                try (InputStream in = getContext().getAssets().open(path)) {
                    image.setImageBitmap(BitmapFactory.decodeStream(in));
                } catch (Exception e) {
                    // unreadable sticker: an empty cell
                }
                return image;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> listener.onStickerSelected(category, names.get(position)));
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
