/*
 * An Android Application subclass that stores itself in a static field and runs the app's startup
 * setup in a fixed order: HTTP client, API URLs, the LitePal database, Umeng pre-initialisation,
 * updates, the app initializer, the YKF helper and OAID. The directory getters build a path,
 * create that directory and log the result. The class also copies text to the clipboard and checks
 * the Umeng channel.
 */
package com.telmerel.sixjfkd;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.doris.media.picker.app.MediaPickerApp;
import com.moor.imkf.utils.YKFUtils;
import com.telmerel.sixjfkd.util.track.OAIDUtils;
import com.umeng.commonsdk.UMConfigure;

import app.bazi.helper.FileUtils2;
import app.bazi.helper.HttpClientInitializer;
import app.core.util.ApiUrls;
import app.core.util.SupportConfig;
import app.startup.initializer.AppInitializer;

import org.litepal.LitePal;
import org.litepal.R;

import update.UpdateAppUtils;

@SuppressLint("SdCardPath")
public class App extends MediaPickerApp {

    /**
     * Stays null until onCreate runs. getCachePath2 and getDatabasePath2 read it, so they must not
     * be called before then.
     */
    public static App instance;
    public static final String TAG = App.class.getSimpleName();


    public static App getInstance(){
        return instance;
    }

    // 外部公共存储 Download/应用名
    public String getDownloadPath2(){
        // The result is the public Downloads directory plus "/" and the app_name string resource.
        String dataPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() +"/"+getText(R.string.app_name);
        // The directory is created inside the argument list of this log call. Removing the call
        // would also stop the directory from being made.
        logDebug("getDownloadPath(): ",dataPath,FileUtils2.makeDirs(dataPath));
        return dataPath;
    }

    // 复制
    public void copyToClipboard(String text) {
        ClipboardManager clipboardManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", text);
        clipboardManager.setPrimaryClip(clipData);
        // The toast uses the application context, so it can be shown from any screen.
        Toast.makeText(App.this, "复制成功~", Toast.LENGTH_SHORT).show();

    }

    // 内部存储 /data/data/package/files
    public String getCachePath2() {
        // The path is fixed as "/data/data/" + package name + "/files". It is not requested from
        // Context.
        String sb = "/data/data/" +
                instance.getPackageName() +
                "/files";
        logDebug("getCachePath(): ",sb,FileUtils2.makeDirs(sb));
        return sb;
    }

    public boolean isOfficialChannel() {
        // This is true only when the UMENG_CHANNEL string is exactly "official" or "downly".
        // TextUtils.equals also compares null without throwing.
        return TextUtils.equals(getString(com.telmerel.sixjfkd.R.string.UMENG_CHANNEL), "official")
                || TextUtils.equals(getString(com.telmerel.sixjfkd.R.string.UMENG_CHANNEL), "downly");
    }

    public final void logDebug(String... message){
        StringBuilder logBuilder = new StringBuilder();
        // A null or empty argument list still logs one empty line under TAG.
        if(message!= null && message.length>0) {
            for (String mstr : message) {
                logBuilder.append(mstr);
            }
        }
        Log.d(TAG,logBuilder.toString());
    }

    // 内部存储 /data/data/package/databases
    public String getDatabasePath2() {
        String dataPath = "/data/data/" + instance.getPackageName() + "/databases";
        logDebug("getDatabasePath(): ", dataPath, FileUtils2.makeDirs(dataPath));
        return dataPath;
    }

    // 外部公共存储 Pictures/应用名
    public String getImgPath2(){
        String dataPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() +"/"+getText(R.string.app_name);
        logDebug("getImgPath(): ",dataPath,FileUtils2.makeDirs(dataPath));
        return dataPath;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set right after super.onCreate, so the initializers below can already
        // reach it through getInstance().
        instance = this;
        HttpClientInitializer.init(this);
        ApiUrls.init(this);
        // 数据库初始化
        LitePal.initialize(this);
        // 友盟预初始化
        UMConfigure.preInit(this, SupportConfig.signKey, getString(com.telmerel.sixjfkd.R.string.UMENG_CHANNEL));
        // Umeng is only pre-initialised above. LauncherActivity.initUmeng later calls
        // UMConfigure.init to finish it.
        UpdateAppUtils.init(this);
        AppInitializer.init(this);
        YKFUtils.init(this);
        OAIDUtils.init(this, false);
    }

}
