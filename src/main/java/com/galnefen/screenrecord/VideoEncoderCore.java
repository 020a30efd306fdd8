/*
 * Wraps an Android MediaCodec H.264 encoder that takes frames through an input Surface and passes
 * each encoded buffer to an EncodedCallback. The constructor picks a codec with findEncoder,
 * configures it, creates the surface and starts the codec. A caller then renders into
 * getInputSurface, calls drainEncoder repeatedly to pull output, passes endOfStream true once to
 * finish, and finally calls release. drainEncoder keeps the latest SPS and PPS in shared fields,
 * taken from the output format or from codec-config buffers, and sends them again before every key
 * frame.
 */
package com.galnefen.screenrecord;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Surface;

import cn.obvolor.log.CustomLog;

import com.galnefen.screenrecord.utils.StreamUtil;

import java.io.File;
import java.nio.ByteBuffer;

public class VideoEncoderCore {

    private static final String TAG = "ScreenRecord~EncoderCore";

    private static final boolean VERBOSE = false;

    private static final int kFallbackWidth = 1280;         // 720p
    private static final int kFallbackHeight = 720;
    private static final String MIME_TYPE = "video/avc";    // H.264 Advanced Video
    /**
     * Each dequeueOutputBuffer call in drainEncoder waits at most this many microseconds, which is
     * 10 ms.
     */
    private static final int TIMEOUT_USEC = 10000;

    private int trackIdx = -1;              // for MediaMuxer, if needed
    private MediaMuxer muxer;               // for MediaMuxer, if needed
    private boolean muxerStarted = false;   // for MediaMuxer, if needed
    private MediaCodec encoder;
    private Surface inputSurface;
    /**
     * Reused by every dequeueOutputBuffer call; it holds the offset, size, flags and timestamp of
     * the buffer that was dequeued last.
     */
    private MediaCodec.BufferInfo bufferInfo;

    private EncodedCallback callback;
    private int width;
    private int height;
    private int fps;
    private int bitrate;

    private static final boolean SAVEFILE = false;
    private ByteBuffer[] outputBuffers;
    private File outputFile;
    // params for configure
    private int keyFrameIntervalSec   = 1;
    /**
     * These flags are read only in the constructor while the format is built, and that happens
     * before findEncoder runs, so changes findEncoder makes to them never reach that format.
     */
    private boolean configureH264HighProfile = false;
    private boolean configureBitrateCBR = false;
    private boolean configureBitrateVBR = false;

    private int profile;
    private int level;

    /**
     * For frame data the buffer is a view of the codec's output buffer, which drainEncoder hands
     * back to the codec right after the call returns, so an implementation must use or copy it
     * first; codecConfig is true only for SPS and PPS.
     */
    public interface EncodedCallback {
        void onEncodedDataAvailable(ByteBuffer data, short width, short height, long presentationTimeUs, boolean codecConfig);
    }

    /**
     * Latest H.264 sequence and picture parameter sets, held in direct buffers at position zero;
     * drainEncoder sends slices of them before each key frame.
     */
    private ByteBuffer sps;
    private ByteBuffer pps;


    /**
     * Color formats findEncoder accepts, in priority order; only the surface format is listed,
     * matching the KEY_COLOR_FORMAT the constructor sets so that input arrives through a Surface.
     */
    private static final int[] supportedSurfaceColorList = {
            MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface,
    };


    /**
     * Throws if creating, configuring or starting the codec fails; when configure,
     * createInputSurface or start fails, the surface and codec are released first. The bitrate
     * goes into KEY_BIT_RATE, which is in bits per second.
     */
    public VideoEncoderCore(EncodedCallback callback, int width, int height, int framerate, int bitrate) throws Exception {

        CustomLog.i(TAG, String.format("create video encoder with size=%dx%d fps=%d bitrate=%d",
                width, height, framerate, bitrate));

        this.callback = callback;
        this.width = width;
        this.height = height;
        this.fps = framerate;
        this.bitrate = bitrate;
        // Create a MediaFormat with the following properties:
        //  - MIME type: video/avc
        //  - Video bit rate, frame rate and size: as given
        //  - I-frame interval: keyFrameIntervalSec
        //  - Color format: surface
        MediaFormat format =
                MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);

