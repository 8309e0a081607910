/*
 * Receives a successful login together with its GMLoginBean; no failure method is declared.
 */
package com.monster.and.gn_library.intf;

import com.monster.and.gn_library.bean.GMLoginBean;

public interface GMLoginCallback {
    void success(GMLoginBean userinfo);
}
