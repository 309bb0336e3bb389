/*
 * Declares the MemoryCleanerFactory class, which has no fields or methods.
 */
package com.renbenix.obtenix.memory;

public class MemoryCleanerFactory {
}
