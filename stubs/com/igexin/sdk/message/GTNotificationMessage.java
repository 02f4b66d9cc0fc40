// Stand-in for the Getui push SDK's notification message class; not the real SDK.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
