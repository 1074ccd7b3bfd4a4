/*
 * Reads one system property by running the getprop command and taking the first line of its
 * output.
 */
package com.lormedex.feizao.common.rom

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * 通过 getprop 读取系统属性，读取失败时返回 null
 */
fun getProp(name: String): String? {
    var value: String? = null
    var line: String?
    var input: BufferedReader? = null
    try {
        val p = Runtime.getRuntime().exec("getprop $name")
        input = BufferedReader(InputStreamReader(p.inputStream), 1024)
        line = input.readLine()
        input.close()
        value = line
    } catch (ex: IOException) {
        // An IOException from exec or from reading yields null, because value is assigned only
        // after a successful read, and finally still closes the reader.
        return value
    } finally {
        if (input != null) {
            try {
                input.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }
    return value
}
