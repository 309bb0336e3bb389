/*
 * Throttles reads from a wrapped stream so that bytes come out no faster than a fixed rate, timed
 * from the first read. Each array read works out how many bytes the elapsed time allows and
 * subtracts those already returned. When that allowance is used up, the read returns 0 rather than
 * blocking.
 */
package com.renbenix.obtenix.baiduyy.recognization.online;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 根据速度 返回未读数据的流输入。
 */


public class FileAudioInputStream extends InputStream {

    /**
     * -1 means no read has happened yet; the first read sets it to the current clock time, which
     * starts the rate budget.
     */
    private long firstRead = -1L;

    private long returnCount;

    private InputStream in;

    public static final float SPEED = 2.0F;

    public FileAudioInputStream(String path) throws FileNotFoundException {

        in = new FileInputStream(path);
    }

    public FileAudioInputStream(InputStream in) {
        this.in = in;
    }

    @Override
    public int read() throws IOException {
        // Only the array form of read is supported.
        throw new UnsupportedOperationException();
    }

    @Override
    public int read(byte[] b, int off, int readSize) throws IOException {
        if (firstRead == -1L) {
            // 首次读取
            firstRead = System.currentTimeMillis();
        }
        long now = System.currentTimeMillis();

        // 计算应该获取的字节
        long numToRead = Math.min((long) (32 * (now - firstRead) * SPEED) - returnCount, readSize);

        // A return of 0 means "try again later", not end of stream, which is -1 from the wrapped
        // stream.
        if (numToRead <= 0L) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return 0;
        }

        int readCnt = in.read(b, off, (int) numToRead);
        // A -1 at end of stream is passed through without touching returnCount.
        if (readCnt >= 0) {
            returnCount += readCnt;
        }
        return readCnt;
    }

    @Override
    public void close() throws IOException {
        super.close();
        if (in != null) {
            in.close();
        }
    }
}
