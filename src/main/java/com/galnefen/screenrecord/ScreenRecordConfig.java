/*
 * Derives screen recording parameters from the current screen and a chosen bitrate. The bitrate
 * picks an expected size from a fixed table. The encode size is then the screen size divided by a
 * whole-number factor, chosen so the shorter side lands closest to the expected height. The
 * mutators report whether a value really changed, flipScreen re-reads the screen after rotation,
 * and the Parcelable methods write and read all nine fields in the same fixed order.
 */
package com.galnefen.screenrecord;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Size;
import android.util.SparseArray;

import cn.obvolor.log.CustomLog;

import com.blankj.utilcode.util.ScreenUtils;
import com.galnefen.screenrecord.utils.MathUtil;

import java.util.Locale;

public class ScreenRecordConfig implements Parcelable {
    private static final String TAG = "ScreenRecord~Config";

    public int screenWidth;
    public int screenHeight;
    public int screenDensityDpi;
    public int encodeWidth;
    public int encodeHeight;
    public int expectWidth;
    public int expectHeight;
    public int fps;
    public int bitrate;

    public ScreenRecordConfig(int bitrate) {
        screenWidth = MathUtil.align2floor(ScreenUtils.getScreenWidth(), 2);
        screenHeight = MathUtil.align2floor(ScreenUtils.getScreenHeight(), 2);
        screenDensityDpi = ScreenUtils.getScreenDensityDpi();
        Size targetSize = BitrateTable.getSize(bitrate);
        expectWidth = targetSize.getWidth();
        expectHeight = targetSize.getHeight();
        // Only expectHeight steers the result, and expectWidth is just logged.
        Size encodeSize = getOptimalSize(expectWidth, expectHeight, screenWidth, screenHeight);
        encodeWidth = encodeSize.getWidth();
        encodeHeight = encodeSize.getHeight();
        fps = BitrateTable.getFPS(bitrate);
        this.bitrate = bitrate;
    }

    /**
     * Returns true if either dimension differs from the stored encode size.
     */
    public boolean isSizeChanged(int encodeWidth, int encodeHeight) {
        return this.encodeWidth != encodeWidth || this.encodeHeight != encodeHeight;
    }

    /**
     * The return value tells the caller whether fps actually changed.
     */
    public boolean changeFPS(int fps) {
        if (fps != this.fps) {
            this.fps = fps;
            return true;
        }
        return false;
    }

    /**
     * Returns false when the bitrate is already the stored one.
     */
    public boolean changeBitrate(int bitrate) {
        if (bitrate != this.bitrate) {
            this.bitrate = bitrate;
            return true;
        }
        return false;
    }

    /**
     * The encode dimensions are swapped rather than recomputed, so the chosen scale survives
     * rotation, and expected size, fps and bitrate are left untouched.
     */
    public void flipScreen() {
        screenWidth = MathUtil.align2floor(ScreenUtils.getScreenWidth(), 2);
        screenHeight = MathUtil.align2floor(ScreenUtils.getScreenHeight(), 2);
        screenDensityDpi = ScreenUtils.getScreenDensityDpi();

        int temp = encodeWidth;
        encodeWidth = encodeHeight;
        encodeHeight = temp;
    }

    static class BitrateTable {
        private static final SparseArray<Size> kTable = new SparseArray<>();
        /**
         * The fallback size is the same size as the 400000 entry.
         */
        private static final Size kDefaultSize = new Size(640, 360);
        private static final int kFramerate = 10;

        static {
            kTable.append(Const.kBitrateFluentDefination, new Size(640, 360));
            kTable.append(Const.kBitrateStandardDefination, new Size(1024, 576));
            kTable.append(Const.kBitrateHighDefination, new Size(1280, 720));
            kTable.append(Const.kBitrateSuperDefination, new Size(1920, 1080));
        }

        public static Size getSize(int bitrate) {
            Size size = kTable.get(bitrate);
            if (size == null) {
                CustomLog.e(TAG, "unrecognized bitrate " + bitrate + ", use default size " + kDefaultSize);
                size = kDefaultSize;
            }
            return size;
        }

        /**
         * The bitrate argument is ignored, and every preset gets 10 fps.
         */
        public static int getFPS(int bitrate) {
            return kFramerate;
        }
    }

