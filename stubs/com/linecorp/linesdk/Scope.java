// Stand-in for the LINE SDK's permission scope.
package com.linecorp.linesdk;

public class Scope {
    public static final Scope PROFILE = new Scope();

    private Scope() {
    }
}
