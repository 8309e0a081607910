// Stand-in for the Facebook share dialog: a device without the Facebook app, so it can show nothing.
package com.facebook.share.widget;

public class ShareDialog {
    public static boolean canShow(Class<?> contentType) {
        return false;
    }

    public void show(Object content) {
    }
}
