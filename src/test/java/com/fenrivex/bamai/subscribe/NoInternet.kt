package com.fenrivex.bamai.subscribe

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

/**
 * Keeps the tests off the internet: the Alipay SDK (served, real) calls its gateway and log server
 * through the JVM's URL stack; every address but this machine's is sent to a closed local port, so
 * those calls fail at once on any machine and the SDK answers unpaid. The app's own server
 * (loopback) is reached directly. It stays for the rest of the test JVM, as the SDK may still be
 * sending its logs when a test ends.
 */
object NoInternet {
    private val closedPort = Proxy(Proxy.Type.HTTP, InetSocketAddress(InetAddress.getLoopbackAddress(), 1))

    private val selector = object : ProxySelector() {
        override fun select(uri: URI): List<Proxy> {
            val host = uri.host ?: ""
            // Only a literal address is looked at, so no name is ever resolved here.
            val literal = host.isNotEmpty() && (host[0].isDigit() || host.contains(':'))
            val local = host == "localhost" || (literal && InetAddress.getByName(host).isLoopbackAddress)
            return listOf(if (local) Proxy.NO_PROXY else closedPort)
        }

        override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
    }

    fun install() {
        if (ProxySelector.getDefault() !== selector) ProxySelector.setDefault(selector)
    }
}
