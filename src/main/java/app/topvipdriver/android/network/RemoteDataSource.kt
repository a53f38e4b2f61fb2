/*
 * Builds a new Retrofit client on each call, reading API.BASE_URL at that moment and parsing JSON
 * with Gson.
 */
package app.topvipdriver.android.network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RemoteDataSource {
    fun <A> buildApi(api: Class<A>): A = Retrofit.Builder().baseUrl(API.BASE_URL)
        .addConverterFactory(GsonConverterFactory.create()).build().create(api)
}
