/*
 * Runs an in-process HTTP server on a free loopback port that records each request and answers it
 * from handlers registered by path prefix. The server starts and the system properties are set the
 * first time the object is touched, so a test must reference LocalServer before the code under
 * test reads those properties. The server thread writes to a concurrent map and a copy-on-write
 * list while test threads read them. reset empties both, so routes and recorded calls do not leak
 * into later tests.
 */
package com.m327.tvlatino.desktop

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One local HTTP server for the tests: every outside address setting points at it before any
 * client object reads its setting. Tests set the answers by path.
 */
object LocalServer {
    data class Call(val method: String, val path: String, val query: String, val body: String)
    class Reply(val code: Int, val body: ByteArray)

    private val routes = ConcurrentHashMap<String, (Call) -> Reply>()
    val calls = CopyOnWriteArrayList<Call>()
    /**
     * Port 0 lets the operating system pick a free port; base reads back the port actually bound.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val call = Call(
                ex.requestMethod, ex.requestURI.path, ex.requestURI.rawQuery.orEmpty(),
                ex.requestBody.readBytes().decodeToString(),
            )
            calls += call
            // The first registered prefix that matches wins, and ConcurrentHashMap gives no
            // iteration order, so overlapping prefixes registered together have no fixed winner.
            val reply = routes.entries.firstOrNull { call.path.startsWith(it.key) }?.value?.invoke(call)
                ?: Reply(404, "{}".toByteArray())
            // HttpExchange treats 0 as a chunked body and -1 as no body, so an empty reply is sent
            // with -1.
            ex.sendResponseHeaders(reply.code, reply.body.size.toLong().takeIf { it > 0 } ?: -1)
            ex.responseBody.use { it.write(reply.body) }
        }
        start()
    }
    val base = "http://127.0.0.1:${server.address.port}"

    /**
     * Kotlin runs initialisers in textual order, so server and base already hold the real port
     * when these properties are written.
     */
    init {
        System.setProperty("m327.configUrl", "$base/config")
        System.setProperty("m327.fallbackServers", "$base/fallback")
        System.setProperty("m327.numericServer", base)
        System.setProperty("m327.alphaServer", base)
        System.setProperty("m327.ipapiUrl", "$base/ipapi")
        System.setProperty("m327.ipwhoUrl", "$base/ipwho")
        System.setProperty("m327.weatherUrl", "$base/weather")
        System.setProperty("m327.updateUrl", "$base/update")
        System.setProperty("m327.tmdbUrl", "$base/tmdb/")
        System.setProperty("m327.speedTestUrl", "$base/speed")
    }

    fun route(path: String, handler: (Call) -> Reply) { routes[path] = handler }
    /**
     * Wraps a text-producing handler, encoding its result as the reply body with the given status
     * code.
     */
    fun json(path: String, code: Int = 200, body: (Call) -> String) = route(path) { Reply(code, body(it).toByteArray()) }
    fun reset() { routes.clear(); calls.clear() }
}
