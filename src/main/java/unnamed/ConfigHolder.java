/*
 * Holds one shared Settings instance, built once when the class is initialized.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

public final class ConfigHolder {
  public static final Settings config = new Settings(XorStringDecoder.decode("")
      .intern());
}
