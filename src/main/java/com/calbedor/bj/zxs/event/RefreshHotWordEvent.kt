/*
 * Event value holding one flag, forceRefresh, which is false unless the sender passes true.
 */
package com.calbedor.bj.zxs.event

class RefreshHotWordEvent(val forceRefresh: Boolean = false)
