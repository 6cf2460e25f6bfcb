/*
 * Holds one app entry: a display name, an AppUrl that AppListAdapter treats as a package id, and
 * an icon file name appended to the icon base URL.
 */
package com.brivovan.pravin.speechplusbrowser.Models;

public class AppListModel {

    String AppName;
    String AppUrl;
    String AppIcon;

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getAppUrl() {
        return AppUrl;
    }

    public void setAppUrl(String appUrl) {
        AppUrl = appUrl;
    }

    public String getAppIcon() {
        return AppIcon;
    }

    public void setAppIcon(String appIcon) {
        AppIcon = appIcon;
    }
}
