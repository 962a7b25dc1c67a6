/*
 * Checks how ImageHeaderParsers asks a list of parsers, in order, for an image's type and Exif
 * orientation, from both streams and buffers. Glide's default parser reads the handmade PNG and
 * JPEG headers. Fixed answers with set values but consumes bytes first, and unmarkable hides mark
 * support. Together they show that a later parser still sees the stream from its start. A null
 * input, or parsers that give no answer, yield UNKNOWN or -1.
 */
package com.bumptech.glide.load

import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class ImageHeaderParsersTest {

    /**
     * One array pool is shared by all stream calls, which borrow byte arrays from it while
     * reading.
     */
    private val pool = LruArrayPool()
    /**
     * Glide's own parser, used as the real reader in both tests.
     */
    private val glide = DefaultImageHeaderParser()

    /**
     * Turns Int literals into bytes, so values above 0x7F such as 0xFF wrap to negative bytes
     * without a cast at each entry.
     */
    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    // PNG signature, then an IHDR chunk of a 1x1 RGB image (colour type 2 at offset 25).
    private val png = bytes(
        0x89, 'P'.code, 'N'.code, 'G'.code, 0x0D, 0x0A, 0x1A, 0x0A,
        0, 0, 0, 13, 'I'.code, 'H'.code, 'D'.code, 'R'.code,
        0, 0, 0, 1, 0, 0, 0, 1, 8, 2, 0, 0, 0
    )

    // SOI, then an APP1 Exif segment whose big-endian IFD holds one tag: orientation (0x0112) = 6.
    private val jpeg = bytes(
        0xFF, 0xD8, 0xFF, 0xE1, 0, 34,
        'E'.code, 'x'.code, 'i'.code, 'f'.code, 0, 0,
        'M'.code, 'M'.code, 0, 0x2A, 0, 0, 0, 8,
        0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0,
        0, 0, 0, 0
    )

    // InputStream's own mark does nothing and its reset throws.
    private fun unmarkable(data: ByteArray): InputStream = object : InputStream() {
        // Only read() is overridden, so markSupported stays false and ImageHeaderParsers has to
        // wrap the stream itself.
        val source = ByteArrayInputStream(data)
        override fun read() = source.read()
    }

    // Reads part of the stream before answering, so a later parser sees the bytes only after a reset.
    private class Fixed(private val type: ImageType, private val orientation: Int) : ImageHeaderParser {
        /**
         * Consumes four bytes before answering. If the caller did not reset the stream, the next
         * parser would start mid-header.
         */
        override fun getType(input: InputStream): ImageType = type.also { input.read(ByteArray(4)) }
        /**
         * The buffer overloads consume nothing, so buffer calls test answer order only.
         */
        override fun getType(buffer: ByteBuffer): ImageType = type
        override fun getOrientation(input: InputStream, pool: ArrayPool): Int = orientation.also { input.read(ByteArray(4)) }
        override fun getOrientation(buffer: ByteBuffer, pool: ArrayPool): Int = orientation
    }

    @Test
    fun glideParserReadsTypeAndOrientationFromStreamsAndBuffers() {
        val parsers = listOf<ImageHeaderParser>(glide)
        assertEquals(ImageType.PNG, ImageHeaderParsers.getType(parsers, ByteArrayInputStream(png), pool))
        assertEquals(ImageType.JPEG, ImageHeaderParsers.getType(parsers, ByteArrayInputStream(jpeg), pool))
        assertEquals(ImageType.PNG, ImageHeaderParsers.getType(parsers, ByteBuffer.wrap(png)))
        assertEquals(6, ImageHeaderParsers.getOrientation(parsers, ByteArrayInputStream(jpeg), pool))
        // A PNG carries no Exif orientation, so the default parser answers -1.
        assertEquals(-1, ImageHeaderParsers.getOrientation(parsers, ByteArrayInputStream(png), pool))
        // A stream without mark support is wrapped, so it can be reset between parsers.
        val silent = Fixed(ImageType.UNKNOWN, -1)
        // Fixed read four bytes and answered UNKNOWN, yet the default parser still finds JPEG. So
        // the wrapped stream was reset to its start between the two parsers.
        assertEquals(ImageType.JPEG, ImageHeaderParsers.getType(listOf(silent, glide), unmarkable(jpeg), pool))
        // The same holds for orientation: 6 is read from the Exif tag after the wrapper is reset.
        assertEquals(6, ImageHeaderParsers.getOrientation(listOf(silent, glide), unmarkable(jpeg), pool))
    }

    @Test
    fun firstAnsweringParserWinsAndMissingInputGivesNoAnswer() {
        val gif = Fixed(ImageType.GIF, 3)
        val silent = Fixed(ImageType.UNKNOWN, -1)
        // silent's UNKNOWN counts as no answer, so gif is asked next and its GIF wins. The default
        // parser is never reached, although the bytes are a PNG.
        assertEquals(ImageType.GIF, ImageHeaderParsers.getType(listOf(silent, gif, glide), ByteArrayInputStream(png), pool))
        // With a buffer, the first parser in the list answers too.
        assertEquals(ImageType.GIF, ImageHeaderParsers.getType(listOf(gif, glide), ByteBuffer.wrap(png)))
        assertEquals(3, ImageHeaderParsers.getOrientation(listOf(silent, gif, glide), ByteArrayInputStream(jpeg), pool))
        // With the order reversed, the default parser answers 6 before gif is asked.
        assertEquals(6, ImageHeaderParsers.getOrientation(listOf(glide, gif), ByteArrayInputStream(jpeg), pool))
        // When no parser gives an answer, the result is UNKNOWN.
        assertEquals(ImageType.UNKNOWN, ImageHeaderParsers.getType(listOf(silent), ByteArrayInputStream(png), pool))
        // A null stream gives UNKNOWN without any parser reading.
        assertEquals(ImageType.UNKNOWN, ImageHeaderParsers.getType(listOf(glide), null, pool))
        // With two arguments the null goes to the buffer overload, which also gives UNKNOWN.
        assertEquals(ImageType.UNKNOWN, ImageHeaderParsers.getType(listOf(glide), null))
        // A null stream gives -1 for orientation.
        assertEquals(-1, ImageHeaderParsers.getOrientation(listOf(glide), null, pool))
    }
}
