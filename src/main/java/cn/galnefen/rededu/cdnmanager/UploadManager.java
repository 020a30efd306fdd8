/*
 * Keeps one shared uploader. When a CDN token and host are cached, uploadImage uploads with them
 * straight away. Otherwise it first requests a token, stores the token and host, and then uploads.
 * A failed upload clears the cached pair, so the next call asks for a new token. The two request
 * fields hold the latest requests so cancel can reach them, and each new call overwrites them.
 */
package cn.galnefen.rededu.cdnmanager;

import android.content.Context;
import android.content.SharedPreferences;

import cn.galnefen.rededu.MedicalApplication;
import cn.obvolor.datacenter.cdnuploadimg.CdnGetToken;
import cn.obvolor.datacenter.cdnuploadimg.CdnUploadDataInfo;
import cn.obvolor.datacenter.cdnuploadimg.CdnUploadImage;
import cn.obvolor.log.CustomLog;

import java.io.File;

import org.json.JSONObject;

/**
 * Uploads pictures to the CDN: a token and the upload host come from the CDN's authorize request
 * (kept in the CdnToken preferences), then the picture goes up as multipart.
 */
public class UploadManager {
    private static final String TAG = UploadManager.class.getSimpleName();
    /** The app id the CDN knows the app by. */
    public static final String CDN_APP_ID = "RedEdu";
    private static final String TOKEN_PREFS = "CdnToken";

    public interface UploadImageListener {
        void onSuccess(CdnUploadDataInfo info);

        void onFailed(int statusCode, String statusInfo);

        void onProgress(int progress);
    }

    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls build a
     * single instance.
     */
    private static UploadManager instance;
    private CdnGetToken tokenRequest;
    private CdnUploadImage uploadRequest;

    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    public void uploadImage(final File file, final UploadImageListener listener) {
        final SharedPreferences prefs = MedicalApplication.getContext()
                .getSharedPreferences(TOKEN_PREFS, Context.MODE_PRIVATE);
        // An empty token means nothing is cached, as on first use or after a failed upload cleared
        // it. The host is stored and cleared together with the token, so it is read alongside.
        String token = prefs.getString("token", "");
        if (!token.isEmpty()) {
            upload(file, token, prefs.getString("host", ""), listener);
            return;
        }
        tokenRequest = new CdnGetToken() {
            @Override
            protected void onSuccess(JSONObject result) {
                String newToken = result.optString("token");
                String host = result.optString("host");
                // Caches the pair before uploading, so later calls skip the authorize request
                // until an upload fails.
                prefs.edit().putString("token", newToken).putString("host", host).apply();
                upload(file, newToken, host, listener);
            }

            @Override
            protected void onFail(int statusCode, String statusInfo) {
                super.onFail(statusCode, statusInfo);
                listener.onFailed(statusCode, statusInfo);
            }
        };
        tokenRequest.getToken(CDN_APP_ID);
    }

    private void upload(File file, String token, String host, final UploadImageListener listener) {
        CustomLog.i(TAG, "upload " + file + " to " + host);
        uploadRequest = new CdnUploadImage() {
            @Override
            protected void onSuccess(CdnUploadDataInfo info) {
                listener.onSuccess(info);
            }

            @Override
            protected void onFail(int statusCode, String statusInfo) {
                super.onFail(statusCode, statusInfo);
                // Clearing both keys on any upload failure makes the next uploadImage fetch a
                // fresh token and host instead of reusing these.
                MedicalApplication.getContext().getSharedPreferences(TOKEN_PREFS, Context.MODE_PRIVATE)
                        .edit().remove("token").remove("host").apply();
                listener.onFailed(statusCode, statusInfo);
            }

            @Override
            protected void onUploadProgress(int percent) {
                listener.onProgress(percent);
            }
        };
        uploadRequest.uploadImage(file, token, CDN_APP_ID, host);
    }

    /** Cancels the token request and the upload under way. */
    public void cancel() {
        // Either field is null until a request of that kind has started. Only the most recent
        // requests can be cancelled, because each call replaces them.
        if (tokenRequest != null) {
            tokenRequest.cancel();
        }
        if (uploadRequest != null) {
            uploadRequest.cancel();
        }
    }
}
