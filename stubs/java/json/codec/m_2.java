// Stand-in for the JSON library's serializer type that ThreadLocalCharReader carries; only used as a type.
package json.codec;

public class m_2 {
}
