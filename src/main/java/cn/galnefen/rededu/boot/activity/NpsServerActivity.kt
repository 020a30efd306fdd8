/*
 * Lets the user keep a list of NPS server addresses, stored as JSON in shared preferences, and
 * mark one of them as checked. onCreate loads the list from preferences, or seeds it with a
 * default entry from NpsChooser, and shows it in a swipe list whose adapter shares npsDataList.
 * Rows are added through the title bar's add button and removed by swiping and confirming;
 * checking a row unchecks all others and posts an EnvironmentEnty event. On back, if a row is
 * checked, the list is saved. When the checked master URL differs from the saved one, the cached
 * NPS config is cleared and the new address is returned as the activity result. The lifecycle
 * overrides wrap their super calls with tracing instrumentation hooks.
 */
package cn.galnefen.rededu.boot.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import cn.galnefen.rededu.R
import cn.galnefen.rededu.base.BaseActivity
import cn.galnefen.rededu.boot.NpsChooser
import cn.galnefen.rededu.boot.adapter.NpsRecyclerViewAdapter
import cn.galnefen.rededu.boot.adapter.OnCheckedChangedListener
import cn.galnefen.rededu.boot.bean.EnvironmentEnty
import cn.galnefen.rededu.util.CustomDialog
import cn.galnefen.rededu.util.CustomToast
import cn.galnefen.rededu.util.MultiEditDialog
import cn.galnefen.rededu.util.TitleBar
import cn.obvolor.log.CustomLog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import org.greenrobot.eventbus.EventBus

@NBSInstrumented
class NpsServerActivity : BaseActivity(), OnCheckedChangedListener {
    /**
     * Trace unit field for the tracing instrumentation; nothing in this class assigns it.
     */
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    private val tag: String = javaClass.simpleName

    /**
     * Single copy of the rows: the adapter holds this same list, so every change here must be
     * followed by notifyDataSetChanged, and this list is what gets serialized on back.
     */
    private val npsDataList: ArrayList<NpsAddressData> = ArrayList()
    private lateinit var adapter: NpsRecyclerViewAdapter
    private var gson: Gson = Gson()

    /**
     * Closes the swiped menu first so the row is not left open behind the confirmation dialog; the
     * adapter position picks the row to delete.
     */
    private val mMenuItemClickListener =
        OnItemMenuClickListener { bridge: SwipeMenuBridge, adapterPosition: Int ->
            bridge.closeMenu()
            showAddNpsAddrDelDialog(adapterPosition)
        }

