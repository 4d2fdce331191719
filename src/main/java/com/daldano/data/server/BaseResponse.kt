/*
 * Response base class whose errorCode defaults to 0 when omitted.
 */
package com.daldano.data.server

open class BaseResponse(val errorCode: Int = 0)
