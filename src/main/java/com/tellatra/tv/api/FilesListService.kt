/*
 * Retrofit interface with two JSON POST calls, one fetching client screen data and one sending
 * display logs, each path resolved against the Retrofit base URL.
 */
package com.tellatra.tv.api

import com.tellatra.tv.data.ClientScreenResponseModel
import com.tellatra.tv.data.FileRequestModel
import com.tellatra.tv.data.displaylogs.ShareLogsResponse
import com.tellatra.tv.data.displaylogs.request.ShareLogsRequest

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface FilesListService {
    /**
     * Each call returns Response rather than the bare body, so a non-2xx reply comes back without
     * throwing; callers must check isSuccessful before reading body.
     */
    @Headers("Content-Type: application/json")
    @POST("client-screens")
    suspend fun getClientScreen(
        @Body fileRequest: FileRequestModel
    ): Response<ClientScreenResponseModel>

    @Headers("Content-Type: application/json")
    @POST("displaylogs")
    suspend fun shareLogDetails(@Body logRequest: ShareLogsRequest): Response<ShareLogsResponse>

}
