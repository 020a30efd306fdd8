/*
 * Turns one raw QoS JSON report into two flat lists of QosData rows for display: a summary list
 * and a details list. pushData clears two private buffers and fills them in a fixed order. The
 * summary section comes from the Gson-parsed QosRawData object. The details section reparses the
 * same string with JSONObject. Only at the end are the buffers copied into the public
 * summaryListData and detailsListData, so readers of those lists see either the previous report or
 * the complete new one. Local CPU and memory figures come from the caller, and names and relay
 * servers come from the SDK and MeetingManager.
 */
package cn.obvolor.menuview.model

import android.text.TextUtils
import cn.obvolor.butelopensdk.GalnefenOpenSDK
import cn.obvolor.jmeetingsdk.MeetingManager
import cn.obvolor.menuview.view.QosInfoView
import cn.obvolor.menuview.vo.QosData
import cn.obvolor.menuview.vo.QosDic
import cn.obvolor.menuview.vo.QosMemberInfo
import cn.obvolor.menuview.vo.QosRawData
import com.google.gson.Gson
import org.json.JSONObject

class QosDataModel(val sdk: GalnefenOpenSDK) {

    /**
     * Working buffers rebuilt on every pushData; they are never exposed directly, only copied into
     * the public lists by dataPreparedFinish.
     */
    private val bufferSummaryListData: ArrayList<QosData> = ArrayList()
    private val bufferDetailsListData: ArrayList<QosData> = ArrayList()
    /**
     * Public snapshots read by the view; they change only when a pushData call reaches
     * dataPreparedFinish.
     */
    val summaryListData: ArrayList<QosData> = ArrayList()
    val detailsListData: ArrayList<QosData> = ArrayList()
    /**
     * Maps raw JSON keys to display titles; a key with no entry is shown as itself.
     */
    private val qosDic = QosDic()

    /**
     * The order of the four build calls is the order rows appear: summary basic rows before the
     * member tables, and detail basic rows before the per-member detail blocks.
     */
    @Suppress("LongMethod")
    fun pushData(qosRawData: String, cpuMemInfo: QosInfoView.CpuMemInfo) {

        // Both buffers are cleared before parsing. If Gson yields null, the method returns early
        // and the public lists keep the previous report.
        bufferSummaryListData.clear()
        bufferDetailsListData.clear()

        // parse
        val qosRawInfo = Gson().fromJson<QosRawData>(qosRawData, QosRawData::class.java)
            ?: return


        // 摘要 section
        buildSummaryBasicSectionData(qosRawInfo, cpuMemInfo)

        // 网络数据 section
        buildSummaryTableSectionData(qosRawInfo)


        // 详细 section
        buildDetailsBasicSectionData(qosRawData, cpuMemInfo)

        // 人员详细 section
        buildDetailsMembersSectionData(qosRawData)

        // data prepared
        dataPreparedFinish()
    }

    /**
     * Copies the buffers into the public lists with clear plus addAll. The lists keep their
     * identity for any holder of the reference, and only their contents change.
     */
    private fun dataPreparedFinish() {
        // 创建快照
        summaryListData.clear()
        summaryListData.addAll(bufferSummaryListData)

        detailsListData.clear()
        detailsListData.addAll(bufferDetailsListData)
    }

    /**
     * Adds one type 100 row per key of each BaseInfo object, in the order keys() yields them. The
     * title comes from qosDic, or is the raw key if qosDic has no entry.
     */
    private fun buildDetailsBasicSectionData(args: String, cpuMemInfo: QosInfoView.CpuMemInfo) {
        val baseInfoArr = JSONObject(args).optJSONArray("BaseInfo")

        val baseInfoArrLength = baseInfoArr.length()
        for (i in 0 until baseInfoArrLength) {
            val baseInfo = baseInfoArr.optJSONObject(i)
            val iterator = baseInfo.keys()
            while (iterator != null && iterator.hasNext()) {
                val key = iterator.next()
                val name = qosDic.dic[key]
                // The CPU_MEM value in the report is ignored here and replaced by this process's
                // own figures. For example, 12 and 3 become "12% | 3%".
                val value =
                    if ("CPU_MEM" == key) {
                        "${cpuMemInfo.curProcessCpuUsePercent}% | ${cpuMemInfo.curProcessUseMemPercent}%"
                    } else {
                        baseInfo.optString(key)
                    }

                // isLastItem is true only for the final key of each BaseInfo object, so each
                // object's block ends with a marked row.
                bufferDetailsListData.add(
                    QosData(type = 100,
                        detailTitle = name ?: key,
                        detailValue = value,
                        isLastItem = !iterator.hasNext())
                )
            }
        }
    }

