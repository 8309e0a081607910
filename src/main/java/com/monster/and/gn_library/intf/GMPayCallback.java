/*
 * Receives a payment outcome as success, failure or cancel, each a call that carries no data.
 */
package com.monster.and.gn_library.intf;

public interface GMPayCallback {
    void success();

    void failed();

    void cancel();
}
