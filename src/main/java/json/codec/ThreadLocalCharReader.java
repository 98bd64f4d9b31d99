package json.codec;

import json.codec.m_2;

public abstract class ThreadLocalCharReader {
    public static final ThreadLocal<m_2> contextHolder = new ThreadLocal<>();
    public static final ThreadLocal<Character> charHolder = new ThreadLocal<>();

    public abstract void doParse();


    /**
     * Hands serializer and ch to doParse through thread-locals and returns whatever char doParse
     * leaves in charHolder. Only contextHolder is cleared afterwards.
     */
    public final char parseChar(m_2 serializer, Object object, char ch) {
        contextHolder.set(serializer);
        charHolder.set(ch);

        this.doParse();

        contextHolder.set(null);

        return charHolder.get();
    }
}
