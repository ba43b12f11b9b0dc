/*
 * Data class with one integer field, requestSuccess, and no other members.
 */
package com.api.entity

data class SpeakGetMoreListEntity(
		val requestSuccess: Int
)
