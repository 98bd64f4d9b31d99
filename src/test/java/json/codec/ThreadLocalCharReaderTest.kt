/*
 * Checks that parseChar gives doParse its first argument through serializerHolder and its char
 * through charHolder, and returns the char doParse leaves there. With ',' in, doParse writes ';',
 * which comes back out, and serializerHolder is empty once parseChar returns.
 */
package json.codec

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class ThreadLocalCharReaderTest {
    @Test
    fun parseCharHandsTheSerializerAndCharToDoParseAndReturnsItsChar() {
        val serializer = m_2()
        val reader = object : ThreadLocalCharReader() {
            override fun doParse() {
                assertSame(serializer, serializerHolder.get())
                charHolder.set(if (charHolder.get() == ',') ';' else '?')
            }
        }
        assertEquals(';', reader.parseChar(serializer, Any(), ','))
        assertNull(ThreadLocalCharReader.serializerHolder.get())
    }
}
