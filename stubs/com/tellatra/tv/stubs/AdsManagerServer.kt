// Stand-in for the ads-manager server at BASE_URL (a server that commands the screens), not a
// rebuild of it: a small HTTP server on loopback for the start and the tests. Its answers are
// computed from the requests and stubs/server-data.json; stubs/files holds what it serves.
package com.tellatra.tv.stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.tellatra.tv.data.AdsData
import com.tellatra.tv.data.Apkinfo
import com.tellatra.tv.data.ClientScreenData
import com.tellatra.tv.data.ClientScreenResponseModel
import com.tellatra.tv.data.FileRequestModel
import com.tellatra.tv.data.displaylogs.ConfigDetails
import com.tellatra.tv.data.displaylogs.Data
import com.tellatra.tv.data.displaylogs.DisplayInfo
import com.tellatra.tv.data.displaylogs.LogTimerResponse
import com.tellatra.tv.data.displaylogs.ShareLogsResponse
import com.tellatra.tv.data.displaylogs.request.EventLog
import com.tellatra.tv.data.displaylogs.request.ShareLogsRequest
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class AdsManagerServer(private val dir: File = File("stubs")) : AutoCloseable {

    private val gson = Gson()
    private val data = gson.fromJson(File(dir, "server-data.json").readText(), JsonObject::class.java)
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    /** Screens registered so far, by composite_id. */
    val screens = linkedMapOf<String, ClientScreenData>()
    val clientScreenRequests = CopyOnWriteArrayList<FileRequestModel>()
    val displayLogRequests = CopyOnWriteArrayList<ShareLogsRequest>()

    /** Event logs and the last snapshot stored per client_id. */
    val storedLogs = linkedMapOf<String, MutableList<EventLog>>()
    val snapshots = linkedMapOf<String, String>()
    val filesServed = CopyOnWriteArrayList<String>()

    var apkinfo: Apkinfo = gson.fromJson(data["apkinfo"], Apkinfo::class.java)
    var config: ConfigDetails = gson.fromJson(data["config"], ConfigDetails::class.java)
    var timer: LogTimerResponse = gson.fromJson(data["timer"], LogTimerResponse::class.java)
    var ads: List<JsonObject> = data.getAsJsonArray("ads").map { it.asJsonObject }

    init {
        server.createContext("/client-screens") { answer(it, clientScreens(read(it, FileRequestModel::class.java))) }
        server.createContext("/displaylogs") { answer(it, displayLogs(read(it, ShareLogsRequest::class.java))) }
        server.createContext("/files/") { exchange ->
            val file = File(dir, "files/" + File(exchange.requestURI.path).name)
            if (!file.isFile) return@createContext exchange.sendResponseHeaders(404, -1).also { exchange.close() }
            filesServed += file.name
            exchange.sendResponseHeaders(200, file.length())
            exchange.responseBody.use { it.write(file.readBytes()) }
        }
        server.start()
    }

    @Synchronized
    private fun clientScreens(request: FileRequestModel): ClientScreenResponseModel {
        clientScreenRequests += request
        val known = screens[request.composite_id]
        val number = known?.client_id?.removePrefix("C") ?: (screens.size + 1).toString()
        val screen = ClientScreenData(
            "C$number", "Screen $number", "SCR-$number", "${100000 + number.toInt()}",
            known?.installation_date ?: request.updated_at, known?.join_date ?: request.updated_at, request.updated_at,
            request.composite_id, request.manufacturer, request.model, request.device, request.product, request.brand,
            request.hardware, request.board, request.serial, request.sdk_version, request.release_version,
            request.codename, request.is_tv.toBoolean(), request.is_hdmi_cec.toBoolean(), request.screen_width,
            request.screen_height, request.density, request.density_dpi, ArrayList(request.input_devices),
            request.total_storage, request.available_storage, request.available_memory, request.low_memory,
            request.network_connected, request.network_type, request.language, request.country,
            request.apk_version, request.device_location, request.updated_at
        )
        screens[request.composite_id] = screen
        val adsList = ads.map {
            val filename = it["filename"].asString
            AdsData(
                it["id"].asString, it["title"].asString, filename, baseUrl + "files/" + filename,
                it["ad_type"].asString, it["display_duration"].asString, "1", screen.join_date, "",
                screen.client_id, screen.screen_code, it["sequence"].asString,
                File(dir, "files/$filename").length().toString(), screen.join_date
            )
        }
        return ClientScreenResponseModel(
            true, if (known == null) "Screen registered" else "Screen found", number,
            apkinfo.copy(new_url = baseUrl + "files/" + apkinfo.apk_name), screen, adsList
        )
    }

    @Synchronized
    private fun displayLogs(request: ShareLogsRequest): ShareLogsResponse {
        displayLogRequests += request
        val clientId = request.displayinfo.clientID
        storedLogs.getOrPut(clientId) { mutableListOf() } += request.logs
        if (request.img_captured.image_snap.isNotEmpty()) snapshots[clientId] = request.img_captured.image_snap
        val info = DisplayInfo(clientId, request.displayinfo.displayID, request.displayinfo.requestPID)
        return ShareLogsResponse("${request.logs.size} logs stored", Data(info, request.logs.map { it.local_db_timer_id }, config, timer), true)
    }

    private fun <T> read(exchange: HttpExchange, type: Class<T>): T =
        gson.fromJson(exchange.requestBody.reader().readText(), type)

    private fun answer(exchange: HttpExchange, body: Any) {
        val bytes = gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    override fun close() = server.stop(0)
}
