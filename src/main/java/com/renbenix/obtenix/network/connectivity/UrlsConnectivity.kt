/*
 * Probes a fixed list of public URLs in order and returns true as soon as one gives a server Date
 * time that TimeSyncChecker.isSynced accepts. checkConnectivity drives the loop and calls
 * getNetWorkTimeByUrl for each URL. That method opens the connection, reads the Date header and
 * drains any HTTP body. It then closes the stream and disconnects before rethrowing any error it
 * held.
 */
package com.renbenix.obtenix.network.connectivity

import com.renbenix.obtenix.kmp.common.datetime.TimeSyncChecker
import com.renbenix.obtenix.log.Logger

import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

import kotlinx.coroutines.yield

/**
 * 检测URL是否可连通
 */
class UrlsConnectivity {
    /**
     * 所有的URL都检测不通过为false
     */
    suspend fun checkConnectivity(): Boolean {
        for (webUrl in webUrls) {
            try {
                // yield lets a cancelled probe stop between URLs. An IOException moves on to the
                // next URL, while any other throwable leaves the loop.
                yield()
                val netWorkTime = getNetWorkTimeByUrl(webUrl)
                if (TimeSyncChecker.isSynced(netWorkTime)) {
                    return true
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * 获取某个网站的网络时间，参数为url
     */
    @Throws(IOException::class)
    private fun getNetWorkTimeByUrl(webUrl: String): Long {
        var time: Long = -1
        var throwable: Throwable? = null
        var urlConnection: URLConnection? = null
        var inputStream: InputStream? = null
        try {
            val url = URL(webUrl)
            urlConnection = url.openConnection()
            // The connect and read timeouts are both set, at 5000 ms.
            urlConnection.connectTimeout = 5000
            urlConnection.readTimeout = 5000
            run {
                urlConnection.connect()
                // getDate returns 0 when the response has no Date header. time stays -1 only if
                // the steps before it failed, and that path rethrows later.
                time = urlConnection.date
            }
            if (urlConnection is HttpURLConnection) {
                run {
                    inputStream = urlConnection.inputStream
                    if (inputStream != null) {
                        // The body is read in 8 KiB chunks and thrown away until the end of the
                        // stream.
                        val buffer = ByteArray(8 * 1024)
                        while (true) {
                            val numRead = inputStream!!.read(buffer)
                            if (numRead == -1) {
                                break
                            }
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // The error is held rather than thrown so that the cleanup below still runs.
            throwable = e
        }
        Logger.info("network time by:$webUrl, $time")

        try {
            if (null != inputStream) {
                inputStream!!.close()
            }
        } catch (e: Throwable) {
        }


        if (null != urlConnection && urlConnection is HttpURLConnection) {
            urlConnection.disconnect()
        }

        if (null != throwable) {
            throw throwable
        }
        return time
    }

    /**
     * 用于检测连通性的URL列表
     */
    companion object {
        private val webUrls = arrayOf(
            "http://www.baidu.com",
            "https://www.qq.com/",
            "https://www.taobao.com",
            "https://www.12306.cn"
        )
    }
}
