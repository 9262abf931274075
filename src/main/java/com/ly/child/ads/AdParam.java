/*
 * Identifiers an ad network needs for one ad: app id, app key and placement.
 */
package com.ly.child.ads;

public interface AdParam {
    String getAppId();

    String getAppKey();

    String getAdPlacementId();
}
