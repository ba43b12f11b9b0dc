/*
 * Implemented by draggable holders. ItemDragHelperCallback calls onItemSelected when a drag starts
 * and onItemClear when it is released.
 */
package com.calbedor.bj.zxs.listener;

/**
 * 被拖动的 ViewHolder：开始拖动与松手
 */
public interface OnDragVHListener {

    void onItemSelected();

    void onItemClear();
}
