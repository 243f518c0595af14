/*
 * Subclass adding nothing, so it behaves exactly like HexEncoder.
 */
package unnamed;

public class BytesDecoder extends HexEncoder {
}
