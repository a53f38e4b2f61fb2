package z

import app.topvipdriver.android.network.ApiInterface
import app.topvipdriver.android.network.ErrorBody
import app.topvipdriver.android.network.Resource
import com.google.gson.JsonParser
import retrofit2.HttpException

/** Runs the repository's server calls and wraps each answer in a Resource. */
open class BaseRepository(val api: ApiInterface? = null) {
    suspend fun <T> safeApiCall(call: suspend ApiInterface.() -> T): Resource<T> = try {
        Resource.Success(api!!.call())
    } catch (e: HttpException) {
        // The store server answers errors as {"message": "..."}.
        val message = runCatching {
            JsonParser.parseString(e.response()?.errorBody()?.string()).asJsonObject["message"].asString
        }.getOrNull()
        Resource.Failure(ErrorBody(message ?: e.message()), e.code())
    } catch (e: java.io.IOException) {
        Resource.Failure(ErrorBody(e.message))
    }
}
