/*
 * Holds one row of a menu list, where itemViewType decides which group of fields the row uses: a
 * basic name and value, a title with an arrow type and rate, a five-cell table row with a bottom
 * name, value and highlight flag, or a details key and value with title-row and last-row flags.
 * Text fields default to empty strings and flags to false, so a row sets only its own group.
 */
package cn.obvolor.menuview.vo

/**
 * The secondary constructor stores its arguments under other names, so hasDecoration becomes
 * isDetailTitleItem, tableTitle becomes tableItemFirst and tableColumnServer becomes
 * tableItemBottomValue. Equality, copy and toString cover only the 18 primary fields, whose values
 * can still change after construction because they are var.
 */
data class QosData(
        val itemViewType: Int,
        var basicItemName: String = "",
        var basicItemValue: String = "",
        var titleItemName: String = "",
        var titleArrowType: String = "",
        var titleItemRate: String = "",
        var tableItemFirst: String = "",
        var tableItemSecond: String = "",
        var tableItemThird: String = "",
        var tableItemFourth: String = "",
        var tableItemFifth: String = "",
        var tableItemBottomName: String = "",
        var needHighlight: Boolean = false,
        var tableItemBottomValue: String = "",
        var detailsKey: String = "",
        var isDetailTitleItem: Boolean = false,
        var isLastDetailsItem: Boolean = false,
        var detailsValue: String = ""
) {
    /** The names QosDataModel builds rows with, onto the fields the holders read. */
    constructor(type: Int, title: String = "", value: String = "", detailTitle: String = "", detailValue: String = "",
                isLastItem: Boolean = false, hasDecoration: Boolean = false, headerLeftTitle: String = "",
                headerRightImgType: String = "", headerRightTitle: String = "", tableTitle: String = "",
                tableColumnName: String = "", tableColumnFps: String = "", tableColumnBitRate: String = "",
                tableColumnLoss: String = "", tableServerTitle: String = "", tableColumnServer: String = "",
                needHighlight: Boolean = false) : this(type, title, value, headerLeftTitle, headerRightImgType,
            headerRightTitle, tableTitle, tableColumnName, tableColumnFps, tableColumnBitRate, tableColumnLoss,
            tableServerTitle, needHighlight, tableColumnServer, detailTitle, hasDecoration, isLastItem, detailValue)
}
