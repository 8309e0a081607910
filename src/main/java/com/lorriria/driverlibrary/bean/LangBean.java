/*
 * Holds a language code, read through its getter; null when unset.
 */
package com.lorriria.driverlibrary.bean;

public class LangBean {
    private String language;

    public String getLanguage() {
        return language;
    }
}
