/*
 * Holds two string flag constants, one for bitmap uploads and one for any file.
 */
package com.renbenix.obtenix.network.qmsdk.net;

public class NetworkUploadManager {

    public final static String FLAG_UPLOAD_BMP_FILE = "upload_bmp";
    public final static String FLAG_UPLOAD_ANY_FILE = "upload_any";

}
