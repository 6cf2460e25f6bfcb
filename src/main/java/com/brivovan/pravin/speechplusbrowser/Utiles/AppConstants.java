/*
 * Server endpoints for the app list, icons, an image and update checks. APP_ICON_URL serves as a
 * prefix for icon file names, so it keeps its trailing slash.
 */
package com.brivovan.pravin.speechplusbrowser.Utiles;

public class AppConstants {

    public static final String APP_LIST_URL="http://apps-server.example/get_apps_list.php";
    public static final String APP_ICON_URL="http://apps-server.example/";
    public static final String SERVER_IMAGE_URL="http://apps-server.example/server_image_spb.gif";
    public static final String CHECK_UPDATE_API="http://apps-server.example/check_update_api.php";

}
