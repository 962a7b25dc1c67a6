package base

import com.google.gson.JsonParser
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import preferences.AppPreferences
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit services. Requests carry the token stored at signup under "auth_token".
 * The system property luckynumber.base.url (e.g. http://127.0.0.1:4567) replaces the scheme, host
 * and port of every base URL, keeping its path.
 */
open class BaseRepository {

    fun <T> createApi(baseUrl: String, serviceClass: Class<T>): T {
        var url = HttpUrl.get(baseUrl)
        System.getProperty("luckynumber.base.url")?.let {
            val server = HttpUrl.get(it)
            url = url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()
        }
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val token = AppPreferences.getPreferences().getString("auth_token", "")
                val request = chain.request()
                chain.proceed(
                    if (token.isNullOrEmpty()) request
                    else request.newBuilder().header("Authorization", "Bearer $token").build()
                )
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(serviceClass)
    }

    /**
     * For an HTTP error, the "message" of the server's JSON error body when there is one.
     */
    fun getErrorMessage(throwable: Throwable): String {
        if (throwable is HttpException) {
            try {
                val body = JsonParser.parseString(throwable.response()?.errorBody()?.string())
                val message = body.asJsonObject.get("message")
                if (message != null && message.isJsonPrimitive) return message.asString
            } catch (e: Exception) {
            }
        }
        return throwable.message ?: throwable.toString()
    }
}
