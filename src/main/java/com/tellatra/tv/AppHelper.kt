/*
 * Provides list comparisons and a connectivity check. The three list checks differ in how they
 * treat order and duplicates: equalsIgnoreOrder counts each element, isNewResponseListSame matches
 * ad filenames by substring, and isEqualIgnoreCount compares sets. isNetworkAvailable asks the
 * ConnectivityManager whether the active network uses Wi-Fi, cellular or Ethernet.
 */
package com.tellatra.tv

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.tellatra.tv.data.AdsData

/**
 * Compares each element's count, so order is ignored but [a, a, b] does not equal [a, b, b].
 */
fun <T> List<T>.equalsIgnoreOrder(other: List<T>): Boolean =
    size == other.size && groupingBy { it }.eachCount() == other.groupingBy { it }.eachCount()

/**
 * Returns true when both lists have the same size and each current filename is contained in some
 * old filename. For example, current "a.mp4" matches old "ad_a.mp4". Several current entries may
 * match the same old entry, and two empty lists compare as true.
 */
fun isNewResponseListSame(currentList: List<AdsData>,oldList: List<AdsData>): Boolean{
    var result = false
    if(currentList.size == oldList.size){
        result = true
    }else{
        return false
    }

    if(result) {
        var isMatchCount: Int = 0;
        currentList.forEach { element ->
            for (oldElement in oldList) {
                if(oldElement.filename.contains(element.filename)){
                    isMatchCount++;
                    break
                }
            }
        }
        if(isMatchCount == currentList.size){
            result = true
        }else{
            result = false
        }
    }


    return result
}

/**
 * Two nulls are equal, and one null against a list is not. Otherwise order and duplicates are
 * ignored, so [1, 1, 2] equals [2, 1].
 */
fun isEqualIgnoreCount(x: List<Int>?, y: List<Int>?): Boolean {
    if (x == y) {
        return true
    }

    return if (x != null && y != null) x.toSet() == y.toSet() else false
}
@SuppressLint("NewApi")
fun isNetworkAvailable(context: Context): Boolean {
    var result = false
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // From API 23 the check reads the NetworkCapabilities of the active network. Older releases
    // fall back to the NetworkInfo type, and a missing network leaves result false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val networkCapabilities = connectivityManager.activeNetwork ?: return false
        val actNw = connectivityManager.getNetworkCapabilities(networkCapabilities) ?: return false
        result = when {
            actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            else -> false
        }
    } else {
        connectivityManager.run {
            connectivityManager.activeNetworkInfo?.run {
                result = when (type) {
                    ConnectivityManager.TYPE_WIFI -> true
                    ConnectivityManager.TYPE_MOBILE -> true
                    ConnectivityManager.TYPE_ETHERNET -> true
                    else -> false
                }
            }
        }
    }
    return result

}
