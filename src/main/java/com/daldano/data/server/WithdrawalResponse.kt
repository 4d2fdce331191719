package com.daldano.data.server

/** Answer to a withdrawal request or status query; no withdrawal yet gives a null status. */
class WithdrawalResponse(
    val withdrawalStatus: WithdrawalStatus? = null
) : BaseResponse()
