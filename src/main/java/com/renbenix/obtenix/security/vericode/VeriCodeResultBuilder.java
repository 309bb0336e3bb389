/*
 * Builds and checks codes made of the salt followed by the SHA-256 hex of salt plus data.
 */
package com.renbenix.obtenix.security.vericode;

import com.renbenix.obtenix.platform.crypto.hash.SHA256Util;

import org.apache.commons.lang3.StringUtils;

public class VeriCodeResultBuilder {
    public String generateSha256WithSalt8Code(String data, String salt) {
        String code = SHA256Util.sha256Hex(salt + data);
        code = salt + code;
        return code;
    }

    public boolean verifySha265WithSalt8Code(String veriCode, String data) {
        if (StringUtils.isBlank(veriCode) || StringUtils.isBlank(data)) {
            return false;
        }

        // The first eight characters are read back as the salt, so only codes made with an
        // eight-character salt verify, and a code of exactly eight characters is rejected.
        if (veriCode.length() <= 8) {
            return false;
        }

        String salt = veriCode.substring(0, 8);
        String code = SHA256Util.sha256Hex(salt + data);
        code = salt + code;

        // Case is ignored, so upper-case hex still matches.
        return veriCode.equalsIgnoreCase(code);
    }
}
