package app.topvipdriver.android.network.models.user

class LoginResponse(val token: String, val user: UserProfile)

/** billing and shipping hold the address fields by name (first_name, city, country, ...). */
class UserProfile(
    val id: Long,
    val username: String,
    val first_name: String?,
    val last_name: String?,
    val email: String?,
    val billing: Map<String, String>?,
    val shipping: Map<String, String>?
)

class MessageResponse(val message: String?)

class PurchaseCheck(val sku: String)

class Category(val id: Long, val name: String)
