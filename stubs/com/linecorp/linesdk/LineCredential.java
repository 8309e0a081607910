// Stand-in for LINE login credentials (never produced: nothing is signed in here).
package com.linecorp.linesdk;

public class LineCredential {
    private LineAccessToken accessToken;

    public LineAccessToken getAccessToken() {
        return accessToken;
    }
}
