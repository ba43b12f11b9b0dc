/*
 * A BaseApi subclass built from a Context, offering an initChannels method that takes no
 * arguments.
 */
package com.api.service;

import android.content.Context;

public class GetCreativeChannelApi extends BaseApi {

    public GetCreativeChannelApi(Context context) {
        super(context);
    }

    public void initChannels() {
    }

}
