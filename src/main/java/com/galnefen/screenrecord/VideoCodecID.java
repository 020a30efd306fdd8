/*
 * Maps each video codec to a numeric id through getCodecID and to a MIME-style string through
 * toString.
 */
package com.galnefen.screenrecord;

public enum VideoCodecID {
    VIDEO_CODEC_ID_UNKNOWN(-1),
    VIDEO_CODEC_ID_H264(0),
    VIDEO_CODEC_ID_VP8(1),
    VIDEO_CODEC_ID_HEVC(2),
    VIDEO_CODEC_ID_H264KP(3),
    VIDEO_CODEC_ID_H264_SVC(4),
    ;

    private final int codecID;

    VideoCodecID(int cdID) {
        codecID = cdID;
    }

    public int getCodecID() {
        return codecID;
    }

    @Override
    public String toString() {
        // Ids 0 to 2 give the standard MediaCodec MIME types; -1 falls through to the default
        // string.
        switch (codecID) {
            case 0:
                return "video/avc";
            case 1:
                return "video/vp8";
            case 2:
                return "video/hevc";
            case 3:
                return "video/h264KP";
            case 4:
                return "video/h264SVC";
            default:
                return "video/unkown";
        }
    }
}
