// Stand-in for the LINE SDK's API response.
package com.linecorp.linesdk;

public class LineApiResponse<R> {
    private final LineApiResponseCode responseCode;
    private final R responseData;

    private LineApiResponse(LineApiResponseCode responseCode, R responseData) {
        this.responseCode = responseCode;
        this.responseData = responseData;
    }

    /**
     * Keeps only the code; error responses from the LINE SDK also carry error data.
     */
    public static <T> LineApiResponse<T> createAsError(LineApiResponseCode code) {
        return new LineApiResponse<>(code, null);
    }

    public boolean isSuccess() {
        return responseCode == LineApiResponseCode.SUCCESS;
    }

    public R getResponseData() {
        if (responseData == null) {
            throw new IllegalStateException("response data is not available: " + responseCode);
        }
        return responseData;
    }
}
