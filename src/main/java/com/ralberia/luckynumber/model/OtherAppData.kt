/*
 * One listed app with its title, description, link, image link and timestamps.
 */
package com.ralberia.luckynumber.model

class OtherAppData {
    var id: Int? = 0
    var title: String? = null
    var description: String? = null
    var url : String? = null
    var img_url : String? = null
    var updated_at: String? = null
    var created_at: String? = null
}
