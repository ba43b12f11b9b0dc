/*
 * Serializable skin record whose saveName is worked out on first read and then cached in its
 * backing field.
 */
package com.api.entity

import java.io.Serializable

data class SkinInfoEntity(
    var default: String? = null,
    var freshTime: String? = null,
    var name: String? = null,
    var order: String? = null,
    var pic1: String? = null,
    var pic2: String? = null,
    var pic3: String? = null,
    var pic4: String? = null,
    var pic5: String? = null,
    var picture: String? = null,
    var pubtime: String? = null,
    var type: String? = null,
    var url: String? = null,
    var strategy: Int = 0,
    var cname: String = ""
) : Serializable {

    var saveName: String = ""
        get() {
            // An empty value means not yet derived. A null url falls back to cname, otherwise the
            // last path segment is used, so "a/b/skin.zip" gives "skin.zip". A url ending in "/"
            // yields an empty segment, so the derivation repeats on every read.
            if (field == "") {
                field = if (url == null) cname else {
                    url!!.split("/").run {
                        get(size - 1)
                    }
                }
            }

            return field
        }
        private set

}
