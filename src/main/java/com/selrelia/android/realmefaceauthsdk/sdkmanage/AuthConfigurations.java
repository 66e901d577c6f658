/*
 * Holds the configuration beans and network timeout loaded remotely for one authentication run.
 * HmasSettings creates a fresh instance, registers it with RealMeFaceAuthManager and fills it from
 * its load listeners. Readers get defaults for anything not yet loaded rather than null, except
 * for the ID-card bean.
 */
package com.selrelia.android.realmefaceauthsdk.sdkmanage;

import com.selrelia.android.realmefaceauthsdk.bean.configbean.AntiHackConfigBean;
import com.selrelia.android.realmefaceauthsdk.bean.configbean.Face1To1ConfigBean;
import com.selrelia.android.realmefaceauthsdk.bean.configbean.FaceCenterConfigBean;
import com.selrelia.android.realmefaceauthsdk.bean.configbean.IDcardConfigBean;
import com.selrelia.android.realmefaceauthsdk.bean.configbean.PostbeConfigBean;

/**
 * 保存所有从hmas 下载的配置
 */

public class AuthConfigurations {
    private AntiHackConfigBean antiHackConfigBean;

    private Face1To1ConfigBean face1To1ConfigBean;

    private FaceCenterConfigBean faceCenterConfigBean;

    private PostbeConfigBean postbeConfigBean;

    private IDcardConfigBean idcardConfigBean;

    private int networkTimoout;

    /**
     * The fallback bean is created on each call and not stored, so changes made to it are lost and
     * two calls before loading return different objects; the next three getters follow the same
     * pattern.
     */
    public AntiHackConfigBean getAntiHackConfigBean() {
        if (antiHackConfigBean != null) {
            return antiHackConfigBean;
        } else {
            return new AntiHackConfigBean();
        }
    }

    /**
     * Setters are package-private, so only classes in the sdkmanage package can store values here.
     */
    void setAntiHackConfigBean(AntiHackConfigBean antiHackConfigBean) {
        this.antiHackConfigBean = antiHackConfigBean;
    }

    public Face1To1ConfigBean getFace1To1ConfigBean() {
        if (face1To1ConfigBean != null) {
            return face1To1ConfigBean;
        } else {
            return new Face1To1ConfigBean();
        }
    }

    void setFace1To1ConfigBean(Face1To1ConfigBean face1To1ConfigBean) {
        this.face1To1ConfigBean = face1To1ConfigBean;
    }

    public FaceCenterConfigBean getFaceCenterConfigBean() {
        if (faceCenterConfigBean != null) {
            return faceCenterConfigBean;
        } else {
            return new FaceCenterConfigBean();
        }
    }

    void setFaceCenterConfigBean(FaceCenterConfigBean faceCenterConfigBean) {
        this.faceCenterConfigBean = faceCenterConfigBean;
    }

    public PostbeConfigBean getPostbeConfigBean() {
        if (postbeConfigBean != null) {
            return postbeConfigBean;
        } else {
            return new PostbeConfigBean();
        }
    }

    void setPostbeConfigBean(PostbeConfigBean postbeConfigBean) {
        this.postbeConfigBean = postbeConfigBean;
    }

    /**
     * Returns the field as is, so it stays null until the ID-card config has been loaded.
     */
    public IDcardConfigBean getIdcardConfigBean() {
        return idcardConfigBean;
    }

    void setIdcardConfigBean(IDcardConfigBean idcardConfigBean) {
        this.idcardConfigBean = idcardConfigBean;
    }

    /**
     * Any non-positive value, including the unset 0, falls back to DEFAULT_NETWORK_TIMEOUT: a
     * stored 0 returns 30, a stored 45 returns 45.
     */
    public int getNetworkTimoout() {
        if (networkTimoout > 0) {
            return networkTimoout;
        } else {
            return HmasSettings.DEFAULT_NETWORK_TIMEOUT;
        }
    }

    void setNetworkTimoout(int networkTimoout) {
        this.networkTimoout = networkTimoout;
    }
}
