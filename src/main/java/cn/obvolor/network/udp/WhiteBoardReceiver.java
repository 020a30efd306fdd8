package cn.obvolor.network.udp;

/** Receives each datagram of a UDPProcessor as whiteboard bytes. */
public interface WhiteBoardReceiver {
    void process(byte[] data);
}
