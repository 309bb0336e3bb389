/*
 * Joins video codec names with commas, so three codecs give name1,name2,name3 with no trailing
 * comma; a null or empty array yields null, not an empty string.
 */
package com.renbenix.obtenix.qmsdk.webrtc.util;

import org.webrtc.VideoCodecInfo;

public class CodecsPrinter {

    public String formatCodecList(VideoCodecInfo[] codecs){
        if(codecs == null || codecs.length <= 0){
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(codecs[0].name);
        for(int i=1;i<codecs.length; ++i){
            builder.append(",").append(codecs[i].name);
        }
        return builder.toString();
    }

}
