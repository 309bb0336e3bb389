package com.renbenix.obtenix.log

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class LogSanitizerTest {

    @Test
    fun credentialsInTextJsonAndUrlsAreRedacted() {
        val out = LogSanitizer.sanitizeLogMessage(
            "login token=abc123 {\"password\":\"p@ss\"} https://h.example/app/login?sessionId=s1&x=2"
        )
        assertFalse(out.contains("abc123"))
        assertFalse(out.contains("p@ss"))
        assertFalse(out.contains("s1"))
        assertEquals(
            "login token=<redacted> {\"password\":\"<redacted>\"} " +
                "https://h.example/app/login?sessionId=<redacted>&x=2",
            out
        )
    }

    @Test
    fun basicAuthorizationAndJsonHeaderObjectsAreRedactedWhole() {
        assertEquals(
            "Authorization: <redacted>",
            LogSanitizer.sanitizeLogMessage("Authorization: Basic dXNlcjpwYXNz")
        )
        assertEquals(
            "{\"headers\":\"<redacted>\",\"x\":2}",
            LogSanitizer.sanitizeLogMessage("{\"headers\":{\"Accept\":\"json\",\"X-Sign\":\"s1\"},\"x\":2}")
        )
    }

    @Test
    fun bodyIsDroppedToTheEndOfTheLineAndOnlyItsSizeIsSummarised() {
        assertEquals("send body=<redacted>", LogSanitizer.sanitizeLogMessage("send body={\"a\":1}"))
        assertEquals(
            "network response:/app/init, code=200, bodyBytes=6",
            LogSanitizer.responseSummary("/app/init", 200, "中文")
        )
    }

    @Test
    fun urlPathWithContextTreatsTheTextNullAsNoContext() {
        assertEquals("/a/b", LogSanitizer.urlPathWithContext("http://h/a/b?x=1", "null"))
        assertEquals("/a/b,ctx1", LogSanitizer.urlPathWithContext("http://h/a/b", "ctx1"))
    }
}
