/*
 * Reads limit settings from a string-to-string map and stores them in DimManager under keys
 * produced by XorStringDecoder.decode. The private constructor sends one request through
 * ServerApi.requestServer and applies both the value that call returns and the config map later
 * delivered to onSuccess, so the same method can run twice. applyConfig handles five entries
 * independently. Three are lists of "name/number" items whose names are expanded into one or more
 * DimManager keys by parseKeys. Two are raw values copied through unchanged.
 */
package com.getui.gtc.config;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.log.GtcLogger;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.http.ResponseListener;
import com.getui.gtc.http.ServerApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Only DimConfigHolder creates an instance, so the server request runs at most once per class
 * loader.
 */
public final class DimConfigLoader {
  private DimConfigLoader() {
    // The return value of requestServer is applied at once, before any callback arrives. onMessage
    // ignores its argument.
    applyConfig(ServerApi.requestServer(new ResponseListener() {
      @Override
      public final void onMessage(String message) {}

      @Override
      public final void onSuccess(Map<String, String> map, Map<String, String> config) {
        // Only the second map from a successful response is applied. The first map is not read.
        DimConfigLoader.applyConfig(config);
      }
    }));
  }

  /**
   * A null or empty map changes nothing. Each entry is parsed in its own try block, so a bad value
   * in one entry is logged through GtcLogger.warn and the other entries are still applied.
   */
  public static void applyConfig(Map<String, String> cfg) {
    final String second = XorStringDecoder.decode("").intern();
    final String third = XorStringDecoder.decode("").intern();
    final String secondLimit =
        XorStringDecoder.decode("").intern();
    final String thirdLimit =
        XorStringDecoder.decode("").intern();
    final String fourthLimit =
        XorStringDecoder.decode("").intern();
    final String fifthLimit =
        XorStringDecoder.decode("").intern();
    final String sixthLimit =
        XorStringDecoder.decode("").intern();
    // regex1 separates items within an entry, and regex2 separates an item's name from its number.
    // Both are passed to String.split, so they are used as regular expressions.
    final String regex1 = XorStringDecoder.decode("").intern();
    final String regex2 = XorStringDecoder.decode("").intern();
    if (cfg != null && cfg.size() > 0) {
      try {
        // If an item fails to parse, for example because its number is missing or not numeric, the
        // loop ends at that item. Settings from earlier items in the same entry stay stored.
        if (cfg.containsKey(sixthLimit)) {
          String limit = cfg.get(sixthLimit);
          String[] limits = limit.split(regex1);
          for (String item : limits) {
            // An item with a name applies its number to every key that parseKeys returns for that
            // name. An unknown name yields an empty list, so nothing is set for that item. An item
            // without a name applies its number to the decoded key itself.
            boolean hasTarget = item.contains(regex2);
            String key = XorStringDecoder.decode("").intern();
            if (hasTarget) {
              String[] subItem = item.split(regex2);
              List<String> activities = parseKeys(subItem[0]);
              // The value is given in seconds and stored as milliseconds text, for example "30"
              // becomes "30000".
              long seconds = Long.parseLong(subItem[1]);

              for (String activity : activities) {
                DimManager.getInstance()
                    .set(key, activity,
                        String.valueOf(seconds * 1000));
              }
            } else {
              long seconds = Long.parseLong(item);
              DimManager.getInstance()
                  .set(key, key,
                      String.valueOf(seconds * 1000));
            }
          }
        }
      } catch (Throwable t) {
        GtcLogger.warn(t);
      }
      try {
        // This entry is parsed the same way as the one above and is also converted from seconds to
        // milliseconds.
        if (cfg.containsKey(fifthLimit)) {
          String limit = cfg.get(fifthLimit);
          String[] limits = limit.split(regex1);
          for (String item : limits) {
            boolean hasTarget = item.contains(regex2);
            String key = XorStringDecoder.decode("").intern();
            if (hasTarget) {
              String[] subItem = item.split(regex2);
              List<String> actions = parseKeys(subItem[0]);
              long seconds = Long.parseLong(subItem[1]);

              for (String action : actions) {
                DimManager.getInstance().set(key, action,
                    String.valueOf(seconds * 1000));
              }
            } else {
              long seconds = Long.parseLong(item);
              DimManager.getInstance()
                  .set(key, key,
                      String.valueOf(seconds * 1000));
            }
          }
        }
      } catch (Throwable t) {
        GtcLogger.warn(t);
      }
      try {
        // In this entry the number is a count, not a duration. It is parsed as an int and stored
        // without scaling, so "5" stays "5".
        if (cfg.containsKey(fourthLimit)) {
          String limit = cfg.get(fourthLimit);
          String[] limits = limit.split(regex1);
          for (String item : limits) {
            boolean hasTarget = item.contains(regex2);
            String key = XorStringDecoder.decode("").intern();
            if (hasTarget) {
              String[] subItem = item.split(regex2);
              List<String> actions = parseKeys(subItem[0]);
              // A value outside the int range throws here, which ends this entry's loop in the
              // same way as a malformed item.
              int times = Integer.parseInt(subItem[1]);

              for (String action : actions) {
                DimManager.getInstance().set(key, action,
                    String.valueOf(times));
              }
            } else {
              int times = Integer.parseInt(item);
              DimManager.getInstance()
                  .set(key, key, String.valueOf(times));
            }
          }
        }
      } catch (Throwable t) {
        GtcLogger.warn(t);
      }
      try {
        // The raw value is stored as-is under the key "third" for both arguments, with no
        // splitting or parsing.
        if (cfg.containsKey(thirdLimit)) {
          String limit = cfg.get(thirdLimit);
          DimManager.getInstance().set(third, third, limit);
        }
      } catch (Throwable t) {
        GtcLogger.warn(t);
      }

      try {
        if (cfg.containsKey(secondLimit)) {
          String limit = cfg.get(secondLimit);
          // Like the entry above, the value is copied unchanged under the key "second".
          DimManager.getInstance().set(second, second, limit);
        }
      } catch (Throwable t) {
        GtcLogger.warn(t);
      }
    }
  }

