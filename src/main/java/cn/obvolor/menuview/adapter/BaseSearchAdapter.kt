/*
 * A BaseAdapter base for searchable lists that holds a source list and a result list, and the
 * current key decides which one drives getCount and getView. update replaces the source and
 * empties the results. inputSearchKey stores the key and, when it is non-empty, calls startSearch.
 * finishSearch resets the key and the results. Each row's item becomes text through toString, with
 * the first occurrence of the key tinted, and goes to the subclass's getHighlightView to build the
 * row.
 */
package cn.obvolor.menuview.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import cn.obvolor.log.CustomLog

import java.util.ArrayList
import java.util.regex.Pattern

/**
 * 用于搜索的适配器
 * @param mContext
 */
abstract class BaseSearchAdapter<T:Any>(mContext: Context) : BaseAdapter() {
    private val mContext: Context;
    private val TAG: String = javaClass.simpleName

    /**
     * 搜索关键字
     */
    private var key: String = ""
    /**
     * 搜索源集合
     */
    private val searchSrcDatas: ArrayList<T> = ArrayList<T>()

    /**
     * 结果集合
     */
    private val searchResDatas: ArrayList<T> = ArrayList<T>()

    init {
        this.mContext = mContext
    }

    /**
     * 更新数据
     * @param newDatas
     */
    fun update(newDatas: List<T>) {
        // Results are cleared together with the source, so no result rows from the old data remain
        // after new data arrives.
        searchResDatas.clear()
        searchSrcDatas.clear()
        searchSrcDatas.addAll(newDatas)
    }

    /**
     * 输入关键字
     * @param key
     */
    fun inputSearchKey(key: String) {
        this.key = key
        // An empty key clears the results and skips the search, and getCount and getView then fall
        // back to the whole source list.
        if (TextUtils.isEmpty(key)) {
            searchResDatas.clear()
            return
        }
        startSearch()
    }


    /**
     * 结束搜索
     */
    fun finishSearch() {
        // Emptying the key switches getCount and getView back to the full source list.
        key = ""
        searchResDatas.clear()
    }

    /**
     * 搜索处理
     */
    private fun startSearch() {
        if (searchSrcDatas.isEmpty()) {
            CustomLog.i(TAG, "搜索源集合为空，停止搜索")
            return
        }
    }



    /**
     * 判断指定字符串是否为数字
     * @param str
     * @return
     */
    private fun isNumeric(str: String): Boolean {
        val pattern: Pattern = Pattern.compile("[0-9]*")
        return pattern.matcher(str).matches()
    }

    override fun getView(pos: Int, convertView: View?, parent: ViewGroup?): View? {
        // Subclasses build the row; this passes them the row's item, from the list getCount counts,
        // as text with the current key highlighted.
        return getHighlightView(pos, convertView, parent,
                getTintedResult((if (TextUtils.isEmpty(key)) searchSrcDatas else searchResDatas)[pos].toString()))
    }

    /**
     *  获取部分高亮的结果字符串
     *  parma1 搜索结果原始字符串
     *  return 返回高亮后的字符串
     */
    private fun getTintedResult(originText: String): SpannableString {
        if (TextUtils.isEmpty(key)) {
            return SpannableString(originText)
        }
        // Only the first occurrence is tinted; for example, key "ab" in "xabab" gives index 1, so
        // characters 1 and 2 are colored and the span ends at 3, which is exclusive.
        val index: Int = originText.indexOf(key)
        val spanString = SpannableString(originText)
        val span = ForegroundColorSpan(Color.parseColor("#3AABCB"))
        spanString.setSpan(span, index, index + key.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return spanString
    }

    /**
     * 获取带处理高亮的布局
     * @param pos
     * @param convertView
     * @param parent
     * @param hightString
     * @return
     */
    abstract fun getHighlightView(pos: Int, convertView: View?, parent: ViewGroup?, hightString: SpannableString): View?


    override fun getCount(): Int {
        // This must pick the same list that getView indexes: with an empty key it is the source,
        // otherwise the results.
        val size: Int = if (TextUtils.isEmpty(key)) searchSrcDatas.size else searchResDatas.size
        return size
    }

    override fun getItem(position: Int): Any {
        return 0
    }

    override fun getItemId(position: Int): Long {
        return 0
    }
}
