package com.galnovel.views.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Holds one scrolling child. Pulling down past a threshold while the child is at its top calls
 * the header listener once; onHeaderRefreshComplete lets the next pull through.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	private OnHeaderRefreshListener headerListener;
	private int touchSlop;
	private int threshold;
	private float startY;
	protected boolean refreshing = false;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void onHeaderRefreshComplete() {
		refreshing = false;
	}

	/** Whether a drag by dy (down is positive) is a pull this view takes. */
	protected boolean canPull(float dy) {
		View child = getChildAt(0);
		return dy > touchSlop && child != null && !child.canScrollVertically(-1);
	}

	/** A pull past the threshold ended; down tells its direction. */
	protected void onPulled(boolean down) {
		refreshing = true;
		if (headerListener != null) {
			headerListener.onHeaderRefresh(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startY = event.getY();
			return false;
		}
		return event.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && canPull(event.getY() - startY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float dy = event.getY() - startY;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!refreshing && canPull(dy)) {
				scrollTo(0, (int) (-dy / 2));
			}
			break;
		case MotionEvent.ACTION_UP:
			scrollTo(0, 0);
			if (!refreshing && Math.abs(dy) > threshold && canPull(dy)) {
				onPulled(dy > 0);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			scrollTo(0, 0);
			break;
		}
		return true;
	}
}
