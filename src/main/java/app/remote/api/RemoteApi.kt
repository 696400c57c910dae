/*
 * Retrofit interface that posts a string body to the remote check endpoint and returns a Call.
 */
package app.remote.api

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RemoteApi {

    @POST("/api/app/remote/check")
    fun checkRemote(@Body body: String?): Call<String>?
}
