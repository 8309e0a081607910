// Stand-in for the LINE SDK's API client: no one is logged in, so every call answers an error.
package com.linecorp.linesdk.api;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

public class LineApiClient {
    LineApiClient() {
    }

    public LineApiResponse<LineCredential> verifyToken() {
        return LineApiResponse.createAsError(LineApiResponseCode.INTERNAL_ERROR);
    }

    public LineApiResponse<LineAccessToken> getCurrentAccessToken() {
        return LineApiResponse.createAsError(LineApiResponseCode.INTERNAL_ERROR);
    }

    public LineApiResponse<LineProfile> getProfile() {
        return LineApiResponse.createAsError(LineApiResponseCode.INTERNAL_ERROR);
    }

    public LineApiResponse<?> logout() {
        return LineApiResponse.createAsError(LineApiResponseCode.INTERNAL_ERROR);
    }
}
