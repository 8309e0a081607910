// Stand-in for a LINE user profile (never produced: nothing is signed in here).
package com.linecorp.linesdk;

public class LineProfile {
    private String userId;
    private String displayName;

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
