/*
 * Holds two 4-byte fields and a command byte, each starting as the ASCII character '0', and packs
 * them into one byte array.
 */
package com.renbenix.plugin.substitute.common;

public class str_ang_t {
    public byte []dx=new byte[4];
    public byte []dy=new byte[4];
    public byte cmd;
    public str_ang_t(){
        for(int i=0;i<dx.length;i++){
            dx[i]='0';
        }

        for(int i=0;i<dy.length;i++){
            dy[i]='0';
        }

        cmd='0';

    }

    public byte []toByteArray(){
        // Nine bytes: dx fills 0 to 3, dy fills 4 to 7, and cmd goes in the last byte, 8.
        byte []ret=new byte[9];
        for(int i=0;i<dx.length;i++){
            ret[i]=dx[i];
        }
        for(int i=0;i<dy.length;i++){
            ret[dx.length+i]=dy[i];
        }
        ret[ret.length-1]=cmd;
        return ret;
    }
}
