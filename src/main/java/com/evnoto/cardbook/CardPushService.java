/*
 * Declares an app-owned subclass of the push SDK's PushService without adding or overriding
 * anything.
 */
package com.evnoto.cardbook;

import com.igexin.sdk.PushService;

public class CardPushService extends PushService {


}
