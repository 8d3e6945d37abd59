package co.valmera.app.ui.base

import com.google.gson.JsonParser
import retrofit2.HttpException

/** The backend's answer to a failed call: its HTTP status and the message it gave. */
class RetrofitException(val statusCode: Int, val errorMessage: String?) {
    val code: Int get() = statusCode
}

/** A failed call as screens see it; [retrofitException] is set when the backend answered. */
class ApiError(val retrofitException: RetrofitException?, message: String?) : Exception(message) {

    val exception: RetrofitException? get() = retrofitException

    companion object {
        /** Reads the backend's status and `message` from an HTTP error; other errors keep their own message. */
        fun from(error: Throwable): ApiError {
            if (error !is HttpException) return ApiError(null, error.message)
            val message = try {
                JsonParser.parseString(error.response()?.errorBody()?.string()).asJsonObject.get("message").asString
            } catch (e: RuntimeException) {
                error.message()
            }
            return ApiError(RetrofitException(error.code(), message), message)
        }
    }
}
