/*
 * Declares no fields, methods or supertype, so it adds no behaviour.
 */
package com.renbenix.obtenix.application;

public class BaseApplication {
}
