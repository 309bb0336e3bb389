/*
 * Declares an empty, non-final class with no members of its own.
 */
package com.renbenix.obtenix.network.model;

public class BaseRequestParam {
}