    /**
     * Adds one full-height delete item on the right side of each row; the left menu and view type
     * are ignored, so every row gets the same menu.
     */
    private val swipeMenuCreator = SwipeMenuCreator { _: SwipeMenu, rightMenu: SwipeMenu, _: Int ->
        val width = resources.getDimensionPixelSize(R.dimen.x192)
        rightMenu.addMenuItem(
            SwipeMenuItem(applicationContext)
                .setBackgroundColor(resources.getColor(R.color.delete_bg_color))
                .setText(resources.getString(R.string.chat_delete))
                .setTextColor(Color.WHITE)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nps_server)
        initTitlebar()
        // Must run before initRecyclerView, because setUnRemoveData reads npsDataList to decide
        // which rows lose their swipe menu.
        readNpsData()
        initRecyclerView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initRecyclerView() {
        var manager =
            LinearLayoutManager(this@NpsServerActivity)
        this.adapter =
            NpsRecyclerViewAdapter(
                this@NpsServerActivity,
                npsDataList, this@NpsServerActivity
            )
        val npsRecyclerView = findViewById<SwipeRecyclerView>(R.id.npsRecyclerView)
        npsRecyclerView.layoutManager = manager
        npsRecyclerView.setSwipeMenuCreator(swipeMenuCreator)
        npsRecyclerView.setOnItemMenuClickListener(mMenuItemClickListener)
        // Done before the adapter is attached, using positions as they are at setup time.
        setUnRemoveData(npsRecyclerView)
        npsRecyclerView.adapter = this.adapter
        adapter.notifyDataSetChanged()
    }

    private fun setUnRemoveData(npsRecyclerView: SwipeRecyclerView) {
        val size = npsDataList.size
        for (i in 0 until size) {
            // Rows flagged notDelete get no swipe menu, so they cannot be removed through the
            // delete dialog.
            if (npsDataList[i].notDelete) npsRecyclerView.setSwipeItemMenuEnabled(i, false)
        }
    }

    private fun readNpsData() {
        val npsPrefs =
            getSharedPreferences("NPS_SERVER_LIST_PREFS", Context.MODE_PRIVATE)
        val npsDatas: String = npsPrefs.getString("NPS_LIST_INFO_KEY", "")!!
        // An empty or missing preference means nothing was saved yet, so the list falls back to a
        // single default entry.
        if (npsDatas.isNotEmpty()) {
            // The anonymous TypeToken keeps the generic List element type so Gson builds
            // NpsAddressData objects rather than maps.
            val npsListType = object : TypeToken<List<NpsAddressData>>() {}.type
            val npsAddressList: ArrayList<NpsAddressData> =
                NBSGsonInstrumentation.fromJson(gson, npsDatas, npsListType)
            npsDataList.addAll(npsAddressList)
        } else {
            CustomLog.i(TAG, "读取到的 NPS 列表缓存为空，使用默认的 NPS 地址填充列表")
            val npsChooser = NpsChooser(this@NpsServerActivity)
            npsDataList.add(npsChooser.getFlavorNpsData())
        }
    }

    private fun initTitlebar() {
        titleBar.enableBack()
        titleBar.setTitle(resources.getString(R.string.configure_server))
        titleBar.enableRightBtn(
            resources.getString(R.string.add),
            TitleBar.NOT_NEED_ICON,
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    NBSActionInstrumentation.onClickEventEnter(view, this)
                    showAddNpsAddrDialog()
                    NBSActionInstrumentation.onClickEventExit()
                }
            })
        titleBar.setBack("", object : View.OnClickListener {
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                onBackPressed()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    /**
     * 用户对 NPS 地址做了删除、添加、选择 等操作
     */
    private fun diffNpsSelectedResult() {
        CustomLog.i(tag, "diffNpsSelectedResult()")
        // 转换最新的 NPS 选择地址
        val newValues = NBSGsonInstrumentation.toJson(gson, npsDataList)
        // 获取旧的 NPS 选择地址
        val npsPrefs =
            getSharedPreferences("NPS_SERVER_LIST_PREFS", Context.MODE_PRIVATE)
        val oldValues = npsPrefs.getString("NPS_LIST_INFO_KEY", "")
        val npsListType = object : TypeToken<List<NpsAddressData>>() {}.type
        val oldDataList: List<NpsAddressData> =
            NBSGsonInstrumentation.fromJson(gson, oldValues, npsListType) ?: emptyList()
        // 向 sp 存储新的 NPS 选择地址
        saveNpsList(newValues)
        // 比较最新和旧的 NPS 地址
        if (isDifferent(oldDataList, npsDataList)) {
            CustomLog.i(tag, "修改 NPS 成功，当前 npsDataList = $npsDataList")
            clearNpsRequestResultPrefs()
            // 返回选中的 NPS 地址
            setCurrentSelectResult()
        }
    }

    /**
     * 判断选中的 NPS 地址是否发生了变更
     * @param oldNpsAddrList NPS 地址列表旧数据
     * @param newNpsAddrList NPS 地址列表的新数据
     * @return true/false
     */
    private fun isDifferent(
        oldNpsAddrList: List<NpsAddressData>,
        newNpsAddrList: List<NpsAddressData>
    ): Boolean {
        var oldMasterNpsAddr = ""
        for (npsData in oldNpsAddrList) {
            if (npsData.isChecked) {
                oldMasterNpsAddr = npsData.masterNpsUrl
                break
            }
        }
        var isChanged = false
        for (npsData in newNpsAddrList) {
            if (npsData.isChecked) {
                if (npsData.masterNpsUrl != oldMasterNpsAddr) {
                    isChanged = true
                }
                break
            }
        }
        CustomLog.i(tag, "选中的 NPS 地址是否发生了变更 = $isChanged")
        return isChanged
    }

    private fun saveNpsList(npsJSONStr: String) {
        CustomLog.i(TAG, "新保存的 NPS 列表为 = $npsJSONStr")
        val npsPrefs =
            getSharedPreferences("NPS_SERVER_LIST_PREFS", Context.MODE_PRIVATE)
        val edit = npsPrefs.edit()
        edit.putString("NPS_LIST_INFO_KEY", npsJSONStr)
        edit.apply()
    }

    /**
     * 清除保存的 Nps 请求结果缓存 SharedPreference
     */
    private fun clearNpsRequestResultPrefs() {
        val npsRequestResultPrefs =
            getSharedPreferences("CACHE_NPS_CONFIG", Context.MODE_PRIVATE)
        // Clears the whole CACHE_NPS_CONFIG file, not one key, so any cached result from the old
        // server is dropped.
        npsRequestResultPrefs.edit().clear().apply()
    }

    /**
     * 弹出添加 NPS 地址的弹框
     */
    private fun showAddNpsAddrDialog() {
        MultiEditDialog(this).show {
            title(R.string.add_server)
            listEditText(
                listOf(
                    resources.getString(R.string.nps_name),
                    resources.getString(R.string.nps_addr)
                )
            )
            negativeButton(R.string.btn_cancle) { }
            // The input list follows the hint order, so first() is the name and last() is the
            // address.
            positiveButton(R.string.btn_ok) {
                with(it) {
                    addNpsListData(first(), last())
                }
            }
        }
    }

    /**
     * 添加新的 NPS 地址
     */
    private fun addNpsListData(npsName: String, npsUrlRaw: String) {
        CustomLog.i(tag, "用户输入的 NPS 地址原始数据 $npsUrlRaw")
        if (npsUrlRaw.isEmpty() || npsName.isEmpty()) {
            CustomToast.show(
                this@NpsServerActivity,
                resources.getString(R.string.server_info_not_complete), 0
            )
        } else {
            // The new entry is added already checked, so the previous check is cleared first to
            // keep at most one checked row.
            clearPreviousCheck()
            if (npsUrlRaw.contains("%")) {
                // Text containing "%" is split on it, and the first and last pieces become the two
                // address arguments: "x%y" gives x and y, and "a%b%c" gives a and c, dropping b.
                // Without "%", the raw text is used for both.
                val npsAddrSplit = npsUrlRaw.split("%")
                npsDataList.add(
                    NpsAddressData(
                        npsName, npsAddrSplit.first(), npsAddrSplit.last(),
                        isChecked = true
                    )
                )
            } else {
                npsDataList.add(
                    NpsAddressData(
                        npsName, npsUrlRaw, npsUrlRaw,
                        isChecked = true
                    )
                )
            }
            adapter.notifyDataSetChanged()
        }
    }

    private fun clearPreviousCheck() {
        for (i in npsDataList) {
            if (i.isChecked) {
                i.isChecked = false
            }
        }
    }

    private fun showAddNpsAddrDelDialog(position: Int) {
        val customDialog = CustomDialog(this)
        customDialog.setOkBtnOnClickListener(object : CustomDialog.OKBtnOnClickListener {
            override fun onClick(dialog: CustomDialog) {
                customDialog.dismiss()
                // Removes by the position captured when the swipe menu was clicked; a checked row
                // can be deleted, leaving nothing checked until the user picks another.
                npsDataList.removeAt(position)
                adapter.notifyDataSetChanged()
            }
        })
        customDialog.setCancelBtnOnClickListener { customDialog.dismiss() }
        customDialog.setTip(getString(R.string.whether_delete_current_nps_address))
        customDialog.setOkBtnText(getString(R.string.btn_ok))
        customDialog.setCancelBtnText(getString(R.string.cancel))
        customDialog.setCancelable(true)
        customDialog.show()
    }

    /**
     * The isChecked argument is ignored: the tapped row always becomes the only checked one, even
     * if it was being unchecked.
     */
    override fun onChecked(pos: Int, isChecked: Boolean) {
        val size = npsDataList.size
        for (i in 0 until size) {
            if (i == pos) {
                npsDataList[i].isChecked = true
            } else {
                npsDataList[i].isChecked = false
            }
        }
        // Posts the row's name so subscribers learn of the new selection at once, before anything
        // is saved.
        EventBus.getDefault().post(EnvironmentEnty(npsDataList[pos].name))
        adapter.notifyDataSetChanged()

    }

    private fun checkAtLeastOneSelect() {
        // With no row checked, only a toast is shown and nothing is saved or returned.
        if (!npsDataList.any { it.isChecked }) {
            CustomToast.show(
                applicationContext,
                resources.getString(R.string.at_least_select_one_nps),
                Toast.LENGTH_SHORT
            )
        } else
            diffNpsSelectedResult()
    }

    override fun onBackPressed() {
        checkAtLeastOneSelect()
        // finish runs in both branches, so the screen closes even when the toast about an empty
        // selection was shown.
        finish()
    }

    private fun setCurrentSelectResult() {
        var npsAddr = ""
        // There is no break, so if several rows were checked the last one wins; with none checked
        // the result is an empty string.
        for (npsData in npsDataList) {
            if (npsData.isChecked) {
                npsAddr = npsData.masterNpsUrl
            }
        }
        val data = Intent()
        data.putExtra("SELECT_NPS_ADDR_INTENT_KEY", npsAddr)
        // Only sets the result; the caller receives it after finish in onBackPressed.
        setResult(Activity.RESULT_OK, data)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Records the key press for instrumentation, then keeps the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

}
