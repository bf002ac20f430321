package com.callator.device;

import android.os.Build;

public class DeviceInfo {

    //region Public Static Final Fields
    public static final String osVersion = Build.VERSION.RELEASE;
    //endregion
}
