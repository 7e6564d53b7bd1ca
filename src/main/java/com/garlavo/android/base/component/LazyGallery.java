package com.garlavo.android.base.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * This gallery control can accept a large amount of data set constructs views
 * lazily. The resulting LazyGallery will use as little memory and as few views
 * as possible.
 */
@SuppressWarnings("unused")
@SuppressLint({ "DefaultLocale", "ClickableViewAccessibility" })
public class LazyGallery extends ViewGroup {

	public static interface NGalleryAdapter<NGalleryView extends View> {
		Context getApplicationContext();

		/**
		 * Get total amount of data.
		 * 
		 * @return
		 */
		int getCount();

		/**
		 * Create a view.
		 * 
		 * @param context
		 * @return
		 */
		NGalleryView createView(Context context);

		/**
		 * Refresh an existing view with new data.
		 * 
		 * @param id
		 * @param view
		 * @param position
		 */
		void refreshView(long id, NGalleryView view, int position);

		void onScreenChanged(long id, NGalleryView view, int position);

		/**
		 * Destroy an existing view to free memory.
		 * 
		 * @param view
		 */
		void destoryView(NGalleryView view);
	}

	/**
	 * Count how many instances exist. Incremented in the constructor and
	 * decremented in finalize(). This might be helpful when debugging memory.
	 */
	private static int sInstanceCount = 0;

	// Constants
	private static final int NITEMS_NUM = 3;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	private static final int INVALID_SCREEN = -1;
	private static final int SNAP_VELOCITY = 500;

	// Objects
	private NItem[] mNItems;
	private NGalleryAdapter mNGalleryAdapter;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;

	// Variables
	/**
	 * Index of the child screen currently shown.
	 */
	private int mCurrentScreen;
	private int mNextScreen;

	private int mTouchState;
	private float mDownMotionX;
	private float mLastMotionX;
	private float mLastMotionY;

	private int mTouchSlop;
	private int mPagingTouchSlop;

	private int mCvsTrans;

	private boolean mFirstLayout;

	private int mActivePointerId;

	private static final int INVALID_POINTER = -1;

	private static final int MIN_LENGTH_FOR_FLING = 100;

	private static final int ACTION_POINTER_UP = 0x6;
	private static final int ACTION_MASK = 0xff;

	private class NItem {
		View view;
		// Data position
		int position;
		// Item index
		int index;
		long id;

		static final int OFFSET_PREV = -1;
		static final int OFFSET = 3;
		static final int OFFSET_NEXT = 1;

		NItem(int index, int currentPosition) {
			view = mNGalleryAdapter.createView(getContext());
			view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			view.setClickable(true);
			// Items sit one data position apart around the start position: index 0 holds
			// position-1, index 1 the position itself, index 2 position+1. With start 5 they hold
			// 4, 5 and 6.
			this.position = currentPosition + index - 1;
			this.index = index;
			this.id = index;
		}

		/**
		 * Judge this item is qualified or not.
		 * 
		 * @return
		 */
		boolean judge() {
			return position >= 0 && position < mNGalleryAdapter.getCount();
		}

		/**
		 * Check whether this item's position lies before the first data
		 * position.
		 * 
		 * @return
		 */
		boolean isHead() {
			return position < 0;
		}

		/**
		 * @param offset
		 *            Index change.
		 */
		void move(int offset) {
			switch (offset) {
			case OFFSET_PREV:
			case OFFSET_NEXT:
				this.index += offset;
				// OFFSET equals the item count, so an item pushed off one end wraps to the other
				// and jumps three data positions. With positions 4, 5, 6 at indices 0..2, a move
				// of -1 turns index 0 into index 2 with position 7, and the others become indices
				// 0 and 1. Any offset other than ±1 leaves the item unchanged.
				if (index < 0 || index >= OFFSET) {
					offset = offset > 0 ? 1 : -1;
					this.position -= offset * OFFSET;
					this.index -= offset * OFFSET;
				}
				break;
			}
		}

		/**
		 * Returns true only when asked to insert first and the item's position is in range.
		 * Out-of-range items are never attached.
		 */
		boolean add(boolean first) {
			boolean result = first;
			if (!judge()) {
				result = false;
			} else {
				if (first) {
					addView(this.view, 0);
				} else {
					addView(this.view);
				}
				mNGalleryAdapter.refreshView(id, this.view, this.position);
			}
			return result;
		}

