/*
 * Adds one string to the shared verify-code result, named as a salted SHA-256 digest of the code.
 */
package com.renbenix.obtenix.api.bean;

import com.renbenix.common.c2s.VerifyCodeResult;

public class VerifyCodeResultExtend extends VerifyCodeResult {
    String codeSha256WithSalt8;

    public String getCodeSha256WithSalt8() {
        return codeSha256WithSalt8;
    }

    public void setCodeSha256WithSalt8(String codeSha256WithSalt8) {
        this.codeSha256WithSalt8 = codeSha256WithSalt8;
    }

}
