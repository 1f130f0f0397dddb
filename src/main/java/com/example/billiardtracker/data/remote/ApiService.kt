/*
 * Declares the server's REST endpoints for Retrofit, plus the helper that turns their responses
 * into a Result. create builds one OkHttp client whose interceptor reads the session token on
 * every request. A token saved through Session.save is therefore used by the next call without
 * rebuilding anything. JSON is decoded with one shared Json that skips unknown keys. Endpoints
 * return Response, so apiCall decides what counts as failure: non-2xx answers become ApiException,
 * and thrown exceptions become failed Results.
 */
package com.example.billiardtracker.data.remote

import com.example.billiardtracker.data.local.entity.ClubEntity
import com.example.billiardtracker.data.local.entity.GameEntity
import com.example.billiardtracker.data.local.entity.ShotEntity
import com.example.billiardtracker.data.remote.dto.AddShotBody
import com.example.billiardtracker.data.remote.dto.ClaimRefereeResponse
import com.example.billiardtracker.data.remote.dto.CreateDonationBody
import com.example.billiardtracker.data.remote.dto.CreateTournamentBody
import com.example.billiardtracker.data.remote.dto.ErrorResponse
import com.example.billiardtracker.data.remote.dto.FinishGameBody
import com.example.billiardtracker.data.remote.dto.RequestCodeBody
import com.example.billiardtracker.data.remote.dto.RequestCodeResponse
import com.example.billiardtracker.data.remote.dto.RulesListDto
import com.example.billiardtracker.data.remote.dto.SessionDto
import com.example.billiardtracker.data.remote.dto.TournamentDetailDto
import com.example.billiardtracker.data.remote.dto.VerifyCodeBody
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ApiService {
    @POST("auth/request-code")
    suspend fun requestCode(@Body body: RequestCodeBody): Response<RequestCodeResponse>

    @POST("auth/verify")
    suspend fun verifyCode(@Body body: VerifyCodeBody): Response<SessionDto>

    @GET("rules")
    suspend fun listRules(): Response<RulesListDto>

    @GET("rules/{slug}")
    suspend fun getRuleMarkdown(@Path("slug") slug: String): Response<ResponseBody>

    /** The tournaments the signed-in user created or takes part in. */
    @GET("tournaments/mine")
    suspend fun myTournaments(): Response<List<TournamentDetailDto>>

    @POST("tournaments")
    suspend fun createTournament(@Body body: CreateTournamentBody): Response<TournamentDetailDto>

    @GET("tournaments/{id}")
    suspend fun getTournament(@Path("id") id: Long): Response<TournamentDetailDto>

    @POST("tournaments/{id}/claim-referee")
    suspend fun claimReferee(@Path("id") id: Long): Response<ClaimRefereeResponse>

    @POST("tournaments/{id}/games")
    suspend fun startGame(@Path("id") tournamentId: Long): Response<GameEntity>

    @POST("games/{id}/shots")
    suspend fun addShot(@Path("id") gameId: Long, @Body body: AddShotBody): Response<ShotEntity>

    /** Answers the shot it removed. */
    @DELETE("games/{id}/shots/last")
    suspend fun undoLastShot(@Path("id") gameId: Long): Response<ShotEntity>

    @POST("games/{id}/finish")
    suspend fun finishGame(@Path("id") gameId: Long, @Body body: FinishGameBody): Response<GameEntity>

    /**
     * With a Unit body type, Retrofit discards whatever the server sends back.
     */
    @POST("donations")
    suspend fun createDonation(@Body body: CreateDonationBody): Response<Unit>

    @GET("clubs")
    suspend fun listClubs(): Response<List<ClubEntity>>

    @POST("clubs")
    suspend fun createClub(@Body body: ClubEntity): Response<ClubEntity>

    companion object {
        // Skipping unknown keys lets the server add fields without breaking the decoding of
        // existing DTOs.
        val json = Json { ignoreUnknownKeys = true }

        /** Every call carries the saved session's token. */
        fun create(baseUrl: String, session: Session): ApiService {
            // The token is read from Session at request time, not at build time. Signing in or out
            // changes later calls without a new client.
            val client = OkHttpClient.Builder().addInterceptor { chain ->
                val token = session.token
                val request = chain.request()
                // With no token saved, the request goes out unchanged, with no Authorization
                // header.
                chain.proceed(if (token == null) request else request.newBuilder().header("Authorization", "Bearer $token").build())
            }.build()
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
                .build()
                .create(ApiService::class.java)
        }
    }
}

/** A refusal of the server, with its ErrorResponse. */
class ApiException(val response: ErrorResponse) : Exception(response.error)

/** Runs one call; a refusal becomes ApiException, with "HTTP <code>" when its body is no ErrorResponse. */
suspend fun <T> apiCall(call: suspend () -> Response<T>): Result<T> = try {
    val response = call()
    if (response.isSuccessful) {
        @Suppress("UNCHECKED_CAST")
        Result.success(response.body() as T)
    } else {
        // A missing error body makes !! throw inside runCatching. That case falls back, like an
        // error body that is not ErrorResponse JSON, so a 500 with an HTML page becomes
        // ApiException("HTTP 500").
        val error = runCatching { ApiService.json.decodeFromString<ErrorResponse>(response.errorBody()!!.string()) }
        Result.failure(ApiException(error.getOrElse { ErrorResponse("HTTP ${response.code()}") }))
    }
} catch (e: Exception) {
    // IO and decoding errors come back as a failed Result instead of being thrown to the caller.
    Result.failure(e)
}