		/**
		 * Returns false when the view is not attached; otherwise passes the given flag through.
		 */
		boolean remove(boolean result) {
			if (view.getParent() == null)
				result = false;
			else
				removeView(view);
			return result;
		}

		void fireScreenChanged() {
			mNGalleryAdapter.onScreenChanged(id, this.view, this.position);
		}

		void destory() {
			remove(false);
			mNGalleryAdapter.destoryView(this.view);
		}
	}

	public LazyGallery(NGalleryAdapter galleryAdapter) {
		this(galleryAdapter, 0);
	}

	public LazyGallery(NGalleryAdapter galleryAdapter, int position) {
		super(galleryAdapter.getApplicationContext());
		synchronized (LazyGallery.class) {
			sInstanceCount++;
		}

		this.mNGalleryAdapter = galleryAdapter;

		this.mCvsTrans = 0;

		// Mark we don't have a touch right now.
		this.mFirstLayout = true;
		this.mNextScreen = INVALID_SCREEN;
		this.mTouchState = TOUCH_STATE_REST;
		this.mActivePointerId = INVALID_POINTER;

		// disable fading edge
		this.setHorizontalFadingEdgeEnabled(false);

		// disable haptic feedback
		setHapticFeedbackEnabled(false);
		// Items must be attached before the listener fires, because notifying looks the current
		// screen up among the children.
		initNGallery(position);
		notifyScreenChangedListener();
	}

	private void initNGallery(int position) {
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		this.mNItems = new NItem[NITEMS_NUM];
		// Position is clamped into [0, count-1]. With count 10 and position 15 it becomes 9; the
		// items then hold 8, 9 and 10, only 8 and 9 get views, and the current screen is child 1.
		position = Math.max(Math.min(position, mNGalleryAdapter.getCount() - 1), 0);
		for (int i = 0; i < NITEMS_NUM; i++) {
			this.mNItems[i] = new NItem(i, position);
			this.mNItems[i].add(false);
		}
		this.mScroller = new Scroller(this.getContext());
		// Position 0 has no view for position -1, so its screen is child 0; any later position has
		// a previous child before it.
		this.mCurrentScreen = position > 0 ? 1 : 0;

		final ViewConfiguration configuration = ViewConfiguration.get(this.getContext());
		this.mTouchSlop = configuration.getScaledTouchSlop();
		// Falls back to 10 pixels when the configuration has no such method.
		this.mPagingTouchSlop = ReflectionUtils.callWithDefault(configuration, "getScaledPagingTouchSlop", 10);
	}

	/**
	 * @return How many instances of LazyGallery currently exist. This might be
	 *         helpful when debugging memory.
	 */
	public static int getInstanceCount() {
		return sInstanceCount;
	}

	// Every view is detached and handed to the adapter. The fields are cleared, so the gallery
	// cannot be used afterwards.
	public void destory() {
		for (final NItem item : mNItems)
			item.destory();
		this.mNItems = null;
		this.mScroller = null;
		this.mVelocityTracker = null;
		this.mNGalleryAdapter = null;
	}