        // Set some properties.
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, framerate);
        // KEY_I_FRAME_INTERVAL is in seconds, so with the default of 1 at 30 fps a key frame comes
        // about every 30 frames.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, keyFrameIntervalSec);

        if (configureBitrateCBR)
            format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);

        // If both bitrate flags were set, VBR would win because it is written last.
        if (configureBitrateVBR)
            format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);

        if (configureH264HighProfile) {
            format.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileHigh);
            format.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.AVCLevel13);
        }

        if (Build.VERSION.SDK_INT >= 26)
            format.setInteger(MediaFormat.KEY_LATENCY, 1);  // set no-latency encoder, available for devices running Android 8.0 (API level 26) or higher.

        CustomLog.i(TAG, "media format: " + format);

        // Create a MediaCodec encoder, and configure it with our format, then get a Surface we can use for input.
        String codecName = findEncoder(MIME_TYPE, supportedSurfaceColorList);
        // findEncoder returns null when no codec qualifies, and then the default encoder for the
        // MIME type is used instead.
        if (codecName != null) {
            encoder = MediaCodec.createByCodecName(codecName);
        } else {
            CustomLog.i(TAG, "no hardware encoder found, roll back to defaut");
            encoder = MediaCodec.createEncoderByType(MIME_TYPE);
        }

        try {
            // MediaCodec allows createInputSurface only after configure and before start, so these
            // three calls must stay in this order.
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

            inputSurface = encoder.createInputSurface();
            encoder.start();
        } catch (Exception e) {
            // inputSurface is still null when configure itself failed, so only a surface that was
            // actually created gets released.
            if (inputSurface != null) {
                inputSurface.release();
                inputSurface = null;
            }
            encoder.release();
            encoder = null;
            throw e;
        }

        bufferInfo = new MediaCodec.BufferInfo();

        CustomLog.i(TAG, "create video encoder succeeded. " + encoder.toString());
    }


    /**
     * Returns the encoder's input surface.
     */
    public Surface getInputSurface() {
        return inputSurface;
    }


    /**
     * Releases encoder resources.
     */
    public void release() {
        CustomLog.i(TAG, "release encoder objects");
        if (encoder != null) {
            // The codec is stopped before it is released, following MediaCodec's state order.
            encoder.stop();
            encoder.release();
            encoder = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        if (muxer != null) {
            // If stop throws IllegalStateException, the output file is deleted and the muxer
            // reference is kept rather than released.
            try {
                muxer.stop();
                muxer.release();
                muxer = null;
            } catch (IllegalStateException e) {
                // guard against stop() being called immediately after start()
                CustomLog.e(TAG, "RuntimeException: stop() is called immediately after start()");
                outputFile.delete();
            }
        }
    }


    /**
     * Changes the running encoder's target bitrate without restarting it; the field is updated
     * even when setParameters fails, and that failure is only logged.
     */
    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
        CustomLog.i(TAG, "set bitrate: " + this.bitrate + " bps.");
        try {
            Bundle param = new Bundle();
            param.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, this.bitrate);
            encoder.setParameters(param);
        }
        catch (IllegalStateException e) {
            CustomLog.e(TAG, "set bitrate failed " + e);
        }
    }


    /**
     * Returns the name of the first codec, in MediaCodecList order, that encodes mime, whose name
     * does not start with OMX.google, and that lists one of colors among its color formats;
     * returns null when none does. Codec order outranks the order of colors, because the colors
     * are checked inside each codec.
     */
    private String findEncoder(String mime, int[] colors) {

        new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();

        for (int i = 0; i < MediaCodecList.getCodecCount(); ++i) {
            String result = null;
            MediaCodecInfo mci = null;
            try {
                // A codec whose info cannot be read is logged and then skipped by the null check
                // below.
                mci = MediaCodecList.getCodecInfoAt(i);
            } catch (IllegalArgumentException e) {
                CustomLog.e(TAG, "Cannot retrieve encoder codec info " + e);
            }
            if (mci == null || !mci.isEncoder())
                continue;

            String[] types = mci.getSupportedTypes();
            for (String type : types) {
                if (type.equals(mime)) {
                    result = mci.getName();
                    break;
                }
            }
            if (result == null)
                continue;
            CustomLog.i(TAG, "Found candidate encoder " + result);
            if (mci.getName().startsWith("OMX.google")) {
                continue;
            }

            MediaCodecInfo.CodecCapabilities caps = null;
            try {
                caps = mci.getCapabilitiesForType(mime);
            }
            catch(IllegalArgumentException e) {
                CustomLog.e(TAG, "Cannot retrieve encoder capabilities " + e);
                continue;
            }
            for(int c : caps.colorFormats) {
                CustomLog.v(TAG,"   Color: 0x" + Integer.toHexString(c));
            }

            // Check if encoder supports CBR mode
            if(caps.getEncoderCapabilities().isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR)){
                CustomLog.v(TAG,"support bitrate CBR mode");
                configureBitrateCBR = false;
            }

            // Check if encoder supports VBR mode
            if(caps.getEncoderCapabilities().isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR)){
                CustomLog.v(TAG,"support bitrate VBR mode");
                configureBitrateVBR = false;
            }

            // The first match returns at once, so later codecs in the list are never inspected.
            for(int colorFormat: colors) {
                for(int c : caps.colorFormats) {
                    if(c == colorFormat) {
                        CustomLog.i(TAG,"Found target encoder for mime " + mime + " : " + result + ". Color: 0x"+Integer.toHexString(c));
                        return result;
                    }
                }
            }
        }

        return null;
    }


    /**
     * Pulls all output that is ready now. With endOfStream false it returns as soon as the codec
     * has nothing ready; with true it signals end of input on the surface and keeps polling, in 10
     * ms waits, until a buffer carrying the end-of-stream flag comes out.
     */
    public void drainEncoder(boolean endOfStream) {
        if (endOfStream) {
            CustomLog.i(TAG, "sending EOS to encoder");
            encoder.signalEndOfInputStream();
        }

        ByteBuffer[] outputBuffers = encoder.getOutputBuffers();
        while (true) {
            int encoderStatus = encoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);

            // At end of stream a try-again status falls through, and the loop polls again.
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet
                if (!endOfStream) {
                    break;      // out of while
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // not expected for an encoder
                outputBuffers = encoder.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // should happen before receiving buffers, and should only happen once
                MediaFormat newFormat = encoder.getOutputFormat();
                CustomLog.i(TAG, "encoder output format changed: " + newFormat);

                // Copies csd-0 and csd-1 into owned direct buffers rewound to position zero, then
                // rewinds the format's own buffers, since put advanced them, so they stay
                // readable.
                ByteBuffer spsEncoder = newFormat.getByteBuffer("csd-0");
                sps = ByteBuffer.allocateDirect(spsEncoder.capacity());
                sps.put(spsEncoder).rewind();
                spsEncoder.rewind();

                ByteBuffer ppsEncoder = newFormat.getByteBuffer("csd-1");
                pps = ByteBuffer.allocateDirect(ppsEncoder.capacity());
                pps.put(ppsEncoder).rewind();
                ppsEncoder.rewind();
                CustomLog.i(TAG, "sps=" + sps + ", pps=" + pps);
            } else if (encoderStatus < 0) {
                // let's ignore it
                CustomLog.w(TAG, "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
            } else {
                // A non-negative status is an index into outputBuffers; position and limit narrow
                // the view to the valid bytes.
                ByteBuffer encodedData = outputBuffers[encoderStatus];
                encodedData.position(bufferInfo.offset);
                encodedData.limit(bufferInfo.offset + bufferInfo.size);
                // A codec-config buffer carries parameter sets rather than a frame.
                if((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0){
                    ByteBuffer csd = encodedData.slice();
                    int len = csd.limit();
                    // Only config buffers of 4 to 127 bytes are parsed, because they must fit into
                    // tmpArray; larger ones are left unparsed but are still dropped below.
                    if (len >= 4 && len < 128) {
                        byte[] tmpArray = new byte[128];
                        csd.get(tmpArray, 0, len);

                        int spspos = -1, ppspos = -1;
                        // On each start code i skips four bytes in total together with the loop
                        // increment; NAL type 7 is an SPS and 8 a PPS, and the last one of each
                        // type found wins.
                        for (int i = 0; i < len-4; i++) {
                            if (StreamUtil.isH264StartCode(tmpArray, i)) {
                                int naluType = StreamUtil.getNaluType(tmpArray, i);
                                if (naluType == 7) //sps
                                    spspos = i;
                                else if (naluType == 8) //pps
                                    ppspos = i;
                                i += 3;
                            }
                        }
                        if (spspos >=0 && ppspos >=0) {
                            // Each set runs from its start code to the other set or to the end.
                            // Example: SPS at 0, PPS at 20, len 28 gives spslen 20 and ppslen 8;
                            // PPS at 0 and SPS at 8 give ppslen 8 and spslen 20. The stored sets
                            // include their start codes.
                            int spslen = ppspos>spspos ? (ppspos-spspos) : (len-spspos);
                            int ppslen = ppspos>spspos ? (len-ppspos) : (spspos-ppspos);
                            // A stored set is replaced only when its length differs; a new set of
                            // the same length is not copied. Null fields are filled below.
                            if (sps != null && sps.limit() != spslen) {
                                CustomLog.i(TAG, "sps changed, from " + sps.limit() + " to " + spslen);
                                sps = ByteBuffer.allocateDirect(spslen);
                                sps.put(tmpArray, spspos, spslen).rewind();
                            }
                            if (pps != null && pps.limit() != ppslen) {
                                CustomLog.i(TAG, "pps changed, from " + pps.limit() + " to " + ppslen);
                                pps = ByteBuffer.allocateDirect(ppslen);
                                pps.put(tmpArray, ppspos, ppslen).rewind();
                            }
                            if (sps == null) {
                                CustomLog.i(TAG, "counter sps " + sps);
                                sps = ByteBuffer.allocateDirect(spslen);
                                sps.put(tmpArray, spspos, spslen).rewind();
                            }
                            if (pps == null) {
                                CustomLog.i(TAG, "counter pps " + pps);
                                pps = ByteBuffer.allocateDirect(ppslen);
                                pps.put(tmpArray, ppspos, ppslen).rewind();
                            }
                        }
                    }
                    // Setting the size to zero keeps the config buffer from being forwarded as a
                    // frame.
                    bufferInfo.size = 0;
                }

                if (bufferInfo.size != 0) {
                    if (callback != null) {
                        // Each key frame is preceded by the SPS and then the PPS with codecConfig
                        // true, all carrying the frame's timestamp; slice gives a view from
                        // position zero without moving the stored buffers.
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
                            callback.onEncodedDataAvailable(sps.slice(), (short)width, (short)height, bufferInfo.presentationTimeUs, true);
                            callback.onEncodedDataAvailable(pps.slice(), (short)width, (short)height, bufferInfo.presentationTimeUs, true);
                        }
                        callback.onEncodedDataAvailable(encodedData.slice(), (short)width, (short)height, bufferInfo.presentationTimeUs, false);
                    }
                }

                // Hands the buffer back to the codec without rendering it; from here on the
                // encodedData slice must not be read.
                encoder.releaseOutputBuffer(encoderStatus, false);

                // The loop ends on the end-of-stream flag even when end of stream was not
                // requested.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (!endOfStream) {
                        CustomLog.w(TAG, "reached end of stream unexpectedly");
                    } else {
                        CustomLog.i(TAG, "end of stream reached");
                    }
                    break;
                }
            }
        }
    }

    /**
     * Builds a path in the public Movies directory, named with the current time in milliseconds in
     * hex; nothing is created on disk.
     */
    private File getFile() {
        final File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        String filename = "Screen-record-" + Long.toHexString(System.currentTimeMillis()) + ".mp4";
        return new File(dir, filename);
    }

}
