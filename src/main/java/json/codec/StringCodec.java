/*
 * Decoding returns whatever parser.o() yields. Encoding writes a String with out.h, and a null
 * value goes through out.g() instead. INSTANCE is a shared instance.
 */
package json.codec;

import i6.b_2;
import j6.f_2;
import java.lang.reflect.Type;
import json.codec.m_2;
import json.codec.t_2;
import json.codec.y_2;

public final class StringCodec implements t_2, f_2 {

    public static final StringCodec INSTANCE = new StringCodec();

    @Override
    public final <T> T a(b_2 parser, Type type, Object fieldName) {
        return (T) parser.o();
    }

    @Override
    public final void b(m_2 serializer, Object object, Object fieldName, Type fieldType) {
        y_2 out = serializer.b;
        String string = (String) object;

        if (string == null) {
            out.g();
            return;
        }

        out.h(string);
    }
}
