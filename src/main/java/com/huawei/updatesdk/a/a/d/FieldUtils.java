/*
 * Reflection helpers for fields. getElementType finds the generic type argument of a Map field's
 * values or a List field's items. getAllFields collects the declared fields of a class and of all
 * its superclasses, with superclass fields first, and drops any field whose name contains a
 * marker.
 */
package com.huawei.updatesdk.a.a.d;

import apkmanager.stringen.v1.XorStringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FieldUtils {

	private static final String TAG = "";

	// element type: the value type of a Map, the item type of a List
	public static Class getElementType(final Field field) {
		int pos;
		// Map is checked first, so a field type that is both a Map and a List uses type argument
		// 1.
		if (Map.class.isAssignableFrom(field.getType())) {
			pos = 1;
		} else if (List.class.isAssignableFrom(field.getType())) {
			pos = 0;
		} else {
			return null;
		}

		// A field that is neither a Map nor a List has already returned null above, so only
		// positions 0 and 1 are ever requested.
		return getTypeArgument(field, pos);
	}

	@SuppressWarnings("rawtypes")
    private static Class getTypeArgument(final Field field, final int pos) {
		Type gType = field.getGenericType();
		if (gType instanceof ParameterizedType) {
			Type[] genericTypes = ((ParameterizedType) gType).getActualTypeArguments();
			if (genericTypes != null && genericTypes.length > pos) {
				try {
					// A plain class argument is returned directly. Otherwise the argument's
					// toString is cut from the first start marker, the marker included, up to the
					// first end marker, falling back to the whole string at either end when a
					// marker is missing, and the result is loaded by name.
					if (genericTypes[pos] instanceof Class) {
						return (Class)genericTypes[pos];
					}
					String genericTypeStr = genericTypes[pos].toString();
					int classTypeStart = genericTypeStr.indexOf(XorStringDecoder._se_v1("").intern());
					if (classTypeStart < 0) {
						classTypeStart = 0;
					}
					int classTypeEnd = genericTypeStr.indexOf(XorStringDecoder._se_v1("").intern());
					if (classTypeEnd < 0) {
						classTypeEnd = genericTypeStr.length();
					}
					String clazzName = genericTypeStr.substring(classTypeStart, classTypeEnd);
					return Class.forName(clazzName);
				} catch (ClassNotFoundException e) {
					com.huawei.updatesdk.util.log.LogUtil.logError(TAG, XorStringDecoder._se_v1("").intern() + e.getMessage());
				}
			}
		}
		return null;
	}

	@SuppressWarnings("rawtypes")
	public static Field[] getAllFields(final Class clazz) {
		Field[] superClazzFields = null;
		if (clazz.getSuperclass() != null) {
			// The recursion stops at a class whose superclass is null, so fields are gathered from
			// the top of the hierarchy down.
			superClazzFields = getAllFields(clazz.getSuperclass());
		}
		Field[] clazzFields = clazz.getDeclaredFields();
		Field[] allFields = null;
		// When the superclasses contribute no fields, the class's own declared array is used as it
		// is.
		if (superClazzFields != null && superClazzFields.length > 0) {
			allFields = new Field[superClazzFields.length + clazzFields.length];
			System.arraycopy(superClazzFields, 0, allFields, 0, superClazzFields.length);
			System.arraycopy(clazzFields, 0, allFields, superClazzFields.length, clazzFields.length);
		} else {
			allFields = clazzFields;
		}

		List<Field> validFields = new ArrayList<Field>();
		for (Field aField : allFields) {
			if (aField.getName().indexOf(XorStringDecoder._se_v1("").intern()) < 0) {
				validFields.add(aField);
			}
		}

		// A new array is built only when filtering removed something; otherwise the unfiltered
		// array is returned.
		if (validFields.size() != allFields.length) {
			allFields = new Field[validFields.size()];
			validFields.toArray(allFields);
		}

		return allFields;
	}
}
