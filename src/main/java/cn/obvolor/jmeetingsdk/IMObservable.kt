/*
 * Keeps one process-wide list of IMlistener objects and hands each incoming IM string to them in
 * the order they were added. Callers reach the single instance through get(), register with
 * addListener, which ignores a listener already in the list, and call release() to empty the list
 * while the instance itself stays.
 */
package cn.obvolor.jmeetingsdk

import java.util.ArrayList

class IMObservable private constructor() {
    private val TAG: String = javaClass.simpleName
    private val listeners = ArrayList<IMlistener>()

    fun onIMArriveFromMainProcess(im: String) {
        val listenerSize: Int = listeners.size
        for (i in 0 until listenerSize) {
            // The loop bound is fixed before the loop starts, so if a callback empties the list,
            // for example by calling release, this check stops the loop before get goes out of
            // range.
            if (i >= listeners.size) break
            val listener: IMlistener = listeners.get(i)
            listener.onIMArrive(im)
        }
    }
    fun addListener(l: IMlistener) {
        if (!listeners.contains(l)) {
            listeners.add(l)
        }
    }

    fun release(){
        listeners.clear()
    }

    companion object {
        // Lazily created on first read
        private var instance: IMObservable? = null
            get() {
                if (null == field) {
                    field = IMObservable()
                }
                return field
            }

        private fun setInstance(iMObservable: IMObservable?) {
            instance = iMObservable
        }

        public fun get(): IMObservable {
            // The getter on instance creates the object on first read, so the non-null assertion
            // here cannot fail.
            return instance!!
        }
    }
}
