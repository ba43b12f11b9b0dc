/*
 * Event with no payload; the type alone is the message.
 */
package com.calbedor.bj.zxs.event;

//用于通知字号改变
public class ChangeTextFont {

    public ChangeTextFont() {
    }
}
