/*
 * Sends and receives UDP datagrams through a UDPSocket, working in one of two modes chosen by the
 * constructor. In string mode a UDPReceiver gets decoded text. In byte mode a WhiteBoardReceiver
 * gets raw bytes. init binds the socket, sets state to INIT and starts a RecvThread that loops on
 * blocking receives. It also starts a HandlerThread whose SendHandler sends queued buffers to the
 * address set by setDest. destroy sets state to DESTROY before closing the socket, which ends the
 * receive loop and lets the thread be joined.
 */
package cn.obvolor.network.udp;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.obvolor.log.CustomLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class UDPProcessor {
    static final String tag = UDPProcessor.class.getName();
    static final int CMD_BUFFER = 1;
    /**
     * The destination defaults to loopback, and destPort stays 0 until setDest is called. send
     * does not check the destination.
     */
    private String destIp = "127.0.0.1";
    private int destPort;
    private UDPSocket socket = new UDPSocket();
    private ProcessorStatus state = ProcessorStatus.DESTROY;
    /**
     * The receiver that is set decides how SendHandler casts message objects and how RecvThread
     * delivers data.
     */
    UDPReceiver udpReceiver = null;
    WhiteBoardReceiver whiteBoardReceiver = null;
    RecvThread recvThread = null;
    SendHandler sendHander = null;
    HandlerThread sendThread = null;


    public UDPProcessor(UDPReceiver recv) {
        udpReceiver = recv;
    }

    public UDPProcessor(WhiteBoardReceiver recv) {
        whiteBoardReceiver = recv;
    }

    /**
     * Returns the bound local port (positive) on success, -1 if already initialized, or -2 if the
     * socket could not be created.
     */
    public int init() {
        CustomLog.d(tag, "UDPProcessor init");
        if (ProcessorStatus.DESTROY != state) {
            CustomLog.e(tag, "UDPProcessor has initialized");
            return -1;
        }

        //本地绑定端口， 成功则返回端口号
        int localPort = socket.init();
        if (localPort <= 0) {
            CustomLog.e(tag, "UDPProcessor init udp socket failed");
            return -2;
        }

        // state must be INIT before RecvThread starts, because its loop condition is checked at
        // once.
        state = ProcessorStatus.INIT;
        //启动接收处理线程
        recvThread = new RecvThread();
        recvThread.start();

        //启动发送线程
        sendThread = new HandlerThread("SendUDPThread");
        sendThread.start();
        sendHander = new SendHandler(sendThread.getLooper());

        return localPort;
    }

    /**
     * Same as init() but adopts an existing socket, so the returned port is the one the caller's
     * socket reports.
     */
    public int init(DatagramSocket client) {
        CustomLog.d(tag, "UDPProcessor init");
        if (ProcessorStatus.DESTROY != state) {
            CustomLog.e(tag, "UDPProcessor has initialized");
            return -1;
        }

        //本地绑定端口， 成功则返回端口号
        int localPort = socket.init(client);
        if (localPort <= 0) {
            CustomLog.e(tag, "UDPProcessor init udp socket failed");
            return -2;
        }

        state = ProcessorStatus.INIT;
        //启动接收处理线程
        recvThread = new RecvThread();
        recvThread.start();

        //启动发送线程
        sendThread = new HandlerThread("SendUDPThread");
        sendThread.start();
        sendHander = new SendHandler(sendThread.getLooper());

        return localPort;
    }


    /**
     * The order matters. Setting state first makes the receive loop exit once release unblocks its
     * pending receive, and the join waits for that before the send thread is quit.
     */
    public void destroy() {
        CustomLog.d(tag, "UDPProcessor destroy");
        if (ProcessorStatus.DESTROY == state) {
            CustomLog.e(tag, "UDPProcessor has destroyed");
            return;
        }
        state = ProcessorStatus.DESTROY;

        // Because state is already DESTROY, SendHandler returns without sending this message.
        Message msg = Message.obtain();
        msg.what = CMD_BUFFER;
        msg.obj = "quit";
        sendHander.sendMessage(msg);

        socket.release();

        try {
            recvThread.join();
        } catch (InterruptedException e) {
            CustomLog.d(tag, "UDPProcessor join thread failed");
        }
        recvThread = null;

        CustomLog.d(tag, "UDPProcessor send thread exit");
        sendThread.quit();
        sendThread = null;
        sendHander = null;
    }


    /**
     * 设置对端地址
     */
    public int setDest(String ip, int port) {
        if (null != ip && !ip.isEmpty() && port > 0) {
            this.destIp = ip;
            this.destPort = port;
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * 设置对端地址， 默认ip填"127.0.0.1"
     */
    public int setDest(int port){
        return setDest("127.0.0.1", port);
    }

    /**
     * Only queues the buffer. A return of 0 means it was queued, not that it was sent.
     */
    public int send(String buffer) {
        CustomLog.d(tag, "UDPProcessor async send cmd:" + buffer);
        if (ProcessorStatus.INIT != state) {
            CustomLog.e(tag, "UDPProcessor don't init");
            return -1;
        }

        Message msg = Message.obtain();
        msg.what = CMD_BUFFER;
        msg.obj = buffer;
        sendHander.sendMessage(msg);
        return 0;
    }


    public int send(byte[] buffer) {
        if (ProcessorStatus.INIT != state) {
            CustomLog.e(tag, "UDPProcessor don't init");
            return -1;
        }

        Message msg = Message.obtain();
        msg.what = CMD_BUFFER;
        msg.obj = buffer;
        sendHander.sendMessage(msg);
        return 0;
    }

    /**
     * Runs on sendThread. The check on state skips buffers that were queued before destroy.
     */
    class SendHandler extends Handler {
        public SendHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CMD_BUFFER) {
                if (ProcessorStatus.INIT != state) {
                    CustomLog.e(tag, "UDPProcessor don't init");
                    return;
                }
                byte[] buffer;
                boolean result;
                // String mode encodes with the platform default charset and logs the send result.
                // Byte mode sends the array as given.
                if (udpReceiver != null) {
                    buffer = ((String) msg.obj).getBytes();
                    result = socket.send(destIp, destPort, buffer);
                    CustomLog.d(tag, "UDPProcessor send:" + (String) msg.obj + ",result:" + result + " length:" + buffer.length);
                } else if (whiteBoardReceiver != null) {
                    buffer = (byte[]) msg.obj;
                    socket.send(destIp, destPort, buffer);
                }
            }
        }
    }


    /**
     * 接收处理线程
     */
    class RecvThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Exits only after destroy changes state. A null packet (closed socket or receive
            // error) just repeats the check.
            while (ProcessorStatus.INIT == state) {
                //接收udp 数据
                DatagramPacket packet = socket.receive();
                if (packet != null) {
                    if (udpReceiver == null && whiteBoardReceiver == null) {
                        CustomLog.w(tag, "no receiver handler, ignore data");
                        continue;
                    }
                    if (udpReceiver != null) {
                        udpReceiver.process(new String(packet.getData(), 0, packet.getLength()));
                    }

                    if (whiteBoardReceiver != null) {
                        // Copies just the received bytes out of the 65536-byte receive buffer. A
                        // 100-byte datagram becomes a 100-byte array.
                        byte[] info = new byte[packet.getLength()];
                        System.arraycopy(packet.getData(), 0, info, 0, packet.getLength());
                        whiteBoardReceiver.process(info);
                    }
                }
            }
            CustomLog.d(tag, "UDPProcessor recv thread exit");
        }
    }
}
