/*
 * Opens a server socket on a free port of the given address, or on loopback when none is given. A
 * daemon thread accepts sources one after another and reads each of them on that same thread.
 * receive takes a source only while speaking, reads four ints of parameters, asks to start, and
 * then reads length-prefixed frames; it passes frames on only after responseApplyForStart(0) has
 * turned sharing on. A read failure, which includes the source hanging up, clears the held source
 * and asks to stop if sharing was on. closeSource, forceStopSharing and release end the read loop
 * by closing the socket from another thread.
 */
package cn.obvolor.butelopensdk.screenshare;

import android.content.Context;

import cn.obvolor.log.CustomLog;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 屏幕分享控制：在本地端口等待分享源（如 PC 客户端）连接。分享源连上即申请开始分享，先发 4 个
 * int（高、宽、码率、片源格式），之后每帧为 int 长度加数据；断开即申请停止。只有在发言时才接受分享。
 */
public class ScreenShareControl {
    private final String TAG = getClass().getName();

    public interface ScreenShareListener {
        void stopShareing();

        void startShareing(int height, int width, int bitrate, int filmFormat);

        void onNameChanged(String name);

        void applyForStop();

        void applyForStart();

        void frameDateArrive(byte[] data);
    }

    private ScreenShareListener mListener;
    private ServerSocket mServerSocket;
    private Socket mSource;
    private volatile boolean mSpeaking = false;
    private volatile boolean mSharing = false;
    private int mStreamId = -1;
    /** 分享源申请的高、宽、码率、片源格式 */
    private int[] mShareParam;

    /**
     * @return 0 成功，-1 本地端口打开失败
     */
    public int init(Context context, String accountId, String localIp, String cfgPath, String logPath,
            ScreenShareListener listener) {
        CustomLog.d(TAG, "init accountId=" + accountId + " localIp=" + localIp);
        mListener = listener;
        try {
            // Port 0 lets the system pick a free port, which getPort reads back; a backlog of 1
            // asks for at most one waiting connection while a source is being read.
            mServerSocket = new ServerSocket(0, 1,
                    localIp == null || localIp.isEmpty() ? InetAddress.getLoopbackAddress() : InetAddress.getByName(localIp));
        } catch (IOException e) {
            CustomLog.e(TAG, "init 打开端口失败 " + e.getMessage());
            return -1;
        }
        Thread acceptThread = new Thread("ScreenShareAccept") {
            @Override
            public void run() {
                // Runs until release closes and nulls the server socket; accept then throws, and
                // the loop test ends the thread.
                while (mServerSocket != null && !mServerSocket.isClosed()) {
                    try {
                        // receive blocks this thread until its source disconnects, so any other
                        // source waits in the backlog meanwhile.
                        receive(mServerSocket.accept());
                    } catch (IOException e) {
                        CustomLog.d(TAG, "accept end " + e.getMessage());
                    }
                }
            }
        };
        acceptThread.setDaemon(true);
        acceptThread.start();
        return 0;
    }

    private void receive(Socket source) throws IOException {
        // A source that arrives while not speaking is closed at once, without reading anything
        // from it.
        if (!mSpeaking || mSource != null) {
            CustomLog.w(TAG, "未发言或已在分享，拒绝分享源");
            source.close();
            return;
        }
        mSource = source;
        DataInputStream in = new DataInputStream(source.getInputStream());
        try {
            // The order is height, width, bitrate and film format, each a big-endian 4-byte int. A
            // source that closes before all four arrive goes to the failure path without applying
            // to start.
            mShareParam = new int[]{in.readInt(), in.readInt(), in.readInt(), in.readInt()};
            mListener.applyForStart();
            while (true) {
                // Each frame is a 4-byte length followed by that many bytes, for example 1024 and
                // then 1024 bytes. Frames that come before permission is given are still read in
                // full, which keeps the stream aligned, and then dropped.
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                if (mSharing) {
                    mListener.frameDateArrive(frame);
                }
            }
        } catch (IOException e) {
            // 分享源断开
            if (mSource == source) {
                // Cleared only while this source is still the held one, since closeSource may
                // already have dropped it from another thread.
                mSource = null;
                // applyForStop is sent only when sharing had begun; a source that leaves before
                // being allowed just goes.
                if (mSharing) {
                    mSharing = false;
                    mListener.applyForStop();
                }
            }
            source.close();
        }
    }

    public int getPort() {
        return mServerSocket == null ? -1 : mServerSocket.getLocalPort();
    }

    /**
     * 服务器对开始分享申请的结果：0 允许，其它为拒绝
     */
    public void responseApplyForStart(int result) {
        CustomLog.d(TAG, "responseApplyForStart result=" + result);
        // Ignores an answer that arrives after the source has gone or before its parameters were
        // read.
        if (mSource == null || mShareParam == null) {
            return;
        }
        if (result == 0) {
            mSharing = true;
            mListener.startShareing(mShareParam[0], mShareParam[1], mShareParam[2], mShareParam[3]);
        } else {
            // A refusal closes the source, which makes the read loop fail; mSharing was never set,
            // so no stop is requested.
            closeSource();
        }
    }

    /**
     * 强制停止分享
     *
     * @param reason 1 服务器断开，2 未发言或停止发言
     */
    public void forceStopSharing(int reason, String message) {
        CustomLog.d(TAG, "forceStopSharing reason=" + reason + " message=" + message);
        // The old flag is read before it is cleared, so stopShareing fires only if sharing had
        // started. Clearing it first also keeps the read loop's failure path from calling
        // applyForStop.
        boolean sharing = mSharing;
        mSharing = false;
        closeSource();
        if (sharing) {
            mListener.stopShareing();
        }
    }

    public void setSpeakState(boolean speaking) {
        mSpeaking = speaking;
    }

    public void setStreamId(int streamId) {
        mStreamId = streamId;
    }

    public void release() {
        CustomLog.d(TAG, "release streamId=" + mStreamId);
        mSharing = false;
        // Closing the source first ends any running read loop; closing the server socket then
        // makes accept throw, and the thread exits.
        closeSource();
        if (mServerSocket != null) {
            try {
                mServerSocket.close();
            } catch (IOException e) {
                CustomLog.e(TAG, "release " + e.getMessage());
            }
            mServerSocket = null;
        }
    }

    private void closeSource() {
        // The field is cleared before the close, so the read loop's identity check fails and no
        // second stop is reported.
        Socket source = mSource;
        mSource = null;
        if (source != null) {
            try {
                source.close();
            } catch (IOException e) {
                CustomLog.e(TAG, "closeSource " + e.getMessage());
            }
        }
    }
}
