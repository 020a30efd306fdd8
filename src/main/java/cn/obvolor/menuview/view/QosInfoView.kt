/*
 * Displays quality-of-service figures for a meeting in a menu view with two tabs, one for the
 * summary and one for the details. preInitQOSInfo starts per-second CPU, memory and network
 * sampling through SystemInfoManager. Each CPU and memory reading is also sent to the native SDK.
 * Once both halves of a reading have arrived, the listener pulls stream QoS text from the native
 * SDK and posts it, with the CPU and memory figures, to QosDataModel and the two RecyclerView
 * adapters on uiHandler's thread. release stops the sampling.
 */
package cn.obvolor.menuview.view

import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.obvolor.butelopensdk.GalnefenOpenSDK
import cn.obvolor.jmeetingsdk.MeetingManager
import cn.obvolor.jmeetingsdk.R
import cn.obvolor.menuview.adapter.QosAdapter
import cn.obvolor.menuview.model.QosDataModel
import com.channelsoft.sipsdk.SmSdkJNI
import com.talrovan.perfdectlibrary.SystemInfoManager
import com.talrovan.perfdectlibrary.constant.ReadInterval

abstract class QosInfoView(private val mContext : Context, private val sdk: GalnefenOpenSDK):BaseView(mContext,R.layout.meeting_room_menu_qos_view)  {

    private val TAG: String = this.javaClass.simpleName

    private lateinit var qosSummaryAdapter: QosAdapter

    private lateinit var qosDetailsAdapter: QosAdapter

    /**
     * Cached stream QoS text, reused between refreshes; while it is empty, every completed CPU and
     * memory reading refetches it.
     */
    var rawQOSData: String = ""

    private val dataModel = QosDataModel(sdk)

    /**
     * The no-argument Handler binds to the looper of the thread that builds this view, so every
     * posted block runs on that thread.
     */
    private val uiHandler = Handler()

    init {
        // Runs during construction, so both lateinit adapters exist before any sampling callback
        // can post work that uses them.
        initWidget()

    }

    /**
     * Nothing is sampled until this is called; both readers use the same three process names and a
     * 1000 interval.
     */
    fun preInitQOSInfo(){
        var processNames: MutableList<String> = ArrayList<String>()
        processNames.add("cn.galnefen.rededu")
        processNames.add("cn.galnefen.rededu:AuthenticationService")
        processNames.add("cn.galnefen.rededu:JMeetingService")
        val systemInfoManager = SystemInfoManager.getInstance(mContext)
        systemInfoManager.start(MeetingManager.getInstance().accountID,
            MeetingManager.getInstance().accountName)
        systemInfoManager.getCpuMemInfo(
            processNames, ReadInterval.Interval_1000, cpuMemInfoListener);
        systemInfoManager.getNetFlow(
            processNames, ReadInterval.Interval_1000, netFlowListener);
    }
    /**
     * Holds the latest CPU and memory sample; the two flags record which half of the current
     * reading has arrived.
     */
    open class CpuMemInfo {
        var curProcessCpuUsePercent = 0
        var totalCpuUsePercent = 0

        var curProcessUseMem = 0
        var curProcessUseMemPercent = 0
        var totalUseMem = 0
        var useMemPercent = 0

        var getCpuInfoFlag = false
        var getMemInfoFlag = false
    }

    private var cpuMemInfoListener: SystemInfoManager.CpuMemInfoListener =
        object : SystemInfoManager.CpuMemInfoListener {
            // A single instance is reused and overwritten by later callbacks, and that same object
            // is what is handed to fetchRawQosData.
            private val cpuMemInfo: CpuMemInfo = CpuMemInfo()
            private var cpuMemReadCount = 0

            override fun cpuInfo(curProcessCpuUsePercent: Int, totalCpuUsePercent: Int) {
                cpuMemInfo!!.curProcessCpuUsePercent = curProcessCpuUsePercent
                cpuMemInfo!!.totalCpuUsePercent = totalCpuUsePercent
                cpuMemInfo!!.getCpuInfoFlag = true
                // Sends the CPU percentages to the native SDK on every callback, whether or not
                // the memory half has arrived yet.
                SmSdkJNI.SM_SDK_SetMeetingCpuAdaptionInfo(
                    curProcessCpuUsePercent,
                    totalCpuUsePercent
                )
                getCpuMemInfo()
            }

            override fun memInfo(
                curProcessUseMem: Int,
                curProcessUseMemPercent: Int,
                totalUseMem: Int,
                useMemPercent: Int
            ) {
                cpuMemInfo!!.curProcessUseMem = curProcessUseMem
                cpuMemInfo!!.curProcessUseMemPercent = curProcessUseMemPercent
                cpuMemInfo!!.totalUseMem = totalUseMem
                cpuMemInfo!!.useMemPercent = useMemPercent
                cpuMemInfo!!.getMemInfoFlag = true
                SmSdkJNI.SM_SDK_SetMemoryInfo(curProcessUseMemPercent)
                getCpuMemInfo()
            }

            // Proceeds only once both the CPU and the memory callbacks have arrived, in either
            // order, so each complete pair causes one refresh.
            private fun getCpuMemInfo() {
                if (!cpuMemInfo!!.getCpuInfoFlag || !cpuMemInfo!!.getMemInfoFlag) return
                cpuMemReadCount++
                val D = cpuMemReadCount

                // Clearing both flags means the next refresh waits for a fresh CPU value and a
                // fresh memory value.
                cpuMemInfo!!.getCpuInfoFlag = false
                cpuMemInfo!!.getMemInfoFlag = false

                var needGetStreamQosInfo = false
                // Every tenth complete pair forces a new stream QoS fetch. For example, pairs 1 to
                // 9 reuse the cached text, and pair 10 resets the count to 0 and refetches.
                if (cpuMemReadCount >= 10) {
                    cpuMemReadCount = 0
                    needGetStreamQosInfo = true
                }

                fetchRawQosData(cpuMemInfo!!, needGetStreamQosInfo)
            }
        }

