// Stand-in for the Getui push SDK's command-result message class; not the real SDK.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
