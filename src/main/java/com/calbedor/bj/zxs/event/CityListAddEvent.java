/*
 * Event that wraps one XinWenChannelItem, set at construction and returned unchanged by
 * getChannelItem.
 */
package com.calbedor.bj.zxs.event;

import com.api.entity.XinWenChannelItem;

public class CityListAddEvent{

    private XinWenChannelItem channelItem;

    public CityListAddEvent(XinWenChannelItem channelItem) {
        this.channelItem = channelItem;
    }

    public XinWenChannelItem getChannelItem() {
        return channelItem;
    }
}
