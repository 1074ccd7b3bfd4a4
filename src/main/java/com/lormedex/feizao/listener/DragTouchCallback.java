/*
 * ItemTouchHelper callback that lets a RecyclerView reorder and swipe items and hands the
 * resulting positions to an OnItemActionListener, which is expected to update the data. It also
 * changes how the touched item looks: a grey background while selected and a fade while swiped.
 * clearView puts back the original background and full opacity and then tells the OnClearListener.
 * Long-press dragging is off, so a drag starts only when ItemTouchHelper.startDrag is called.
 */
package com.lormedex.feizao.listener;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 拖拽方位行为
 */
public class DragTouchCallback extends ItemTouchHelper.Callback {

    /**
     * Notified from clearView(...) each time an item's drag or swipe ends, after its alpha and background
     * are restored.
     */
    public interface OnClearListener {

        void onDragFinished();
    }

    /**
     * May be null, in which case moves and swipes still animate but no positions are reported.
     */
    private OnItemActionListener itemActionListener;
    /**
     * Captured once per callback instance, from the first item selected, and used to restore every
     * later item; -1 in the color field means nothing has been captured yet.
     */
    private Drawable defaultBackground = null;
    private int defaultBackgroundColor = -1;


    private OnClearListener dragListener;

    public DragTouchCallback(OnItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grid items may move in all four directions and are not swiped; in other layout managers
        // items move up and down and are swiped to either side.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return makeMovementFlags(
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {

            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromPos = source.getAdapterPosition();
        int toPos = target.getAdapterPosition();

        if (itemActionListener != null) {
            itemActionListener.onMove(fromPos, toPos);
        }

        // The move is reported as accepted even with no listener set, so the listener is expected
        // to move the item in the adapter to keep the list consistent.
        return true;// true支持移动操作
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int pos = viewHolder.getAdapterPosition();

        if (itemActionListener != null) {
            itemActionListener.onSwiped(pos);
        }

    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // 滑动
            float finalX = Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(1.0f - finalX);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // Drags and other states use the default drawing, which moves the item by dX and dY.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // With ACTION_STATE_IDLE the holder can be null, so only the start of a drag or swipe is
        // handled here; restoring happens in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (defaultBackground == null && defaultBackgroundColor == -1) {
                Drawable background = viewHolder.itemView.getBackground();
                // An item without a background records TRANSPARENT, so clearView(...) still has a value to
                // restore.
                if (background == null) {
                    defaultBackgroundColor = Color.TRANSPARENT;
                } else {
                    defaultBackground = background;
                }
            }
            // The highlight is applied after the capture, so the saved value is the item's own
            // background.
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Removes the fade from onChildDraw; a swiped item that springs back would otherwise keep
        // its partial alpha.
        viewHolder.itemView.setAlpha(1.0f);
        if (defaultBackground != null) {
            viewHolder.itemView.setBackgroundDrawable(defaultBackground);
        }
        // Only one of the two saved values is ever set, so once a capture has happened exactly one
        // restore branch runs.
        if (defaultBackgroundColor != -1) {
            viewHolder.itemView.setBackgroundColor(defaultBackgroundColor);
        }

        if (dragListener != null) {
            dragListener.onDragFinished();
        }
    }

    public void setItemActionListener(OnItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    public void setDragListener(OnClearListener dragListener) {
        this.dragListener = dragListener;
    }


    /**
     * 与{@link ItemTouchHelper.Callback}一致，这是一个接口
     */
    public interface OnItemActionListener {

        /**
         * 当item进行移动时，回调
         *
         * @param fromPos
         * @param toPos
         */
        void onMove(int fromPos, int toPos);

        /**
         * 当item进行滑动删除时，回调。将DataSet中的对应position的数据移除
         *
         * @param position
         */
        void onSwiped(int position);
    }
}
