// Stand-in for a LINE access token (never produced: nothing is signed in here).
package com.linecorp.linesdk;

public class LineAccessToken {
    private String tokenString;

    public String getTokenString() {
        return tokenString;
    }
}
