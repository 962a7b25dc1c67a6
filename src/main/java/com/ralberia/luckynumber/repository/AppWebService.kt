/*
 * Declares the HTTP endpoints the app calls, for Retrofit to turn into a client. Each call returns
 * an RxJava Single or Completable that sends its request only when subscribed and then emits the
 * converted response or an error. Request bodies are serialized by the converter the Retrofit
 * instance was built with, and every path is resolved against that instance's base URL.
 */
package com.ralberia.luckynumber.repository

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
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MultipartBody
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
    fun getLuckyNumber(@Body getLuckyNumberResquest: GetLuckyNumberResquest?): Single<LuckyNumberResponse>

    @GET("profile")
    fun getProfileDetail(): Single<ProfileData>

    /**
     * Sends a multipart form whose single part is the given image; MultipartBody.Part carries its
     * own name and content headers, so the Part annotation needs no name here.
     */
    @Multipart
    @POST("profile/picture")
    fun uploadProfilePicture(@Part image: MultipartBody.Part?): Single<ProfileData>

    @POST("customers/edit-profile")
    fun editProfile(@Body signupRequest: SignupRequest?): Single<SignupResponse>

    @GET("misc/applist")
    fun getOtherApps(): Single<OtherAppsResponse>

    @POST("customers/cst-basic-details")
    fun signup(@Body signupRequest: SignupRequest?): Single<SignupResponse>

    /**
     * Both this call and getTimeZone use the relative path json, so which service each reaches
     * depends on the base URL of the Retrofit instance that creates the client.
     */
    @GET("json")
    fun getCountry(): Single<CountryData>

    /**
     * With encoded = true each query value goes into the URL as given, without percent-encoding,
     * so callers must pass already-encoded text; a null value leaves that parameter out of the
     * URL.
     */
    @GET("json")
    fun getTimeZone(
        @Query(value = "location", encoded = true) location: String?,
        @Query(value = "timestamp", encoded = true) timestamp: String?,
        @Query(value = "key", encoded = true) key: String?
    ): Single<TimeZoneResponse>

    @POST("misc/voting")
    fun voteLuckyNumber(@Body likedDislikedRequestModel: LikedDislikedRequestModel?): Single<LikedDislikedResponse>

    @POST("misc/clicklog")
    fun updateClickLog(@Body clickLogRequestModel: ClickLogRequestModel?): Single<ClickLogResponse>

    /**
     * As a Completable this reports only success or failure, and any response body is discarded.
     */
    @POST("feedback")
    fun sendFeedback(@Body feedbackRequest: FeedbackRequest?): Completable

    @GET("messages")
    fun getMessages(): Single<MessageResponse>

    @POST("customers/geolocation")
    fun updateGeoLocation(@Body geoLocationRequestModel: GeoLocationRequestModel?): Single<GeoLocationResponseModel>

    /**
     * The Void response type means no response body is converted; callers only learn whether the
     * PATCH completed or failed.
     */
    @PATCH("notification-token")
    fun updateFCMToken(@Body updateDeviceTokenRequest: UpdateDeviceTokenRequest?): Single<Void?>
}
