/*
 * Extends the push SDK's service unchanged, giving the app its own service type.
 */
package com.pelvetix.mobile.tmc.push;

public class PushService extends com.igexin.sdk.PushService {
}
