/*
 * Adapts SurfaceHolder.Callback to SurfaceViewCallBack by forwarding each of the three surface
 * events together with the stream id last given to setValues. The id is read when each event
 * fires, so calling setValues before the surface exists makes every event carry it. Events that
 * fire before any setValues carry -1.
 */
package cn.obvolor.butelopensdk.constconfig;

import android.view.SurfaceHolder;

/**
 * SurfaceHolder 回调，把 surface 的变化连同所渲染的流 id 交给 SurfaceViewCallBack
 */
public class ExtendSurfaceHolderCallBack implements SurfaceHolder.Callback {

    public interface SurfaceViewCallBack {
        void onSurfaceViewCreated(SurfaceHolder holder, int streamId);

        void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height, int streamId);

        void onSurfaceDestroyed(SurfaceHolder holder, int streamId);
    }

    private SurfaceViewCallBack mCallBack;
    private int mStreamId = -1;

    public ExtendSurfaceHolderCallBack(SurfaceViewCallBack callBack) {
        // The callback is used with no null check, so it must be non-null before the holder fires
        // any event.
        mCallBack = callBack;
    }

    /** 设置渲染的流 id */
    public void setValues(int streamId) {
        mStreamId = streamId;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mCallBack.onSurfaceViewCreated(holder, mStreamId);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mCallBack.onSurfaceChanged(holder, format, width, height, mStreamId);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mCallBack.onSurfaceDestroyed(holder, mStreamId);
    }
}
