/*
 * Holds a place's coordinates and address parts, all as nullable strings.
 */
package com.synovex.alock.bean

class LocationBean {
    var locations: String? = null
    var latitude: String? = null
    var longitude: String? = null
    var city: String? = null
    var district: String? = null
    var province: String? = null
}
