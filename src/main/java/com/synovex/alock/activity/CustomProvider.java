/*
 * Declares a FileProvider subclass that adds no behaviour of its own.
 */
package com.synovex.alock.activity;

import android.support.v4.content.FileProvider;

public class CustomProvider extends FileProvider {

}
