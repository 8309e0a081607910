/*
 * Wrapper around a public mutable list that starts empty rather than null when built with new.
 */
package com.lorriria.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class ModoUserList {
    public List<ModoUserinfo> userList = new ArrayList<>();
}
