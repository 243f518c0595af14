package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

public final class ConfigHolder {
  public static final Settings2 config = new Settings2(XorStringDecoder.decode("")
      .intern());
}
