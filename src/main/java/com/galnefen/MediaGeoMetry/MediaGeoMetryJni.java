/*
 * Wraps three native libraries that handle shared drawing and whiteboard work, keeping on the Java
 * side only the media ID, the callback, the drawing view and whether touch routing is active.
 * MediaGeometryInit records the ID and callback and hands this object to native code, and
 * OnCommand passes any command it receives on to that callback. A successful AddStreamInfo with a
 * non-null view must come before OperateSelect can attach this object as the view's touch
 * listener. onTouch then feeds down, move and up points to native code until OperateCancel
 * detaches the listener.
 */
package com.galnefen.MediaGeoMetry;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

public class MediaGeoMetryJni implements View.OnTouchListener {
    static {
        // Loaded once, when the class is initialized and before any native method here can run; a
        // library that cannot be found throws UnsatisfiedLinkError from this initializer.
        System.loadLibrary("RDCodec");
        System.loadLibrary("MediaFrameWork");
        System.loadLibrary("MediaGeometry");
    }

    /**
     * OnCommand passes its third and fourth arguments through as offset and len, in that order.
     */
    public static interface DrawCommandCallback {
        void onCommand(int cmd, byte[] data, int offset, int len);
    }

    public static int WHITE_BOARD_MANAGER = 2;
    public static int PROGRESS_CAPTURE_MANAGER = 3;
    public static int GRAPHIC_LAYER_MANAGER = 1;

    public static int GEO_DRAW_LINE = 0;
    public static int GEO_DRAW_CURVE = 1;
    public static int GEO_DRAW_RECT = 2;
    public static int GEO_DRAW_ELLIPS = 3;
    public static int GEO_ERASE_RECT = 4;
    public static int GEO_SELECT = 5;
    public static int GEO_CLEAR_BOARD = 6;
    public static int GEO_EDIT_TEXT = 7;
    public static int GEO_ERROR_PIC = 8;
    public static int GEO_CORRECT_PIC = 9;
    public static int GEO_SHARE_PIC = 10;
    public static int GEO_PLUS_PIC = 11;
    public static int GEO_FLAG_PIC = 12;
    public static int GEO_STAR_PIC = 13;
    public static int GEO_THUMBTACK_PIC = 14;
    public static int GEO_SINGLE_BRUSH = 15;
    public static int GEO_MULTI_BRUSH = 16;
    public static int GEO_RECTIN_TRAIANGLE = 17;
    public static int GEO_LINE_SEGMENT = 18;
    public static int GEO_LASER_PEN = 19;
    public static int GEO_ERASE_TOOL = 20;

    public static int GEO_IMAGE_OP_CHARLET = 1;
    public static int GEO_IMAGE_OP_SCREENSHOT = 0;

    public static int GEO_FONT_SOFTBLACK = 1;
    public static int GEO_FONT_BLACKTYPE = 2;
    public static int GEO_FONT_SONGTYPE = 0;
    public static int GEO_FONT_ARIAL = 4;
    public static int GEO_FONT_YOUYUANTYPE = 3;

    /**
     * These three values are the modes onTouch passes to PushLocalMouseAction for down, move and
     * up.
     */
    public static int GEO_UP = 3;
    public static int GEO_DOWN = 1;
    public static int GEO_DOWNMOVE = 2;

    public static int GEO_DRAW_CMD_REVOCATION = 1;
    public static int GEO_DRAW_CMD_REPAINT = 2;
    public static int GEO_DRAW_CMD_DELETE_MYSELF = 3;
    public static int GEO_DRAW_CMD_DELETE_OTHERS = 4;
    public static int GEO_DRAW_CMD_DELETE_ALL = 5;

    /**
     * Stays -1 until MediaGeometryInit runs, so until then RequestDraw refuses every ID except -1.
     */
    private int mUserID = -1;
    /**
     * Only a successful AddStreamInfo with a non-null view replaces this, and a later call with
     * null keeps the earlier view.
     */
    private SurfaceView mView = null;
    private boolean mDown = false;
    private DrawCommandCallback mCallback = null;
    /**
     * Ensures the touch listener is attached at most once between OperateCancel calls.
     */
    private boolean mIsSetListener = false;

    public MediaGeoMetryJni() {

    }

    private native int MediaGeometryInitNative(String sessionID, String sdpStream, String sdpClip, int mediaID, Object obj);

    public int MediaGeometryInit(String sessionID, String sdpStream, String sdpClip, int mediaID, DrawCommandCallback cb) {
        // Both fields are kept even when the native init reports failure.
        this.mUserID = mediaID;
        this.mCallback = cb;
        return MediaGeometryInitNative(sessionID, sdpStream, sdpClip, mediaID, this);
    }

    public native void MediaGeometryUninit();

    private native int AddStreamInfoNative(Object view, int mediaType, int manager);

    public int AddStreamInfo(SurfaceView view, int mediaType, int manager) {
        int ret = this.AddStreamInfoNative(view, mediaType, manager);
        // Zero is treated as success, so a failed registration leaves mView unchanged.
        if (ret == 0 && view != null) {
            this.mView = view;
        }

        return ret;
    }


    public native int RemoveStreamInfo(int nMediaType, int nMediaID);

    public native int LeaveMeeting(int mediaID);

    public native int DrawCommand(int cmdID);

    public native int DrawText(String text, int font, int size, int pos_x, int pos_y, int color);

    private native int OperateSelectNative(int x, int y, int mode);

    public int OperateSelect(int x, int y, int mode) {
        int ret = this.OperateSelectNative(x, y, mode);
        // Only the first successful select with a known view makes it clickable and routes its
        // touches here, and later selects only call the native side.
        if (ret == 0 && !this.mIsSetListener && this.mView != null) {
            this.mIsSetListener = true;
            this.mView.setClickable(true);
            this.mView.setOnTouchListener(this);
        }

        return ret;
    }

    public int OperateCancel() {
        // The listener is detached before the native cancel, so no touches reach native code after
        // the cancel.
        if (this.mIsSetListener) {
            this.mView.setClickable(false);
            this.mView.setOnTouchListener(null);
            this.mIsSetListener = false;
        }

        return this.OperateCancelNative();
    }

    private native int OperateCancelNative();

    private native int RequestDrawNative(int mediaID);

    public int RequestDraw(int mediaID) {
        // After init with media ID 5, RequestDraw(5) calls native code, while RequestDraw(7)
        // returns -1 without calling it.
        return this.mUserID != mediaID ? -1 : this.RequestDrawNative(mediaID);
    }

    public native int ImageOperate(int operationType, String path, int x, int y, int large_small, int extra);

    public native int PushCmdData(byte[] b);

    /**
     * A command is dropped silently when no callback was given at init.
     */
    public void OnCommand(int op, byte[] bData, int nLen, int nSize) {
        if (this.mCallback != null) {
            this.mCallback.onCommand(op, bData, nLen, nSize);
        }

    }

    public native int SetGraphicManagerActor(int actorType);

    private native int PushLocalMouseAction(int mode, int x, int y);

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View v, MotionEvent event) {
        // Moves are forwarded only between a down and an up. Cancel leaves mDown as it was.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.mDown = true;
                // Coordinates are the view-relative float positions, truncated to whole pixels.
                this.PushLocalMouseAction(GEO_DOWN, (int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_UP:
                this.mDown = false;
                this.PushLocalMouseAction(GEO_UP, (int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // A move outside a down and up pair is ignored.
                if (this.mDown) {
                    this.PushLocalMouseAction(GEO_DOWNMOVE, (int) event.getX(), (int) event.getY());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            default:
                break;
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
