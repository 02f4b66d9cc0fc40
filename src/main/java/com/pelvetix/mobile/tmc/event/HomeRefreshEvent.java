/*
 * Empty class with no fields, usable only as a marker type.
 */
package com.pelvetix.mobile.tmc.event;

public class HomeRefreshEvent {
}
