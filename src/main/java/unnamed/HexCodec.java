package unnamed;

public class HexCodec extends HexEncoder {
}
