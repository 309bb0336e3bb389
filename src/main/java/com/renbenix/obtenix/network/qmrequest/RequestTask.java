/*
 * Abstract Runnable that adds nothing; concrete subclasses must supply run.
 */
package com.renbenix.obtenix.network.qmrequest;

public abstract class RequestTask implements Runnable {
}
