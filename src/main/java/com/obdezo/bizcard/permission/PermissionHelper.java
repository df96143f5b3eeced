/*
 * Carries a list of permission names as a Serializable intent extra and offers static checks
 * against the granted state. PermissionCheck reads the list, and hasAllPermissions answers whether
 * every named permission is granted.
 */
package com.obdezo.bizcard.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PermissionHelper implements Serializable {

    /**
     * Stored as the caller passes it and may be null, which PermissionCheck treats as nothing to
     * request.
     */
    private List<String> permissions;

    public PermissionHelper(List<String> permissions) {
        this.permissions = permissions;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public static boolean hasAllPermissions(Context context, String[] permissions) {
        // Below API 23, or with a null context or array, the method returns true without checking,
        // since runtime permissions start at API 23.
        if (Build.VERSION.SDK_INT >= 23 && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }

    public static List<String> filterDenied(Context context, String[] permissions) {
        // Denied names come back in input order; an empty array gives an empty list.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
