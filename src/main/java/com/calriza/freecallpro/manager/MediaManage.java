/*
 * Preloads the dial-pad DTMF tones, two coin sounds and three ringback tones into one SoundPool
 * when the singleton is first created, then plays them by the sound ids it stored. The pool and
 * context are static, while the ids are instance fields filled by the same constructor call that
 * creates the pool. The key and ringtone methods map a position or type number to one of these
 * ids, and values outside the known range fall back to a default sound. SoundPool loads samples
 * asynchronously, so a play call made before a sample has finished loading may be silent.
 */
package com.calriza.freecallpro.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.calriza.freecallpro.App;
import com.calriza.freecallpro.R;

public class MediaManage {

    private static MediaManage mediaManager;
    private static SoundPool soundPool;
    private static Context context;
    private int dtmf_0;
    private int dtmf_1;
    private int dtmf_2;
    private int dtmf_3;
    private int dtmf_4;
    private int dtmf_5;
    private int dtmf_6;
    private int dtmf_7;
    private int dtmf_8;
    private int dtmf_9;
    private int dtmf_pound;
    private int dtmf_star;
    private int coin_new;
    private int gold_coin;
    private int ring28;
    private int ring29;
    private int ring30;

    private MediaManage() {
        // Uses the application instance as context, so loading does not depend on any screen.
        if (context == null) {
            context = App.getInstance();
        }
        // The pool and all sample ids are set up together, so each id belongs to the pool it was
        // loaded into.
        if (soundPool == null) {
            soundPool = new SoundPool(20, AudioManager.STREAM_SYSTEM, 5);//第一个参数是可以支持的声音数量，第二个是声音类型，第三个是声音的品质
            dtmf_0 = soundPool.load(context, R.raw.dtmf_0, 1);
            dtmf_1 = soundPool.load(context, R.raw.dtmf_1, 1);
            dtmf_2 = soundPool.load(context, R.raw.dtmf_2, 1);
            dtmf_3 = soundPool.load(context, R.raw.dtmf_3, 1);
            dtmf_4 = soundPool.load(context, R.raw.dtmf_4, 1);
            dtmf_5 = soundPool.load(context, R.raw.dtmf_5, 1);
            dtmf_6 = soundPool.load(context, R.raw.dtmf_6, 1);
            dtmf_7 = soundPool.load(context, R.raw.dtmf_7, 1);
            dtmf_8 = soundPool.load(context, R.raw.dtmf_8, 1);
            dtmf_9 = soundPool.load(context, R.raw.dtmf_9, 1);
            dtmf_pound = soundPool.load(context, R.raw.dtmf_pound, 1);
            dtmf_star = soundPool.load(context, R.raw.dtmf_star, 1);
            coin_new = soundPool.load(context, R.raw.coin_new, 1);
            gold_coin = soundPool.load(context, R.raw.gold_coin, 1);
            ring28 = soundPool.load(context, R.raw.ringtone28, 1);
            ring29 = soundPool.load(context, R.raw.ringtone29, 1);
            ring30 = soundPool.load(context, R.raw.ringtone30, 1);
        }
    }

    public static MediaManage getInstance() {
        synchronized (MediaManage.class) {
            if (mediaManager == null) {
                mediaManager = new MediaManage();
            }
            return mediaManager;
        }
    }

    /**
     * 播放按下时的按键音
     */
    public void playKeyboardSound(int position) {
        // Positions 0 to 9 map to the digits, 10 to star and 11 to pound, matching a twelve-key
        // pad; any other position plays the 0 tone.
        int sound;
        switch (position) {
            case 0:
                sound = dtmf_0;
                break;
            case 1:
                sound = dtmf_1;
                break;
            case 2:
                sound = dtmf_2;
                break;
            case 3:
                sound = dtmf_3;
                break;
            case 4:
                sound = dtmf_4;
                break;
            case 5:
                sound = dtmf_5;
                break;
            case 6:
                sound = dtmf_6;
                break;
            case 7:
                sound = dtmf_7;
                break;
            case 8:
                sound = dtmf_8;
                break;
            case 9:
                sound = dtmf_9;
                break;
            case 10:
                sound = dtmf_star;
                break;
            case 11:
                sound = dtmf_pound;
                break;
            default:
                sound = dtmf_0;
                break;
        }
        // Plays at half volume on both channels, priority 0, without looping, at normal rate.
        soundPool.play(sound, 0.5f, 0.5f, 0, 0, 1f);
    }

    /**
     * 播放金币声音
     */
    public void playCoinNew() {
        soundPool.play(coin_new, 0.5f, 0.5f, 0, 0, 1f);
    }

    /**
     * 播放金币声音
     */
    public void playGoldCoin() {
        soundPool.play(gold_coin, 0.5f, 0.5f, 0, 0, 1f);
    }

    /**
     * 播放回铃音
     */
    public void playRingTone(int type) {
        // Types 1, 2 and 3 select the three ringback tones; any other value plays the type 1 tone.
        int sound;
        switch (type) {
            case 1:
                sound = ring28;
                break;
            case 2:
                sound = ring29;
                break;
            case 3:
                sound = ring30;
                break;
            default:
                sound = ring28;
                break;
        }
        // Loop -1 repeats the tone until the stream is paused or stopped. The only halt shown here
        // is autoPause in pauseAll().
        soundPool.play(sound, 0.5f, 0.5f, 0, -1, 1f);
    }

    /**
     * autoPause pauses every active stream of the pool, which includes the looping ringback and
     * any key or coin sound still playing.
     */
    public void pauseAll() {//将播放暂停
        soundPool.autoPause();
    }


}
