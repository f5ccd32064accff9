/*
 * Reports whether every named runtime permission is already granted to the activity, without
 * prompting. A list form and a varargs form run the same loop.
 */
package com.evnoto.cardbook.utils;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

public class PermissionUtil {
    public static boolean isGranted(FragmentActivity activity, List<String> list) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        // Starts as true, so an empty list returns true. Any single missing permission makes the
        // result false, and the loop still checks the rest.
        boolean isAllGranted = true;
        for (String per : list) {
            if (!rxPermissions.isGranted(per)) {
                isAllGranted = false;
            }
        }
        return isAllGranted;
    }

    public static boolean isGranted(FragmentActivity activity, String... pers) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        boolean isAllGranted = true;
        for (String per : pers) {
            if (!rxPermissions.isGranted(per)) {
                isAllGranted = false;
            }
        }
        return isAllGranted;
    }
}
