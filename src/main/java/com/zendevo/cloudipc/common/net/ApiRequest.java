package com.zendevo.cloudipc.common.net;

import java.util.Map;

/**
 * What ApiUrls builds for one cloud call: the URL, whose query already carries every parameter,
 * and the same parameters as a form for the calls that post them.
 */
public class ApiRequest {
    public final String path;
    public final Map<String, String> params;

    public ApiRequest(String path, Map<String, String> params) {
        this.path = path;
        this.params = params;
    }
}
