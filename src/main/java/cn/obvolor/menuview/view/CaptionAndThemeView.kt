/*
 * Shows a caption bar and a theme banner whose content and style arrive as SDK notifications. The
 * constructor registers an SDK listener and shows the view; each notification with a non-null
 * payload is posted to a Handler. On the handler, type 100 restyles the caption container and type
 * 101 restyles the theme container, both from a CaptionAndThemeStyle payload. A shown caption or
 * theme is rebuilt from scratch: the container's children are removed before one fresh text view
 * is added, so only the latest style stays on screen. State 0 hides a container, and the other
 * shown states need non-empty content.
 */
package cn.obvolor.menuview.view

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.obvolor.butelopensdk.GalnefenOpenSDK
import cn.obvolor.butelopensdk.constconfig.CaptionAndThemeStyle
import cn.obvolor.jmeetingsdk.R
import cn.obvolor.log.CustomLog
import cn.obvolor.util.CommonUtil
import cn.obvolor.util.ScrollTextView

/***
 *  字幕&主题view
 */
class CaptionAndThemeView(val mContext: Context, sdk: GalnefenOpenSDK) : BaseView(mContext, R.layout.caption_theme_layout), View.OnClickListener {

    private val TAG = this.javaClass.simpleName

    /**
     * Handler() binds to the looper of the thread that builds this view, so every layout change in
     * showConfig runs on that thread, whichever thread delivers the SDK notification.
     */
    private val uiHandler: Handler = Handler()

    init {
        sdk?.let {
            it.addGalnefenOpenSDKNotifyListener(object : GalnefenOpenSDK.GalnefenOpenSDKNotifyListener {
                override fun onNotify(notifyType: Int, `object`: Any?) {
                    // Null payloads are dropped here, so the show methods can cast their argument
                    // without a null check.
                    if (`object` != null) {
                        showConfig(notifyType, `object`)
                    }
                }
            })
        }
        // The view is displayed at once; the caption and theme containers keep their
        // layout-defined visibility until the first matching notification arrives.
        show()
    }

    override fun onClick(v: View?) {
    }

    /**
     * Notification types other than 100 and 101 are ignored. Posting keeps notifications in
     * arrival order, because the handler runs posted tasks first in, first out.
     */
    private fun showConfig(notifyType: Int, `object`: Any) {
        uiHandler.post {
            // 当前没有需要处理的通知类型
            when (notifyType) {
                100 -> showCaptionView(`object`)
                101 -> showThemeView(`object`)
            }
        }
    }

