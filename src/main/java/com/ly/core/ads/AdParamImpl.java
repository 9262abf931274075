package com.ly.core.ads;

import com.ly.child.ads.AdParam;
import com.ly.utils.AppInfoUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * One ad's parameters: the attributes of its position, read from the settings as
 * "position.attribute". Each ad has its own instance, so a report tells which ad it is.
 */
public class AdParamImpl implements AdParam {
    private final String adPositionName;
    private final Map<String, String> attrMap = new HashMap<>();

    /**
     * For position "video", the property "video.appId" becomes attribute "appId". "videos.appId"
     * does not match. A position with no properties gives an empty map.
     */
    public AdParamImpl(String adPositionName) {
        this.adPositionName = adPositionName;
        Properties properties = AppInfoUtil.getProperties();
        String prefix = adPositionName + ".";
        for (String name : properties.stringPropertyNames()) {
            if (name.startsWith(prefix)) {
                attrMap.put(name.substring(prefix.length()), properties.getProperty(name));
            }
        }
    }

    public String getAdPositionName() {
        return adPositionName;
    }

    public String getAdType() {
        return attrMap.get("adType");
    }

    /**
     * Returns the live map, not a copy. Changes are seen by every holder of this instance.
     */
    public Map<String, String> getAttrMap() {
        return attrMap;
    }

    @Override
    public String getAppId() {
        return attrMap.get("appId");
    }

    @Override
    public String getAppKey() {
        return attrMap.get("appKey");
    }

    @Override
    public String getAdPlacementId() {
        return attrMap.get("placementId");
    }
}