    /**
     * Builds one block per StreamQosInfo entry: a type 200 header row, then one row per key of
     * that entry.
     */
    private fun buildDetailsMembersSectionData(args: String) {
        val streamArr = JSONObject(args).optJSONArray("StreamQosInfo")

        // 先找出本地数据
        val streamInfoArr = ArrayList<JSONObject>()
        // A missing StreamQosInfo array adds no member rows, and the rows already buffered are
        // still published.
        if (streamArr == null) {
            return
        }
        val streamArrLength = streamArr.length()
        for (i in 0 until streamArrLength) {
            val streamItemObj = streamArr.optJSONObject(i)
            val userId = streamItemObj.optString("userid")
            if (userId == MeetingManager.getInstance().accountID) {
                // Entries for the local account are inserted at index 0, so they lead the list.
                // With two local entries, the later one ends up first.
                streamInfoArr.add(0, streamItemObj)
            } else {
                streamInfoArr.add(streamItemObj)
            }
        }

        streamInfoArr.forEach { streamItemObj ->
            val userId = streamItemObj.optString("userid")
            val isCurrentUserData = userId == MeetingManager.getInstance().accountID
            if (isCurrentUserData) {
                val netSpeed = streamItemObj.optString("upNetSpeed")
                // Only the text before the first "|" of upNetSpeed is shown. For example,
                // "120|300" shows "120", and a value with no "|" is shown whole.
                val netSpeedParse = netSpeed.split("|").first()
                // getMemberName can return an empty string, so a user unknown to the SDK gets a
                // header such as " (u1) 本地".
                val name = "${getMemberName(userId)} ($userId) 本地"

                bufferDetailsListData.add(
                    QosData(type = 200,
                        headerLeftTitle = name,
                        headerRightImgType = "QOS_TABLE_ARROW_TYPE_UP",
                        headerRightTitle = netSpeedParse,
                        hasDecoration = true)
                )
            } else {
                val name = "${getMemberName(userId)} ($userId)"
                // Remote members show downNetSpeed unsplit, unlike the local header, which trims
                // upNetSpeed.
                val netSpeed = streamItemObj.optString("downNetSpeed")

                bufferDetailsListData.add(
                    QosData(type = 200,
                        headerLeftTitle = name,
                        headerRightImgType = "QOS_TABLE_ARROW_TYPE_DOWN",
                        headerRightTitle = netSpeed,
                        hasDecoration = true)
                )
            }

            // body
            buildDetailBodyItem(streamItemObj)


        }
    }

    /**
     * Adds a type 100 title-only row when the key is one of the listed stream keys. It is called
     * just before that key's own row, so the title sits directly above it.
     */
    private fun addStreamTitle(key: String) {
        val typeTitle = when (key) {
            "A_CAM_200_CurUseBW" -> "音频 (200)"
            "V_CAM_100_CurUseBW" -> "视频 (100)"
            "V_CAM_101_CurUseBW" -> "视频 (101)"
            "V_DOC_300_CurUseBW" -> "数据 (300)"
            "V_DOC_301_zbiteRate" -> "数据 (301)"
            "V_DOC_350_zbiteRate" -> "数据 (350)"
            "V_DOC_351_biteRate" -> "数据 (351)"
            else -> null
        }
        typeTitle?.run {
            bufferDetailsListData.add(
                QosData(type = 100,
                    detailTitle = this)
            )
        }
    }

