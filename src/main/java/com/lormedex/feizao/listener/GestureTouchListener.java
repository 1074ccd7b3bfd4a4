/*
 * RecyclerView touch listener that turns taps and long presses on items into onItemClick and
 * onItemLongClick calls, which subclasses override. Every touch event is fed to a GestureDetector,
 * whose listener finds the child view under the touch point and passes its ViewHolder to the hook.
 */
package com.lormedex.feizao.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;

    private RecyclerView recyclerView;

    public GestureTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureListener());

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false means the gesture is never taken over, so scrolling and the children's
        // own touch handling go on while the detector watches.
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }


    @Override
    public void onTouchEvent(RecyclerView r, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    public void onItemClick(RecyclerView.ViewHolder childView) {
    }

    public void onItemLongClick(RecyclerView.ViewHolder childView) {
    }


    private class GestureListener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Taps that land between or outside items find no child and are ignored, though true
            // is still returned.
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (null != childView) {
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(childView);
                onItemClick(vh);
            }

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Same child lookup as onSingleTapUp, run once the detector decides the press is a
            // long one.
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (null != childView) {
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(childView);
                onItemLongClick(vh);
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

}
