package com.daldato.common.dufamily;

import org.json.JSONObject;

/**
 * The response to the extracting project request.
 */
public final class ProjectResponse {

    /**
     * Filled in by the request. ProjectRequestTask reads error only on a non-success status and
     * treats null as a network failure.
     */
    public JSONObject data;
    public JSONObject error;

    public long costTime;
}
