/*
 * An empty subclass of Firebase's instance ID service.
 */
package com.galtevex.kr.gp;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
}
