package com.galnelor.app.utils

import java.net.Inet4Address
import java.net.NetworkInterface
import java.security.MessageDigest

object UtilsJavaClass {

    /** The first address of this device that is not a loopback one, or "" when there is none. */
    @JvmStatic
    fun getIPAddress(useIPv4: Boolean): String {
        for (networkInterface in NetworkInterface.getNetworkInterfaces()?.toList() ?: emptyList()) {
            for (address in networkInterface.inetAddresses.toList()) {
                if (!address.isLoopbackAddress && (address is Inet4Address) == useIPv4) {
                    return address.hostAddress?.substringBefore('%') ?: ""
                }
            }
        }
        return ""
    }

    @JvmStatic
    fun md5(s: String): String {
        return MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
