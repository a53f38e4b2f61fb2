// Stands in for the store's server: answers the app's Retrofit calls (ApiInterface) from the store data in
// stubs/data/*.json, for tests and the start command. Never shipped in the app.
package app.topvipdriver.android

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object StoreServer {
    private var server: HttpServer? = null
    private val gson = Gson()

    /** Session token -> username. */
    private val sessions = ConcurrentHashMap<String, String>()

    @Synchronized
    fun start(): String {
        val s = server ?: HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { handle(it) }
            start()
            server = this
        }
        return "http://localhost:${s.address.port}/"
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        sessions.clear()
    }

    // Read on every call, so a test that changes a data file sees the change.
    private fun data(name: String): JsonElement = JsonParser.parseString(File("stubs/data/$name.json").readText())

    private fun list(name: String) = data(name).asJsonArray.map { it.asJsonObject }

    private fun message(text: String) = mapOf("message" to text)

    private fun form(text: String?): Map<String, String> = text.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }

    private fun handle(ex: HttpExchange) {
        val (code, body) = answer(ex)
        val bytes = gson.toJson(body).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun answer(ex: HttpExchange): Pair<Int, Any> {
        val path = ex.requestURI.path.trim('/')
        val token = ex.requestHeaders.getFirst("Authorization")
        val user = token?.let { sessions[it] }?.let { name -> list("users").first { it["username"].asString == name } }
        val denied = 401 to message("You are not logged in.")
        return when (path) {
            "app-settings", "settings", "countries", "checkout-fields", "categories", "shipping-methods", "posts" ->
                200 to data(path)
            "dashboard" -> {
                val products = list("products").associateBy { it["id"].asLong }
                200 to list("dashboard").onEach { block ->
                    val ids = block.remove("product_ids").asJsonArray
                    block.add("value", JsonArray().apply { ids.forEach { add(products[it.asLong]) } })
                }
            }
            "products" -> {
                val query = form(ex.requestURI.rawQuery)
                val search = query["search"]
                val include = query["include"]?.split(',')?.mapNotNull { it.trim().toLongOrNull() }
                200 to list("products").filter {
                    (search == null || it["name"].asString.contains(search, ignoreCase = true)) &&
                        (include == null || it["id"].asLong in include)
                }
            }
            "login" -> {
                val fields = form(ex.requestBody.readBytes().toString(Charsets.UTF_8))
                val found = list("users").firstOrNull {
                    it["username"].asString == fields["username"] && it["password"].asString == fields["password"]
                } ?: return 401 to message("Incorrect username or password.")
                val newToken = UUID.randomUUID().toString()
                sessions[newToken] = found["username"].asString
                listOf("password", "apps").forEach { found.remove(it) }
                200 to mapOf("token" to newToken, "user" to found)
            }
            "logout" -> if (token != null && sessions.remove(token) != null) 200 to message("Logged out") else denied
            "purchase-check" -> user?.let {
                val sku = list("settings").first { s -> s["id"].asString == "wishlist_product_sku" }["value"].asString
                200 to mapOf("sku" to sku)
            } ?: denied
            "my-apps" -> user?.let {
                val ids = it["apps"].asJsonArray.map { id -> id.asLong }
                200 to list("apps").filter { app -> app["id"].asLong in ids }
            } ?: denied
            else -> {
                val id = path.takeIf { it.startsWith("products/") }?.substringAfter('/')?.toLongOrNull()
                    ?: return 404 to message("Not found")
                list("products").firstOrNull { it["id"].asLong == id }?.let { 200 to it }
                    ?: (404 to message("Product not found"))
            }
        }
    }
}
