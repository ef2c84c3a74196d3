/*
 * Keeps one process-wide instance that plays a single looping prompt sound for an action code and
 * holds audio focus while it plays. playLoop releases any current player before creating the next
 * one. stop releases the player and abandons focus using the same listener object that requested
 * it.
 */
package app.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.sensetime.sample.common.R;

public final class AudioPrompter {

    // 提示音对象
    public MediaPlayer player = null;

    // 音频焦点监听（请求与释放使用同一个对象）
    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {

        }
    };

    // 持有音频焦点的音频管理器
    private AudioManager audioManager = null;

    /**
     * The nested holder's static field is created on first use through JVM class initialization.
     */
    public static class InstanceHolder {
        public static final AudioPrompter INSTANCE = new AudioPrompter();

        public static AudioPrompter getInstance() {
            return INSTANCE;
        }
    }

    public static AudioPrompter getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * <p>
     * 播放提示音
     * </p>
     *
     * @param resId 提示音ID
     */
    public final void playLoop(Context context, int resId) {
        // 若播放器不为null，则停止播放
        if (player != null) {
            // The previous player is released before it is replaced, so only one sound loops at a
            // time.
            player.stop();
            player.release();
            player = null;
        }

        // 获取音频管理器
        AudioManager am = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        // 播放器获取音频焦点
        audioManager = am;
        // Requests full focus on the music stream; focus is given back only in stop.
        am.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        // 循环播放音频
        player = MediaPlayer.create(context, resId);
        // The sound repeats until stop is called.
        player.setLooping(true);
        player.start();
    }

    /**
     * 播放提示音
     *
     * @param action 动作类型
     */
    public void playPrompt(Context context, int action) {
        // Codes 0–3 select the blink, mouth, yaw and nod sounds. Any other code plays nothing and
        // leaves the current sound running.
        switch (action) {
            case 2:
                playLoop(context, R.raw.common_notice_yaw);
                break;
            case 1:
                playLoop(context, R.raw.common_notice_mouth);
                break;
            case 0:
                playLoop(context, R.raw.common_notice_blink);
                break;
            case 3:
                playLoop(context, R.raw.common_notice_nod);
                break;
        }
    }

    /**
     * <p>
     * 停止播放
     * </p>
     */
    public void stop() {
        // Does nothing when nothing is playing. This is the only place focus is abandoned.
        if (player == null) {
            return;
        }

        player.setOnPreparedListener(null);
        player.stop();
        player.reset();
        player.release();
        player = null;

        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
            audioManager = null;
        }
    }

}
