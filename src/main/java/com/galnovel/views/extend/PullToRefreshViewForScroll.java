package com.galnovel.views.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A PullToRefreshView for a ScrollView that also takes a pull up at the child's bottom: that
 * calls the footer listener while DataUtils says more comments can be loaded and none are loading.
 */
public class PullToRefreshViewForScroll extends PullToRefreshView {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshViewForScroll view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshViewForScroll view);
	}

	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public PullToRefreshViewForScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void onFooterRefreshComplete() {
		refreshing = false;
	}

	@Override
	protected boolean canPull(float dy) {
		View child = getChildAt(0);
		return super.canPull(dy) || (dy < 0 && child != null && !child.canScrollVertically(1)
				&& DataUtils.isUpdateConments && !DataUtils.isLoading);
	}

	@Override
	protected void onPulled(boolean down) {
		refreshing = true;
		if (down && headerListener != null) {
			headerListener.onHeaderRefresh(this);
		} else if (!down && footerListener != null) {
			footerListener.onFooterRefresh(this);
		} else {
			refreshing = false;
		}
	}
}
