// Stand-in for the app's remote API server (not available): a small local HTTP server on the JDK's
// HttpServer that answers config/feedback/agreement requests from config.json and serves speed-test data.
package stubs.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.Random

private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()

/** Loads the data file; "{base}" in it is replaced by this server's base URL. */
class ApiData(file: File, base: String) {
    private val root: JsonObject = JsonParser.parseString(file.readText().replace("{base}", base)).asJsonObject
    val configs: JsonObject = root.getAsJsonObject("configs") ?: JsonObject()
    val agreements = root.getAsJsonArray("agreements")
    val pages: JsonObject = root.getAsJsonObject("pages") ?: JsonObject()
}

fun ok(data: Any?) = gson.toJson(mapOf("code" to 200, "message" to "ok", "data" to data))

fun HttpExchange.reply(status: Int, body: String, type: String = "application/json; charset=utf-8") {
    val bytes = body.toByteArray(Charsets.UTF_8)
    responseHeaders.set("Content-Type", type)
    sendResponseHeaders(status, bytes.size.toLong())
    responseBody.use { it.write(bytes) }
}

fun HttpExchange.fail(status: Int, message: String) =
    reply(status, gson.toJson(mapOf("code" to status, "message" to message, "data" to null)))

fun HttpExchange.jsonBody(): JsonObject? =
    runCatching { JsonParser.parseString(requestBody.readBytes().toString(Charsets.UTF_8)).asJsonObject }.getOrNull()

fun handle(ex: HttpExchange, data: ApiData, feedback: File) {
    val path = ex.requestURI.path.trimStart('/')
    val method = ex.requestMethod
    when {
        method == "POST" && path == "config/query" -> {
            val body = ex.jsonBody() ?: return ex.fail(400, "body must be a JSON object")
            val key = body.get("configKey")?.takeIf { it.isJsonPrimitive }?.asString
            val entry = key?.let { data.configs.getAsJsonObject(it) }
            ex.reply(200, ok(entry ?: mapOf("status" to 0, "configValue" to null)))
        }
        method == "POST" && path == "feedback" -> {
            val body = ex.jsonBody() ?: return ex.fail(400, "body must be a JSON object")
            synchronized(feedback) { feedback.appendText(gson.toJson(body) + "\n") }
            ex.reply(200, ok("ok"))
        }
        method == "GET" && path == "agreement/list" -> ex.reply(200, ok(data.agreements))
        method == "GET" && path.startsWith("pages/") -> {
            val title = data.pages.get(path.removePrefix("pages/"))?.asString ?: return ex.fail(404, "no such page")
            ex.reply(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head>" +
                "<body><h1>$title</h1><p>本页为本地测试服务器提供的《$title》。</p></body></html>", "text/html; charset=utf-8")
        }
        method == "GET" && path == "speedtest" -> {
            val asked = ex.requestURI.query.orEmpty().split('&')
                .firstOrNull { it.startsWith("bytes=") }?.removePrefix("bytes=")
            val total = (asked?.toLongOrNull() ?: 2_000_000L).coerceIn(0L, 50_000_000L)
            val chunk = ByteArray(64 * 1024).also { Random().nextBytes(it) }
            ex.responseHeaders.set("Content-Type", "application/octet-stream")
            ex.sendResponseHeaders(200, if (total == 0L) -1 else total)
            ex.responseBody.use { out ->
                var left = total
                while (left > 0) {
                    val n = minOf(left, chunk.size.toLong()).toInt()
                    out.write(chunk, 0, n)
                    left -= n
                }
            }
        }
        else -> ex.fail(404, "no route for $method /$path")
    }
}

fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toInt() ?: 8787
    val data = ApiData(File(System.getProperty("api.data", "stubs/server/config.json")), "http://127.0.0.1:$port/")
    val feedback = File(System.getProperty("api.feedback.file", "feedback.jsonl"))
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    server.createContext("/") { ex ->
        try {
            handle(ex, data, feedback)
        } catch (e: Exception) {
            System.err.println("error on ${ex.requestURI}: $e")
            runCatching { ex.fail(500, e.toString()) }
        } finally {
            ex.close()
        }
    }
    server.executor = java.util.concurrent.Executors.newFixedThreadPool(4)
    server.start()
    println("API server on http://127.0.0.1:$port/ (data ${System.getProperty("api.data", "stubs/server/config.json")})")
}
