// Stand-in for a library's value consumer type (not served; the app names it
// functions.ValueConsumer).
package functions;

public interface ValueConsumer<T> {
    void accept(T value);
}
