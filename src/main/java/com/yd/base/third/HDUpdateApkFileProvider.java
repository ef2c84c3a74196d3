/*
 * An empty FileProvider subclass, giving a distinct class name that a manifest can register as its
 * own provider.
 */
package com.yd.base.third;

import android.support.v4.content.FileProvider;

public class HDUpdateApkFileProvider extends FileProvider {

}
