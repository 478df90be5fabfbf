package com.oz.basefunction.monitor;

/**
 * Posted on the EventBus when StorageScanner has a new result.
 */
public class StorageScanEvent {
}
