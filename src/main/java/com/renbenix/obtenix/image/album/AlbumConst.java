/*
 * Holds one album image size constant, set to 1920.
 */
package com.renbenix.obtenix.image.album;

public class AlbumConst {
    public final static int MAX_ALBUM_IMAGE_SIZE = 1920;
}
