/*
 * Describes one media stream of a speaker: its sync, resource and stream ids, media type, share
 * type, codec id and type, and an optional surface callback. SpeakerInfo keeps these in its
 * streams map and searches them by media type or resource id. The constructors set fields through
 * the setters, so each of the first four ids is logged as it is assigned.
 */
package cn.obvolor.butelopensdk.constconfig;

import cn.obvolor.log.CustomLog;

public class StreamInfo {
    private static final String TAG = StreamInfo.class.getName().toString();

    private int syncId;
    private int resourcesId;
    private int mediaType;
    /**
     * Defaults to -1 until set, which SpeakerInfo's lookups also return for an unknown stream, so
     * callers cannot tell the two cases apart.
     */
    private int streamId = -1;
    private int shareType;
    private int codecId;
    private int codecType;
    private ExtendSurfaceHolderCallBack mSurfaceHolderCallBack;//回调

    public static final int RESOURCE_TYPE_VIDEO = 100;
    public static final int RESOURCE_TYPE_AUDIO = 200;
    public static final int RESOURCE_TYPE_DOC_VIDEO = 300;
    public static final int RESOURCE_TYPE_DOC_AUDIO = 350;

    @Override
    public String toString() {
        // Omits the codec fields and the surface callback, so logs of this object do not show
        // them.
        return "StreamInfo [syncId=" + syncId + ", " + "resourcesId="
                + resourcesId + ", " + "mediaType=" + mediaType + ", "
                + "streamId=" + streamId + "," + "shareType=" + shareType + "]";
    }

    public StreamInfo() {
    }

    public StreamInfo(int streamId, int resourceId, int syncId,
                      int mediaType) {
        this.setStreamId(streamId);
        this.setResourcesId(resourceId);
        this.setSyncId(syncId);
        this.setMediaType(mediaType);
    }

    /**
     * Same as the four-id constructor, and also sets the share type, which otherwise stays 0.
     */
    public StreamInfo(int streamId, int resourceId, int syncId,
                      int mediaType, int shareType) {
        this.setStreamId(streamId);
        this.setResourcesId(resourceId);
        this.setSyncId(syncId);
        this.setMediaType(mediaType);
        this.setShareType(shareType);
    }

    public int getStreamId() {
        return streamId;
    }

    public void setStreamId(int streamId) {
        CustomLog.d(TAG, "setStreamId: " + streamId);
        this.streamId = streamId;
    }

    public int getSyncId() {
        return syncId;
    }

    public void setSyncId(int syncId) {
        CustomLog.d(TAG, "setSyncId: " + syncId);
        this.syncId = syncId;
    }

    public int getResourcesId() {
        return resourcesId;
    }

    public void setResourcesId(int resourcesId) {
        CustomLog.d(TAG, "setResourcesId: " + resourcesId);
        this.resourcesId = resourcesId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        CustomLog.d(TAG, "setMediaType: " + mediaType);
        this.mediaType = mediaType;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getCodecId() {
        return codecId;
    }

    public void setCodecId(int codecId) {
        this.codecId = codecId;
    }

    public int getCodecType() {
        return codecType;
    }

    public void setCodecType(int codecType) {
        this.codecType = codecType;
    }

    public ExtendSurfaceHolderCallBack getSurfaceHolderCallBack() {
        return mSurfaceHolderCallBack;
    }

    public void setSurfaceHolderCallBack(ExtendSurfaceHolderCallBack call) {
        mSurfaceHolderCallBack = call;
    }


}
