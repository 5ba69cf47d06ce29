/*
 * Holds the statistics switches, the public-key strings and the two cache file paths. The static
 * initializer runs on first use of the class. It places the files under stat/ in the app's files
 * directory, or under a fixed fallback path when no application context exists yet. It reuses file
 * names saved in preferences, or generates and saves them once. It then creates the directory and
 * empty files. Failures here are only printed, so later reads and writes must cope with a missing
 * file.
 */
package com.baidu.util.cache;

import android.text.TextUtils;

import com.baidu.util.ProcessIdProvider;
import com.baidu.util.PreferenceUtil;
import com.duapps.dulauncher.LauncherApplication;

import java.io.File;

public final class StatConfig {

    /** 开关 **/
    public static boolean enabled = true;

    /** DEBUG模式 **/
    public static boolean debug = false;

    /** 行为数据文件（名字可配置） **/
    public static String userDataFile;

    /** Pv数据文件 (名字可配置) **/
    public static String pvDataFile;

    /** 加密公钥 **/
    public static String publicKeyPrimary = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCBr985F8E1e4OKgwA7taQWUAlM1l8yTBziK1nnxX+H5nCGez1MIxHLrdpvB5fbC4YbNWMZFRee8uqAmvBQLqbEUh3ozSxzBiiDPM8Xpalykt2n03xu9p97INfncA8HQGsEx5USFewzyKMn5gNjG3auryGkStcEIXes4UGHEMrSGwIDAQAB";

    public static String publicKeySecondary = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCYW4zFEUt35rmTUb5NbZAVm3AhbHrMcd/OiGlKDKBJZMKYFcErD79OgGTzTFARGoaB5i9fo882MvrMRksW8nmEgijEh/MaGd92QGtC2kyYOyOJIo3awl5VD6o5QCxqVTHtjka7gcNP+aeuHcTDCo5uV4xvAqqh8utgiRj1b1A3BwIDAQAB";

    public static String publicKeyTertiary = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCuLglFmSzBu7SwESKy4RUCD2lYXdPZFKXyI0PQBHyG8VwtQsTMz0M9TMgffilM3pIE3sk+OtEMoJlPD52FEj+QG+mftCYWSvcuUliCK8RUhtyruSZoWveNes5NN80m3xBNoBMKKRiJwT2W/fv3dt2o7erFenb7EHYivNyDH85VrwIDAQAB";

    static {
        String baseDir = "/data/data/com.duapps.dulauncher/files/stat/";
        if (LauncherApplication.getAppContext() != null) {
            baseDir = LauncherApplication.getAppContext().getFilesDir().getAbsolutePath() + "/stat/";
        }
        // Saving the generated name keeps the same cache file across restarts, so cached data is
        // found again.
        String user_log_name = PreferenceUtil.getStringWithDefault("key_user_data_cache_name", "");
        if (TextUtils.isEmpty(user_log_name)) {
            user_log_name = ProcessIdProvider.toCacheFileName("user_data_cache");
            PreferenceUtil.putString("key_user_data_cache_name", user_log_name);
        }
        userDataFile = baseDir + "/" + user_log_name;
        String pv_log_name = PreferenceUtil.getStringWithDefault("key_pv_data_cache_name", "");
        if (TextUtils.isEmpty(pv_log_name)) {
            pv_log_name = ProcessIdProvider.toCacheFileName("pv_data_cache");
            PreferenceUtil.putString("key_pv_data_cache_name", pv_log_name);
        }
        pvDataFile = baseDir + "/" + pv_log_name;

        // create file if not exsit
        try {
            File file = new File(baseDir);
            if (!file.exists()) {
                // mkdir creates only the last directory level; its parent must already exist.
                file.mkdir();
            }
            File fileUserCache = new File(userDataFile);
            if (!fileUserCache.exists()) {
                fileUserCache.createNewFile();
            }
            File filePVCache = new File(pvDataFile);
            if (!filePVCache.exists()) {
                filePVCache.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
