/*
 * A ListView with a footer that loads the next page. setPullLoadEnable inflates the footer by
 * resource names looked up in the game's R class. Both a tap on the footer's content and an upward
 * pull past the end of the list call startLoadMore. That method shows the progress bar and calls
 * the listener's onLoadMore, but only while loading is enabled and a listener is set. Touch
 * handling adds up the pull distance during one gesture and resets it when the gesture ends.
 */
package com.vallaBex.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APTools;

/**
 * 交易记录列表：可上拉加载更多的ListView
 * 开启加载后显示底部视图ap_listview_footer，点击底部视图或在列表末尾上拉时通知监听者加载下一页
 */
public class APListView extends ListView
{
	/** 上拉超过该距离（像素）松手时加载更多 */
	private static final int PULL_LOAD_DISTANCE = 50;

	public interface IXListViewListener
	{
		public void onRefresh();

		public void onLoadMore();
	}

	private IXListViewListener listViewListener;
	private View footerView;
	private boolean pullLoadEnable = false;
	private float lastY = -1;
	private float pullDistance = 0;

	public APListView(Context context)
	{
		super(context);
	}

	public APListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setXListViewListener(IXListViewListener listener)
	{
		listViewListener = listener;
	}

	public void setPullLoadEnable(boolean enable)
	{
		pullLoadEnable = enable;
		// The footer is inflated and added only on the first call. Later calls only change its
		// visibility, so repeated calls do not stack footers.
		if (footerView == null)
		{
			footerView = View.inflate(getContext(), APTools.reflectResouce(APGlobalInfo.game_R_className, "layout", "ap_listview_footer"), null);
			footerView.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "xlistview_footer_content")).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
			// The false flag makes the footer row non-selectable, so it is not treated as a list
			// item. Only its content view's click listener starts a load.
			addFooterView(footerView, null, false);
		}
		footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
		TextView hintView = (TextView) footerView.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "xlistview_footer_hint_textview"));
		// Showing the hint and hiding the progress bar puts the footer back in its idle state;
		// startLoadMore shows the progress bar again.
		hintView.setVisibility(View.VISIBLE);
		footerView.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "xlistview_footer_progressbar")).setVisibility(View.GONE);
	}

	private void startLoadMore()
	{
		if (pullLoadEnable && listViewListener != null)
		{
			footerView.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "xlistview_footer_progressbar")).setVisibility(View.VISIBLE);
			listViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pullDistance = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// 已到列表末尾时累计上拉距离
			if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0)
			{
				// Raw Y grows downward, so an upward move gives a negative delta, and subtracting
				// it adds the distance: a move from y=300 to y=280 adds 20.
				pullDistance -= deltaY;
			}
			break;
		// UP, CANCEL and any other action end the gesture. A pull of more than 50 px loads the
		// next page, so three upward moves of 20 px (60 in total) trigger it.
		default:
			if (pullDistance > PULL_LOAD_DISTANCE)
			{
				startLoadMore();
			}
			pullDistance = 0;
			lastY = -1;
			break;
		}
		// Every event still reaches ListView, so normal scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}
}
