package com.daldano.data.server

/** Answer to a promocode activation: the cashback configuration it starts. */
class PromocodeResponse(
    val configuration: RewardConfiguration? = null
) : BaseResponse()
