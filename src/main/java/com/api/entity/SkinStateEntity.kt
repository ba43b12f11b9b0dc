package com.api.entity

data class SkinStateEntity(
        var freshTime: String? = null,
        var name: String? = null,
        var filterDescription: String? = null,
        var useFilter: String? = null,
        var url: String? = null,
        var strategy: Int = 0,
        var cname: String = ""){
        // Computed once: last path segment of the url, or cname when there is no url
        var saveName: String = ""
            get() {
                if(field == ""){
                        // Example: url "a/b/dark.zip" gives "dark.zip". A url ending in "/" yields
                        // "", so it is recomputed on every read.
                        field = url?.split("/")?.last() ?: cname
                        return field
                }else{
                        return field
                }
        }
            private set
}
