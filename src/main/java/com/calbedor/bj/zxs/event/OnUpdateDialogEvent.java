/*
 * Event with no payload; subscribers react to its type alone.
 */
package com.calbedor.bj.zxs.event;

public class OnUpdateDialogEvent{

    public OnUpdateDialogEvent() {
    }
}
