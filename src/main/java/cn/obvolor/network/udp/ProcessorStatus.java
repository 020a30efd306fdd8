package cn.obvolor.network.udp;

/** INIT while the processor's socket is open and its thread runs, DESTROY otherwise. */
public enum ProcessorStatus {
    INIT,
    DESTROY
}
