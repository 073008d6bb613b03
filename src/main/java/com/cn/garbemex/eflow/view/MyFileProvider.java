/*
 * Empty subclass of the support FileProvider that gives the app its own provider class name.
 */
package com.cn.garbemex.eflow.view;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider{
}
