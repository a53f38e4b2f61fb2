/*
 * Declares the store server's endpoints for Retrofit, which turns each suspend function into an
 * HTTP call and parses the JSON reply with the client's converter. Relative paths resolve against
 * the base URL, so getProduct(42) requests the base URL plus products/42. A non-2xx reply throws
 * HttpException instead of returning.
 */
package app.topvipdriver.android.network

import app.topvipdriver.android.network.models.asyncDashboard.DashboardDataItem
import app.topvipdriver.android.network.models.asyncDashboard.Value
import app.topvipdriver.android.network.models.checkoutFields.CheckoutFieldData
import app.topvipdriver.android.network.models.countries.CountryDataItem
import app.topvipdriver.android.network.models.defaultData.DefaultData
import app.topvipdriver.android.network.models.posts.PostItem
import app.topvipdriver.android.network.models.settings.SettingsData
import app.topvipdriver.android.network.models.user.Category
import app.topvipdriver.android.network.models.user.LoginResponse
import app.topvipdriver.android.network.models.user.MessageResponse
import app.topvipdriver.android.network.models.user.PurchaseCheck
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/** The store server's calls. URLs that the store's own data gives are called as given (@Url). */
interface ApiInterface {
    @GET("app-settings")
    suspend fun getDefaultData(): DefaultData

    @GET("settings")
    suspend fun getSettings(): SettingsData

    @GET("countries")
    suspend fun getCountries(): List<CountryDataItem>

    @GET
    suspend fun getAsyncDashboard(@Url url: String): List<DashboardDataItem>

    @GET
    suspend fun getCheckoutFields(@Url url: String): CheckoutFieldData

    /**
     * Null arguments are left out of the query, so getProducts() requests plain products and
     * getProducts(search = "shoe") requests products?search=shoe.
     */
    @GET("products")
    suspend fun getProducts(@Query("search") search: String? = null, @Query("include") include: String? = null): List<Value>

    @GET("products/{id}")
    suspend fun getProduct(@Path("id") id: Long): Value

    @GET("categories")
    suspend fun getCategories(): List<Category>

    @GET("shipping-methods")
    suspend fun getShippingMethods(): List<String>

    /**
     * Sends the username and password as a form-encoded body rather than JSON.
     */
    @FormUrlEncoded
    @POST("login")
    suspend fun login(@Field("username") username: String, @Field("password") password: String): LoginResponse

    /**
     * The token goes into the Authorization header exactly as passed, so any scheme prefix must
     * already be part of it.
     */
    @POST("logout")
    suspend fun logout(@Header("Authorization") token: String): MessageResponse

    @GET("purchase-check")
    suspend fun purchaseCheck(@Header("Authorization") token: String): PurchaseCheck

    @GET("my-apps")
    suspend fun getMyApps(@Header("Authorization") token: String): List<DefaultData>

    @GET("posts")
    suspend fun getPosts(): List<PostItem>
}
