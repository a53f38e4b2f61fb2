package app.topvipdriver.android.network

sealed class Resource<out T> {
    data class Success<out T>(val value: T) : Resource<T>()

    /** code 0: no answer from the server (no network). */
    data class Failure(val errorBody: ErrorBody?, val code: Int = 0) : Resource<Nothing>()
}

data class ErrorBody(val message: String?)