	/**
	 * This method is called when sliding. It will automatically change the
	 * items when the slide is over.
	 */
	@Override
	public void computeScroll() {
		// Items are rearranged only after the scroll animation ends; while it runs this just
		// advances and redraws.
		if (this.mScroller.computeScrollOffset()) {
			this.scrollTo(this.mScroller.getCurrX(), this.mScroller.getCurrY());
			// Keep on drawing until the animation has finished.
			this.postInvalidate();
			return;
		}

		if (mNextScreen == INVALID_SCREEN) {
			return;
		}

		// Views stay unclickable while children are removed and re-added, and become clickable
		// again only at the end.
		for (final NItem item : mNItems) {
			item.view.setClickable(false);
		}
		// n is the current screen minus the target, clamped to the attached children, so -1 means
		// the user moved forward one screen and +1 back one.
		int n = mCurrentScreen - Math.max(0, Math.min(mNextScreen, this.getScreenCount() - 1));
		if (n != 0) {
			// Find the right NItem here
			int nscreen = this.getScreenCount();
			// Only single-step moves with two or three attached screens can be rebuilt; anything
			// else throws rather than leaving items and children out of step.
			if (Math.abs(n) <= 1 && nscreen > 1 && nscreen <= NITEMS_NUM) {
				for (final NItem item : mNItems) {
					int oldIndex = item.index;
					int oldPosition = item.position;
					item.move(n);
					if (oldPosition != item.position) {
						boolean index_append = item.index > oldIndex;
						int width = getScrollWidth();
						// remove() returns true only when moving forward and the view was
						// attached. The first child goes away, so the screen that was at 2*width
						// now starts at width.
						if (item.remove(index_append)) {
							// Children keep their old left edges until the next layout pass. The
							// one-frame canvas shift in dispatchDraw offsets the new scroll
							// position for that frame.
							this.mCvsTrans = -width;
							this.scrollTo(width, 0);
						}
						// add(true) inserts at child 0 and returns true only when the item's new
						// position is in range. The old children shift right by one width, so the
						// scroll moves to width to keep the same screen visible.
						if (item.add(!index_append)) {
							this.mCvsTrans = width;
							this.scrollTo(width, 0);
						}
						// The moved item is the one left or brought to the edge; a negative
						// position there means no earlier data exists, so the current screen is
						// child 0.
						this.mCurrentScreen = 1;
						if (item.isHead()) {
							this.mCurrentScreen = 0;
						}
					}
				}
				this.notifyScreenChangedListener();
			} else {
				throw new IllegalStateException("LazyGallery goes into an unknown state.");
			}
		}
		// Cleared even when n is 0, so a snap back to the same screen ends the fling state for
		// drawing and focus.
		this.mNextScreen = INVALID_SCREEN;
		for (final NItem item : mNItems) {
			item.view.setClickable(true);
		}
	}

