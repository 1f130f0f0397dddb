/*
 * Body of verifyCode: the phone number and the code for it.
 */
package com.example.billiardtracker.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class VerifyCodeBody(val phone: String, val code: String)
