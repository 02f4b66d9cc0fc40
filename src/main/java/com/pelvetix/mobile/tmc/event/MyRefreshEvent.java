/*
 * Empty marker event. MyFragment handles it by reloading its child web page.
 */
package com.pelvetix.mobile.tmc.event;

public class MyRefreshEvent {
}
