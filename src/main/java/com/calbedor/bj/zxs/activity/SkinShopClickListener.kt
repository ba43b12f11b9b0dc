/*
 * Forwards each click on its view to the activity's onMoreClicked method.
 */
package com.calbedor.bj.zxs.activity

import android.view.View

class SkinShopClickListener(private val activity: SkinShopActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.onMoreClicked()
    }
}
