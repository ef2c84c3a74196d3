/*
 * Empty FileProvider subclass; all content Uri sharing behavior is inherited unchanged.
 */
package com.yd.sdk.s2s.download;

import android.support.v4.content.FileProvider;

public class UpdateApkFileProvider extends FileProvider {
}
