package json.codec;

public abstract class ThreadLocalCharReader {
    public static final ThreadLocal<m_2> serializerHolder = new ThreadLocal<>();
    public static final ThreadLocal<Character> charHolder = new ThreadLocal<>();

    public abstract void doParse();


    /**
     * Hands serializer and ch to doParse through thread-locals and returns whatever char doParse
     * leaves in charHolder. Only serializerHolder is cleared afterwards.
     */
    public final char parseChar(m_2 serializer, Object object, char ch) {
        serializerHolder.set(serializer);
        charHolder.set(ch);

        this.doParse();

        serializerHolder.set(null);

        return charHolder.get();
    }
}
