/*
 * An empty subclass of Firebase's messaging service.
 */
package com.galtevex.kr.gp;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessageService extends FirebaseMessagingService {
}
