/*
 * Thin wrapper over a single DatagramSocket that reports failures as return values instead of
 * throwing. Either init releases any previous socket, then creates a new one on a system-chosen
 * port or adopts a given one, and returns the local port. send and receive return false or null
 * when there is no socket or the operation throws, and release closes the socket and clears the
 * field so later calls fail softly.
 */
package cn.obvolor.network.udp;

import android.os.NetworkOnMainThreadException;

import cn.obvolor.log.CustomLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.channels.DatagramChannel;

public class UDPSocket {
    static final String tag = UDPSocket.class.getName();
    private String localAddr = "";
    private DatagramChannel channel = null;

    /**
     * Large enough for any UDP payload, so a datagram is not cut off by the receive buffer.
     */
    private static final int maxLength = 65536;
    private DatagramSocket datagramSocket = null;

    /**
     * 重新绑定socket
     */
    public int init(DatagramSocket client) {
        release();
        try {
            datagramSocket = client;
            return datagramSocket.getLocalPort();

        } catch (IllegalArgumentException e) {
            CustomLog.e(tag, "UDPSocket bind cause IllegalArgumentException:" + e.getMessage());

        } catch (NetworkOnMainThreadException e) {
            CustomLog.e(tag, "UDPSocket bind cause NetworkOnMainThreadException:" + e.getMessage());
        }

        return -1;
    }

    /**
     * 重新绑定socket
     */
    public int init() {
        release();
        try {
            datagramSocket = new DatagramSocket();
            return datagramSocket.getLocalPort();

        } catch (IllegalArgumentException e) {
            CustomLog.e(tag, "UDPSocket bind cause IllegalArgumentException:" + e.getMessage());

        } catch (SocketException e) {
            CustomLog.e(tag, "UDPSocket bind cause SocketException:" + e.getMessage());

        } catch (IOException e) {
            CustomLog.e(tag, "UDPSocket bind cause IOException:" + e.getMessage());

        } catch (NetworkOnMainThreadException e) {
            CustomLog.e(tag, "UDPSocket bind cause NetworkOnMainThreadException:" + e.getMessage());
        }
        return -1;
    }

    /**
     * 发送数据
     */
    public boolean send(String remoteAddr, int remotePort, byte[] data) {
        if (null == datagramSocket) {
            CustomLog.d(tag, "UDPSocket send null == datagramSocket");
            return false;
        }

        try {
            DatagramPacket datagramPacket = new DatagramPacket(data, data.length,
                    InetAddress.getByName(remoteAddr), remotePort);
            datagramSocket.send(datagramPacket);
            return true;
        } catch (UnknownHostException e) {
            CustomLog.e(tag, "send data UnknownHostException:" + e.getMessage() +
                    ", remoteAddr:" + remoteAddr + ",remotePort:" + remotePort);
            return false;
        } catch (IOException e) {
            CustomLog.e(tag, "send data IOException:" + e.getMessage() +
                    ", remoteAddr:" + remoteAddr + ",remotePort:" + remotePort);
            return false;
        } catch (Exception e) {
            CustomLog.e(tag, "send data Exception:" + e.getMessage() +
                    ", remoteAddr:" + remoteAddr + ",remotePort:" + remotePort);
            return false;
        }
    }

    /**
     * 接收数据，失败返回null
     */
    public DatagramPacket receive() {
        DatagramPacket recvPacket = null;
        if (null == datagramSocket) {
            return recvPacket;
        }

        // Callers must use getLength, not data.length, to find how much of this buffer holds the
        // datagram.
        byte[] data = new byte[maxLength];
        recvPacket = new DatagramPacket(data, data.length);
        try {
            // 接收UDP数据包(阻塞)
            datagramSocket.receive(recvPacket);

        } catch (Exception e) {
            return null;
        }

        return recvPacket;
    }

    /**
     * 释放占用的socket
     */
    public void release() {
        CustomLog.d(tag, "UDPSocket release");
        if (null != datagramSocket) {
            try {
                datagramSocket.close();
                if (channel != null) {
                    channel.close();
                }
                datagramSocket = null;
                channel = null;
            } catch (Exception ex) {
                CustomLog.e(tag, "USocket Close Error:" + ex);
            }
        }
    }

    /**
     * 获取本机ip地址
     */
    public String getLocalAddress() {
        if (null != localAddr && localAddr.length() > 0) {
            return localAddr;
        } else if (null != datagramSocket && null != datagramSocket.getLocalAddress()) {
            return datagramSocket.getLocalAddress().getHostAddress();
        } else {
            return "";
        }
    }
}
