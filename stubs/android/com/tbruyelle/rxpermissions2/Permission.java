package com.tbruyelle.rxpermissions2;

/**
 * Replacement for RxPermissions' Permission, written from its callers: the result of one
 * runtime permission.
 */
public class Permission {
    /**
     * Lacks RxPermissions' name field.
     */
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
