/*
 * Orders AudioDeviceType objects by where their exact runtime class appears in a list supplied by
 * the caller, and nulls sort before everything else.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ClassOrderComparator implements Comparator<AudioDeviceType> {
  public final List<Class<? extends AudioDeviceType>> orderedClasses;

  public ClassOrderComparator(List<? extends Class<? extends AudioDeviceType>> orderedClasses) {
    Intrinsics.checkNotNullParameter(
        orderedClasses,
        XorStringDecoder.decode("").intern());
    // The caller's list is kept by reference, so later changes to that list change the ordering.
    this.orderedClasses = (List<Class<? extends AudioDeviceType>>) orderedClasses;
  }

  @Override
  public int compare(AudioDeviceType a, AudioDeviceType b) {
    if (a == null && b == null) return 0;
    if (a == null) return -1;
    if (b == null) return 1;
    Class<? extends AudioDeviceType> classA = a.getClass();
    Class<? extends AudioDeviceType> classB = b.getClass();
    // Classes are compared exactly, so a subclass does not match its parent's entry in the list.
    if (Intrinsics.areEqual(classA, classB)) return 0;
    Iterator<? extends Class<? extends AudioDeviceType>> it = orderedClasses.iterator();
    // First listed class that matches either side decides the order
    Class<? extends AudioDeviceType> element;
    while (true) {
      if (!it.hasNext()) {
        element = null;
        break;
      }
      Class<? extends AudioDeviceType> candidate = it.next();
      element = candidate;
      boolean isNextClass = Intrinsics.areEqual(element, classA) || Intrinsics.areEqual(element, classB);
      if (isNextClass) {
        break;
      }
    }
    // Example: with list [X, Y], a of class Y and b of class X, X is met first and equals classB,
    // so 1 puts a after b. When neither class is listed, element is null and 1 is returned.
    Class<? extends AudioDeviceType> orderClass = element;
    if (Intrinsics.areEqual(orderClass, classA)) return -1;
    return 1;
  }
}
