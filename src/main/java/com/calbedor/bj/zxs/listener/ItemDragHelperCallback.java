/*
 * ItemTouchHelper callback that lets channel holders be dragged and never swiped. Dragging starts
 * only when code calls startDrag, because long-press dragging is turned off. Moves between rows of
 * the same view type are passed to the adapter's onItemMove. The dragged holder is told when it is
 * picked up and when it is released.
 */
package com.calbedor.bj.zxs.listener;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 频道管理的拖动换位：只有实现 OnDragVHListener 的条目（我的频道）可以拖动，并且只在它们之间换位
 */
public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Holders that are not OnDragVHListener get no movement flags at all, so they cannot be
        // dragged or swiped.
        if (!(viewHolder instanceof OnDragVHListener)) {
            return makeMovementFlags(0, 0);
        }
        int dragFlags;
        // In a grid, a channel can move in all four directions. In a linear list, it moves only up
        // and down.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // Swipe flags are 0, so onSwiped is never triggered and can stay empty.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Refusing moves across view types keeps a dragged channel among its own kind and out of
        // headers or other sections.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // Returns true whenever the view types match, whether or not the adapter implements
        // OnItemMoveListener.
        if (recyclerView.getAdapter() instanceof OnItemMoveListener) {
            ((OnItemMoveListener) recyclerView.getAdapter()).onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state, which here means dragging, counts as picked up.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof OnDragVHListener) {
            ((OnDragVHListener) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs when the drag ends, so the holder can undo what onItemSelected changed.
        if (viewHolder instanceof OnDragVHListener) {
            ((OnDragVHListener) viewHolder).onItemClear();
        }
        super.clearView(recyclerView, viewHolder);
    }

    /**
     * 长按由适配器调用 ItemTouchHelper.startDrag 开始
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
