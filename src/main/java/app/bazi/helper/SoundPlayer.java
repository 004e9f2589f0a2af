/*
 * Plays one raw sound through a shared SoundPool on the ring stream, only while the ringer is in
 * normal mode. loadSound first runs start, which calls stop to drop any playing stream, loaded
 * sample and receiver registration, then creates the pool once and registers RingerModeReceiver.
 * Loading finishes asynchronously and loadCompleteListener starts playback. On a ringer mode
 * change the receiver records the new mode and reloads the message sound, which stops the current
 * sound and plays it again only if the new mode is normal.
 */
package app.bazi.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.telmerel.sixjfkd.App;
import com.telmerel.sixjfkd.R;

/**
 * @desc 铃声播放工具
 */
public class SoundPlayer {

    /**
     * Created lazily by getInstance and shared, so every caller works on the same pool, sample and
     * receiver.
     */
    public static SoundPlayer instance;

    public Context context;
    public SoundPool soundPool;
    public int loadedSoundId;
    public int streamId; // 播放音频对应的streamId，用于停止播放音频
    public boolean loop; // 是否循环播放音频

    public AudioManager audioManager;
    public RingerModeReceiver ringerReceiver;

    public boolean registered = false;

    /**
     * Stays -1 until start creates the pool, and RingerModeReceiver ignores broadcasts while it is
     * -1.
     */
    public int ringerMode = -1;

    public SoundPool.OnLoadCompleteListener loadCompleteListener = new SoundPool.OnLoadCompleteListener() {
        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            // 加载完成后仅在普通模式下播放音频
            if (loadedSoundId != 0 && status == 0
                    && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                // 获取铃声音量
                float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_RING)
                        / audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
                // 参数：soundID, leftVolume, rightVolume, priority, loop, rate
                streamId = soundPool.play(loadedSoundId, volume, volume, 1, loop ? -1 : 0, 1.0f);
            }
        }
    };


    public static SoundPlayer getInstance() {
        if (null == instance) {
            synchronized (SoundPlayer.class) {
                if (null == instance) {
                    instance = new SoundPlayer();
                }
            }
        }
        return instance;
    }

    public SoundPlayer() {
        context = App.getInstance();
    }


    /**
     * 停止播放并释放已加载的音频
     */
    public void stop() {
        Log.e("SoundPlayerUtils", "stop");
        if (null != soundPool) {
            // Ids are reset to 0 because 0 means no stream or sample in every later check,
            // including the load listener.
            if (0 != streamId) {
                soundPool.stop(streamId);
                streamId = 0;
            }
            if (0 != loadedSoundId) {
                soundPool.unload(loadedSoundId);
                loadedSoundId = 0;
            }
        }

        // unregisterReceiver throws for a receiver that is not registered, so the flag guards the
        // call.
        if (registered) {
            registerRingerReceiver(false);
        }
    }

    /**
     * 初始化 soundPool，获取当前铃声模式，并注册 ringerReceiver
     */
    public final void start() {
        // Clearing first keeps at most one loaded sample and one receiver registration, so the
        // registration below is never doubled.
        stop();

        if (null == soundPool) {
            // 参数1：最多同时播放多少个声音，参数2：声音类型，参数3：声音的品质，采样率等
            soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
            soundPool.setOnLoadCompleteListener(loadCompleteListener);
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            ringerMode = audioManager.getRingerMode();
        }
        registerRingerReceiver(true);
    }


    public class RingerModeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only when the mode differs from the last recorded one, so repeated broadcasts
            // for the same mode do nothing.
            if (ringerMode != -1 && ringerMode != audioManager.getRingerMode()) {
                if (intent.getAction().equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
                    ringerMode = audioManager.getRingerMode();
                    onRingerChanged();
                }
            }
        }
    }

    /**
     * 注册或注销铃声模式变化的广播接收器
     *
     * @param isRegister true 注册，false 注销
     */
    public final void registerRingerReceiver(boolean isRegister) {
        // A single receiver object is kept so that the object unregistered is the same one that
        // was registered.
        if (null == ringerReceiver) {
            ringerReceiver = new RingerModeReceiver();
        }

        if (isRegister) {
            registered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
            context.registerReceiver(ringerReceiver, filter);
        } else {
            context.unregisterReceiver(ringerReceiver);
            registered = false;
        }
    }

    /**
     * 模式发生变化
     */
    public synchronized void onRingerChanged() {
        // 是否循环播放
        loop = false;
        // 模式变化重新加载音频
        loadSound(R.raw.msg);
    }

    /**
     * 加载当前即将播放的音频（铃声）
     *
     * @param resId 音频资源id
     */
    public final void loadSound(int resId) {
        start();

        // 仅在普通模式下加载播放音频
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            // soundPool.load(context, resId, 1)参数3：priority
            loadedSoundId = soundPool.load(context, resId, 1);
        }
    }


}
