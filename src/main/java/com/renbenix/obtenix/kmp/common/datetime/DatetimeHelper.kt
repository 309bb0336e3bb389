/*
 * Parses date-time text into LocalDateTime, either with the default year-month-day
 * hour:minute:second shape or with a Unicode pattern the caller passes. Both convenience overloads
 * build a DateTimeFormat and delegate to the overload taking one, which does the parse.
 */
package com.renbenix.obtenix.kmp.common.datetime

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.format.DateTimeFormat
import kotlinx.datetime.format.alternativeParsing
import kotlinx.datetime.format.byUnicodePattern
import kotlinx.datetime.format.char

class DatetimeHelper {
	val defaultFormatForParse: DateTimeFormat<LocalDateTime> = LocalDateTime.Format {
		year()
		char('-')
		monthNumber()
		char('-')
		dayOfMonth()
		char(' ')
		hour()
		char(':')
		minute()
		char(':')
		second()
		// 解析时秒的小数部分可省略, 格式化时始终输出
		alternativeParsing({ }) {
			char('.')
			secondFraction(0, 3)
		}
	}

	fun parseStrToLocalDateTime(str: String?): LocalDateTime? {
		return parseStrToLocalDateTime(str, defaultFormatForParse)
	}
	@Suppress("UnusedReceiverParameter")
	fun parseStrToLocalDateTime(str: String?, format: String): LocalDateTime? {
		// The pattern is compiled on every call, outside the try below, so a malformed pattern
		// throws to the caller.
		val kotlinxDateTimeFormat = LocalDateTime.Format {
			byUnicodePattern(format)
		}
		return parseStrToLocalDateTime(str, kotlinxDateTimeFormat)
	}

	fun parseStrToLocalDateTime(str: String?, format: DateTimeFormat<LocalDateTime>): LocalDateTime? {
		// Null, empty or whitespace-only input returns null without parsing, and any Throwable
		// from parse is printed and yields null.
		if (!str.isNullOrBlank()) {
			return try {
				LocalDateTime.parse(str, format)
			} catch (e: Throwable) {
				e.printStackTrace()
				null
			}
		}
		return null
	}
}