	/**
	 * Draws only the screens needed for the current touch and scroll state,
	 * applying any pending canvas translation first.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Only the current screen is drawn when neither dragging nor animating toward a target.
		boolean fast_draw = mTouchState != TOUCH_STATE_SCROLLING && mNextScreen == INVALID_SCREEN;
		// The translation applies to one frame only and is reset before drawing.
		int cvstrans = this.mCvsTrans;
		this.mCvsTrans = 0;
		if (cvstrans != 0) {
			canvas.translate(cvstrans, 0);
		}

		// If we are not scrolling or flinging, draw only the current screen
		if (fast_draw && getScreenCount() > 0) {
			this.drawChild(canvas, getScreenAt(mCurrentScreen).view, getDrawingTime());
		} else {
			final long drawingTime = getDrawingTime();
			// If we are flinging, draw only the current screen and the target
			// screen
			if (mNextScreen >= 0 && mNextScreen < getScreenCount() && Math.abs(mCurrentScreen - mNextScreen) == 1) {
				drawChild(canvas, getScreenAt(mCurrentScreen).view, drawingTime);
				drawChild(canvas, getScreenAt(mNextScreen).view, drawingTime);
			} else {
				// If we are scrolling, draw all of our children
				final int count = getChildCount();
				for (int i = 0; i < count; i++) {
					drawChild(canvas, getChildAt(i), drawingTime);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// Children are measured with the same specs, so every screen is exactly as wide as the
		// gallery; the scroll and snap arithmetic relies on that.
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("LazyGallery can only be used in EXACTLY mode.");
		}

		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("LazyGallery can only be used in EXACTLY mode.");
		}
		// Measure all of our Screens
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}

		// The initial scroll to the current screen happens once, on the first measure.
		if (mFirstLayout) {
			setHorizontalScrollBarEnabled(false);
			int width = MeasureSpec.getSize(widthMeasureSpec);
			this.scrollTo(this.mCurrentScreen * width, 0);
			setHorizontalScrollBarEnabled(true);

			mFirstLayout = false;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				final int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}

		// After a size change, keep the middle child in view at the new width.
		if (!mFirstLayout && changed && mCurrentScreen == 1) {
			int width = getScrollWidth();
			this.scrollTo(width, 0);
		}

	}

	@Override
	public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
		int screen = indexOfChild(child);
		// Asking to show any child but the current one, or asking during an animation, snaps to
		// that child.
		if (screen != mCurrentScreen || !this.mScroller.isFinished()) {
			this.snapToScreen(screen);
			return true;
		}
		return false;
	}

	@Override
	protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
		int focusableScreen;
		if (mNextScreen != INVALID_SCREEN) {
			focusableScreen = mNextScreen;
		} else {
			focusableScreen = this.mCurrentScreen;
		}
		NItem item = getScreenAt(focusableScreen);
		if (item != null) {
			item.view.requestFocus(direction, previouslyFocusedRect);
		}

		return false;
	}

	@Override
	public boolean dispatchUnhandledMove(View focused, int direction) {
		if (direction == View.FOCUS_LEFT) {
			if (mCurrentScreen > 0) {
				this.snapToScreen(mCurrentScreen - 1);
				return true;
			}
		} else if (direction == View.FOCUS_RIGHT) {
			if (mCurrentScreen < getScreenCount() - 1) {
				this.snapToScreen(mCurrentScreen + 1);
				return true;
			}
		}
		return super.dispatchUnhandledMove(focused, direction);
	}

	@Override
	public void addFocusables(ArrayList<View> views, int direction) {
		if (mCurrentScreen >= 0 && mCurrentScreen < getScreenCount()) {
			getScreenAt(mCurrentScreen).view.addFocusables(views, direction);
		}
		if (direction == FOCUS_LEFT) {
			if (mCurrentScreen > 0) {
				getScreenAt(mCurrentScreen - 1).view.addFocusables(views, direction);
			}
		} else if (direction == FOCUS_RIGHT) {
			if (mCurrentScreen < getScreenCount() - 1) {
				getScreenAt(mCurrentScreen + 1).view.addFocusables(views, direction);
			}
		}
	}

	@Override
	public void focusableViewAvailable(View focused) {
		// Focusable views are accepted only from inside the current screen; the walk up the
		// parents stops at this gallery.
		View current = getScreenAt(mCurrentScreen).view;
		View v = focused;
		while (true) {
			if (v == current) {
				super.focusableViewAvailable(focused);
				return;
			}
			if (v == this) {
				return;
			}
			ViewParent parent = v.getParent();
			if (parent instanceof View) {
				v = (View) parent;
			} else {
				return;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		/*
		 * This method JUST determines whether we want to intercept the motion.
		 * If we return true, onTouchEvent will be called and we do the actual
		 * scrolling there.
		 */
		final int action = ev.getAction();
		// A move during a drag is intercepted at once, without rechecking slop.
		if ((action == MotionEvent.ACTION_MOVE) && (mTouchState != TOUCH_STATE_REST)) {
			return true;
		}

		final float x = ev.getX();
		final float y = ev.getY();
		switch (action & ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
			/*
			 * Locally do absolute value. mLastMotionX is set to the x value of
			 * the down event.
			 */
			final int xDiff = (int) Math.abs(x - this.mLastMotionX);
			final int yDiff = (int) Math.abs(y - this.mLastMotionY);

			boolean xMoved = xDiff > this.mTouchSlop;
			boolean yMoved = yDiff > this.mTouchSlop;
			// A drag starts only when horizontal travel passes the paging slop, even if vertical
			// travel alone passed the touch slop.
			boolean xPaged = xDiff > this.mPagingTouchSlop;

			if (xMoved || yMoved) {
				if (xPaged) {
					// Scroll if the user moved far enough along the X axis
					mTouchState = TOUCH_STATE_SCROLLING;
					this.mLastMotionX = x;
				}
			}
			break;

		case MotionEvent.ACTION_DOWN:
			/*
			 * Remember location of down touch. ACTION_DOWN always refers to
			 * pointer index 0.
			 */
			this.mLastMotionX = this.mDownMotionX = x;
			this.mLastMotionY = y;
			/*
			 * If being flinged and user touches the screen, initiate drag;
			 * otherwise don't. mScroller.isFinished should be false when being
			 * flinged.
			 */
			mTouchState = this.mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Release the drag.
			mTouchState = TOUCH_STATE_REST;
			mActivePointerId = INVALID_POINTER;
			break;

		case ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			break;
		}

