/*
 * OkHttp interceptor that rebuilds each request with an Authorization header before passing it
 * down the chain.
 */
package api

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the API key of the settings as a bearer token with every API request.
 */
class AuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The key is read for every request, and header replaces any existing Authorization value.
        val request = chain.request().newBuilder()
            .header("Authorization", "Bearer ${ApiSettings.getApiKey()}")
            .build()
        return chain.proceed(request)
    }
}
