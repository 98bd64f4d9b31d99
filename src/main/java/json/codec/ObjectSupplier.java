/*
 * Supplies an object on demand; each implementation decides what get returns.
 */
package json.codec;

public interface ObjectSupplier {
    Object get();
}
