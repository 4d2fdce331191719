/*
 * Per-user configuration returned by the server: a speech server URL and three feature flags.
 */
package com.daldano.data.server

class UserConfigResponse(
    val chineseSpeechServerUrl: String,
    val onboardingPaywallNextButtonEnabled: Boolean,
    val isUpdateSpeechFromNetworkEnabled: Boolean,
    val isUpdateTopicsFromNetworkEnabled: Boolean,
) : BaseResponse()
