/*
 * Pairs a zodiac sign name with its prediction text.
 */
package com.ralberia.luckynumber.model

class Horoscope {
    var zodiac:String?=null
    var prediction:String?=null
}
