package com.ixnezo.shoushua.views;

/**
 * The card-reader dialog builder that RegisterActivity keeps a field of; registration opens no
 * card reader, so it has no members.
 */
public class BlueToothDialogCreater {
}