    var netFlowListener: SystemInfoManager.NetFlowListener =
        object : SystemInfoManager.NetFlowListener {
            override fun netFlow(
                canReadFlowInfo: Boolean,
                uploadFlowSpeed: Double,
                downloadFlowSpeed: Double
            ) {
                // The TextViews are changed only inside this post, on uiHandler's thread, not on
                // the thread that calls the listener.
                uiHandler.post {
                if (canReadFlowInfo) {
                    findViewById<TextView>(R.id.tv_upflowSpeed).text =
                        "" + uploadFlowSpeed + "k/s"
                    findViewById<TextView>(R.id.tv_dlflowSpeed).text =
                        "" + downloadFlowSpeed + "k/s"
                    findViewById<TextView>(R.id.tv_upflowSpeed).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_dlflowSpeed).visibility = View.VISIBLE

                } else {
                    findViewById<TextView>(R.id.tv_upflowSpeed).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_dlflowSpeed).visibility = View.GONE

                }
                }
            }
        }

    private fun fetchRawQosData(cpuMemInfo: CpuMemInfo, needGetStreamQosInfo: Boolean) {
        // A forced refresh, or a cache that is still empty, calls into the native SDK; otherwise
        // the previous text is reused with the new CPU and memory figures.
        if (needGetStreamQosInfo || rawQOSData.length == 0) {
            rawQOSData = SmSdkJNI.GetStreamQosInfo()
        }
        buildQosListData(rawQOSData, cpuMemInfo)
    }
    private fun buildQosListData(rawQOSData: String, cpuMemInfo: CpuMemInfo) {
        // pushData and the adapter refresh are both posted to uiHandler, the Handler created with
        // this view.
        uiHandler.post{
            dataModel.pushData(rawQOSData, cpuMemInfo)
            // Both adapters are notified in the same posted block after pushData, so they redraw
            // only after the model has been updated.
            qosSummaryAdapter.notifyDataSetChanged()
            qosDetailsAdapter.notifyDataSetChanged()
        }
    }
    /**
     * Wires the two tab labels and the hide button, then builds the lists.
     */
    private fun initWidget() {
        //摘要
        findViewById<TextView>(R.id.qos_summary_tv).setOnClickListener {
            changeTextColor(1)
        }
        //详情
        findViewById<TextView>(R.id.details_summary_tv).setOnClickListener {
            changeTextColor(2)
        }

        findViewById<Button>(R.id.hide_view_qos_btn).setOnClickListener {
            dismiss()
        }

        initRecyclerView()
    }

    private fun initRecyclerView() {
        //摘要
        val llmSummary = LinearLayoutManager(mContext)
        qosSummaryAdapter = QosAdapter(mContext,dataModel.summaryListData)
        findViewById<RecyclerView>(R.id.qosSummaryRecyclerView).layoutManager = llmSummary
        findViewById<RecyclerView>(R.id.qosSummaryRecyclerView).adapter = qosSummaryAdapter


        //详情
        val llmDetails = LinearLayoutManager(mContext)
        qosDetailsAdapter = QosAdapter(mContext,dataModel.detailsListData)
        findViewById<RecyclerView>(R.id.qosDetailsRecyclerView).layoutManager = llmDetails
        findViewById<RecyclerView>(R.id.qosDetailsRecyclerView).adapter = qosDetailsAdapter

    }

    /**
     * tab=1摘要
     * tab=2详情
     */
    private fun changeTextColor(tab: Int) {
        // Any value other than 1 takes the details branch.
        if (tab == 1) {
            var summaryTv = findViewById<TextView>(R.id.qos_summary_tv)
            summaryTv.setTextColor(mContext.resources.getColor(R.color.jmeetingsdk_text_color))
            var detailsTv = findViewById<TextView>(R.id.details_summary_tv)
            detailsTv.setTextColor(mContext.resources.getColor(R.color.white))
            findViewById<RecyclerView>(R.id.qosSummaryRecyclerView).visibility =
                View.VISIBLE
            findViewById<RecyclerView>(R.id.qosDetailsRecyclerView).visibility =
                View.GONE
        } else {
            var summaryTv = findViewById<TextView>(R.id.qos_summary_tv)
            summaryTv.setTextColor(mContext.resources.getColor(R.color.white))
            var detailsTv = findViewById<TextView>(R.id.details_summary_tv)
            detailsTv.setTextColor(mContext.resources.getColor(R.color.jmeetingsdk_text_color))
            findViewById<RecyclerView>(R.id.qosSummaryRecyclerView).visibility =
                View.GONE
            findViewById<RecyclerView>(R.id.qosDetailsRecyclerView).visibility =
                View.VISIBLE
        }
    }

    /**
     * Stops the CPU/memory and network-flow readers and then the manager itself; the listeners are
     * not unregistered separately.
     */
    override fun release() {
        if (mContext != null) {
            SystemInfoManager.getInstance(mContext).stopReadCpuMemAll();
            SystemInfoManager.getInstance(mContext).stopReadNetFlowAll();
            SystemInfoManager.getInstance(mContext).stop();
        }
    }

    override fun show() {
        super.show()
    }

    override fun dismiss(){
        super.dismiss()
        // After closing, calls onNotify with type 23 and a null object; in this class onNotify
        // does nothing, so subclasses decide what happens.
        onNotify(23,null)
    }
    override fun onNotify(notifyType: Int, `object`: Any?) {}

}
