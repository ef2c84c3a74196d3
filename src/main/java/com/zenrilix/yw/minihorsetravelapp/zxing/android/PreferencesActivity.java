/*
 * Empty Activity that adds nothing to Android's default Activity behaviour.
 */
package com.zenrilix.yw.minihorsetravelapp.zxing.android;

import android.app.Activity;

public final class PreferencesActivity extends Activity {

}
