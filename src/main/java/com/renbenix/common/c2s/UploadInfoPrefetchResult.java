package com.renbenix.common.c2s;

import java.util.Map;

/**
 * Answer of /app/uploadinfo/prefetch: the upload target as key/value pairs (signedUrl, objectKey,
 * endpoint, bucket, bucketName ...).
 */
public class UploadInfoPrefetchResult {

    private Map<String, String> result;

    public Map<String, String> getResult() {
        return result;
    }

    public void setResult(Map<String, String> result) {
        this.result = result;
    }
}
