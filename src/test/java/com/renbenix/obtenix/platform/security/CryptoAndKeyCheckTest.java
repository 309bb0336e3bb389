package com.renbenix.obtenix.platform.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renbenix.obtenix.platform.converter.HexUtil;
import com.renbenix.util.AESUtil;
import com.renbenix.util.Base64Util;
import com.renbenix.util.CipherUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoAndKeyCheckTest {

    @Test
    public void rsaAndAesBlocksRoundTripAndRejectTampering() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair receiver = generator.generateKeyPair();
        KeyPair sender = generator.generateKeyPair();
        String text = "会话 key=" + "x".repeat(300);
        String block = CipherUtil.INSTANCE.makeRSABlock(text,
                Base64Util.encode(receiver.getPublic().getEncoded()),
                Base64Util.encode(sender.getPrivate().getEncoded()));
        assertEquals(text, CipherUtil.getDataFromRSA(block,
                Base64Util.encode(sender.getPublic().getEncoded()),
                Base64Util.encode(receiver.getPrivate().getEncoded())));
        String tampered = block.substring(0, block.length() - 2) + (block.endsWith("00") ? "11" : "00");
        assertNull(CipherUtil.getDataFromRSA(tampered,
                Base64Util.encode(sender.getPublic().getEncoded()),
                Base64Util.encode(receiver.getPrivate().getEncoded())));

        String key = AESUtil.generateKey();
        String iv = AESUtil.generateIV();
        String aesBlock = CipherUtil.INSTANCE.makeAESBlock("{\"a\":1}", key, iv);
        assertEquals("{\"a\":1}", CipherUtil.getDataFromAES(aesBlock, key, iv));
        assertNull(CipherUtil.getDataFromAES(aesBlock, AESUtil.generateKey(), iv));
    }

    @Test
    public void hexKeepsBytesAndRefusesBadText() {
        byte[] bytes = {0, 15, -1, 127, -128};
        assertEquals("000FFF7F80", HexUtil.parseByte2HexStr(bytes));
        assertArrayEquals(bytes, HexUtil.parseHexStr2Byte("000fff7F80"));
        assertNull(HexUtil.parseHexStr2Byte("ABC"));
        assertNull(HexUtil.parseHexStr2Byte("zz"));
    }

    @Test
    public void keyCheckRefusesWithoutAKeyAndReadsPackageAndExpiry() throws Exception {
        assertFalse(QmKeyAuthManager.getInstance().judgeQmKey(RuntimeEnvironment.getApplication()));
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        String pkg = "com.renbenix.changjingmao.phone";
        assertTrue(QmKeyAuthManager.isKeyContentValid(pkg + ",2030/01/01", pkg, day.parse("2030/01/01")));
        assertFalse(QmKeyAuthManager.isKeyContentValid(pkg + ",2030/01/01", pkg, day.parse("2030/01/02")));
        assertTrue(QmKeyAuthManager.isKeyContentValid("com.renbenix.*,2030/01/01", pkg, day.parse("2029/01/01")));
        assertFalse(QmKeyAuthManager.isKeyContentValid("com.other.app,2030/01/01", pkg, day.parse("2029/01/01")));
        assertFalse(QmKeyAuthManager.isKeyContentValid(pkg + ",soon", pkg, day.parse("2029/01/01")));
    }
}