    /**
     * Adds one type 100 row per key of a stream entry. A title row from addStreamTitle may come
     * first, and needHighlight decides which rows are flagged.
     */
    private fun buildDetailBodyItem(streamItemObj: JSONObject) {
        val iterator = streamItemObj.keys()
        while (iterator != null && iterator.hasNext()) {
            val key = iterator.next()
            val name = qosDic.dic[key] ?: key
            val value = streamItemObj.optString(key)

            val needHighlight = needHighlight(key)
            // True only for the final key, which closes this member's detail block.
            val hasDecoration = !iterator.hasNext()

            addStreamTitle(key)

            bufferDetailsListData.add(
                QosData(type = 100,
                    detailTitle = name,
                    detailValue = value,
                    isLastItem = hasDecoration,
                    needHighlight = needHighlight)
            )
        }
    }

    /**
     * Returns true only for the exact key strings listed, and false for any other key or null.
     */
    private fun needHighlight(key: String?): Boolean {
        return when (key) {
            "A_CAM_200_biteRate",
            "A_CAM_200_zlossInfo",
            "V_CAM_100_zbiteRate",
            "V_CAM_100_zframRate",
            "V_CAM_100_zlossInfo",
            "V_CAM_100_zpicFormat",
            "V_CAM_101_biteRate",
            "V_CAM_101_zframeRate",
            "V_CAM_101_zlossInfo",
            "V_CAM_101_zpicFormat",
            "V_DOC_300_zbiteRate",
            "V_DOC_300_zframRate",
            "V_DOC_300_zlossInfo",
            "V_DOC_300_zpicFormat",
            "V_DOC_301_zbiteRate",
            "V_DOC_301_zframRate",
            "V_DOC_301_zlossInfo",
            "V_DOC_350_zbiteRate",
            "V_DOC_350_zframRate",
            "V_DOC_350_zlossInfo",
            "V_DOC_351_zbiteRate",
            "V_DOC_351_zframRate",
            "V_DOC_351_zlossInfo",
            -> {
                true
            }
            else -> false
        }
    }

    /**
     * Builds one summary table per member, with the local account's table first. It adds nothing
     * when membersInfoList is null.
     */
    private fun buildSummaryTableSectionData(qosRawInfo: QosRawData) {
        // 本地数据排在头部
        val membersInfoList = ArrayList<QosMemberInfo>()
        val members = qosRawInfo.membersInfoList ?: return
        members.forEach {
            if (it.userid == MeetingManager.getInstance().accountID) {
                membersInfoList.add(0, it)
            } else {
                membersInfoList.add(it)
            }
        }


        membersInfoList.forEach { buildTableInternal(it) }
    }

    /**
     * Local and remote members differ only in their header row; both share buildTableBody.
     */
    private fun buildTableInternal(memberInfo: QosMemberInfo) {
        val isCurrentUserData =
            memberInfo.userid == MeetingManager.getInstance().accountID
        if (isCurrentUserData) {
            buildCurrentUserTable(memberInfo)
        } else {
            buildOtherUserTable(memberInfo)
        }
    }

    private fun buildCurrentUserTable(memberInfo: QosMemberInfo) {
        // Keeps the part of upNetSpeed before the first "|", the same as in the details section.
        val netSpeedParse = memberInfo.upNetSpeed.split("|")
            .first()

        bufferSummaryListData.add(QosData(type = 200,
            headerLeftTitle = "${getMemberName(memberInfo.userid)} ( ${memberInfo.userid} ) 本地",
            headerRightImgType = "QOS_TABLE_ARROW_TYPE_UP",
            headerRightTitle = netSpeedParse)
        )

        buildTableBody(memberInfo)
    }

    private fun buildOtherUserTable(memberInfo: QosMemberInfo) {

        bufferSummaryListData.add(QosData(type = 200,
            headerLeftTitle = "${getMemberName(memberInfo.userid)} ( ${memberInfo.userid} )",
            headerRightImgType = "QOS_TABLE_ARROW_TYPE_DOWN",
            headerRightTitle = memberInfo.downNetSpeed.toString())
        )

        buildTableBody(memberInfo)

    }

