// Stand-in for the Facebook SDK's GraphRequest (not served under this name): only its completion
// callback b_2 (GraphRequest.Callback), whose a(...) gets the response of an upload.
package com.facebook;

import sdk.ApiResponse;

public class GraphRequest {
    public interface b_2 {
        void a(ApiResponse response);
    }
}
