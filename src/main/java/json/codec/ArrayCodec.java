/*
 * Reads and writes Java arrays for the codec interfaces t_2 and f_2, and INSTANCE is one shared
 * instance with no fields of its own. Method a returns a char array from a text or number token
 * and a byte array from a text token. For any other array, the parser collects the elements into a
 * g6.b_2 list, which buildArray converts into a typed array. Method b writes an Object[] as a
 * bracketed list, either one item per indented line when PrettyFormat is set or compactly. The
 * serializer context is swapped in while it writes and restored in finally.
 */
package json.codec;

import i6.e_2;
import j6.f_2;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Type;
import json.codec.m_2;
import json.codec.t_2;
import json.codec.w_2;
import json.codec.x_2;
import json.codec.y_2;
import json.codec.z_2;

public final class ArrayCodec implements t_2, f_2 {
    public static final ArrayCodec INSTANCE = new ArrayCodec();

    @Override
    public <T> T a(i6.b_2 parser, Type type, Object fieldName) {
        e_2 lexer = parser.w;
        int token = lexer.a;
        // Token code 8 makes this return null after lexer.r(16) is called.
        if (token == 8) {
            lexer.r(16);
            return null;
        }

        // For char[], the text of token 4 or the digits of token 2 become the characters. Any
        // other token is parsed with parser.h and converted through g6.a_2.h.
        if (type == char[].class) {
            if (token == 4) {
                String text = lexer.Y();
                lexer.r(16);
                return (T) text.toCharArray();
            } else if (token == 2) {
                Number number = lexer.j();
                lexer.r(16);
                return (T) number.toString().toCharArray();
            }
            return (T) g6.a_2.h(parser.h(null)).toCharArray();
        } else if (token == 4) {
            // For any other array type, token 4 is read as bytes by e_2.g from the lexer fields j
            // + 1, g and p.
            byte[] bytes = e_2.g(lexer.j + 1, lexer.g, lexer.p);
            lexer.r(16);
            return (T) bytes;
        } else {
            // Precondition: type must be an array Class here, because the cast and
            // getComponentType need one.
            Class<?> componentType = ((Class<?>) type).getComponentType();

            g6.b_2 array = new g6.b_2();
            parser.j(componentType, array, fieldName);

            return (T) buildArray(parser, componentType, array);
        }
    }

    @Override
    public void b(m_2 serializer, Object object, Object fieldName, Type fieldType) throws IOException {
        y_2 writer = serializer.b;

        Object[] values = (Object[]) object;

        // A null array writes "[]" when WriteNullListAsEmpty is set in writer.u, and otherwise
        // whatever writer.g() writes.
        if (object == null) {
            if ((writer.u & z_2.WriteNullListAsEmpty.n) != 0) {
                writer.write("[]");
            } else {
                writer.g();
            }
            return;
        }

        final int size = values.length;
        final int end = size - 1;

        // end is -1 only for an empty array, which writes "[]" without touching the context.
        if (end == -1) {
            writer.a("[]");
            return;
        }

        w_2 context = serializer.k;
        serializer.b(context, object, fieldName);

        try {
            writer.write('[');

            if ((writer.u & z_2.PrettyFormat.n) != 0) {
                // serializer.i is raised for the items and lowered before the closing bracket.
                // serializer.a() is called before each item and before the bracket.
                serializer.i++;
                serializer.a();

                for (int i = 0; i < size; ++i) {
                    if (i != 0) {
                        writer.write(',');
                        serializer.a();
                    }

                    Object item = values[i];
                    serializer.c(item);
                }

                serializer.i--;
                serializer.a();
                writer.write(']');
                return;
            }

            Class<?> clazz = null;
            t_2 codec = null;

            // Runs until the last index, which the else branch writes before it breaks, so ']' is
            // written once. For three items, i = 0 and 1 write the item and then ',', and i = 2
            // writes the item and then ']'.
            for (int i = 0; ; ++i) {
                x_2 config = serializer.a;
                if (i < end) {
                    Object item = values[i];
                    if (item == null) {
                        writer.a("null,");
                    } else {
                        // Items already present in serializer.j go to serializer.e instead of
                        // their codec.
                        if (serializer.j != null && serializer.j.containsKey(item)) {
                            serializer.e(item);
                        } else {
                            Class<?> itemClass = item.getClass();
                            // Reuses the codec of the previous item when the class is the same.
                            // For three Strings in a row, config.a is looked up once.
                            if (itemClass == clazz) {
                                codec.b(serializer, item, null, null);
                            } else {
                                t_2 itemCodec = config.a(itemClass);
                                itemCodec.b(serializer, item, null, null);
                                codec = itemCodec;
                                clazz = itemClass;
                            }
                        }

                        writer.write(',');
                    }
                } else {
                    Object item = values[end];
                    if (item == null) {
                        // A null last item writes "null]" in one call, so the separate ']' write
                        // is skipped.
                        writer.a("null]");
                    } else {
                        if (serializer.j != null && serializer.j.containsKey(item)) {
                            serializer.e(item);
                        } else {
                            try {
                                // Unlike earlier items, which get null, the last item gets size -
                                // 1 as its field name. An IOException is wrapped in g6.d_2.
                                config.a(item.getClass()).b(serializer, item, size - 1, null);
                            } catch (IOException e) {
                                throw new g6.d_2(e.getMessage(), e);
                            }
                        }
                        writer.write(']');
                    }
                    break;
                }
            }
        } finally {
            serializer.k = context;
        }
    }

    /**
     * Returns null for a null list. Otherwise it copies each element into a new array of the
     * component type. An element that is the list itself becomes a reference to the new array.
     * Nested arrays recurse unless the element is already of the right type, and other values are
     * converted by l6.d_2.d using parser.t.
     */
    public static Object buildArray(i6.b_2 parser, Class<?> type, g6.b_2 json) {
        if (json == null) {
            return null;
        }

        final int size = json.size();

        Object array = Array.newInstance(type, size);

        for (int i = 0; i < size; i++) {
            Object item = json.get(i);

            Object componentObject = null;

            if (item == json) {
                Array.set(array, i, array);
                continue;
            }

            if (!type.isArray()) {
                componentObject = l6.d_2.d(item, type, parser.t);
            } else if (type.isInstance(item)) {
                componentObject = item;
            } else {
                componentObject = buildArray(parser, type, (g6.b_2) item);
            }
            Array.set(array, i, componentObject);
        }

        // Records the built array and its component type on the source list.
        json.y = array;
        json.z = type;
        return array;
    }
}
