/*
 * Callback that IMObservable calls with each arriving IM string.
 */
package cn.obvolor.jmeetingsdk

public interface IMlistener {
    fun onIMArrive(im: String)
}
