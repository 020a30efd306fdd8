/*
 * Shows an InviteWebFragment for this BaseView by placing a new instance into
 * R.id.fragment_container through the given activity's support fragment manager, once at
 * construction and again on every show(); release() only logs, and notifications are ignored.
 */
package cn.obvolor.menuview.view

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import cn.obvolor.jmeetingsdk.R
import cn.obvolor.log.CustomLog
import cn.obvolor.web.invite.InviteWebFragment
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class WebInviteView(context: Context, layoutId: Int, activity: AppCompatActivity) :
    BaseView(context, layoutId) {

    private val TAG = this.javaClass.simpleName
    private val mContext: Context = context
    private val mLayout: Int = R.layout.web_invite_fragment
    private val mActivity: AppCompatActivity = activity


    init {
        loadFragment()
    }

    override fun onNotify(notifyType: Int, obj: Any?) {

    }

    override fun show() {
        super.show()
        CustomLog.i(TAG, "show()")
        loadFragment()
    }

    private fun loadFragment() {
        var fragmenetManager: FragmentManager = mActivity.supportFragmentManager
        var fragmentTransactiond: FragmentTransaction = fragmenetManager.beginTransaction()
        // replace drops whatever fragment the container holds, so each call puts in a fresh
        // InviteWebFragment instead of reusing the previous one.
        fragmentTransactiond.replace(R.id.fragment_container, InviteWebFragment())
        // commit is asynchronous and throws IllegalStateException if the activity has already
        // saved its state.
        fragmentTransactiond.commit()
    }

    override fun release() {
        CustomLog.i(TAG, "release()")
    }

    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        NBSActionInstrumentation.onClickEventExit()
    }
}
