/*
 * Empty marker event. HomeFragment handles it by showing its spinner and fetching home data.
 */
package com.pelvetix.mobile.tmc.event;

public class ReloadEvent {

}
