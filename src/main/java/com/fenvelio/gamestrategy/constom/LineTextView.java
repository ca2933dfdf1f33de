/*
 * Draws its text itself instead of through TextView. It wraps character by character at the view
 * width and caps the output at getLineLimit() lines, cutting the last one with "..." when the text
 * runs longer; onDraw measures the font, gets the lines from splitTextLines and draws each
 * non-empty one below the previous.
 */
package com.fenvelio.gamestrategy.constom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.xunyou.ldxy.R;

public class LineTextView extends TextView {

    Context _context;

    public LineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _context = context;
    }

    /**
     * Description:将文本切成多行，填满第一行后换行
     *
     * @param text  文本内容
     * @param paint 画笔
     * @param width view的宽度
     * @return
     */
    private String[] splitTextLines(String text, Paint paint, float width) {
        // Sets the paint color on every draw, so the desc color replaces any text color set on the
        // view.
        paint.setColor(_context.getResources().getColor(R.color.desc));
        int textLen = text.length();
        float textw = paint.measureText(text);
        // Text that fits the width is returned as a single line without splitting.
        if (textw <= width) {
            return new String[]{ text };
        }
        // 行数: 按字换行会在行尾留空, 实际行数只在下面切分时得知, 最多显示linelimit行,超过添加...
        int linecount = getLineLimit();
        // A fixed-size array; when the text ends before the limit, the remaining slots stay null
        // and onDraw skips them.
        String lines[] = new String[linecount];
        int k = 1;// 每行的个数

        int lineIndex = 0;// 当前行数
        // k is the exclusive end of the candidate line starting at i; it grows one character at a
        // time until text[i, k) is wider than width, then steps back one.
        for (int i = 0; i < textLen;) {
            if (paint.measureText(text, i, k) > width) {
                k -= 1;
                // On the last permitted line the cut ends one character earlier, "..." is appended
                // and splitting stops. Example: with 10 characters per line and 35 characters of
                // text, the third line becomes characters 20 to 28 plus "...".
                if (lineIndex == linecount - 1) {
                    lines[lineIndex++] = (String) text.subSequence(i, k - 1) + "...";
                    break;
                }
                lines[lineIndex++] = (String) text.subSequence(i, k);
                i = k;
            }
            if (k == textLen) {
                lines[lineIndex++] = (String) text.subSequence(i, k);
                break;
            }
            k++;
        }
        return lines;
    }

    /**
     * Subclasses may override this to allow more or fewer lines.
     */
    protected int getLineLimit() {
        return 3;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        Paint.FontMetrics fm = paint.getFontMetrics();
        float fontHeight = fm.descent - fm.ascent;
        float fontOffset = fm.leading;
        float width = getWidth();
        String text = getText().toString();
        String textLines[] = splitTextLines(text, paint, width);
        // The first baseline is one font height down, and each further line adds the leading plus
        // that height.
        float lineOffset = fontHeight;
        float x = 0;
        float y = fontHeight;
        for (String textLine : textLines) {
            if (!TextUtils.isEmpty(textLine)) {
                canvas.drawText(textLine, x, y, getPaint());
                y += fontOffset + lineOffset;
            }
        }
    }
}
