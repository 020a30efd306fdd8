/*
 * Panel a host uses to act on one participant: showMasterOpView stores the target's nube and shows
 * the panel. The kick-out and transfer-host icons call the SDK with that stored nube, and a tap on
 * the blank area dismisses the panel. Both actions report through SDK operation listeners, which
 * show a toast and dismiss the panel on success and on failure. A failure whose Cmd status is -982
 * shows a no-internet message instead of the generic failure text.
 */
package cn.obvolor.menuview.view

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.obvolor.butelopensdk.GalnefenOpenSDK
import cn.obvolor.butelopensdk.vo.Cmd
import cn.obvolor.jmeetingsdk.R
import cn.obvolor.log.CustomLog
import cn.obvolor.util.CustomToast

/**
 *  主持人踢人 转让操作。
 */
class MasterOpView(private val mGalnefenOpenSDK: GalnefenOpenSDK, private val mContext: Context) : BaseView(mContext, R.layout.master_op_layout) {
    private val TAG = this.javaClass.simpleName


    /**
     * 被操作的Nube
     */
    private lateinit var beOpNube: String

    /**
     * 触发显示
     */
    fun showMasterOpView(nube: String) {
        CustomLog.i(TAG, "showMasterOpView() nube = $nube")
        super.show()
        // beOpNube must be set before either icon is tapped; a tap with no earlier call to this
        // method throws UninitializedPropertyAccessException.
        beOpNube = nube
    }

    init {
        initWidget()
    }

    private fun initWidget() {
        // 设置点击事件
        findViewById<ImageView>(R.id.master_op_kick_out_iv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                kickOutUser()
            }
        })

        findViewById<ImageView>(R.id.master_op_trans_host_iv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                transferHost()
            }
        })
        //空白区域点击事件
        findViewById<ConstraintLayout>(R.id.master_op_clickable_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    /**
     * 踢出某人
     */
    private fun kickOutUser() {
        CustomLog.i(TAG, "kickOutUser()")
        // The outcome arrives only through the listener; the panel stays open until one of its
        // callbacks runs.
        mGalnefenOpenSDK.masterKickUser(beOpNube, object : GalnefenOpenSDK.GalnefenOpenSDKOperationListener {
            override fun onOperationSuc(`object`: Any?) {
                CustomToast.show(mContext, mContext.getString(R.string.operation_success), 1)
                dismiss()
            }

            override fun onOperationFail(`object`: Any?) {
                // The failure payload is cast to Cmd, so any other payload type throws
                // ClassCastException. Both branches dismiss the panel and differ only in the toast
                // text.
                if ((`object` as Cmd).status == -982) {
                    dismiss()
                    CustomToast.show(mContext, R.string.no_internet_check_internet, 1)
                } else {
                    CustomToast.show(mContext, mContext.getString(R.string.operation_failed), 1)
                    dismiss()
                }
            }

        })
    }

    /**
     * 转移主持人
     */
    private fun transferHost() {
        CustomLog.i(TAG, "transferHost()")
        // Failure handling matches kickOutUser; only the success message differs.
        mGalnefenOpenSDK.masterTransferMasterId(beOpNube, object : GalnefenOpenSDK.GalnefenOpenSDKOperationListener {
            override fun onOperationSuc(`object`: Any?) {
                CustomToast.show(mContext, mContext.getString(R.string.transfer_operation_success), 1)
                dismiss()
            }

            override fun onOperationFail(`object`: Any?) {
                if ((`object` as Cmd).status == -982) {
                    dismiss()
                    CustomToast.show(mContext, R.string.no_internet_check_internet, 1)
                } else {
                    CustomToast.show(mContext, mContext.getString(R.string.operation_failed), 1)
                    dismiss()
                }
            }

        })
    }

    /**
     * Unused here; each clickable widget gets its own listener in initWidget.
     */
    override fun onClick(v: View?) {

    }

    override fun onNotify(notifyType: Int, `object`: Any?) {

    }

}
