package zaltara.basiccalculator;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;

/**
 * For a button press makes sound or vibration
 */
public class ButtonClick{

    static SoundPool soundPool;     // soundpool to load sounds into
    static Vibrator vibrator;       // vibrator

    static int buttonSound;         // the only sound used
    static boolean buttonSoundLoaded;   // loading complete for above sound

    static int activityCount;

    // sets up areas needed for sound and vibration
    // done because sound and vibration need a context
    public static void set(Context context) {

        if (activityCount <= 0 || vibrator == null) {
            vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

            if (Build.VERSION.SDK_INT >= 21) {      // If API 21 or higher uses newer SoundPool methods

                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                soundPool = new SoundPool.Builder()
                        .setAudioAttributes(audioAttributes)
                        .setMaxStreams(3)
                        .build();
            } else {
                soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
            }
            soundPool.setOnLoadCompleteListener(new MyLoadListener());
            buttonSound = soundPool.load(context, R.raw.keytick, 1);        // immediately begins loading sound
            if (activityCount < 0) activityCount = 0;
        }
        activityCount++;
    }

    public static void remove(){
        if (--activityCount <= 0) {
            if (soundPool != null) {
                soundPool.release();
                soundPool = null;
                buttonSoundLoaded = false;
            }
            activityCount = 0;
        }
    }

    // called when click sound or vibration happens
    // checks if sound has loaded already
    public static void playSound() {
        if (soundPool != null && buttonSoundLoaded) {
            soundPool.play(buttonSound, MainActivity.volume / 20f, MainActivity.volume / 20f, 0, 0, 1f);
        }
        if (vibrator != null && MainActivity.vibLength > 0 && vibrator.hasVibrator()) {
            vibrator.vibrate(MainActivity.vibLength * 10);
        }
    }

    // checks if a sound has been loaded
    private static class MyLoadListener implements SoundPool.OnLoadCompleteListener {
        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            if (sampleId == buttonSound && status == 0) {
                buttonSoundLoaded = true;
            }
        }
    }
}