    /**
     * Each table is a type 300 column-header row, then up to seven stream rows in fixed order
     * (audio 200, video 100 and 101, data 300, 301, 350 and 351), then a type 400 server row.
     */
    private fun buildTableBody(qosTable: QosMemberInfo) {
        with(qosTable) {
            bufferSummaryListData.add(QosData(type = 300,
                tableTitle = "",
                tableColumnName = "分辨率",
                tableColumnFps = "帧率",
                tableColumnBitRate = "码率",
                tableColumnLoss = "丢包率")
            )

            insertA200Row(qosTable)

            insertV100Row(qosTable)

            insertV101Row(qosTable)

            insertV300Row(qosTable)

            insertV301Row(qosTable)

            insertV350Row(qosTable)

            insertV351Row(qosTable)

            bufferSummaryListData.add(QosData(type = 400,
                tableServerTitle = "服务器",
                tableColumnServer = getRelayServerName(qosTable))
            )
        }

    }

    /**
     * Compares the IP part of server ("ip|port" gives "ip") with each relay's relayIp and returns
     * the first match's relayName. It returns "未知" when no relay matches or the relay list is
     * empty.
     */
    private fun getRelayServerName(qosTable: QosMemberInfo): String {
        var ret = "未知"
        for (relayInfo in MeetingManager.getInstance().relayInfo) {
            val ipPortArr = qosTable.server.split("|")
            val ip = ipPortArr.first()
            if (ip == relayInfo.relayIp) {
                ret = relayInfo.relayName
                break
            }
        }

        return ret
    }

    /**
     * The audio row is skipped only when its bitrate is null. A null loss value is still passed
     * through.
     */
    private fun insertA200Row(qosTable: QosMemberInfo) {
        with(qosTable) {
            // Returns from insertA200Row only, so the following insert calls in buildTableBody
            // still run.
            a_CAM_200_biteRate ?: return
            bufferSummaryListData.add(QosData(type = 300,
                tableTitle = "音频 (200)",
                tableColumnName = "/",
                tableColumnFps = "/",
                tableColumnBitRate = a_CAM_200_biteRate,
                tableColumnLoss = a_CAM_200_zlossInfo))
        }
    }

    private fun insertV100Row(qosTable: QosMemberInfo) {
        with(qosTable) {
            v_CAM_100_zbiteRate ?: return
            bufferSummaryListData.add(QosData(type = 300,
                tableTitle = "视频 (100)",
                tableColumnName = v_CAM_100_zpicFormat,
                tableColumnFps = v_CAM_100_zframRate,
                tableColumnBitRate = v_CAM_100_zbiteRate,
                tableColumnLoss = v_CAM_100_zlossInfo))
        }
    }

    private fun insertV101Row(qosTable: QosMemberInfo) {
        with(qosTable) {
            // Video 101 needs bitrate, frame rate and loss to be non-null. A null picture format
            // does not suppress the row.
            v_CAM_101_zbiteRate ?: return
            v_CAM_101_zframRate ?: return
            v_CAM_101_zlossinfo ?: return
            bufferSummaryListData.add(QosData(type = 300,
                tableTitle = "视频 (101)",
                tableColumnName = v_CAM_101_zpicFormat,
                tableColumnFps = v_CAM_101_zframRate,
                tableColumnBitRate = v_CAM_101_zbiteRate,
                tableColumnLoss = v_CAM_101_zlossinfo))
        }
    }

    private fun insertV300Row(qosTable: QosMemberInfo) {
        with(qosTable) {
            // Data 300 needs only bitrate, like video 100. Its other columns may be null.
            v_DOC_300_zbiteRate ?: return
            bufferSummaryListData.add(QosData(type = 300,
                tableTitle = "数据 (300)",
                tableColumnName = v_DOC_300_zpicFormat,
                tableColumnFps = v_DOC_300_zframRate,
                tableColumnBitRate = v_DOC_300_zbiteRate,
                tableColumnLoss = v_DOC_300_zlossInfo))
        }
    }

    private fun insertV301Row(qosTable: QosMemberInfo) {
        with(qosTable) {
            // Data 301, 350 and 351 are added only when all four columns are non-null.
            v_DOC_301_zbiteRate ?: return
            v_DOC_301_zframRate ?: return
            v_DOC_301_zlossInfo ?: return
            v_DOC_301_zpicFormat ?: return
            bufferSummaryListData.add(QosData(type = 300,
                tableTitle = "数据 (301)",
                tableColumnName = v_DOC_301_zpicFormat,
                tableColumnFps = v_DOC_301_zframRate,
                tableColumnBitRate = v_DOC_301_zbiteRate,
                tableColumnLoss = v_DOC_301_zlossInfo))
        }
    }

