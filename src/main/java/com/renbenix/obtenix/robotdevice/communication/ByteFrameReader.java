/*
 * Reassembles fixed 24-byte firmware frames from byte chunks of any size. read appends input to a
 * buffer that persists between calls. Each time the buffer fills, it checks the four-byte header
 * and compares the checksum computed over the parsed frame. A bad frame is dropped by sliding to
 * the next '$' byte, and a good one is copied out. Partial frames wait for the next call, and read
 * is synchronized because buffer and offset are shared state.
 */
package com.renbenix.obtenix.robotdevice.communication;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.converter.HexUtil;

/**
 * 每帧返回数据24byte
 */
public class ByteFrameReader {

    private final int frameLen = 24;

    private byte[] buffer = new byte[frameLen];
    /**
     * Number of bytes currently held in buffer; the buffer counts as full once this reaches 24.
     */
    private int offset = 0;

    private boolean ignoreCmdChecksumForButtonEvent = true;

    public ByteFrameReader() {
    }

    /**
     * Returns a copy of the last complete frame found during this call, or null if none completed.
     * An earlier frame from the same call is overwritten.
     */
    public synchronized byte[] read(byte[] dataIn) {
        byte[] byteOut = null;

        if (dataIn == null || dataIn.length == 0) {
            return null;
        }

        // Oversized input is only logged; the loop below still consumes all of it, possibly across
        // several frames.
        if(dataIn.length > buffer.length) {
            Logger.error("dataIn length exceeds buffer, SHOULD NOT happen:"
                    + dataIn.length + ";" + HexUtil.parseByte2HexStr(dataIn));
        }

        for(int iReadCount = 0; iReadCount < dataIn.length;) {
            while (iReadCount < dataIn.length && !isFrameBufferFull()) {
                buffer[offset] = dataIn[iReadCount];
                ++iReadCount;
                ++offset;
            }

            if (isFrameBufferFull()) {
                if (!checkBufferFrameHeader(buffer)) {
                    Logger.error("header failed:" + HexUtil.parseByte2HexStr(buffer)
                            + ";dataIn:" + HexUtil.parseByte2HexStr(dataIn));
                    seekNewPossibleHeader();
                } else {
                    str_fm_t frame = str_fm_t.parse(buffer);
                    if (!InteractionWithFirmware.isCheckSumMatch(InteractionWithFirmware.makeCheckSum(frame), frame.checksum)) {
                        Logger.error("checksum failed:" + HexUtil.parseByte2HexStr(buffer)
                                + ";dataIn:" + HexUtil.parseByte2HexStr(dataIn));
                        // Frames whose head is 0x37 are still accepted despite a bad checksum
                        // while ignoreCmdChecksumForButtonEvent is true.
                        if (!isButtonEventContinueAnyway(frame)) {
                            seekNewPossibleHeader();
                            // The resync always leaves the buffer short of full, so the loop goes
                            // back to filling it from the remaining input.
                            continue;
                        } else {
                           Logger.info("sendKey, continue anyway");
                        }
                    }

                    // here, we got one frame
                    byteOut = new byte[frameLen];
                    System.arraycopy(buffer, 0, byteOut, 0, byteOut.length);
                    if(isButtonEventContinueAnyway(frame)) { // button event: keep scanning, only the last frame is returned
                        seekNewPossibleHeader();
                    } else {
                        resetBufferStatus();
                    }
                }
            }
        }

        return byteOut;
    }

    private boolean isButtonEventContinueAnyway(str_fm_t frame) {
        return ignoreCmdChecksumForButtonEvent && frame.head == 0x37;
    }

    private void resetBufferStatus() {
        buffer = new byte[frameLen];
        offset = 0;
    }

    private boolean isFrameBufferFull() {
        return offset >= buffer.length;
    }

    /**
     * Looks for the next '$' (0x24, the first header byte) from index 1 on. For example, a '$' at
     * index 5 moves bytes 5..23 to 0..18 and sets offset to 19, so five more input bytes refill
     * the frame. With no '$', all bytes are discarded. Because index 0 is skipped, offset always
     * ends below 24.
     */
    private void seekNewPossibleHeader() {
        int iHeaderIndex = -1;
        for (int i = 1; i < offset; ++i) {
            if (buffer[i] == '$') {
                iHeaderIndex = i;
                break;
            }
        }

        if (iHeaderIndex >= 0) {
            // found header, shift bytes
            int iBufferIndex = iHeaderIndex;
            // Shifting runs to buffer.length, which equals offset here because this method is only
            // reached with a full buffer.
            while (iBufferIndex < buffer.length) {
                buffer[iBufferIndex - iHeaderIndex] = buffer[iBufferIndex];
                ++iBufferIndex;
            }

            offset = buffer.length - iHeaderIndex;
        } else {
            // reset
            offset = 0;
        }
    }

    private boolean checkBufferFrameHeader(byte[] buffer) {
        if (buffer == null || buffer.length < 4) {
            return false;
        }
        // A valid frame starts with the four bytes 0x24 0x62 0x54 0x5E. The length guard above
        // never trips for the 24-byte buffer.
        if (buffer[0] != 0x24
                || buffer[1] != 0x62
                || buffer[2] != 0x54
                || buffer[3] != 0x5E) {
            return false;
        } else {
            return true;
        }
    }
}
