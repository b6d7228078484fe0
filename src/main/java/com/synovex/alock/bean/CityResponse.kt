/*
 * Holds a city-list reply as mutable nullable fields with city entries nested in a wrapper; inner
 * classes need an enclosing instance.
 */
package com.synovex.alock.bean

class CityResponse {

    var total_item: String? = null

    var cities: CitiesBean? = null

    inner class CitiesBean {

        var city: List<CityBean>? = null

        inner class CityBean {
            var id: Int = 0
            var parent_id: String? = null
            var name: String? = null
            var sort: String? = null
            var state: Int = 0
            var next_level_count: Int = 0
        }
    }
}
