package cn.galnefen.rededu.boot;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cn.galnefen.rededu.R;
import cn.galnefen.rededu.boot.activity.NpsAddressData;
import cn.galnefen.rededu.config.SettingData;
import cn.galnefen.rededu.util.CustomToast;
import cn.obvolor.datacenter.config.ConstConfig;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The NPS server in use: the one ticked in NpsServerActivity's list, or the default entry, whose
 * address is the default_nps_address setting.
 */
public class NpsChooser {
    /** The device type the NPS request names. */
    public static final String NPS_DEVICE_TYPE = "ANDROID_PHONE";

    private final Context context;

    public NpsChooser(Context context) {
        this.context = context;
    }

    public NpsAddressData getFlavorNpsData() {
        String address = context.getString(R.string.default_nps_address);
        return new NpsAddressData(context.getString(R.string.default_nps_name), address, address, true, true);
    }

    public NpsAddressData getSelectedNpsData() {
        String list = context.getSharedPreferences(Constant.NPS_SERVER_LIST_PREFS, Context.MODE_PRIVATE)
                .getString(Constant.NPS_LIST_INFO_KEY, "");
        if (!TextUtils.isEmpty(list)) {
            List<NpsAddressData> npsList = new Gson().fromJson(list,
                    new TypeToken<List<NpsAddressData>>() {}.getType());
            for (NpsAddressData nps : npsList) {
                if (nps.isChecked()) {
                    return nps;
                }
            }
        }
        return getFlavorNpsData();
    }

    /** Fetches the configuration of a newly chosen server; a failure is shown. */
    public void refetchNpsData() {
        fetchNpsData(new OKNps.Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(int failedReason) {
                CustomToast.show(context, context.getString(R.string.nps_fetch_failed, failedReason), 1);
            }
        }, false);
    }

    /**
     * Points the NPS request at the selected server and fetches the configuration through OKNps;
     * with canUseOldData the cached configuration answers first.
     */
    public void fetchNpsData(OKNps.Callback callback, boolean canUseOldData) {
        NpsAddressData nps = getSelectedNpsData();
        ConstConfig.setNpsWebDomain(nps.getMasterNpsUrl());
        ConstConfig.setSlaveNpsWebDomain(nps.getSlaveUrl());
        String serial = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        OKNps okNps = OKNps.getInstance(context.getApplicationContext());
        okNps.init(SettingData.NPS_PARAMS, NPS_DEVICE_TYPE, TextUtils.isEmpty(serial) ? Build.MODEL : serial);
        okNps.fetchAndParseNpsData(callback, canUseOldData);
    }
}
