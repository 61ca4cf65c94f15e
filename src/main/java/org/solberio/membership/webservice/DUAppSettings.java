package org.solberio.membership.webservice;

/**
 * The service's settings for one app, read by GetAppSettingsRequest.
 */
public class DUAppSettings {

    //***** Members *****

    public Integer appSettingsID;
    public Integer appSettingsAppID;
    public Boolean appSettingsShowAds;
    public DUFaultInfo appSettingsFaultInfo;

    //***** Initializers *****

    public DUAppSettings() {
        this.appSettingsID = WebService.ID_INVALID;
        this.appSettingsAppID = WebService.ID_INVALID;
        this.appSettingsShowAds = false;
        this.appSettingsFaultInfo = new DUFaultInfo();
    }
}
