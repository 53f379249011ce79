/*
 * Draws text character by character so that wrapped lines fill the content width, with left,
 * center or right placement of each paragraph's last line and an optional color for a range of
 * characters. onDraw splits the text into lines and works out line height and spacing once per
 * setText, caching them in fields, then positions and draws every character from that cache. The
 * line count comes from a plain TextView measured at the same width and text size. Bottom padding
 * is grown by the height of any extra lines this view's own split produces. setPadding tells its
 * own calls apart from outside ones so the base bottom padding survives.
 */
package com.quavolor.forest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.quavolor.forest.R;

import java.util.ArrayList;
import java.util.List;

public class AlignTextView extends AppCompatTextView{
    private float extraSpacing = 0;
    private List<String> lines=new ArrayList<>();
    private int width;
    private List<Integer> lastLineIndexes = new ArrayList<>();

    private Align align=Align.ALIGN_LEFT;

    public enum Align{
        ALIGN_LEFT,ALIGN_CENTER,ALIGN_RIGHT
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // can't select
        this.setTextIsSelectable(false);

        TypedArray array=context.obtainStyledAttributes(attrs,new int[]{
                android.R.attr.lineSpacingExtra, android.R.attr.lineSpacingMultiplier
        });

        // Field initializers run after super() but before this body, so these assignments hold
        // even though the fields are declared further down.
        lineSpacingExtra = array.getDimensionPixelSize(0, 0);
        lineSpacingMultiplier = array.getFloat(1, 1.0f);

        // Captured as the base to which onDraw later adds room for extra lines.
        bottomPadding = getPaddingBottom();

        array.recycle();

        array = context.obtainStyledAttributes(attrs, R.styleable.AlignTextView);
        // Index 0 of the AlignTextView styleable selects placement: 1 is center, 2 is right, and 0
        // or any other value is left.
        int flag = array.getInt(0, 0);
        switch (flag) {
            case 0:
                align = Align.ALIGN_LEFT;
                break;
            case 1:
                align=Align.ALIGN_CENTER;
                break;
            case 2:
                align=Align.ALIGN_RIGHT;
                break;
            default:
                align = Align.ALIGN_LEFT;
                break;
        }
        // Highlighting is configured only when color, start and end are all set; otherwise the
        // three fields stay 0 and onDraw leaves the paint color alone.
        if (array.hasValue(1) && array.hasValue(2) && array.hasValue(3)) {
            highlightColor = array.getColor(1, 0);
            highlightFrom = array.getInteger(2, 0);
            highlightTo = array.getInteger(3, 0);
        }
        array.recycle();
    }

    private float lineHeight;

    /**
     * Set by setText and cleared once onDraw has rebuilt the lines, so the split is reused until
     * the text changes, even if the width changes.
     */
    private boolean needsMeasure = true;

    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    private int textHeight = 0;
    private int lineCount = 0;

    private int bottomPadding = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        if(needsMeasure) {
            width = getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();

            String text = this.getText().toString();
            TextPaint paint = this.getPaint();
            lines.clear();
            lastLineIndexes.clear();
            // String.split drops trailing empty strings, so newlines at the very end of the text
            // add no lines.
            String[] paragraphs = text.split("\\n");
            for (String p : paragraphs) {
                if (p.length() != 0) {
                    //每个占位置
                    float textLineHeight = paint.measureText("中");
                    //每行个数
                    int nChartInLine = (int) (width / textLineHeight);

                    // The estimate uses a full-width CJK glyph: with 300 px of width and a 30 px
                    // glyph, 10 characters are assumed to fit, and the line is seeded with the
                    // first 11 before any measuring.
                    StringBuilder lb = new StringBuilder(p.substring(0, Math.min(nChartInLine + 1, p.length())));

                    int lineReservedHeight = 0;
                    // lineReservedHeight holds the index where the current line starts, so each
                    // measurement covers the current line up to and including character i.
                    for (int i = nChartInLine + 1; i < p.length(); i++) {

                        float w = paint.measureText(p.substring(lineReservedHeight, i + 1));

                        if (w > width) {//已经满
                            lines.add(lb.toString());
                            lb = new StringBuilder();
                            // When no more than one line's estimate remains, the rest becomes the
                            // final line without measuring; with 10 per line and 8 characters left
                            // from i, those 8 form the last line.
                            if (p.length() - i <= nChartInLine) {

                                lines.add(p.substring(i));
                                break;
                            } else {
                                lb.append(p.substring(i, i + nChartInLine));
                                lineReservedHeight = i;
                                // The next line is seeded with nChartInLine characters, and the
                                // loop's increment then lands i on the first character after them.
                                i += nChartInLine - 1;
                            }
                        } else {
                            lb.append(p.charAt(i));
                        }
                    }
                    if (lb.length() > 0) {
                        lines.add(lb.toString());
                    }

                    // Records this paragraph's last line so that onDraw aligns it instead of
                    // spreading it.
                    lastLineIndexes.add(lines.size() - 1);
                } else {//空行
                    lines.add("\n");
                }
            }

            float textSize = this.getPaint().getTextSize();
            int viewWidth = getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();
            // A separate TextView of the same text size and width gives the platform's line count
            // and height, from which the average line height is derived.
            TextView tv = new TextView(this.getContext());
            tv.setText(text);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv.measure(View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY)
                    , View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            lineCount = tv.getLineCount();
            textHeight = tv.getMeasuredHeight();
            lineHeight = textHeight * 1.0f / lineCount;
            // For example, a 40 px line with multiplier 1.5 and extra 4 gives 40 × 0.5 + 4 = 24 px
            // between lines.
            extraSpacing = lineHeight * (lineSpacingMultiplier - 1) + lineSpacingExtra;

            // Lines beyond the platform count need room below the text: 12 split lines against 10
            // measured, at 40 + 24 px each, add 128 px.
            int totalSpacingHeight = (int) ((lineHeight + extraSpacing) * (lines.size() - lineCount));
            // Marks the next setPadding call as internal, so bottomPadding keeps the base value
            // and repeated measuring does not stack the extra height.
            paddingSetByLayout = true;
            this.setPadding(this.getPaddingLeft(), this.getPaddingTop(),
                    this.getPaddingRight(), bottomPadding + totalSpacingHeight);

            needsMeasure = false;
        }

