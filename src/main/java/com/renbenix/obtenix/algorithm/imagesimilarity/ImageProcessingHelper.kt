/*
 * Declares an empty class with no members or behaviour.
 */
package com.renbenix.obtenix.algorithm.imagesimilarity

class ImageProcessingHelper {

}