		/*
		 * The only time we want to intercept motion events is if we are in the
		 * drag mode.
		 */
		return mTouchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);

		final int action = ev.getAction();
		final float x = ev.getX();

		switch (action & ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Remember where the motion event started
			if (!mScroller.isFinished()) {
				this.mScroller.abortAnimation();
			}
			this.mLastMotionX = this.mDownMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				// Scroll to follow the motion event
				int deltaX = (int) (this.mLastMotionX - x);
				this.mLastMotionX = x;

				int scrollX = getScrollX();
				// Dragging is clamped between scroll 0 and the right edge of the last child.
				if (deltaX < 0) {
					if (scrollX > 0) {
						scrollBy(Math.max(-scrollX, deltaX), 0);
					}
				} else if (deltaX > 0) {
					final int availableToScroll = getChildAt(getChildCount() - 1).getRight() - scrollX - getWidth();
					if (availableToScroll > 0) {
						scrollBy(Math.min(availableToScroll, deltaX), 0);
					}
				} else {
					ReflectionUtils.tryInvoke(this, "awakenScrollBars");
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				final VelocityTracker velocityTracker = mVelocityTracker;
				// Velocity is in pixels per second. A positive value means the finger moves right,
				// toward the previous screen.
				velocityTracker.computeCurrentVelocity(1000);
				int velocityX = (int) velocityTracker.getXVelocity();

				// A fling also needs more than 100 pixels of travel from the down point; shorter
				// swipes only snap to the nearest screen.
				final boolean isfling = (Math.abs(mDownMotionX - x) > MIN_LENGTH_FOR_FLING);

				final int scrollX = getScrollX();
				final int screenWidth = getWidth();
				// Rounds to the nearest screen. Width 1000 and scroll 700 give screen 1 and
				// scrolledPos 0.7. A rightward fling from screen 1 then goes to min(1, 0) = 0.
				final int whichScreen = (scrollX + (screenWidth / 2)) / screenWidth;
				final float scrolledPos = (float) scrollX / screenWidth;

				if (isfling && velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
					// Fling hard enough to move left
					snapToScreen(Math.min(whichScreen, scrolledPos < whichScreen ? mCurrentScreen - 1 : mCurrentScreen));
				} else if (isfling && velocityX < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 1) {
					// Fling hard enough to move right
					snapToScreen(Math.max(whichScreen,
							scrolledPos > whichScreen ? mCurrentScreen + 1 : mCurrentScreen));
				} else {
					snapToDestination();
				}

				if (this.mVelocityTracker != null) {
					this.mVelocityTracker.recycle();
					this.mVelocityTracker = null;
				}
			}

			mTouchState = TOUCH_STATE_REST;
			mActivePointerId = INVALID_POINTER;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			break;
		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;
			mActivePointerId = INVALID_POINTER;
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		super.requestChildFocus(child, focused);
		int page = indexOfChild(child);
		if (page >= 0 && !isInTouchMode()) {
			snapToScreen(page);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		synchronized (LazyGallery.class) {
			sInstanceCount--;
		}
	}

	/**
	 * Get the number of attached screens.
	 * 
	 * @return
	 */
	private int getScreenCount() {
		return getChildCount();
	}

	/**
	 * Get NItem reference for this screen
	 * 
	 * @param screen
	 *            index number
	 * @return
	 */
	private NItem getScreenAt(int screen) {
		// Maps a child index to its item by view identity. Returns null when no item's view is at
		// that index.
		View view = this.getChildAt(screen);
		NItem result = null;
		for (NItem item : this.mNItems) {
			if (item.view == view) {
				result = item;
				break;
			}
		}
		return result;
	}

	private int getScrollWidth() {
		return getWidth();
	}

	/**
	 * If the active pointer is lifted, reset the motion origin to the
	 * event's position and clear the velocity tracker.
	 * 
	 * @param ev
	 */
	private void onSecondaryPointerUp(MotionEvent ev) {
		if (mActivePointerId == 0) {
			final float x = ev.getX();
			mDownMotionX = mLastMotionX = x;
			mLastMotionY = ev.getY();
			if (mVelocityTracker != null) {
				mVelocityTracker.clear();
			}
		}
	}

	private void snapToDestination() {
		final int screenWidth = getScrollWidth();
		final int whichScreen = (getScrollX() + (screenWidth / 2)) / screenWidth;

		snapToScreen(whichScreen);
	}

	private void snapToScreen(int whichScreen) {
		// get the valid layout page
		whichScreen = Math.max(0, Math.min(whichScreen, getScreenCount() - 1));
		int screenDelta = Math.abs(whichScreen - this.mCurrentScreen);

		this.mNextScreen = whichScreen;

		View focusedChild = getFocusedChild();
		// Focus is dropped from the screen being left so it does not keep focus off screen.
		if (focusedChild != null && screenDelta != 0 && focusedChild == getScreenAt(this.mCurrentScreen).view) {
			focusedChild.clearFocus();
		}
		// calculate how many pixels need to be moved
		final int newX = whichScreen * getScrollWidth();
		final int sX = getScrollX();
		final int delta = newX - sX;
		// 300 ms per screen crossed.
		int duration = screenDelta * 300;

		ReflectionUtils.tryInvoke(this, "awakenScrollBars", new Class[] { Integer.class },
				new Object[] { Integer.valueOf(duration) });

		// Snapping back to the same screen lasts as many milliseconds as pixels to travel; a 120
		// pixel offset takes 120 ms.
		duration = duration == 0 ? Math.abs(delta) : duration;

		if (!this.mScroller.isFinished()) {
			this.mScroller.abortAnimation();
		}
		// scroll it
		this.mScroller.startScroll(sX, 0, delta, 0, duration);
		this.invalidate();
	}

	private void notifyScreenChangedListener() {
		// An empty adapter attaches no screen, so there is none to notify.
		NItem item = getScreenAt(this.mCurrentScreen);
		if (item != null) {
			item.fireScreenChanged();
		}
	}

	/**
	 * This class provide method for invoke method/call method by reflection.
	 */
	public static class ReflectionUtils {
		/**
		 * Convenient method for invoke.
		 * 
		 * @param instance
		 *            An instance of the invoked target
		 * @param methodName
		 * @param args
		 *            Argument instances
		 * @return
		 */
		public static Object tryInvoke(Object instance, String methodName, Object... args) {
			// Parameter types come from the runtime classes of the arguments, so every argument
			// must be non-null and a method taking primitives is looked up with boxed types.
			Class<?>[] classes = new Class<?>[args.length];
			for (int i = 0; i < args.length; i++) {
				classes[i] = args[i].getClass();
			}
			return tryInvoke(instance, methodName, classes, args);
		}

		/**
		 * Do the invoke. If the method args are primitive types, pass the
		 * Wrapper type Boolean.class, Byte.class etc...
		 * 
		 * @param instance
		 *            An instance of the invoked target
		 * @param methodName
		 * @param params
		 *            Argument type in methods
		 * @param args
		 *            Argument instances
		 * @return
		 */
		public static Object tryInvoke(Object instance, String methodName, Class<?>[] params, Object... args) {
			Object result = null;
			try {
				// Only public methods are found. A missing method or one that fails is ignored and
				// yields null.
				Method method = instance.getClass().getMethod(methodName, params);
				result = method.invoke(instance, args);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
			return result;
		}

		/**
		 * Calls a public no-argument method, falling back to a default value
		 * if it cannot be found or invoked.
		 * 
		 * @param instance
		 *            An instance of the invoked target
		 * @param methodName
		 *            this is the method to be found
		 * @param defaultValue
		 *            this maybe null
		 */
		@SuppressWarnings("unchecked")
		public static <E> E callWithDefault(Object instance, String methodName, E defaultValue) {
			Object result;
			try {
				Method method = instance.getClass().getMethod(methodName);
				result = method.invoke(instance, new Object[] {});
			} catch (NoSuchMethodException e) {
				result = defaultValue;
			} catch (IllegalAccessException e) {
				result = defaultValue;
			} catch (InvocationTargetException e) {
				result = defaultValue;
			}
			// Unchecked cast: the method's result must be of the default's type.
			return (E) result;
		}
	}

}