    /**
     * Tries the divisors 1 to 6 of the shorter capture side and keeps the one whose quotient is
     * nearest expectHeight, with ties going to the smaller divisor because of the strict
     * comparison. For a 1080x2340 capture and an expected height of 720, the differences are 360,
     * 180 and 360 for divisors 1 to 3, so the scale is 2 and the size is 540x1170 before
     * align2floor.
     */
    private static Size getOptimalSize(int expectWidth, int expectHeight, int captureWidth, int captureHeight) {
        int minVal = Math.min(captureWidth, captureHeight);
        int scale = 1;
        double minDiff = Double.MAX_VALUE;
        for (int i = 1; i <= 6; ++i) {
            int diff = minVal / i - expectHeight;
            if (Math.abs(diff) < minDiff) {
                scale = i;
                minDiff = Math.abs(diff);
            }
        }
        // Both sides share one divisor, so the aspect ratio is kept except for integer truncation.
        int width = captureWidth / scale;
        int height = captureHeight / scale;
        width = MathUtil.align2floor(width, 2);
        height = MathUtil.align2floor(height, 2);
        CustomLog.i(TAG, String.format("capture=%dx%d, target=%dx%d, scale=%d, encode=%dx%d", captureWidth, captureHeight, expectWidth, expectHeight, scale, width, height));
        return new Size(width, height);
    }

    /**
     * Fits the screen's aspect ratio into a w by h box by shrinking one side. For example, a
     * 2340x1080 screen has a ratio of about 2.167, which is above 1280x720's 1.778, so h becomes
     * 590 and the result is 1280x590 before align to 8.
     */
    private static Size getBestAspectSize(int w, int h, int screenWidth, int screenHeight) {
        int encodeWidth;
        int encodeHeight;
        if (screenWidth > screenHeight) {
            float rateScreenRatio = ((float) screenWidth) / screenHeight;
            float rateSetRatio = ((float) w) / h;
            if (rateScreenRatio > rateSetRatio) {
                h = (int) (w / rateScreenRatio);
            } else {
                w = (int) (h * rateScreenRatio);
            }
            encodeWidth = w;
            encodeHeight = h;
        } else {
            float rateScreenRatio = ((float) screenHeight) / screenWidth;
            float rateSetRatio = ((float) w) / h;
            if (rateScreenRatio > rateSetRatio) {
                h = (int) (w / rateScreenRatio);
            } else {
                w = (int) (h * rateScreenRatio);
            }
            // portrait screen: the long side becomes the height
            encodeWidth = h;
            encodeHeight = w;
        }

        CustomLog.i(TAG, "encode size " + encodeWidth + "x" + encodeHeight);
        int alignedWidth = MathUtil.align(encodeWidth, 8);
        int alignedHeight = MathUtil.align(encodeHeight, 8);
        CustomLog.i(TAG, "encode size " + alignedWidth + "x" + alignedHeight + " aligned");
        return new Size(alignedWidth, alignedHeight);
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "<screen %dx%d %ddp, video %dx%d@%d %dbps, expected resolution %dx%d>",
                screenWidth, screenHeight, screenDensityDpi, encodeWidth, encodeHeight, fps, bitrate, expectWidth, expectHeight);

    }

    /**
     * Rebuilds an instance through the protected Parcel constructor, without re-querying the
     * screen.
     */
    public static final Creator<ScreenRecordConfig> CREATOR = new Creator<ScreenRecordConfig>() {
        @Override
        public ScreenRecordConfig createFromParcel(Parcel in) {
            return new ScreenRecordConfig(in);
        }

        @Override
        public ScreenRecordConfig[] newArray(int size) {
            return new ScreenRecordConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in ScreenRecordConfig(Parcel) field for
        // field, or the values land in the wrong fields.
        dest.writeInt(this.screenWidth);
        dest.writeInt(this.screenHeight);
        dest.writeInt(this.screenDensityDpi);
        dest.writeInt(this.encodeWidth);
        dest.writeInt(this.encodeHeight);
        dest.writeInt(this.expectWidth);
        dest.writeInt(this.expectHeight);
        dest.writeInt(this.fps);
        dest.writeInt(this.bitrate);
    }

    /**
     * Takes the sender's values as they are, so a receiver sees the sender's screen size even if
     * its own differs.
     */
    protected ScreenRecordConfig(Parcel in) {
        this.screenWidth = in.readInt();
        this.screenHeight = in.readInt();
        this.screenDensityDpi = in.readInt();
        this.encodeWidth = in.readInt();
        this.encodeHeight = in.readInt();
        this.expectWidth = in.readInt();
        this.expectHeight = in.readInt();
        this.fps = in.readInt();
        this.bitrate = in.readInt();
    }
}
