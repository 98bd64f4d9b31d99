// Stand-in for the Facebook SDK's GraphResponse (not served under this name): the request's error
// (null when there is none) and the JSON object of the response body (null when there is none).
package sdk;

import org.json.JSONObject;

public class ApiResponse {
    private final String error;
    private final JSONObject jsonObject;

    public ApiResponse(String error, JSONObject jsonObject) {
        this.error = error;
        this.jsonObject = jsonObject;
    }

    /**
     * Gives a String here, whereas GraphResponse's getError returns a FacebookRequestError.
     */
    public String getError() {
        return error;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
