/*
 * Data class wrapping one nullable channel string, so two events are equal when their strings
 * match.
 */
package com.calbedor.bj.zxs.event

data class ViewVisibleEvent(val visibleChannel: String?)
