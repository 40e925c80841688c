/*
 * Stand-in for the app's content server (outside code that can't be had here): a small HTTP
 * server on this machine, started by the tests and the start command on the port of the settings'
 * content server URL. It answers, from the data file content.json:
 *   GET /sections/<sectionId>/users?sort=<target>&group=<ids>  the section's users in the groups
 *       asked (comma-separated ids; none asked: all), sorted by the target (alpha: by name;
 *       recent: newest registration first; any other: 400), as {"items": [{id, title, thumb}]};
 *   GET /images/<name>.png  a 64x64 PNG in the colour the data file gives that name.
 * Anything else: 404.
 */
package contentserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.BindException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import javax.imageio.ImageIO

object ContentServer {

    private var server: HttpServer? = null

    /**
     * Serves the data file on the loopback port. A port already bound is taken as this server
     * started by another test sandbox (or the start command) in the same way.
     */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun start(port: Int, dataFile: File = File("stubs/contentserver/content.json")) {
        if (server != null) return
        val data = JSONObject(dataFile.readText())
        server = try {
            HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        } catch (e: BindException) {
            return
        }
        server!!.createContext("/") { exchange -> exchange.use { answer(it, data) } }
        server!!.start()
    }

    private fun answer(exchange: HttpExchange, data: JSONObject) {
        val path = exchange.requestURI.path
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val users = Regex("/sections/([^/]+)/users").matchEntire(path)
            ?.let { data.getJSONObject("sections").optJSONArray(it.groupValues[1]) }
        val colour = Regex("/images/([^/]+)\\.png").matchEntire(path)
            ?.let { data.getJSONObject("images").optString(it.groupValues[1], null) }
        when {
            users != null -> {
                val groups = query["group"].orEmpty().split(",").filter { it.isNotEmpty() }
                val list = (0 until users.length()).map { users.getJSONObject(it) }
                    .filter { user ->
                        val userGroups = user.getJSONArray("groups").let { a -> (0 until a.length()).map { a.getString(it) } }
                        groups.isEmpty() || groups.any { it in userGroups }
                    }
                val sorted = when (query["sort"]) {
                    "alpha" -> list.sortedBy { it.getString("name").lowercase() }
                    "recent" -> list.sortedByDescending { it.getString("registered") }
                    else -> return send(exchange, 400, "text/plain", "unknown sort target".toByteArray())
                }
                val host = exchange.requestHeaders.getFirst("Host")
                val items = JSONArray(sorted.map {
                    JSONObject().put("id", it.getString("id")).put("title", it.getString("name"))
                        .put("thumb", "http://$host/images/${it.getString("image")}.png")
                })
                send(exchange, 200, "application/json", JSONObject().put("items", items).toString().toByteArray())
            }
            colour != null -> {
                val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
                for (x in 0 until 64) for (y in 0 until 64) image.setRGB(x, y, Integer.parseInt(colour.removePrefix("#"), 16))
                val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
                send(exchange, 200, "image/png", png)
            }
            else -> send(exchange, 404, "text/plain", "not found".toByteArray())
        }
    }

    private fun send(exchange: HttpExchange, code: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, body.size.toLong())
        exchange.responseBody.write(body)
    }
}
