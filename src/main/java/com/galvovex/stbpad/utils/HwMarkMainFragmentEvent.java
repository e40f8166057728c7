/*
 * Another field-less event type, identified purely by its class.
 */
package com.galvovex.stbpad.utils;

public class HwMarkMainFragmentEvent {
}
