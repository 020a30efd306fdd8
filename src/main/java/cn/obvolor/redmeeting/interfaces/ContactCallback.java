package cn.obvolor.redmeeting.interfaces;

public interface ContactCallback {
    void onFinished(ResponseEntry entry);
}
