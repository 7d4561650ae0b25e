package com.calnevel.mce_pic_android;

import android.app.Activity;

public class Mce extends Activity {
}
