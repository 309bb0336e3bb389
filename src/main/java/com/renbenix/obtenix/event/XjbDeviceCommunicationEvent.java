/*
 * Declares an empty class that carries no fields or methods.
 */
package com.renbenix.obtenix.event;

public class XjbDeviceCommunicationEvent {
}
