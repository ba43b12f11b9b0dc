/*
 * Toggles and reads an item's favourite state, keyed by sign. The state lives in a one-element
 * BooleanArray owned by the caller, so changes made here are visible to it. Signed-in users go
 * through SetCollectApi, and the clicked view stays disabled until the callback arrives.
 * Signed-out users are served from CollectDataManager. Both collect and getCollectStatus end in
 * updateCollectIcon, which redraws the icon according to the type of view passed in.
 */
package com.calbedor.bj.zxs.presenter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.api.CallBack
import com.api.entity.Collect4Show
import com.api.entity.Collect4Upload
import com.api.stringservice.SetCollectApi
import com.api.stringservice.UserActionCollectionApi
import com.cns.mc.activity.R
import com.calbedor.bj.zxs.app.AppApplication
import com.calbedor.bj.zxs.app.AppConstant
import com.calbedor.bj.zxs.db.CollectDataManager
import com.calbedor.bj.zxs.utils.OperationUtil
import com.calbedor.bj.zxs.utils.ResourcesUtils
import com.calbedor.bj.zxs.utils.ToastUtils

/**
 * 收藏业务逻辑
 */
class CollectPresenter {

    companion object {
        /**
         *
         * @param sign 标识
         * @param channelId 栏目id
         * @param actType 用户行为操作类型
         * @param showEntity 传人的时候，收藏查询更新列表使用
         */
        @JvmStatic
        fun collect(isCollect:BooleanArray, sign:String?, channelId:String?, actType:String?,
                    collect:View, showEntity: Collect4Show?){
            // A non-empty userId selects the server path; an empty one selects the local store.
            val userId = AppConstant.userId
            if ("" != userId) {
                // The flag is flipped before the request, so inside the callbacks isCollect[0]
                // means the requested state.
                isCollect[0] = !isCollect[0]
                // Blocks repeat taps until either callback re-enables the view.
                collect.isEnabled = false
                SetCollectApi(AppApplication.getInstance()).setCollect(userId, sign, isCollect[0], channelId,
                        object : SetCollectApi.SetCollectCallback {
                            override fun onSuccess() {
                                collect.isEnabled = true
                                if (isCollect[0]) {
                                    ToastUtils.show("收藏成功")
                                    // On this path the operation is recorded with the fixed type
                                    // "3", while the local path uses actType.
                                    OperationUtil.recordOperation("3", sign)
                                    UserActionCollectionApi(sign).postCollect(true)
                                    // Kept on the phone too, as signed out, so the collection page lists it.
                                    if (showEntity != null) {
                                        val option = Collect4Upload()
                                        option.id = sign
                                        option.setClassify(channelId)
                                        option.curtime = System.currentTimeMillis().toString()
                                        CollectDataManager.getInstance().saveCollect(showEntity, option)
                                    }
                                } else {
                                    ToastUtils.show("取消收藏成功")
                                    UserActionCollectionApi(sign).postCollect(false)
                                    CollectDataManager.getInstance().deleteByKey(sign)
                                }
                                // The icon changes only after success; on failure it still shows
                                // the old state.
                                updateCollectIcon(collect, isCollect[0],sign)
                            }

                            override fun onFailure() {
                                collect.isEnabled = true
                                if (isCollect[0]) {
                                    ToastUtils.show("收藏失败")
                                } else {
                                    ToastUtils.show(AppApplication.getInstance().resources.getString(R.string.collect_nonet_delete_error))
                                }
                                // Failure reverts the early flip, e.g. false becomes true before
                                // the request and goes back to false here.
                                isCollect[0] = !isCollect[0]
                            }
                        })
            } else {
                // Here isCollect[0] still holds the current state, because the flip happens only
                // after the local change.
                if (isCollect[0]) {
                    CollectDataManager.getInstance().deleteByKey(sign)
                    UserActionCollectionApi(sign).postCollect(false)
                    ToastUtils.show("取消收藏成功")
                } else {
                    // Saving needs showEntity; when it is null, nothing is saved and the state
                    // stays as it was.
                    if (showEntity == null) {
                        ToastUtils.show("收藏失败")
                        // Returning early skips the flip and the icon update, so the caller's flag
                        // and the icon both stay uncollected.
                        return
                    }
                    if (showEntity != null) {
                        val curTime= System.currentTimeMillis().toString()
                        val option = Collect4Upload()
                        option.id = sign
                        option.setClassify(channelId)
                        option.curtime = curTime
                        CollectDataManager.getInstance().saveCollect(showEntity, option)
                        OperationUtil.recordOperation(actType, sign)
                        UserActionCollectionApi(sign).postCollect(true)
                    }
                    ToastUtils.show("收藏成功")
                }
                // The flip follows the local write, so the flag matches what CollectDataManager
                // now holds.
                isCollect[0]=!isCollect[0]
                updateCollectIcon(collect, isCollect[0], sign)
            }
        }

        @JvmStatic
        fun getCollectStatus(sign:String?,columnId:String?, view: View?, callBack:CallBack<Boolean>) {
            val mRealCollectId=sign
            val context = AppApplication.getInstance()

            val userId = AppConstant.userId
            if ("" != userId) {
                // The view is disabled during the query; the view, id and caller callback are
                // handed to CollectStatusCallback.
                view?.isEnabled = false
                SetCollectApi(context).queryCollectStatus(userId, mRealCollectId,columnId,
                        object : CollectStatusCallback(view, mRealCollectId,callBack) {
                        })
            } else {
                // When signed out with a null sign, callBack is never invoked and the icon is left
                // unchanged.
                if (mRealCollectId != null) {
                    callBack.onSuccess(CollectDataManager.getInstance().isCollected(mRealCollectId))
                    if (view != null) {
                        updateCollectIcon(view, CollectDataManager.getInstance().isCollected(mRealCollectId), mRealCollectId)
                    }
                }
            }
        }

        /**
         * An ImageView gets the plain collection icon. A TextView changes only when sign equals
         * TextSpeechManager's current id, and then gets the speak drawable on top. Any other view,
         * including null, falls into else and throws.
         */
        private fun updateCollectIcon(view: View?, collected: Boolean, sign:String?) {
            when (view) {
                is ImageView -> {
                    view.setImageResource(if (collected) R.drawable.collection_yes else R.drawable.collection_no)
                }
                is TextView -> {
                    val currentId = TextSpeechManager.getCurrentId()
                    if (currentId== sign) {
                        val context= AppApplication.getInstance()
                        val drawable = ResourcesUtils.getDrawable(context,
                                if (collected) R.drawable.speak_collected else R.drawable.speak_collection)
                        view.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
                    }
                }
                else -> throw Exception("View类型错误")
            }
        }

    }
}
