/*
 * Empty class that declares no fields or methods.
 */
package com.renbenix.obtenix.config;

public class OemStrings {
}
