/*
 * Keeps one TCP client connection to a server alive, sends text to it and passes received text to
 * a TCPReceiver. init starts a SocketConnectThread, which opens the socket, fills the stream
 * fields, sets state to INIT and posts MSG_SOCKET_CONNECT to mHandler. mHandler then starts a
 * SocketReceiveThread, which reads chunks and posts them back to mHandler, and mHandler calls
 * tcpReceiver.process on its own thread. Outgoing text goes from sendMsg to a separate
 * HandlerThread, which writes it to the socket. A failed connect or a dropped link makes mHandler
 * call destroy and then reConnect, so the client keeps retrying.
 */
package cn.obvolor.network.tcp;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.obvolor.log.CustomLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class TCPProcessor {
    static final String tag = TCPProcessor.class.getName();
    private Socket mSocket;
    private String mServerAddress;
    private int mServerPort;
    private InputStream mInputStream;
    private OutputStream mOutputStream;
    private SocketConnectThread mConnectThread;
    private SocketReceiveThread mRecvThread;
    /**
     * Handler on mHandlerThread's looper; it is created again on every init and reConnect, and
     * cleared by destroy.
     */
    private Handler mSubThreadHandler;
    private HandlerThread mHandlerThread;

    /**
     * The what codes used by mHandler (connect, disconnect, connect-fail, receive) and by
     * mSubThreadHandler (send) must stay distinct within each handler.
     */
    private static final int MSG_TIME_SEND = 1;
    private static final int MSG_SOCKET_CONNECT = 2;

    private static final int MSG_SOCKET_DISCONNECT = 3;

    private static final int MSG_SOCKET_CONNECTFAIL = 4;
    private static final int MSG_RECEIVE_DATA = 5;

    private static final int MSG_SEND_DATA = 6;

    /**
     * Only SendHandler checks this code.
     */
    static final int CMD_BUFFER = 1;
    /**
     * Only the connect thread sets this to INIT, and only after both streams exist, so sendMsg
     * rejects calls until the connection is actually up.
     */
    private ProcessorStatus state=ProcessorStatus.DESTROY;
    private TCPReceiver tcpReceiver;

    public TCPProcessor(TCPReceiver recv){
        tcpReceiver=recv;
    }

    /**
     * Returns -1 if the processor is not in the DESTROY state. Otherwise it returns 0 as soon as
     * the threads are started, before the connection has been made, so a 0 result does not mean
     * the client is connected.
     */
    public int init(String serverAddress, int port) {
        CustomLog.d(tag, "TCPProcessor init");
        if (ProcessorStatus.DESTROY != state) {
            CustomLog.e(tag, "TCPProcessor has initialized");
            return -1;
        }
        mServerAddress = serverAddress;
        mServerPort = port;
        mConnectThread = new SocketConnectThread();
        mConnectThread.start();
        initHandlerThread();
        return 0;
    }

    /**
     * Same steps as init but without the state check. mHandler calls it right after destroy, when
     * state is already DESTROY.
     */
    private void reConnect(){
        mConnectThread = new SocketConnectThread();
        mConnectThread.start();
        initHandlerThread();
    }

    /**
     * Shared by user shutdown and the reconnect path. The handler thread is quit before the state
     * check, so it is released even when the connect never succeeded and state is still DESTROY.
     */
    public void destroy() {
        CustomLog.d(tag, "TCPProcessor destroy");
        // Drops a pending one-second retry so that it cannot reconnect after shutdown.
        mHandler.removeMessages(MSG_SOCKET_CONNECTFAIL);
        if(mHandlerThread != null){
            mHandlerThread.quit();
            mHandlerThread = null;
            mSubThreadHandler = null;
        }
        if (ProcessorStatus.DESTROY == state) {
            CustomLog.e(tag, "TCPProcessor has destroyed");
            return;
        }
        state=ProcessorStatus.DESTROY;
        // The exit flag is set before the socket is closed. The read that is unblocked by the
        // close then throws with threadExit true, and no MSG_SOCKET_DISCONNECT is posted, so no
        // reconnect follows.
        if (mRecvThread!=null) {
            mRecvThread.threadExit();
            mRecvThread = null;
        }
        try {
            if (mOutputStream != null) {
                mOutputStream.close();
                mOutputStream = null;
            }
            if (mInputStream != null) {
                mInputStream.close();
                mInputStream = null;
            }
            if(mSocket != null){
                mSocket.close();
                mSocket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            CustomLog.e(tag, "destroy fail " + e.toString());
        }
    }

    /**
     * Returns without doing anything unless the client is connected and msg is non-empty. The
     * write happens on the handler thread because Android throws NetworkOnMainThreadException for
     * socket I/O on the main thread.
     */
    public void sendMsg(String msg) {
        if(ProcessorStatus.INIT!=state){
            CustomLog.e(tag, "TCPProcessor don't init");
            return;
        }

        if(mOutputStream==null){
            CustomLog.e(tag, "TCPProcessor mOutputStream==NULL");
            return;
        }
        if(msg.length()==0){
            CustomLog.e(tag, "TCPProcessor msg.length()==0");
            return;
        }
        Message message = new Message();
        message.what = MSG_SEND_DATA;
        message.obj = msg;
        mSubThreadHandler.sendMessage(message);
    }

    /**
     * Runs on mHandlerThread. The text is encoded with the platform default charset, and write
     * errors are only logged, so the caller never learns that a send failed.
     */
    private void writeMsg(String msg) {
        CustomLog.d(tag, "writeMsg msg=" + msg);
        if (msg.length() != 0 && mOutputStream != null) {
            try {
                mOutputStream.write(msg.getBytes());
                mOutputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                CustomLog.e(tag, "writeMsg fail " + e.toString());
            }
        }
    }

    /**
     * Writes CMD_BUFFER payloads straight to mOutputStream on the looper it is given, but only
     * while state is INIT.
     */
    class SendHandler extends Handler {
        public SendHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CMD_BUFFER) {
                if(ProcessorStatus.INIT!=state){
                    CustomLog.e(tag, "TCPProcessor don't init");
                    return;
                }
                String message = (String) msg.obj;
                try {
                    mOutputStream.write(message.getBytes());
                    mOutputStream.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomLog.e(tag, "writeMsg fail " + e.toString());
                }
            }
        }
    }

    /**
     * The Socket constructor blocks until it connects or throws. On failure the thread posts
     * MSG_SOCKET_CONNECTFAIL with a 1000 ms delay, which gives roughly one retry per second.
     */
    class SocketConnectThread extends Thread {
        @Override
        public void run() {
            try {
                mSocket = new Socket(mServerAddress, mServerPort);
                if (mSocket != null) {
                    mOutputStream = mSocket.getOutputStream();
                    mInputStream = mSocket.getInputStream();
                    state=ProcessorStatus.INIT;
                }
            } catch (Exception e) {
                e.printStackTrace();
                CustomLog.e(tag, "connect fail " + e.toString());
                mHandler.sendEmptyMessageDelayed(MSG_SOCKET_CONNECTFAIL,1000);
                return;
            }

            CustomLog.d(tag, "connect success");
            mHandler.sendEmptyMessage(MSG_SOCKET_CONNECT);

        }
    }

    /**
     * Reads until it is stopped or the stream ends. Each successful read becomes one
     * MSG_RECEIVE_DATA, so message boundaries depend on how the bytes arrive, not on what the
     * sender meant.
     */
    class SocketReceiveThread extends Thread {
        private volatile boolean threadExit=false;

        public SocketReceiveThread() {

        }

        @Override
        public void run() {
            byte[] buffer = new byte[1024];
            while (!threadExit) {
                try {
                    if(tcpReceiver == null){
                        CustomLog.w(tag, "no receiver handler, ignore data");
                        continue;
                    }
                    // Blocks for up to 1024 bytes. For example, a 3000-byte burst is delivered as
                    // at least three separate process calls.
                    int count = mInputStream.read(buffer);
                    if (count != -1) {
                        String msg = new String(buffer, 0, count);
                        CustomLog.d(tag, "read buffer:" + msg + ",count=" + count);
                        Message m = new Message();
                        m.what = MSG_RECEIVE_DATA;
                        m.obj = msg;
                        mHandler.sendMessage(m);
                    }else{
                        // A return of -1 means the server closed its side, so the thread asks
                        // mHandler to reconnect and then stops.
                        CustomLog.w(tag, "read read -1");
                        mHandler.sendEmptyMessage(MSG_SOCKET_DISCONNECT);
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    CustomLog.e(tag, "read fail " + e.toString());
                    if (!threadExit) {
                        mHandler.sendEmptyMessage(MSG_SOCKET_DISCONNECT);
                    }
                    break;
                }
            }
        }

        void threadExit(){
            threadExit=true;
        }
    }


    /**
     * Sends one urgent byte and reports the server as closed if that send throws.
     */
    private Boolean isServerClose(Socket socket) {
        try {
            socket.sendUrgentData(0xFF);
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs TCPProcessor, so
     * that thread needs a Looper. tcpReceiver.process runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SOCKET_CONNECT:
                    mRecvThread = new SocketReceiveThread();
                    mRecvThread.start();
                    break;
                // destroy closes everything first, so reConnect begins from clean stream and
                // socket fields.
                case MSG_SOCKET_DISCONNECT:
                    destroy();
                    reConnect();
                    break;
                case MSG_SOCKET_CONNECTFAIL:
                    destroy();
                    reConnect();
                    break;
                case MSG_RECEIVE_DATA:
                    tcpReceiver.process((String)msg.obj);
                    break;

            }
        }
    };


    /**
     * getLooper blocks until the new thread's looper is ready, so mSubThreadHandler can be used as
     * soon as this returns.
     */
    private void initHandlerThread(){
        mHandlerThread = new HandlerThread("handler_thread");
        mHandlerThread.start();
        Looper looper = mHandlerThread.getLooper();
        mSubThreadHandler = new Handler(looper){
            @Override
            public void handleMessage(Message msg) {
                CustomLog.d(tag, "mSubThreadHandler handleMessage thread:" + Thread.currentThread());
                if (msg.what == MSG_SEND_DATA) {
                    writeMsg((String) msg.obj);
                }
            }
        };
    }
}
