package com.calnevel.mce_pic_android;

import android.app.Activity;

public class TagViewer extends Activity {
}
