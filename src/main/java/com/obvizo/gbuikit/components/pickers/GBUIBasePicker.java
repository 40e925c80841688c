package com.obvizo.gbuikit.components.pickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.obvizo.gbuikit.components.pickers.slider.ValueChangedListener;
import com.obvizo.gbuikit.styles.GBUIFont;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A vertical column of strings three rows high: the selected value sits in the second row, with
 * its neighbours above and below. Dragging scrolls the column, and on release it snaps to the
 * nearest row.
 */
public class GBUIBasePicker extends View {

    /**
     * Height is measured for this many rows, and onDraw puts the selected value one row down, so
     * drawing assumes three rows.
     */
    private static final int VISIBLE_ROWS = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mDisplayedValues = new ArrayList<>();
    private int mSelectedIndex = 0;
    private int mRowHeight;
    private int mTextColor;
    // How far the column is dragged, in pixels; positive when dragged down, towards earlier values.
    private float mDragOffset = 0;
    private float mLastTouchY;
    private ValueChangedListener mValueChangedListener;

    public GBUIBasePicker(Context context) {
        this(context, null);
    }

    public GBUIBasePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GBUIBasePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
        setPickerFont(new GBUIFont());
    }

    public void setPickerFont(GBUIFont font) {
        // With the default 17 sp at density 2 the text is 34 px, so the row height below is
        // ceil(34 * 1.8) = 62 px.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, font.getSize(), getResources().getDisplayMetrics()));
        mPaint.setTypeface(font.getTypeface());
        mTextColor = font.getColor().toInt();
        // A row is one line of text with about half a line of spacing.
        mRowHeight = (int) Math.ceil(mPaint.getTextSize() * 1.8f);
        // The measured size depends on the row height and text width, so the view is measured
        // again.
        requestLayout();
        invalidate();
    }

    public int getRowHeight() {
        return mRowHeight;
    }

    public List<String> getDisplayedValues() {
        return mDisplayedValues;
    }

    /**
     * The shown value is kept when the new list holds it, else the selected position (the last row
     * when the new list is shorter); the listener is called when the shown value changes.
     */
    public void setDisplayedValues(List<String> values) {
        // Read before the list is replaced, so it can be compared with the value shown afterwards.
        String shownValue = getCurrentValue();
        // A copy, so later changes to the caller's list don't move the rows.
        mDisplayedValues = new ArrayList<>(values);
        int shownIndex = mDisplayedValues.indexOf(shownValue);
        // Clamped so an index from a longer list stays in range. An empty list gives 0, which
        // getCurrentValue treats as no value.
        mSelectedIndex = shownIndex >= 0 ? shownIndex : Math.max(0, Math.min(mSelectedIndex, mDisplayedValues.size() - 1));
        requestLayout();
        invalidate();
        if (!Objects.equals(shownValue, getCurrentValue()) && mValueChangedListener != null) {
            mValueChangedListener.onValueChanged(getCurrentValue());
        }
    }

    public String getCurrentValue() {
        // Null only for an empty list. Otherwise setDisplayedValues and the drag clamp keep
        // mSelectedIndex in range.
        return mDisplayedValues.isEmpty() ? null : mDisplayedValues.get(mSelectedIndex);
    }

    /**
     * A value that is not displayed is ignored.
     */
    public void selectValue(String value) {
        int index = mDisplayedValues.indexOf(value);
        if (index >= 0) {
            setSelectedIndex(index);
        }
    }

    public void setValueChangedListener(ValueChangedListener listener) {
        mValueChangedListener = listener;
    }

    private void setSelectedIndex(int index) {
        boolean changed = index != mSelectedIndex;
        mSelectedIndex = index;
        invalidate();
        if (changed && mValueChangedListener != null) {
            mValueChangedListener.onValueChanged(getCurrentValue());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (String value : mDisplayedValues) {
            textWidth = Math.max(textWidth, mPaint.measureText(value));
        }
        // Widest value plus one row height of side room. The height is three rows unless the
        // parent fixes it.
        setMeasuredDimension(resolveSize((int) Math.ceil(textWidth) + mRowHeight, widthMeasureSpec),
                resolveSize(mRowHeight * VISIBLE_ROWS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        float baseline = (mRowHeight - metrics.ascent - metrics.descent) / 2f;
        // Dragging more than half a row brings the next row to the centre. With 62 px rows, an
        // offset of 40 px rounds to 1, so the previous value is centred.
        int centredIndex = mSelectedIndex - Math.round(mDragOffset / mRowHeight);
        for (int i = 0; i < mDisplayedValues.size(); i++) {
            // Row i is (i - selected + 1) rows from the top. With value 5 selected, row 4 is at
            // top 0 and row 5 is one row down.
            float top = (i - mSelectedIndex + 1) * mRowHeight + mDragOffset;
            // Rows wholly outside the view are not drawn.
            if (top + mRowHeight < 0 || top > getHeight()) continue;
            // Rows other than the centred one are drawn faded.
            mPaint.setColor(mTextColor);
            // 40% of the color's own alpha: 255 becomes 102.
            if (i != centredIndex) mPaint.setAlpha(Color.alpha(mTextColor) * 2 / 5);
            canvas.drawText(mDisplayedValues.get(i), getWidth() / 2f, top + baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchY = event.getY();
                // Claiming the down event is what makes the view receive the moves that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Accumulates from the previous move's y, not from the down position.
                mDragOffset += event.getY() - mLastTouchY;
                mLastTouchY = event.getY();
                // The column stops at its first and last values.
                float lowest = -(mDisplayedValues.size() - 1 - mSelectedIndex) * mRowHeight;
                // With 5 values and index 1 selected, the offset stays between -3 and +1 rows.
                mDragOffset = Math.min(mSelectedIndex * mRowHeight, Math.max(lowest, mDragOffset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Rounds the same way as onDraw, so the row drawn centred is the one selected.
                int index = mSelectedIndex - Math.round(mDragOffset / mRowHeight);
                // Reset before the listener runs, so the column is at rest when it is called.
                mDragOffset = 0;
                setSelectedIndex(index);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
