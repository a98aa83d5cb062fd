/*
 * A vertical picker that keeps one child view per visible slot, centred on currentItem, and moves
 * them with scrollTo. Drags feed doScroll directly. Flings and the final settle run a Scroller
 * that the animation runnable polls every 10 ms, passing each change in position to doScroll.
 * doScroll turns the accumulated pixel offset into whole-item steps, moves currentItem (which
 * rebuilds the children) and keeps the leftover offset. Scrolling listeners hear one start and one
 * finish per scroll; changed listeners hear each index change.
 */
package com.vallaBex.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.vallaBex.wheel.widget.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: shows visibleItems items of its adapter around the current one, scrolls them
 * by dragging and flinging, and settles on the nearest item when the finger is lifted.
 */
public class WheelView extends LinearLayout
{
	/**
	 * Duration in milliseconds of the settling scroll; FRAME_DELAY is the pause between animation
	 * frames.
	 */
	private static final int SCROLL_DURATION = 400;
	private static final int FRAME_DELAY = 10;
	/**
	 * Item height in pixels used when neither a child nor the view itself has been laid out yet.
	 */
	private static final int DEFAULT_ITEM_HEIGHT = 40;

	private WheelViewAdapter viewAdapter;
	private int visibleItems = 5;
	private int currentItem = 0;

	// Pixels the items are moved down from the rest position of currentItem.
	private int scrollingOffset = 0;
	private boolean isScrollingPerformed = false;
	/**
	 * Tells the animation whether the running scroll is the final settle, which zeroes the offset
	 * at the end, or a fling, which is followed by justify.
	 */
	private boolean justifying = false;

	private Scroller scroller;
	/**
	 * Holds the Scroller's previous position, because each frame passes only the difference. It is
	 * reset to 0 before every scroll, since each scroll starts at 0.
	 */
	private int lastScrollY;
	private GestureDetector gestureDetector;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView( Context context )
	{
		super( context );
		init( context );
	}

