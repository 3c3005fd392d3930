/*
 * Empty class with no fields or methods beyond those of Object.
 */
package com.calriza.freecallpro.event;

public class EventMessage {
}
