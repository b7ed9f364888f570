/*
 * Holds the endpoint URLs, each built once, when the interface is first initialized, by joining
 * the API host from UrlHolder with a fixed path. Later changes to the host are not picked up.
 */
package com.tv189.ikenglish.common;

import com.tv189.education.user.request.host.UrlHolder;

/**
 * Urls used in the application
 */
public interface ApiUrls {

    String resHost = UrlHolder.getReshost();

    String apiHost = UrlHolder.getApihost();

    String resourcesUrl = apiHost + "/resource/getResources.json";

    String codeLotUrl = apiHost + "/config/getCodelot.json";

    String unitUrl = apiHost + "/resource/getUnit.json";

    String coursewaresUrl = apiHost + "/resource/getCoursewares.json";
}
