/*
 * Empty event class with no fields. HomeFragment handles it by redrawing from the cache and
 * stopping its refresh spinner.
 */
package com.pelvetix.mobile.tmc.event;

public class HomeDataFailedEvent {

}
