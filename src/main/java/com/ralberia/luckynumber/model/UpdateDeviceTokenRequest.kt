/*
 * Request pairing a device id with its notification token.
 */
package com.ralberia.luckynumber.model

class UpdateDeviceTokenRequest {
    var notification_token: String? = null
    var device_id: String? = null
}