    private fun insertV350Row(qosTable: QosMemberInfo) {
        with(qosTable) {
            v_DOC_350_zbiteRate ?: return
            v_DOC_350_zframRate ?: return
            v_DOC_350_zlossInfo ?: return
            v_DOC_350_zpicFormat ?: return
            bufferSummaryListData.add(QosData(type = 300,
                tableTitle = "数据 (350)",
                tableColumnName = v_DOC_350_zpicFormat,
                tableColumnFps = v_DOC_350_zframRate,
                tableColumnBitRate = v_DOC_350_zbiteRate,
                tableColumnLoss = v_DOC_350_zlossInfo))
        }
    }

    private fun insertV351Row(qosTable: QosMemberInfo) {
        with(qosTable) {
            v_DOC_351_zbiteRate ?: return
            v_DOC_351_zframRate ?: return
            v_DOC_351_zlossInfo ?: return
            v_DOC_351_zpicFormat ?: return
            bufferSummaryListData.add(QosData(type = 300,
                tableTitle = "数据 (351)",
                tableColumnName = v_DOC_351_zpicFormat,
                tableColumnFps = v_DOC_351_zframRate,
                tableColumnBitRate = v_DOC_351_zbiteRate,
                tableColumnLoss = v_DOC_351_zlossInfo))
        }
    }

    /**
     * Adds four type 100 rows to the summary: up rate, down rate, CPU and memory. Only the first
     * BaseInfo element is used.
     */
    private fun buildSummaryBasicSectionData(
        qosRawInfo: QosRawData,
        cpuMemInfo: QosInfoView.CpuMemInfo,
    ) {
        val baseInfo = qosRawInfo.baseInfoList.first()

        val hardcodecEnable = MeetingManager.getInstance().isHardcodecEnable

        bufferSummaryListData.add(QosData(type = 100,
            title = "上行码率 | 峰值",
            value = "${baseInfo.upSpeed ?: 0} | ${baseInfo.upSpeedPeak ?: 0}"))


        bufferSummaryListData.add(QosData(type = 100,
            title = "下行码率 | 峰值",
            value = "${baseInfo.downSpeed ?: 0} | ${baseInfo.downSpeedPeak ?: 0}"))

        val cpuMemSrv = baseInfo.CPU_MEM
        val cpuMemSrvFirst =
            cpuMemSrv.split("|").first()
        val cpuMemSrvSecond =
            cpuMemSrv.split("|").last()

        val cpuItemValue = "${cpuMemInfo.curProcessCpuUsePercent}% | ${cpuMemInfo.totalCpuUsePercent}%"

        // For example, 120 MB used by this process at 3%, and 2048 MB used in total at 50%, give
        // "120 MB | 3% | 2048 MB | 50%".
        val memoryItemValue =
            "${cpuMemInfo.curProcessUseMem} MB | ${cpuMemInfo.curProcessUseMemPercent}% | ${cpuMemInfo.totalUseMem} MB | ${cpuMemInfo.useMemPercent}%"
        // The CPU row's value is the same either way; only its title changes, depending on whether
        // MeetingManager reports hardware encoding.
        if (hardcodecEnable) {
            bufferSummaryListData.add(QosData(type = 100,
                title = "CPU(硬编)",
                value = cpuItemValue))
        } else {
            bufferSummaryListData.add(QosData(type = 100,
                title = "CPU(软编)",
                value = cpuItemValue))
        }

        // isLastItem marks the memory row as the end of the basic summary block.
        bufferSummaryListData.add(QosData(type = 100,
            title = "内存",
            value = memoryItemValue,
            isLastItem = true))
    }

    /**
     * Returns the SDK's accountName for the id, or an empty string when the id is empty or the SDK
     * has no speaker info for it.
     */
    private fun getMemberName(userId: String): String {
        var name: String = ""
        if (!TextUtils.isEmpty(userId)) {
            val info = sdk.getSpeakerInfoById(userId)
            if (info != null) {
                name = info.accountName
            }
        }
        return name
    }
}
