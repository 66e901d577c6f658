package com.ixnezo.shoushua.data;

/**
 * One best-selling shop item.
 */
public class MainShopData {
}
