/*
 * Tracks device connectivity. checkConnectivity queries the active network on demand, while
 * startMonitoring keeps a system network callback registered only while the app is in the
 * foreground and drops it in the background. The callback re-checks connectivity, updates
 * isConnected only on a real change and notifies listeners on the main thread after a 500 ms
 * delay. Listeners sit in a concurrent queue, so they can be added or removed from any thread,
 * even during notification.
 */
package mj

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Handler
import android.os.Looper
import go.app.sdk.ultils.ProcessLifecycleHelper
import java.util.concurrent.ConcurrentLinkedQueue

class NetworkMonitor(private val context: Context) {

    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private val connectivityManager: ConnectivityManager? =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    /**
     * Computed once at construction and afterwards changed only by the network callback.
     */
    var isConnected: Boolean = checkConnectivity() // Cập nhật trạng thái kết nối
        private set

    private val listeners = ConcurrentLinkedQueue<ConnectivityListener>()
    private val mainHandler = Handler(Looper.getMainLooper())

    interface ConnectivityListener {
        fun onConnectivityChanged(isConnected: Boolean)
    }

    /**
     * On Q and later, returns true when the active network has cellular, Wi-Fi or Ethernet
     * transport; earlier versions use NetworkInfo.isConnected. No active network gives false.
     */
    fun checkConnectivity(): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val network = cm.activeNetwork
            val capabilities = cm.getNetworkCapabilities(network)
            capabilities?.let {
                if (it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                ) {
                    return true
                }
            }
        } else {
            @Suppress("DEPRECATION")
            val networkInfo = cm.activeNetworkInfo
            networkInfo?.let {
                return it.isConnected
            }
        }
        return false
    }

    fun addListener(listener: ConnectivityListener?) {
        listener ?: return
        listeners.add(listener)
    }

    fun removeListener(listener: ConnectivityListener?) {
        listener ?: return
        listeners.remove(listener)
    }

    fun startMonitoring() {
        ProcessLifecycleHelper.observeAppState(
            onForeground = {
                if (networkCallback == null) {
                    // The null check keeps repeated foreground events from registering a second
                    // callback.
                    initNetworkCallback()
                    // Matches only Wi-Fi or cellular networks that offer internet capability.
                    val builder = NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)

                    connectivityManager?.registerNetworkCallback(builder.build(), networkCallback!!)
                }
            },
            onBackground = {
                networkCallback?.let {
                    // Unregistering and nulling the field lets the next foreground event register
                    // a fresh callback.
                    connectivityManager?.unregisterNetworkCallback(it)
                }
                networkCallback = null
            }
        )
    }

    private fun initNetworkCallback() {
        networkCallback = createNetworkCallback()
    }

    private fun createNetworkCallback(): ConnectivityManager.NetworkCallback {
        return object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                val currentStatus = checkConnectivity()
                // Status is re-queried instead of trusting the event, because losing one network
                // while another stays up still leaves the device connected; an unchanged result is
                // ignored.
                if (isConnected == currentStatus) return
                isConnected = currentStatus
                // Listeners read isConnected when the posted task runs, so they see the latest
                // value, which may differ from the one at posting time.
                mainHandler.postDelayed({ notifyListenersAvailable() }, 500)
            }

            override fun onLost(network: Network) {
                val currentStatus = checkConnectivity()
                if (isConnected == currentStatus) return
                isConnected = currentStatus
                mainHandler.postDelayed({ notifyListenersLost() }, 500)
            }

            private fun notifyListenersAvailable() {
                for (listener in listeners) {
                    listener.onConnectivityChanged(isConnected)
                }
            }

            private fun notifyListenersLost() {
                for (listener in listeners) {
                    listener.onConnectivityChanged(isConnected)
                }
            }
        }
    }
}
