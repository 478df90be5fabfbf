package com.oz.andromeda.item.manager;

/**
 * Posted when an action needs storage permission; MainActivity runs it once the permission is granted.
 */
public abstract class StoragePermissionEvent {
    public abstract void run();
}
