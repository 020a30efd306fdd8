package cn.obvolor.network.udp;

/** Receives each datagram of a UDPProcessor as text. */
public interface UDPReceiver {
    void process(String data);
}