	public WheelView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		init( context );
	}

	private void init( Context context )
	{
		setOrientation( VERTICAL );
		scroller = new Scroller( context );
		gestureDetector = new GestureDetector( context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown( MotionEvent e )
			{
				// A touch-down stops any running fling or settle at once, so a finger catches the
				// moving wheel.
				scroller.forceFinished( true );
				removeCallbacks( animation );
				return true;
			}

			@Override
			public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY )
			{
				startScrolling();
				// distanceY is the previous position minus the current one. Negating it makes a
				// downward finger move positive, which moves the items down and toward lower
				// indices.
				doScroll( ( int ) -distanceY );
				return true;
			}

			@Override
			public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY )
			{
				lastScrollY = 0;
				// The fling may travel at most one item more than the whole list in either
				// direction; doScroll still clamps the index at the ends.
				int range = getItemHeight() * ( viewAdapter.getItemsCount() + 1 );
				scroller.fling( 0, 0, 0, ( int ) velocityY, 0, 0, -range, range );
				startAnimation( false );
				return true;
			}
		} );
		// With long press off, a finger held still and then dragged keeps producing onScroll
		// events.
		gestureDetector.setIsLongpressEnabled( false );
	}

	public void setVisibleItems( int count )
	{
		visibleItems = count;
		rebuildItems();
	}

	public void setViewAdapter( WheelViewAdapter adapter )
	{
		viewAdapter = adapter;
		rebuildItems();
	}

	public int getCurrentItem()
	{
		return currentItem;
	}

	public void setCurrentItem( int index )
	{
		if ( viewAdapter == null || viewAdapter.getItemsCount() == 0 )
		{
			return;
		}
		// An out-of-range index is clamped: with 10 items, 12 becomes 9 and -3 becomes 0. Setting
		// the same index again rebuilds nothing and notifies no one.
		index = Math.max( 0, Math.min( index, viewAdapter.getItemsCount() - 1 ) );
		if ( index != currentItem )
		{
			int old = currentItem;
			currentItem = index;
			rebuildItems();
			for ( OnWheelChangedListener listener : changingListeners )
			{
				listener.onChanged( this, old, currentItem );
			}
		}
	}

	public void addChangingListener( OnWheelChangedListener listener )
	{
		changingListeners.add( listener );
	}

	public void addScrollingListener( OnWheelScrollListener listener )
	{
		scrollingListeners.add( listener );
	}

	private int getItemHeight()
	{
		View item = getChildAt( 0 );
		if ( item != null && item.getHeight() > 0 )
		{
			return item.getHeight();
		}
		// Before any child has a height, the view height is split evenly: 200 px with 5 visible
		// items gives 40 px each.
		return getHeight() > 0 ? getHeight() / visibleItems : DEFAULT_ITEM_HEIGHT;
	}

	// Shows the items from currentItem - visibleItems/2 to currentItem + visibleItems/2.
	private void rebuildItems()
	{
		removeAllViews();
		if ( viewAdapter == null )
		{
			return;
		}
		// An even visibleItems still gives an odd number of slots: 4 gives half 2 and five items.
		// Slots beyond either end get getEmptyItem, so the current item stays in the middle.
		int half = visibleItems / 2;
		for ( int i = currentItem - half; i <= currentItem + half; i++ )
		{
			View item = i >= 0 && i < viewAdapter.getItemsCount() ? viewAdapter.getItem( i, null, this ) : viewAdapter.getEmptyItem( null, this );
			addView( item );
		}
		// Children are rebuilt at their rest positions, so the leftover offset has to be applied
		// again. A negative scroll y shifts the content down.
		scrollTo( 0, -scrollingOffset );
	}

	private void doScroll( int delta )
	{
		int itemHeight = getItemHeight();
		int count = viewAdapter.getItemsCount();
		scrollingOffset += delta;
		// Integer division truncates toward zero, so only whole items change the index. With a 40
		// px item, an offset of 95 gives 2 steps and leaves 15, and -50 gives -1 step and leaves
		// -10.
		int steps = scrollingOffset / itemHeight;
		int target = currentItem - steps;
		// At either end, steps is recomputed so that only items that exist are used up; the
		// remainder stays in scrollingOffset.
		if ( target < 0 )
		{
			steps = currentItem;
			target = 0;
		}
		else if ( target >= count )
		{
			steps = currentItem - count + 1;
			target = count - 1;
		}
		scrollingOffset -= steps * itemHeight;
		// Past either end the items move at most half an item.
		if ( target == 0 && scrollingOffset > 0 || target == count - 1 && scrollingOffset < 0 )
		{
			// Example: at item 1 with a 40 px item and an offset of 95, only one step is possible.
			// That leaves 55, which is clamped to 20.
			scrollingOffset = Math.max( -itemHeight / 2, Math.min( scrollingOffset, itemHeight / 2 ) );
		}
		// setCurrentItem rebuilds only when the index changes, so the following scrollTo applies
		// the leftover offset in both cases.
		setCurrentItem( target );
		scrollTo( 0, -scrollingOffset );
	}

	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		if ( viewAdapter == null || !isEnabled() )
		{
			return true;
		}
		// A finger-up settles the wheel only when the detector did not take it as a fling and no
		// scroll animation is running. A fling instead reaches justify from the animation.
		if ( !gestureDetector.onTouchEvent( event ) && event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished() )
		{
			justify();
		}
		// Returning true for every event, even when disabled or without an adapter, keeps the
		// whole gesture in this view.
		return true;
	}

	private void startScrolling()
	{
		if ( !isScrollingPerformed )
		{
			isScrollingPerformed = true;
			for ( OnWheelScrollListener listener : scrollingListeners )
			{
				listener.onScrollingStarted( this );
			}
		}
	}

	// Moves the items to the rest position of the nearest item.
	private void justify()
	{
		int itemHeight = getItemHeight();
		// The default delta brings the offset back to 0. Past half an item, with a neighbour on
		// that side, the move to that neighbour is completed instead. Example: a 40 px item with
		// offset 25 at item 3 gives delta 15, and doScroll then reaches 40, which is one step to
		// item 2 with offset 0.
		int delta = -scrollingOffset;
		if ( scrollingOffset > itemHeight / 2 && currentItem > 0 )
		{
			delta = itemHeight - scrollingOffset;
		}
		else if ( scrollingOffset < -itemHeight / 2 && currentItem < viewAdapter.getItemsCount() - 1 )
		{
			delta = -itemHeight - scrollingOffset;
		}
		// A delta of 0 means the wheel is already at rest, so the scroll ends without an
		// animation.
		if ( delta != 0 )
		{
			lastScrollY = 0;
			scroller.startScroll( 0, 0, 0, delta, SCROLL_DURATION );
			startAnimation( true );
		}
		else
		{
			finishScrolling();
		}
	}

	private void finishScrolling()
	{
		if ( isScrollingPerformed )
		{
			isScrollingPerformed = false;
			for ( OnWheelScrollListener listener : scrollingListeners )
			{
				listener.onScrollingFinished( this );
			}
		}
	}

	private void startAnimation( boolean justifyStep )
	{
		justifying = justifyStep;
		startScrolling();
		// Removing pending callbacks first keeps a single chain of frames running.
		removeCallbacks( animation );
		postDelayed( animation, FRAME_DELAY );
	}

	private final Runnable animation = new Runnable() {
		@Override
		public void run()
		{
			// The frame's position is applied even on the last frame, when computeScrollOffset
			// returns false.
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			doScroll( y - lastScrollY );
			lastScrollY = y;
			if ( more )
			{
				postDelayed( this, FRAME_DELAY );
			}
			else if ( justifying )
			{
				// After a settle the offset is forced to exactly 0, which removes any pixel left
				// over from rounding in the Scroller.
				scrollingOffset = 0;
				scrollTo( 0, 0 );
				finishScrolling();
			}
			else
			{
				// A finished fling usually stops between items, so it is followed by a settle, and
				// that settle ends with justifying set to true.
				justify();
			}
		}
	};
}
