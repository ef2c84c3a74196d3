/*
 * Enum singleton converting stored preference strings into the integer codes the liveness activity
 * receives.
 */
package library.cdpdata.com.cdplibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

import library.cdpdata.com.cdplibrary.R;

public enum Settings {
    INSTANCE;

    public int getDifficulty(Context context, SharedPreferences preferences) {
        // Compares the stored comlexity value with localized resource strings: easy gives 1,
        // normal 2, hard 3, hell 4, anything else -1; with nothing stored it defaults to the
        // normal string and so returns 2.
        String difficultyStr = preferences.getString("comlexity", context.getString(R.string.normal));
        if (context.getString(R.string.easy).equals(difficultyStr)) return 1;
        if (context.getString(R.string.normal).equals(difficultyStr)) return 2;
        if (context.getString(R.string.hard).equals(difficultyStr)) return 3;
        if (context.getString(R.string.hell).equals(difficultyStr)) return 4;
        return -1;
    }

    public int[] getSequencesInt(Context context, SharedPreferences preferences) {
        String sequencesStr = preferences.getString("detectList", "BLINK MOUTH NOD YAW");
        // Splits on runs of whitespace, so leading whitespace yields an empty first token; a token
        // matching none of the four resource strings keeps the default 0, the same code as blink.
        String[] sequencesArr = sequencesStr.split("\\s+");
        int[] seqIntArr = new int[sequencesArr.length];
        for(int i = 0; i < sequencesArr.length; i++) {
            if (context.getString(R.string.blink).equals(sequencesArr[i])) {
                seqIntArr[i] = 0;
            } else if (context.getString(R.string.mouth).equals(sequencesArr[i])) {
                seqIntArr[i] = 1;
            } else if (context.getString(R.string.yaw).equals(sequencesArr[i])) {
                seqIntArr[i] = 2;
            } else if (context.getString(R.string.nod).equals(sequencesArr[i])) {
                seqIntArr[i] = 3;
            }
        }
        return seqIntArr;
    }
}
