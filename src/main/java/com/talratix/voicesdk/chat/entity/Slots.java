/*
 * An empty class with no fields, methods or constructors.
 */
package com.talratix.voicesdk.chat.entity;

public class Slots {
}