  /**
   * Maps an item name to its list of DimManager keys. Known names give one to three keys, and any
   * other name gives an empty list.
   */
  private static List<String> parseKeys(String name) {
    List<String> list = new ArrayList<>();
    // Names are matched by hash code first, then by the decoded string.
    int index = -1;
    // A matching hash alone is not enough. The equals check inside each case must also pass, or
    // index stays -1 and the name is treated as unknown.
    switch (name.hashCode()) {
      case -2067590209:
        if (name.equals(XorStringDecoder.decode("").intern())) {
          index = 0;
        }
        break;
      case -1969347631:
        if (name.equals(XorStringDecoder.decode("").intern())) {
          index = 1;
        }
        break;
      case -1340280539:
        if (name.equals(XorStringDecoder.decode("").intern())) {
          index = 2;
        }
        break;
      case -57967328:
        if (name.equals(XorStringDecoder.decode("").intern())) {
          index = 3;
        }
        break;
      case 3367:
        if (name.equals(XorStringDecoder.decode("").intern())) {
          index = 4;
        }
        break;
      case 107855:
        if (name.equals(XorStringDecoder.decode("").intern())) {
          index = 5;
        }
        break;
      case 113104:
        if (name.equals(XorStringDecoder.decode("").intern())) {
          index = 6;
        }
        break;
      case 114381:
        if (name.equals(XorStringDecoder.decode("").intern())) {
          index = 7;
        }
        break;
      case 3049826:
        if (name.equals(XorStringDecoder.decode("").intern())) {
          index = 8;
        }
        break;
      case 3236040:
        if (name.equals(XorStringDecoder.decode("").intern())) {
          index = 9;
        }
        break;
      case 3236474:
        if (name.equals(XorStringDecoder.decode("").intern())) {
          index = 10;
        }
        break;
      case 3403373:
        if (name.equals(XorStringDecoder.decode("").intern())) {
          index = 11;
        }
        break;
      case 34872228:
        if (name.equals(XorStringDecoder.decode("").intern())) {
          index = 12;
        }
        break;
      case 93997959:
        if (name.equals(XorStringDecoder.decode("").intern())) {
          index = 13;
        }
        break;
      case 100017508:
        if (name.equals(XorStringDecoder.decode("").intern())) {
          index = 14;
        }
        break;
      case 104069929:
        if (name.equals(XorStringDecoder.decode("").intern())) {
          index = 15;
        }
        break;
      case 312410100:
        if (name.equals(XorStringDecoder.decode("").intern())) {
          index = 16;
        }
        break;
      case 343836312:
        if (name.equals(XorStringDecoder.decode("").intern())) {
          index = 17;
        }
        break;
      case 440309782:
        if (name.equals(XorStringDecoder.decode("").intern())) {
          index = 18;
        }
        break;
      case 554360568:
        if (name.equals(XorStringDecoder.decode("").intern())) {
          index = 19;
        }
        break;
      case 722989291:
        if (name.equals(XorStringDecoder.decode("").intern())) {
          index = 20;
        }
        break;
      case 786283638:
        if (name.equals(XorStringDecoder.decode("").intern())) {
          index = 21;
        }
        break;
      case 1400869784:
        if (name.equals(XorStringDecoder.decode("").intern())) {
          index = 22;
        }
        break;
      case 1843485230:
        if (name.equals(XorStringDecoder.decode("").intern())) {
          index = 23;
        }
        break;
      case 2143468284:
        if (name.equals(XorStringDecoder.decode("").intern())) {
          index = 24;
        }
        break;
      // A hash with no case label leaves index at -1, which the next switch turns into an empty
      // result.
      default:
        break;
    }
    String key;
    switch (index) {
      case 0:
        key = XorStringDecoder.decode("").intern();
        break;
      case 1:
        key = XorStringDecoder.decode("").intern();
        break;
      case 2:
        key = XorStringDecoder.decode("").intern();
        break;
      case 3:
        key = XorStringDecoder.decode("").intern();
        break;
      case 4:
        // Indexes 4, 5 and 8 add one extra key before the main key, so these names produce two
        // keys.
        list.add(XorStringDecoder.decode("").intern());
        key = XorStringDecoder.decode("").intern();
        break;
      case 5:
        list.add(XorStringDecoder.decode("").intern());
        key = XorStringDecoder.decode("").intern();
        break;
      case 6:
        key = XorStringDecoder.decode("").intern();
        break;
      case 7:
        key = XorStringDecoder.decode("").intern();
        break;
      case 8:
        list.add(XorStringDecoder.decode("").intern());
        key = XorStringDecoder.decode("").intern();
        break;
      case 9:
        // Indexes 9, 10 and 14 add two extra keys before the main key, so these names produce
        // three keys.
        list.add(XorStringDecoder.decode("").intern());
        list.add(XorStringDecoder.decode("").intern());
        key = XorStringDecoder.decode("").intern();
        break;
      case 10:
        list.add(XorStringDecoder.decode("").intern());
        list.add(XorStringDecoder.decode("").intern());
        key = XorStringDecoder.decode("").intern();
        break;
      case 11:
        key = XorStringDecoder.decode("").intern();
        break;
      case 12:
        key = XorStringDecoder.decode("").intern();
        break;
      case 13:
        key = XorStringDecoder.decode("").intern();
        break;
      case 14:
        list.add(XorStringDecoder.decode("").intern());
        list.add(XorStringDecoder.decode("").intern());
        key = XorStringDecoder.decode("").intern();
        break;
      case 15:
        key = XorStringDecoder.decode("").intern();
        break;
      case 16:
        key = XorStringDecoder.decode("").intern();
        break;
      case 17:
        key = XorStringDecoder.decode("").intern();
        break;
      case 18:
        key = XorStringDecoder.decode("").intern();
        break;
      case 19:
        key = XorStringDecoder.decode("").intern();
        break;
      case 20:
        key = XorStringDecoder.decode("").intern();
        break;
      case 21:
        key = XorStringDecoder.decode("").intern();
        break;
      case 22:
        key = XorStringDecoder.decode("").intern();
        break;
      case 23:
        key = XorStringDecoder.decode("").intern();
        break;
      case 24:
        key = XorStringDecoder.decode("").intern();
        break;
      default:
        // Returns the empty list, so an unrecognised name sets nothing in applyConfig.
        return list;
    }
    // The main key is always added last, after any extra keys added in its case.
    list.add(key);
    return list;
  }

  public static final class DimConfigHolder {
    /**
     * Class initialisation runs the private constructor, so the first call to getInstance triggers
     * the server request. Later calls return the same object.
     */
    private static final DimConfigLoader instance = new DimConfigLoader();

    public static DimConfigLoader getInstance() {
      return instance;
    }
  }
}
