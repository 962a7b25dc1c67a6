/*
 * Other-apps response: the shared status fields plus a list of apps.
 */
package com.ralberia.luckynumber.model

import java.util.ArrayList

class OtherAppsResponse : BaseResponse() {
    var data: ArrayList<OtherAppData>? = null
}
