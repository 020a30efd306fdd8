package cn.obvolor.network.tcp;

/** Receives each message of a TCPProcessor. */
public interface TCPReceiver {
    void process(String data);
}
