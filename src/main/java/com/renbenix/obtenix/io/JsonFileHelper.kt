/*
 * Turns JSON from a path, a file, a stream or a string into objects with Gson, and writes objects
 * back as JSON files. Every read goes down the same chain: a path becomes a File, the File is
 * opened as a stream, the stream is read into one string, and jsonToObject parses that string.
 * Failures are logged, not thrown: reads return null and writes return false.
 */
package com.renbenix.obtenix.io

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.renbenix.obtenix.log.Logger
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Json Helper
 * */
class JsonFileHelper {

    /**
     * @param jsonInputStream 读json的流
     * @param tClass 要转换的成的对象类
     * */
    fun <T> jsonStreamToObject(jsonInputStream: InputStream?, tClass: Class<T>): T? {
        if (jsonInputStream == null) {
            Logger.error("input stream null:$jsonInputStream;$tClass")
            return null
        }

        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(InputStreamReader(jsonInputStream))
            // The lines are joined without the line breaks between them. An empty stream leaves
            // iniJsonStr null, and Gson turns a null string into a null result.
            var iniJsonStr: String? = reader.readLine()

            var line = reader.readLine()

            while (line != null) {
                iniJsonStr += line

                line = reader.readLine()
            }

            // This return still runs the finally block, so the reader is closed before the parsed
            // object leaves.
            return jsonToObject(tClass, iniJsonStr)

        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error("json stream read ex:" + e.message)
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        return null
    }

    /**
     * @param tClass 要转换的成的对象类
     * @param json 要转换的json
     * */
    fun <T> jsonToObject(tClass: Class<T>, json: String?): T? {
        try {
            // For String the raw text comes back unparsed. Every other class, JsonObject included,
            // is parsed by Gson.
            return if (tClass == String::class.java) {
                json as T?
            } else Gson().fromJson(json, tClass)
        } catch (e: Exception) {
            Logger.error(e.stackTraceToString())
            return null
        }
    }

    /**
     * @param jsonFile 读json的文件
     * @param tClass 要转换的成的对象类
     * */
    fun <T> jsonFileToObject(jsonFile: File?, tClass: Class<T>): T? {
        if (jsonFile == null) {
            Logger.error("input file null:$jsonFile;$tClass")
            return null
        }

        // A missing file is logged only at info level and gives null, the same result as any other
        // failure.
        if (!jsonFile.exists()) {
            Logger.info("json file not exist:${jsonFile.absolutePath}")
            return null
        }

        var iStream: FileInputStream? = null
        try {
            // Opening can still fail after the exists check, for example on a directory. The
            // reader closed inside jsonStreamToObject already closes this stream, and the second
            // close in finally has no effect.
            iStream = FileInputStream(jsonFile)
            return jsonStreamToObject(iStream, tClass)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Logger.error("json file read ex:" + e.message)
        } finally {
            try {
                iStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        return null

    }

    /**
     * @param jsonFilePath 读json文件的路径
     * @param tClass 要转换的成的对象类
     * */
    fun <T> jsonFileToObject(jsonFilePath: String?, tClass: Class<T>): T? {
        if (jsonFilePath == null) {
            Logger.error("path null")
            return null
        }

        // The path is not checked for being empty. An empty string makes a File that does not
        // exist, so the call ends at the exists check with null.
        return jsonFileToObject(File(jsonFilePath), tClass)
    }

    fun jsonFileToJsonObject(jsonFile: File?): JsonObject? {
        return jsonFileToObject(jsonFile, JsonObject::class.java)
    }

    fun jsonStrToJsonObject(jsonStr: String?): JsonObject? {
        return jsonToObject(JsonObject::class.java, jsonStr)
    }

    /**
     * @param beanObject 要写json文件的对象
     * @param jsonFile 写json的文件
     * */
    fun objectToJsonFile(beanObject: Any, jsonFile: File?): Boolean {
        if (jsonFile == null) {
            Logger.error("output file null:$jsonFile;")

            return false
        }

        try {
            // Missing parent directories are created first so that FileWriter can create the file.
            // The mkdirs result is not checked, so if it fails, writeJsonToFile returns false.
            val parentFile = jsonFile.parentFile
            if (parentFile != null) {
                if (!parentFile.exists()) {
                    parentFile.mkdirs()
                }
            }

            val jsonStr = Gson().toJson(beanObject)

            Logger.info("write json to file:${jsonFile.absolutePath}, jsonStr:$jsonStr")

            return writeJsonToFile(jsonStr, jsonFile)
        } catch (e: Exception) {
            Logger.error(e.stackTraceToString())

            return false
        }
    }

    /**
     * @param jsonString 要写入的json
     * @param file 保存json文件路径
     * */
    fun writeJsonToFile(jsonString: String, file: File): Boolean {
        var writer: FileWriter? = null
        try {
            // FileWriter truncates an existing file, so old content is replaced, not appended to.
            // After the explicit close, the close in finally repeats it and has no effect.
            writer = FileWriter(file)
            writer.write(jsonString)
            writer.flush()
            writer.close()

            return true
        } catch (e: Exception) {
            Logger.error(e.stackTraceToString())
        } finally {
            try {
                writer?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        return false
    }
}
