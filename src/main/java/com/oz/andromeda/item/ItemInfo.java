package com.oz.andromeda.item;

public class ItemInfo {
    public long totalSize;
}