    private fun showCaptionView(`object`: Any?) {
        // The cast throws ClassCastException if a type-100 notification carries any other payload
        // class.
        var captionState = (`object` as CaptionAndThemeStyle).state
        var content = `object`.content
        var align = `object`.align
        var bgopacity = `object`.bgopacity
        var bgcolor = `object`.bgcolor
        var color = `object`.color
        var size = `object`.size
        var speed = `object`.speed
        var bottomMargin = `object`.bottomMargin

        CustomLog.i(TAG, "开始显示字幕，显示状态为：" + captionState + " | 内容为：" + content)

        // Empty content returns before the state switch, except for a hide request (state 0),
        // which needs no text.
        if (TextUtils.isEmpty(content) && captionState != 0)
            return

        // State 0 hides and empties the caption, state 1 rebuilds it, and any other state falls
        // through the when and changes nothing.
        when (captionState) {
            0 -> {
                findViewById<RelativeLayout>(R.id.meeting_room_caption).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.meeting_room_caption).removeAllViews()
            }
            1 -> {
                findViewById<RelativeLayout>(R.id.meeting_room_caption).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.meeting_room_caption).removeAllViews()

                // bottomMargin is a percentage of screen height: 10 on a 1920 px tall screen gives
                // (10 / 100.0 * 1920).toInt() = 192 px above the bottom edge.
                var height = resources.displayMetrics.heightPixels
                var bottom = (bottomMargin / 100.0 * height).toInt()
                (findViewById<RelativeLayout>(R.id.meeting_room_caption).layoutParams as RelativeLayout.LayoutParams).bottomMargin = bottom

                // Speed 0 builds a static, aligned text view; any non-zero speed builds a
                // full-width scrolling view instead.
                if (speed == 0) {
                    // 静止字幕
                    var rlp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                    var tv = View.inflate(mContext, R.layout.still_theme_caption_layout, null) as TextView
                    // align 0 places the text left, 1 centres it and 2 places it right; any other
                    // value never adds the text view, so the bar shows only its background.
                    if (align == 0) {
                        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        findViewById<RelativeLayout>(R.id.meeting_room_caption).addView(tv, rlp)
                        findViewById<RelativeLayout>(R.id.meeting_room_caption).invalidate()
                    } else if (align == 1) {
                        rlp.addRule(RelativeLayout.CENTER_IN_PARENT)
                        findViewById<RelativeLayout>(R.id.meeting_room_caption).addView(tv, rlp)
                        findViewById<RelativeLayout>(R.id.meeting_room_caption).invalidate()
                    } else if (align == 2) {
                        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        findViewById<RelativeLayout>(R.id.meeting_room_caption).addView(tv, rlp)
                        findViewById<RelativeLayout>(R.id.meeting_room_caption).invalidate()
                    }


                    // Color.parseColor throws IllegalArgumentException for a colour string it
                    // cannot parse, which would stop the rebuild partway.
                    findViewById<RelativeLayout>(R.id.meeting_room_caption).setBackgroundColor(Color.parseColor(bgcolor))
                    // bgopacity works as a transparency fraction: 0 gives alpha 255 (opaque), and
                    // 0.3 gives (255 * 0.7).toInt() = 178.
                    findViewById<RelativeLayout>(R.id.meeting_room_caption).background.alpha = (255 * (1.0 - bgopacity)).toInt()
                    tv.setTextColor(Color.parseColor(color))
                    // Sizes 1, 2 and 3 pick one of three dimension resources, converted from px to
                    // sp; any other value keeps the inflated layout's text size.
                    if (size == 1) {
                        tv.textSize = CommonUtil.px2Sp(mContext, resources.getDimension(R.dimen.x43))
                    } else if (size == 2) {
                        tv.textSize = CommonUtil.px2Sp(mContext, resources.getDimension(R.dimen.x53))
                    } else if (size == 3) {
                        tv.textSize = CommonUtil.px2Sp(mContext, resources.getDimension(R.dimen.x67))
                    }
                    tv.text = content
                } else {
                    // 从右到左的滚动窗口
                    var rlp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                    // MATCH_PARENT width gives the scrolling text the whole bar width to travel
                    // across.
                    var stv = View.inflate(mContext, R.layout.rolling_caption_layout, null) as ScrollTextView
                    findViewById<RelativeLayout>(R.id.meeting_room_caption).addView(stv, rlp)
                    stv.setTextColor(Color.parseColor(color))
                    findViewById<RelativeLayout>(R.id.meeting_room_caption).setBackgroundColor(Color.parseColor(bgcolor))
                    findViewById<RelativeLayout>(R.id.meeting_room_caption).background.alpha = (255 * (1.0 - bgopacity)).toInt()
                    if (size == 1) {
                        stv.setTextSize(CommonUtil.px2Sp(mContext, resources.getDimension(R.dimen.x43)))
                    } else if (size == 2) {
                        stv.setTextSize(CommonUtil.px2Sp(mContext, resources.getDimension(R.dimen.x53)))
                    } else if (size == 3) {
                        stv.setTextSize(CommonUtil.px2Sp(mContext, resources.getDimension(R.dimen.x67)))
                    }

                    // Speeds 1, 2 and 3 map to 25, 50 and 100; speeds above 3 set no speed here.
                    if (speed == 1) {
                        stv.setSpeed(25f)
                    } else if (speed == 2) {
                        stv.setSpeed(50f)
                    } else if (speed == 3) {
                        stv.setSpeed(100f)
                    }
                    // The text is set last, after colour, size and speed are applied.
                    stv.setTextContent(content)
                }
            }

        }
    }

    /**
     * Works like the static caption path but without scrolling or a bottom margin; state 0 only
     * hides the banner and keeps its children, and every non-zero state rebuilds it.
     */
    private fun showThemeView(`object`: Any?) {
        var themeState = (`object` as CaptionAndThemeStyle).state
        var themeText = `object`.content
        var align = `object`.align
        var themeOpacity = `object`.bgopacity
        var themeColor = `object`.bgcolor
        var textColor = `object`.color
        var size = `object`.size
        CustomLog.i(TAG, "开始显示主题，显示状态为：" + themeState + " | 内容为：" + themeText)
        if (TextUtils.isEmpty(themeText) && themeState != 0)
            return
        when (themeState) {
            0 -> {
                findViewById<RelativeLayout>(R.id.meeting_room_theme).visibility = View.GONE
            }
            else -> {
                findViewById<RelativeLayout>(R.id.meeting_room_theme).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.meeting_room_theme).removeAllViews()
                var tv = View.inflate(mContext, R.layout.still_theme_caption_layout, null) as TextView
                // Theme text is forced onto one line, unlike the static caption text.
                tv.isSingleLine = true
                var rlp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                if (align == 0) {
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    findViewById<RelativeLayout>(R.id.meeting_room_theme).addView(tv, rlp)
                    findViewById<RelativeLayout>(R.id.meeting_room_theme).invalidate()
                } else if (align == 1) {
                    rlp.addRule(RelativeLayout.CENTER_IN_PARENT)
                    findViewById<RelativeLayout>(R.id.meeting_room_theme).addView(tv, rlp)
                    findViewById<RelativeLayout>(R.id.meeting_room_theme).invalidate()
                } else if (align == 2) {
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    findViewById<RelativeLayout>(R.id.meeting_room_theme).addView(tv, rlp)
                    findViewById<RelativeLayout>(R.id.meeting_room_theme).invalidate()
                }
                findViewById<RelativeLayout>(R.id.meeting_room_theme).setBackgroundColor(Color.parseColor(themeColor))
                findViewById<RelativeLayout>(R.id.meeting_room_theme).background.alpha = (255 * (1.0 - themeOpacity)).toInt()
                tv.setTextColor(Color.parseColor(textColor))
                if (size == 1) {
                    tv.textSize = CommonUtil.px2Sp(mContext, resources.getDimension(R.dimen.x43))
                } else if (size == 2) {
                    tv.textSize = CommonUtil.px2Sp(mContext, resources.getDimension(R.dimen.x53))
                } else if (size == 3) {
                    tv.textSize = CommonUtil.px2Sp(mContext, resources.getDimension(R.dimen.x67))
                }
                tv.text = themeText
            }
        }
    }


    /**
     * Does nothing here; this view takes its input from the SDK listener registered in init.
     */
    override fun onNotify(notifyType: Int, `object`: Any?) {
    }


}
