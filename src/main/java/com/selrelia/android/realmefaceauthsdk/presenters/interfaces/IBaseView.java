package com.selrelia.android.realmefaceauthsdk.presenters.interfaces;

/**
 * A screen a presenter reports to.
 */
public interface IBaseView {
}