        TextPaint paint = this.getPaint();
        paint.drawableState = getDrawableState();
        // From here width is the full measured width, and the visible width below subtracts the
        // paddings again.
        width = getMeasuredWidth();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        // 计算文字高度
        float fontHeight = fontMetrics.bottom - fontMetrics.descent + fontMetrics.ascent - fontMetrics.top;
        //获得每行的行高，包括间距
        float lineHeight = this.lineHeight;
        //自己定义y坐标偏移值，也可以定义0(top)和height(bottom)
        float baseLineY = getTextSize() - fontHeight;
        if ((this.getGravity() & 0x1000) == 0) {
            // 在行高内垂直居中
            baseLineY += (lineHeight - baseLineY) / 2f;
        }
        //控件的上间距
        float tp = this.getPaddingTop();
        float lp = this.getPaddingLeft();
        //控件的右间距
        float rp = this.getPaddingRight();
        //最终需要显示的宽度，总宽度减去空格宽度，均一分配到每个字间
        float realVisibleWidth = this.width-lp-rp;

        //字符计数
        int rn = 0;


        for (int i = 0; i < lines.size(); i++) {
            //获取每行文字
            String l = lines.get(i);

            //起始坐标
            float sx = lp;

            //每行文字所占的实际长度
            float textWidth = paint.measureText(l);

            //可分配的长度 = 控件宽 - 所有行文字总长度。
            //所有字符分配的间距，等于可分配的长度 / (行文字总长度 - 1)
            float extraBlankSpace = (realVisibleWidth - textWidth);

            //行末为换行符或者段落行时，不分配每字的间距
            boolean isNewLineSymbol = lastLineIndexes.contains(i);

            // Justified lines share the leftover over the gaps between characters: 20 px spare
            // across 11 characters gives 2 px per gap.
            float eachCharSpace = isNewLineSymbol ? 0 : extraBlankSpace / (l.length() - 1);

            if (isNewLineSymbol ) {
                if(align == Align.ALIGN_CENTER) {
                    sx = sx + extraBlankSpace / 2;
                }else if(align == Align.ALIGN_RIGHT) {
                    sx = sx + extraBlankSpace;
                }
            }

            //每行字符个数
            int nc = l.length();
            for (int j = 0; j < nc; j++) {
                rn ++;
                //字符占的长度
                float w = paint.measureText(l.substring(0, j));
                //计算收左的坐标
                float sxf = sx + (j * eachCharSpace + w);


                // rn counts characters across all lines, including "\n" lines, so with from 3 and
                // to 5 the 4th and 5th drawn characters get the highlight color.
                if(highlightFrom > 0 && highlightColor != 0
                        && highlightTo > highlightFrom) {
                    if(rn > highlightFrom && rn <= highlightTo) {
                        paint.setColor(highlightColor);
                    }else {
                        paint.setColor(getCurrentTextColor());
                    }
                }
                //绘制文字
                canvas.drawText(l.substring(j, j + 1), sxf,
                        //每行绘制的坐标
                        tp + (baseLineY + lineHeight * i)
                                //以行号计算多行文字总的行间距
                                + extraSpacing * i,
                        paint);
            }
        }
    }

    /**
     * Only the placement of paragraph-last lines depends on align, so a redraw is enough and the
     * cached split is kept.
     */
    public void setAlign(Align align) {
        this.align = align;
        invalidate();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Forces the next onDraw to rebuild the lines and padding for the new text.
        needsMeasure = true;
        super.setText(text, type);
    }

    private boolean paddingSetByLayout = false;

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Calls from outside update the base bottom padding; the one call made from onDraw only
        // clears the flag.
        if (!paddingSetByLayout) {
            bottomPadding = bottom;
        }
        paddingSetByLayout = false;
        super.setPadding(left, top, right, bottom);
    }

    /**
     * Read from the AlignTextView styleable in the constructor; all 0 means no highlight.
     */
    private int highlightColor;
    private int highlightFrom;
    private int highlightTo;
}
