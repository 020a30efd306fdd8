package cn.galnefen.rededu.boot.bean

/**
 * 选中的 NPS 环境变更事件：所选 NPS 地址的名称
 */
data class EnvironmentEnty(val name: String)
