/*
 * create builds a fresh client with fixed timeouts on each call. transfer is one such client,
 * without an interceptor or retry, built on first use and then shared.
 */
package utils

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * OkHttp clients of the conversion API and of its file transfers.
 */
object HttpClients {
    /**
     * A client for the API; retryOnFailure lets OkHttp retry a request after a failed connection.
     */
    @JvmStatic
    fun create(retryOnFailure: Boolean, interceptor: Interceptor?): OkHttpClient {
        // Connecting may take 30 s, and each read or write may wait up to five minutes.
        val builder = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.MINUTES)
            .writeTimeout(5, TimeUnit.MINUTES)
            .retryOnConnectionFailure(retryOnFailure)
        // A null interceptor adds nothing.
        if (interceptor != null) builder.addInterceptor(interceptor)
        return builder.build()
    }

    /**
     * Uploads and downloads go to the URLs the API hands out, without the API key.
     */
    val transfer: OkHttpClient by lazy { create(false, null) }
}
