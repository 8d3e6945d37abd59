/*
 * Wraps ConnectivityManager callbacks in a cold Flow. Each collector gets the current state first,
 * then updates as the default network comes and goes. The callback is unregistered when collection
 * stops, and repeated equal states are dropped.
 */
package co.valmera.app.utils.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** Connectivity as flows: whether the device has a network, now and whenever that changes. */
class ReactiveNetwork {

    class Connectivity(val available: Boolean)

    /** True while the device is online; the first value is the state now. */
    fun observeInternetConnectivity(context: Context): Flow<Boolean> =
        observeNetworkConnectivity(context).map { it.available }

    @Suppress("DEPRECATION")
    fun observeNetworkConnectivity(context: Context): Flow<Connectivity> {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return callbackFlow {
            // The current state is sent before the callback is registered, so a collector sees a
            // value even if no callback ever fires.
            trySend(Connectivity(manager.activeNetworkInfo?.isConnected == true))
            val callback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    trySend(Connectivity(true))
                }

                override fun onLost(network: Network) {
                    // On loss the active network is read again rather than sending false, because
                    // another network may already be connected.
                    trySend(Connectivity(manager.activeNetworkInfo?.isConnected == true))
                }
            }
            manager.registerDefaultNetworkCallback(callback)
            awaitClose { manager.unregisterNetworkCallback(callback) }
        }.distinctUntilChanged { a, b -> a.available == b.available }
    }
}
