/*
 * The three outcomes a permission request can end in; exactly one is called for each reply that
 * askCompactPermissions handles.
 */
package com.selveno.callahandyman_u.permission;

/**
 * The outcome of {@link ActivityManagePermission#askCompactPermissions}.
 */
public interface PermissionResult {

    /**
     * Called either at once or after the system's reply, so an implementation must cope with both.
     */
    void permissionGranted();

    void permissionDenied();

    /** At least one permission was denied and the system will not ask for it again. */
    void permissionForeverDenied();
}
