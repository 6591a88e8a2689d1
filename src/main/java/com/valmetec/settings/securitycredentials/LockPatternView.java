package com.valmetec.settings.securitycredentials;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valmetec.settings.CommonAppTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 grid of dots that records the cells a finger passes over, as Points with x = column and
 * y = row. When the finger is lifted, the drawn pattern goes to onPatternDrawn.
 */
public abstract class LockPatternView extends View {

	private static final int GRID_LENGTH = 3;

	private List<Point> mPattern = new ArrayList<Point>();

	/**
	 * Touches are only recorded in practice mode; otherwise the view just shows the pattern given
	 * to setPattern.
	 */
	private boolean mPracticeMode = false;
	private boolean mIsDrawing = false;
	private float mTouchX, mTouchY;

	private Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mSelectedDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDotPaint.setColor(Color.parseColor(CommonAppTheme.Gray_setting_options_description));
		mSelectedDotPaint.setColor(Color.parseColor(CommonAppTheme.DrawPatternChangingTextClor));
		mPathPaint.setColor(Color.parseColor(CommonAppTheme.DrawPatternChangingTextClor));
		mPathPaint.setStyle(Paint.Style.STROKE);
		mPathPaint.setStrokeCap(Paint.Cap.ROUND);
		mPathPaint.setStrokeJoin(Paint.Join.ROUND);
	}

	/**
	 * Called once the finger is lifted with at least one cell selected; gets a copy of the
	 * pattern.
	 */
	protected abstract void onPatternDrawn(List<Point> pattern);

	/**
	 * While true, touches are ignored and the drawn pattern stays on the grid.
	 */
	protected boolean isPatternLocked() {
		return false;
	}

	public void setPracticeMode(boolean practiceMode) {
		mPracticeMode = practiceMode;
	}

	public void resetPractice() {
		mPattern.clear();
		mIsDrawing = false;
	}

	public void setPattern(List<Point> pattern) {
		mPattern = new ArrayList<Point>(pattern);
		invalidate();
	}

	public List<Point> getPattern() {
		return mPattern;
	}

	private float getCellSize() {
		return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) / (float) GRID_LENGTH;
	}

	private float getCellCenterX(int column) {
		float cellSize = getCellSize();
		return (getWidth() - cellSize * GRID_LENGTH) / 2 + cellSize * (column + 0.5f);
	}

	private float getCellCenterY(int row) {
		float cellSize = getCellSize();
		return (getHeight() - cellSize * GRID_LENGTH) / 2 + cellSize * (row + 0.5f);
	}

	/**
	 * Adds the cell under (x, y) when the point is near its centre and the cell is not yet part of
	 * the pattern.
	 */
	private void selectCell(float x, float y) {
		float hitRadius = getCellSize() * 0.35f;
		for (int row = 0; row < GRID_LENGTH; row++) {
			for (int column = 0; column < GRID_LENGTH; column++) {
				float dx = x - getCellCenterX(column);
				float dy = y - getCellCenterY(row);
				Point cell = new Point(column, row);
				if (dx * dx + dy * dy <= hitRadius * hitRadius && !mPattern.contains(cell)) {
					mPattern.add(cell);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mPracticeMode || isPatternLocked()) {
			return false;
		}
		mTouchX = event.getX();
		mTouchY = event.getY();

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mPattern.clear();
			mIsDrawing = true;
			selectCell(mTouchX, mTouchY);
			break;
		case MotionEvent.ACTION_MOVE:
			selectCell(mTouchX, mTouchY);
			break;
		case MotionEvent.ACTION_UP:
			mIsDrawing = false;
			if (!mPattern.isEmpty()) {
				onPatternDrawn(new ArrayList<Point>(mPattern));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			resetPractice();
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cellSize = getCellSize();

		if (!mPattern.isEmpty()) {
			Path path = new Path();
			for (int i = 0; i < mPattern.size(); i++) {
				Point cell = mPattern.get(i);
				if (i == 0) {
					path.moveTo(getCellCenterX(cell.x), getCellCenterY(cell.y));
				} else {
					path.lineTo(getCellCenterX(cell.x), getCellCenterY(cell.y));
				}
			}
			// While the finger is down the line follows it from the last selected cell.
			if (mIsDrawing) {
				path.lineTo(mTouchX, mTouchY);
			}
			mPathPaint.setStrokeWidth(cellSize * 0.06f);
			canvas.drawPath(path, mPathPaint);
		}

		for (int row = 0; row < GRID_LENGTH; row++) {
			for (int column = 0; column < GRID_LENGTH; column++) {
				boolean isSelected = mPattern.contains(new Point(column, row));
				canvas.drawCircle(getCellCenterX(column), getCellCenterY(row),
						cellSize * (isSelected ? 0.14f : 0.1f),
						isSelected ? mSelectedDotPaint : mDotPaint);
			}
		}
	}
}
