/*
 * Builds a centered dialog that shows one single-line text field per hint and hands the typed
 * values to a button callback. The builder methods look up views from R.layout.multi_edit_dialog,
 * so they work only after init has set that content view; show(func) runs them and then displays
 * the dialog. listEditText registers every field it creates in editTextList. Either button then
 * collects the fields' text into inputResults, passes that list to its callback and dismisses.
 * dismiss empties both lists.
 */
package cn.galnefen.rededu.util

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import cn.galnefen.rededu.R
import cn.galnefen.rededu.im.util.IMCommonUtil
import cn.obvolor.log.CustomLog
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation

class MultiEditDialog(private val windowContext: Context) : Dialog(windowContext) {
    private val TAG = MultiEditDialog::class.java.simpleName
    private val inputResults = ArrayList<String>()
    private val editTextList = ArrayList<EditText>()

    init {
        // The window is assumed to exist once Dialog's constructor has run; ColorDrawable(0) is
        // fully transparent, so only the layout's own background shows.
        window!!.run {
            setGravity(Gravity.CENTER)
            setBackgroundDrawable(ColorDrawable(0))
        }
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.multi_edit_dialog)
    }

    fun title(@StringRes res: Int): MultiEditDialog {
        findViewById<TextView>(R.id.title_tv).text = windowContext.resources.getString(res)
        return this
    }

    fun positiveButton(
        @StringRes res: Int,
        click: ((List<String>) -> Unit)? = null
    ): MultiEditDialog {
        with(findViewById<Button>(R.id.dialog_positive_btn)) {
            text = windowContext.getText(res)
        }
        findViewById<Button>(R.id.dialog_positive_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // The positive and negative buttons share this path, so both read the fields and
                // both dismiss; they differ only in the callback they were given.
                onActionButtonClicked(click)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        return this
    }

    private fun onActionButtonClicked(click: ((List<String>) -> Unit)?) {
        editTextList.forEach {
            // Removes every space, not only leading and trailing ones, so "138 0013" becomes
            // "1380013"; values keep the order of the hints.
            inputResults.add(it.text.toString().replace(" ",""))
        }
        CustomLog.i(TAG,"MultiEditDialog 用户输入的信息 = ${inputResults}")
        // The callback receives inputResults itself, which dismiss clears right after, so a caller
        // that keeps the list beyond the callback must copy it.
        click?.invoke(inputResults)
        dismiss()
    }

    fun negativeButton(
        @StringRes res: Int,
        click: ((List<String>) -> Unit)? = null
    ): MultiEditDialog {
        with(findViewById<Button>(R.id.dialog_negative_btn)) {
            text = windowContext.getText(res)
        }
        findViewById<Button>(R.id.dialog_negative_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                onActionButtonClicked(click)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        return this
    }

    /**
     * Each call adds another vertical block to edit_parent_layout and appends its fields to
     * editTextList.
     */
    fun listEditText(editList: List<String>): MultiEditDialog {
        val view = LinearLayout(windowContext).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            orientation = LinearLayout.VERTICAL
        }
        for (i in 0 until editList.size) {
            view.addView(getEditText(editList[i]))
            // Dividers go only between fields: three hints give field, divider, field, divider,
            // field, and an empty list adds an empty layout.
            if (i != editList.size - 1) {
                view.addView(getDivider())
            }
        }
        findViewById<FrameLayout>(R.id.edit_parent_layout).addView(view)
        return this
    }

    @SuppressLint("ResourceType")
    private fun getDivider(): View {
        val divider = View(windowContext)
        // The divider is full width and as tall as R.dimen.y1 in pixels, truncated by toInt.
        val dividerMarginParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            windowContext.resources.getDimension(R.dimen.y1).toInt()
        )
        divider.setBackgroundColor(windowContext.resources.getColor(R.color.divider_color))
        divider.layoutParams = dividerMarginParams
        return divider
    }

    @SuppressLint("ResourceType")
    private fun getEditText(hint: String?): EditText {
        val input = EditText(windowContext)
        val editParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            windowContext.resources.getDimension(R.dimen.y72).toInt()
        )
        editParams.setMargins(windowContext.resources.getDimension(R.dimen.x19).toInt(),0,windowContext.resources.getDimension(R.dimen.x19).toInt(),0)
        input.layoutParams = editParams
        input.hint = hint
        input.setHintTextColor(windowContext.resources.getColor(R.color.divider_color))
        input.setTextColor(windowContext.resources.getColor(R.color.chat_content_text))
        // setTextSize(float) treats its argument as sp, so the pixel dimension x26 is passed
        // through IMCommonUtil.px2Sp first.
        input.setTextSize(
            IMCommonUtil.px2Sp(
                windowContext,
                windowContext.resources.getDimension(R.dimen.x26)
            )
        )
        input.setBackgroundColor(Color.TRANSPARENT)
        input.setSingleLine(true)
        // Registering the field here is what lets onActionButtonClicked read its text later.
        editTextList.add(input)
        return input
    }

    override fun dismiss() {
        // Both lists are emptied on every dismiss, whether it comes from a button or elsewhere, so
        // results never pile up across clicks.
        super.dismiss()
        editTextList.clear()
        inputResults.clear()
    }

    // Lets the caller configure the dialog before it is shown
    fun show(func: MultiEditDialog.() -> Unit): MultiEditDialog {
        this.func()
        super.show()
        return this
    }
}
