package com.ralberia.luckynumber.repository

import b7.z_2
import com.ralberia.luckynumber.model.ClickLogRequestModel
import com.ralberia.luckynumber.model.ClickLogResponse
import com.ralberia.luckynumber.model.CountryData
import com.ralberia.luckynumber.model.FeedbackRequest
import com.ralberia.luckynumber.model.GeoLocationRequestModel
import com.ralberia.luckynumber.model.GeoLocationResponseModel
import com.ralberia.luckynumber.model.GetLuckyNumberResquest
import com.ralberia.luckynumber.model.LikedDislikedRequestModel
import com.ralberia.luckynumber.model.LikedDislikedResponse
import com.ralberia.luckynumber.model.LuckyNumberResponse
import com.ralberia.luckynumber.model.MessageResponse
import com.ralberia.luckynumber.model.OtherAppsResponse
import com.ralberia.luckynumber.model.ProfileData
import com.ralberia.luckynumber.model.SignupRequest
import com.ralberia.luckynumber.model.SignupResponse
import com.ralberia.luckynumber.model.TimeZoneResponse
import com.ralberia.luckynumber.model.UpdateDeviceTokenRequest
import g6.b_2
import g6.e_2
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * APIs list interface for request response
 */

interface AppWebService {
    @POST("customers/get-lucky-numbers")
    fun getLuckyNumber(@Body getLuckyNumberResquest: GetLuckyNumberResquest?): e_2<LuckyNumberResponse?>

    @GET("profile")
    fun getProfileDetail(): e_2<ProfileData?>

    /**
     * The single image part is the whole multipart payload.
     */
    @Multipart
    @POST("profile/picture")
    fun uploadProfilePicture(@Part image: z_2.c_2?): e_2<ProfileData?>

    @POST("customers/edit-profile")
    fun editProfile(@Body signupRequest: SignupRequest?): e_2<SignupResponse?>

    @GET("misc/applist")
    fun getOtherApps(): e_2<OtherAppsResponse?>

    @POST("customers/cst-basic-details")
    fun signup(@Body signupRequest: SignupRequest?): e_2<SignupResponse?>

    /**
     * Shares the relative path "json" with getTimeZone, so which host answers either call depends
     * only on the base URL the service is built with.
     */
    @GET("json")
    fun getCountry(): e_2<CountryData?>

    /**
     * With encoded = true these values are sent unescaped, so callers must pass them already
     * URL-encoded; a location such as "12.9,77.6" keeps its comma as is.
     */
    @GET("json")
    fun getTimeZone(
        @Query(value = "location", encoded = true) location: String?,
        @Query(value = "timestamp", encoded = true) timestamp: String?,
        @Query(value = "key", encoded = true) key: String?
    ): e_2<TimeZoneResponse?>

    @POST("misc/voting")
    fun voteLuckyNumber(@Body likedDislikedRequestModel: LikedDislikedRequestModel?): e_2<LikedDislikedResponse?>

    @POST("misc/clicklog")
    fun updateClickLog(@Body clickLogRequestModel: ClickLogRequestModel?): e_2<ClickLogResponse?>

    @POST("feedback")
    fun sendFeedback(@Body feedbackRequest: FeedbackRequest?): b_2

    @GET("messages")
    fun getMessages(): e_2<MessageResponse?>

    @POST("customers/geolocation")
    fun updateGeoLocation(@Body geoLocationRequestModel: GeoLocationRequestModel?): e_2<GeoLocationResponseModel?>

    /**
     * Void means no response body is parsed, so callers learn success only from the HTTP status.
     */
    @PATCH("notification-token")
    fun updateFCMToken(@Body updateDeviceTokenRequest: UpdateDeviceTokenRequest?): e_2<Void?>
}
