package com.calbedor.bj.zxs.listener;

/**
 * 拖动换位：条目从 fromPosition 移到 toPosition
 */
public interface OnItemMoveListener {

    void onItemMove(int fromPosition, int toPosition);
}
