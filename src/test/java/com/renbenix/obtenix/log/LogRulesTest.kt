package com.renbenix.obtenix.log

import android.app.Application
import com.renbenix.obtenix.kmp.client.common.log.ILoggerFileWriter
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LogRulesTest {
    private var now = 0L

    @After
    fun tearDown() {
        Logger.logger.setLoggerFileWriter(null)
        LoggerPolicy.resetClockForTest()
    }

    @Test
    fun fileLinesCarryLevelAndCallSiteAndReleaseDropsDebug() {
        LoggerPolicy.resetForTest(false) { now }
        val lines = mutableListOf<String>()
        Logger.logger.setLoggerFileWriter(object : ILoggerFileWriter {
            override fun writeLog(log: String) {
                lines.add(log)
            }
        })
        val line = Throwable().stackTrace[0].lineNumber + 1
        Logger.warn("disk low token=abc")
        Logger.debug("not in release")
        assertEquals(listOf("w:LogRulesTest,$line,disk low token=<redacted>"), lines)
    }

    @Test
    fun fileWriterOnAPathThatCannotHoldLogsStartsWithoutAWriter() {
        LoggerPolicy.resetForTest(false) { now }
        // A plain file as the log dir: no log file can be opened in it.
        val notADir = File.createTempFile("logdir", ".tmp")
        val writer = LoggerFileWriter()
        writer.initWriter(notADir)
        writer.stopWriter()
        assertTrue(notADir.delete())
    }

    @Test
    fun infoFileLinesAreLimitedPerEventWhileErrorsAndKeptLinesPass() {
        LoggerPolicy.resetForTest(false) { now }
        // Network successes share one 5 s slot whatever their path.
        assertTrue(LoggerPolicy.shouldWriteToFile("i:Http,10,network response:/app/login, code=200"))
        assertFalse(LoggerPolicy.shouldWriteToFile("i:Http,11,network response:/app/init, code=200"))
        now += 5_000
        assertTrue(LoggerPolicy.shouldWriteToFile("i:Http,11,network response:/app/init, code=200"))
        // Release info: once a minute per event, numbers folded.
        assertTrue(LoggerPolicy.shouldWriteToFile("i:Mqtt,1,retry 3"))
        assertFalse(LoggerPolicy.shouldWriteToFile("i:Mqtt,1,retry 4"))
        assertTrue(LoggerPolicy.shouldWriteToFile("i:Mqtt,1,retry done"))
        repeat(2) {
            assertTrue(LoggerPolicy.shouldWriteToFile("e:Mqtt,1,retry 3"))
            assertTrue(LoggerPolicy.shouldWriteToFile("i:Ota,1,upload finished 5"))
        }
        assertFalse(LoggerPolicy.shouldWriteToFile("d:Mqtt,1,anything"))
        assertTrue(LoggerPolicy.shouldWriteToFile("not a log line"))
    }
}
